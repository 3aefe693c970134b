/*
 * Drives the QR scanner that the home tab's header starts. The started Intent is built into a
 * CaptureActivity by Robolectric, and preview frames reach it through the shadow of its private
 * camera. A frame with no code must leave the scanner open. A frame carrying a web address must
 * finish the scanner and start a view Intent for that address. A frame carrying other text must
 * finish it and show the text in a toast.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.android.util.zxing.CaptureActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Scan from the home page's header; a web address opens, other text is shown. */
public class ScanJobTest extends AppCase {

	@Test
	public void headerScanOpensAnAddressAndShowsText() throws Exception {
		HomeActivity home = loginHome("13800000004", "secret");
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lScan));
		Intent i = nextStarted();
		assertEquals(CaptureActivity.class.getName(), i.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, i).setup().get();
		Camera.Size size = camera(capture).getParameters().getPreviewSize();
		// NV21 holds width*height bytes of luminance plus half as many again for chroma, so a
		// 640x480 preview takes 460800 bytes. An all-zero frame holds no code.
		shadowOf(camera(capture)).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertFalse(capture.isFinishing());	// no code in this frame: waits for the next
		scan(capture, "http://shop.example/x?y=1");
		assertTrue(capture.isFinishing());
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://shop.example/x?y=1", view.getDataString());

		// A fresh scanner is built from the same Intent, since the first one has finished.
		capture = Robolectric.buildActivity(CaptureActivity.class, i).setup().get();
		scan(capture, "coupon 2001");
		assertTrue(capture.isFinishing());
		assertEquals("coupon 2001", toast());
	}

	/**
	 * Reads CaptureActivity's private camera field through reflection so its shadow can be driven.
	 */
	private static Camera camera(CaptureActivity capture) {
		return ReflectionHelpers.getField(capture, "camera");
	}

	/** Hands the scanner an NV21 frame whose luminance plane holds a QR code of the text. */
	private static void scan(CaptureActivity capture, String text) throws Exception {
		Camera.Size size = camera(capture).getParameters().getPreviewSize();
		// The code is square and as tall as the frame, so it fills the left height-by-height part
		// of the luminance plane.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma in NV21, so the bytes after the luminance plane add no colour.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Pixels are dark where the code has a module and white elsewhere, including the
				// strip right of the square. In a 640x480 frame, columns 480 to 639 stay white.
				frame[y * size.width + x] = x < size.height && qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera(capture)).invokePreviewCallback(frame);	// reaches CaptureActivity.onPreviewFrame
		settle();
	}
}
