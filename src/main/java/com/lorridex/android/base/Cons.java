package com.lorridex.android.base;

public class Cons {
	//每页条数
	public static final int PAGE_SIZE = 10;
	//从锁屏界面进入
	public static boolean FROM_LOCK = false;
	//服务器地址, 可用系统属性 adgeek.server 改写
	public static String SERVER_URL = System.getProperty("adgeek.server", "http://127.0.0.1:8080/adgeek/");
}
