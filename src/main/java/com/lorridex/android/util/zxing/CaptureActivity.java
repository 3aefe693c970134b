/*
 * Opens the camera in onResume and releases it in onPause. Preview starts once both the camera and
 * a surface exist, whichever of onResume or surfaceCreated comes second. Each preview frame goes
 * to onPreviewFrame, which tries to decode it and on the first success acts on the text and
 * finishes.
 */
package com.lorridex.android.util.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorridex.adgeek.R;
import com.lorridex.android.util.AUtil;

/**
 * 扫一扫: decodes the camera's preview frames; the first code found, if a web address, opens it,
 * else its text is shown; then the screen closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * One reader reused for every frame and reset after each try.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing);
		SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e("CaptureActivity", "open camera", e);
		}
		// Opening can throw or return null; either way the screen closes with a message.
		if (camera == null) {
			AUtil.Toast(this, "无法打开相机");
			finish();
			return;
		}
		// Rotates only the on-screen preview; frame data stays in sensor orientation.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		if (holder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared first so no frame reaches a released camera; null also makes
			// onPreviewFrame return early.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.e("CaptureActivity", "start preview", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so a later onResume does not start a preview without a surface.
		this.holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (camera == null || data == null) {
			return;
		}
		// The full frame is the source; the Y plane at the start of the default NV21 preview data
		// holds the luminance read here.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// Frames arrive continually, so a miss just waits for the next one.
			return;	// 这一帧没有码, 等下一帧
		} finally {
			// Runs after success and failure alike, so no state carries between frames.
			reader.reset();
		}
		String text = result.getText();
		if (text.startsWith("http://") || text.startsWith("https://")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
		} else {
			AUtil.Toast(this, text);
		}
		// Closes after the first code either way; onPause then releases the camera.
		finish();
	}
}
