package com.lorridex.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Saves bmp as name.png in the app's files folder, stamped with the server's last-modified time
	 * (when known), so AsyncImageLoader can ask for it If-Modified-Since and read it back.
	 */
	public static void saveBmpToPng(Context context, Bitmap bmp, String name, long lastModified) throws IOException {
		FileOutputStream out = context.openFileOutput(name + ".png", Context.MODE_PRIVATE);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		if (lastModified > 0) {
			new File(context.getFilesDir(), name + ".png").setLastModified(lastModified);
		}
	}
}
