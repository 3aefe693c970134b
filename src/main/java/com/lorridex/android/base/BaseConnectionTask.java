package com.lorridex.android.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Runs the listener's doDataConnection off the main thread, then hands the result to
 * doProcessData and afterProcess on it. Each connection keeps the type set when it started.
 */
public class BaseConnectionTask {
	private Context context;
	private IDataConnectListener listener;
	private int type;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setConnectionListener(IDataConnectListener listener) {
		this.listener = listener;
	}

	public void setConnectionType(int type) {
		this.type = type;
	}

	public void connection(Object... params) {
		new Task(type, listener).execute(params);
	}

	private class Task extends AsyncTask<Object, Void, Object> {
		private int mType;
		private IDataConnectListener mListener;
		private Object[] mParams;
		private Exception error;

		Task(int type, IDataConnectListener listener) {
			this.mType = type;
			this.mListener = listener;
		}

		@Override
		protected Object doInBackground(Object... params) {
			mParams = params;
			if (mListener == null) return null;
			try {
				return mListener.doDataConnection(mType, params);
			} catch (Exception e) {
				Log.e("BaseConnectionTask", "type " + mType, e);
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// 界面已销毁(onDestroy 置空了监听, 或 setContext 给的 Activity 已销毁)时不再回调
			if (listener == null || mListener == null) return;
			if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
			if (result == null) {
				mListener.doProcessError(mType, error != null ? "网络连接失败, 请稍后再试" : "没有获取到数据");
				return;
			}
			mListener.doProcessData(mType, mParams, result);
			mListener.afterProcess(mType, result);
		}
	}
}
