/*
 * Callback receiving an ImageView together with a width and a height.
 */
package com.lorridex.android.base;

import android.widget.ImageView;

public interface IAsyncImageListener {
	public void onGotImage(ImageView iv, int width, int height);
}
