package com.lorridex.android.base;

/**
 * Callbacks of BaseConnectionTask. doDataConnection runs off the main thread, the others on it.
 */
public interface IDataConnectListener {
	public Object doDataConnection(int type, Object... params) throws Exception;
	//values[0]是请求参数, values[1]是doDataConnection的结果
	public void doProcessData(int type, Object... values);
	public void doProcessError(int type, String errorMsg);
	public void afterProcess(int type, Object result);
}
