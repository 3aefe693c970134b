/*
 * Started service that fetches and installs an APK. onStart reads the download URL and file name
 * extras, places the file in a folder under external storage, and stops at once if the name
 * resolves outside that folder. update checks network and storage, then either opens the installer
 * for a complete existing file or starts downFile's background thread, which records the content
 * length, streams the body to the file and opens the installer. stopSelf runs as soon as update
 * returns, while that thread may still be running.
 */
package com.lorridex.android.common;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.lorridex.android.base.ViewCons;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.FileUtil;
import com.lorridex.android.util.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	String versionCode;
	String versionUrl;
	String fileName;
	File file;
	private final String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kygo/";

	@Override
	public void onCreate() {
		super.onCreate();
	} 
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		versionCode = intent.getStringExtra("versionCode");//更新之后新版本的版本号
		versionUrl = intent.getStringExtra("versionUrl");//新版本apk的下载地址
		fileName = intent.getStringExtra("fileName");//新版本apk文件名
		file = new File(mPath + fileName);
		// Example: a file name of ../x.apk canonicalises to the folder's parent and fails the
		// prefix check; the separator added to the base stops a sibling folder whose name only
		// begins with the same letters from passing.
		if (!isInDownloadDir(file)) {
			stopSelf();
			return;
		}
		// 下载
		update();
		// 停止Service
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private boolean isInDownloadDir(File f) {
		try {
			String base = new File(mPath).getCanonicalPath() + File.separator;
			return f.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void update() {
		if (!AUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, getResources().getString(ViewCons.network_connection_msg), Toast.LENGTH_SHORT).show();
		} else if (!AUtil.avaiableSDCard()) {
			Toast.makeText(this, getResources().getString(ViewCons.sdcard_msg), Toast.LENGTH_SHORT).show();
		} else {
			// 已下载完整的apk则直接安装，否则重新下载
			if (!file.exists() || file.length()!=AUtil.getIntByKey(this,"apk_length")) {
				downFile();
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(mPath+ fileName)),"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}
		}
	}

	// 下载apk文件
	private void downFile() {
		//启动个线程，发送下载
		new Thread() {
			@Override
			public void run() {
				File tmp = new File(mPath);
				if (!tmp.exists()) {
					tmp.mkdir();
				}
				try {
					URL url = new URL(versionUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					if(Logs.IS_DEBUG) Log.i("update","apk length:"+conn.getContentLength());
					// getContentLength gives -1 when the server sends no length, and a stored -1
					// never matches a file length, so such a file is always fetched again.
					AUtil.saveIntByKey(UpdateService.this, "apk_length", conn.getContentLength());
					InputStream is = conn.getInputStream();
					if(!file.exists()){
						file.createNewFile();
					}
					// Opening the stream truncates any partial file, so each download starts again
					// from byte zero.
					FileOutputStream fos = new FileOutputStream(file);
					int length = 0; 
					byte buf[] = new byte[1024];
					conn.connect();
					if(conn.getResponseCode() >= 400){
						Toast.makeText(UpdateService.this, "连接超时", Toast.LENGTH_SHORT).show();
					} else {
						while (true) { 
							int numread = is.read(buf); 
							if (numread == -1) {
								if(Logs.IS_DEBUG) Log.e("update", "succeed");
								break; 
							} else { 
								fos.write(buf, 0, numread);
								length = length + numread; 
								if(Logs.IS_DEBUG) Log.i("update","apk download length:"+length);
							}
						}
					}
					conn.disconnect();
					fos.close();
					is.close();
					
					// 下载完成后启动安装
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(mPath+ fileName)),"application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);// 安装文件
				} catch (IOException e) {
					e.printStackTrace();
					// On an IOException the partly written file is deleted, so the next start
					// finds no file and downloads again.
					FileUtil.DeleteRecursive(file);
					if(Logs.IS_DEBUG) Log.e("update",e.toString());
				} 
			}
		}.start();
	}
	
}
