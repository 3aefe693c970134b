/*
 * Loads a remote image into a view in the background, keyed by the URL stored as the view's tag.
 * doInBackground first scans the static soft-reference cache shared by every loader. On a miss it
 * trims that cache and runs doGet4stream: an HTTP GET made conditional on the saved copy's
 * modification time. A 200 response is decoded, saved under the app's files directory, cached, and
 * its URL is prepended to a stored URL list. Any other response, or a null decode, falls back to
 * the saved PNG. onPostExecute then shows the bitmap on the UI thread.
 */
package com.lorridex.android.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.BitmapUtils;
import com.lorridex.android.util.Logs;
import com.lorridex.android.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;

/**
 * One instance handles one view; like any AsyncTask it can run only once, so each view needs a new
 * loader.
 */
public class AsyncImageLoader extends AsyncTask<View, Void, Bitmap> {
	 
	private Context mContext;	// 图片的上下文
	private IAsyncImageListener asyncImageListener;
	private HttpClient mHttpClient;
	private String imageUrl;
	/**
	 * Last URL path segment without its extension; also the base name of the saved PNG, so two
	 * URLs ending in the same name share one file.
	 */
	private String fileName;		// 图片名字
	private View gView;

	/**
	 * Shared by every loader and trimmed only by checkCacheImage and recyle; entries whose bitmap
	 * was collected stay in the list until removed there.
	 */
	public static List<LoadImage> imageCache = new ArrayList<LoadImage>();// 加载到的图片

	public AsyncImageLoader(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	protected Bitmap doInBackground(View... params) {
		gView = params[0];
		Bitmap bmp = null;
		// The tag must be non-null, or toString throws here on the worker thread.
		imageUrl = gView.getTag().toString();//获得图片的url，作为唯一标识，同时也是存储在手机内部存储卡的命名
		if (StringUtil.isEmpty(imageUrl)||!imageUrl.startsWith("http://")) {
			return bmp;
		}
		//取图片名字   AA/CC/BB.png 取到BB
		int start = imageUrl.lastIndexOf("/");
		fileName = imageUrl.substring(start+1).trim();//图片的文件名
		if (!fileName.equals("")) {
			// 取名字
			int end = fileName.lastIndexOf(".");
			if (end >= 0) {
				fileName = fileName.substring(0, end);//去除掉后缀，a.png == a
			}
		}
		//如果当前应用运行内存中有此图片缓存，则直接拿出来使用。优先级：1
		boolean isOldBitmap = false;
		for (LoadImage m : imageCache) {
			// A matching entry whose soft reference was cleared is skipped, so the scan may go on
			// to a later entry for the same URL.
			if (m.getUrl().equals(imageUrl)) {
				SoftReference<Bitmap> reference = m.getReference();
				if (reference.get() != null) { // 不为空，表面 内存内还有这个图片，取出来
					bmp = reference.get();
					isOldBitmap = true;
					break;
				}
			}
		}
		if(isOldBitmap){//如果存在，就返回，不存在再往下
			return bmp;
		}
		// 当加载缓存快满的时候，就会移除集合第一个
		checkCacheImage();

		// 没有图片，再去判断是否存在 手机内部 的此图片 优先级：2
		try {	
			// Exceptions from the connection or the saved-file fallback are logged and the result
			// is null, so onPostExecute does nothing.
			bmp = doGet4stream(imageUrl);
		} catch (Exception e) {
			// getMessage can be null, and Log.i rejects a null message.
			Log.i("loadImage", e.getMessage());
		}
		return bmp;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// 判断，是否拿到图片了
		if (result != null) {
			// Only an ImageView gets the listener callback with the bitmap's size; any other view
			// gets the bitmap as its background.
			if (gView instanceof ImageView) {
				ImageView imageView = (ImageView) gView;
				imageView.setImageBitmap(result);
				if(asyncImageListener!=null){
					asyncImageListener.onGotImage(imageView, result.getWidth(), result.getHeight());
				}
			} else {// 如果加载的对象不是imageView
				Drawable drawable = new BitmapDrawable(result);
				gView.setBackgroundDrawable(drawable);
			}
		}
	}

	/**
	 * 当加载缓存快满的时候，就会移除集合第一个
	 */
	public boolean checkCacheImage() {
		// Each call drops at most one entry, index 0, the oldest added; the return value is always
		// false.
		if (imageCache.size() >= 5) {
			imageCache.remove(0); // 移除第一个
		}
		return false;
	}

	/**
	 * Recycles every bitmap still reachable through the cache, then empties the list, so later
	 * loads go to the network or the saved file.
	 */
	public static void recyle() {
		if (imageCache != null) {
			for (LoadImage m : imageCache) {
				if (m != null) {
					if (m.getReference().get() != null) {
						if(Logs.IS_DEBUG){
							Log.i("AsyncImageLoader recyle : ", m.getUrl());
						}
						
						m.getReference().get().recycle();
					}
				}
			}
			imageCache.clear();
		}
	}

	/**
	 * 处理url图片下载
	 */
	private Bitmap doGet4stream(String url)	throws ClientProtocolException, IOException {
		Bitmap result = null;
		
		String fileDir = mContext.getFilesDir().toString(); // 获取应用的文件目录
		// lastModified returns 0 when the file does not exist, which is why the header is only set
		// when it is a file.
		File f = new File(fileDir + "/" + fileName + ".png");
		long lastmodified = f.lastModified();
		
		URL u = new URL(url);
		HttpURLConnection urlConn = (HttpURLConnection) u.openConnection();
		if(f.isFile()) {
			// With the saved copy's time in If-Modified-Since, an unchanged image comes back as
			// 304, skipping the decode and reaching the saved-file branch below.
			urlConn.setIfModifiedSince(lastmodified);
		}
		if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			// 获取输入流
			InputStream in = null;
			try {
				in = urlConn.getInputStream();
				result = BitmapFactory.decodeStream(in);
				// Saved under the server's Last-Modified value, which the next request reads back
				// through f.lastModified().
				BitmapUtils.saveBmpToPng(mContext,result,fileName,urlConn.getLastModified());
				imageCache.add(new LoadImage(imageUrl, new SoftReference<Bitmap>(result)));
				
				// Builds a comma-joined list with the newest URL first, e.g. stored ["a","b"] plus
				// URL u gives "u,a,b"; repeated downloads of u add it again.
				String[] os = AUtil.getDownImageUrl(mContext);
				String content = imageUrl;
				if(StringUtil.areNotEmpty(os)) {
					for(String string : os) {
						content += "," + string;
					}
				}
				AUtil.saveDownImageUrl(mContext,content);

				in.close();
			} catch (Exception e) {
				try {
					if(in!=null) {
						in.close();
					}
				} catch (Exception e1) {
				}		
			}
		}
		urlConn.disconnect();
		
		// Reached on 304, another non-200 code, or a failed decode, as long as a saved copy
		// exists.
		if(result == null && f.isFile()) {
			// openFileInput reads from the same files directory as f, so this opens the file
			// checked above.
			InputStream saved = mContext.openFileInput(fileName+".png");
			result = BitmapFactory.decodeStream(saved);
			saved.close();
			imageCache.add(new LoadImage(imageUrl, new SoftReference<Bitmap>(result)));
		}
		return result;
	}

	/**
	 * @return the asyncImageListener
	 */
	public IAsyncImageListener getAsyncImageListener() {
		return asyncImageListener;
	}

	/**
	 * @param asyncImageListener the asyncImageListener to set
	 */
	public void setAsyncImageListener(IAsyncImageListener asyncImageListener) {
		this.asyncImageListener = asyncImageListener;
	}
}
