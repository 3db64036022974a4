/*
 * Shared server URLs, preference keys and image-loading mode flags; the host comes from the
 * furnitureApp.urlHost system property, with a built-in default when it is unset.
 */
package com.zenridor.furnitureApp.base;

public interface Constants {
	String URL_HOST = System.getProperty("furnitureApp.urlHost", "http://203.0.113.10/");
	String URL_LONG_PREFIX = "jjcx/data/upload/";
	String URL_SYNC = URL_HOST+"jjcx/index.php?g=Api";


	String SP_SYNC_TIME = "sync_time";
	String SP_SYNC_INIT_DB = "initDB";
	String SP_SYNC_IMG_LOAD_FINISHED = "imgLoadFinished";
	/**
	 * 异步线程加载图片
	 */
	public static int LOAD_PIC_ON_AYNC=0;
	/**
	 * 异步完成显示图片
	 */
	public static int LOAD_PIC_ON_DISPLAY=1;
	
}
