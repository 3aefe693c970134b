package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** Job 18: scan from the home page's header. */
public class ScanJobTest extends AppCase {

	@Test
	public void headerScanOpensCaptureAndAQrCodeInAFrameIsItsResult() throws Exception {
		HomeActivity home = loginHome("13800000004", "secret");
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lScan));
		Intent i = nextStarted();
		assertEquals(CaptureActivity.class.getName(), i.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, i).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertFalse(capture.isFinishing());	// no code in this frame: waits for the next
		// an NV21 frame: the luminance plane holds the code, the colour plane stays grey
		BitMatrix qr = new QRCodeWriter().encode("http://shop.example/2001", BarcodeFormat.QR_CODE, size.height, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = x < size.height && qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);	// reaches CaptureActivity.onPreviewFrame
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("http://shop.example/2001", shadowOf(capture).getResultIntent().getStringExtra("result"));
	}
}
