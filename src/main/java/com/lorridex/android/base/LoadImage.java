/*
 * Pairs an image URL with a soft reference to its Bitmap; the collector may clear that reference,
 * so its get() can return null.
 */
package com.lorridex.android.base;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public class LoadImage {
	private String url;
	private SoftReference<Bitmap> reference;

	public LoadImage(String url, SoftReference<Bitmap> reference) {
		this.url = url;
		this.reference = reference;
	}

	public String getUrl() {
		return url;
	}

	public SoftReference<Bitmap> getReference() {
		return reference;
	}
}
