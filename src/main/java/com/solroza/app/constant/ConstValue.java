/*
 * Holds fixed storage paths under the external storage root, a debug flag and a cache name as
 * static constants.
 */
package com.solroza.app.constant;

import android.os.Environment;

public class ConstValue {
	/**
	 * Evaluated once when the class loads, so it keeps the storage root seen then; the three paths
	 * below all build on it.
	 */
	public static final String COMMON_CACHE_PATH =Environment
			.getExternalStorageDirectory().getPath() + "/solroza";//文件保存路径
	public static final String CACHE_IMAGE_PATH = COMMON_CACHE_PATH+"/image";
	public static final String CACHE_IMAGE_SAVE_PATH = CACHE_IMAGE_PATH+"/head";
	public static final String CACHE_DOWNLOAD_PATH = COMMON_CACHE_PATH+"/download";
	public final static boolean isDebug = true;

	public static final String CACHE_USERINFO_NAME = "userinfo_cache";

}
