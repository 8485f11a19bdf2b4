/*
 * Deletes everything inside the app's internal cache, external cache and files directories. The
 * directories themselves stay; only their children are removed, each through FileUtil.deleteFile,
 * which recurses into subdirectories.
 */
package com.solroza.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 退出登录时清除本应用的缓存与私有文件（含用户信息缓存 userinfo_cache）。
 * 数据库（城市库 City.s3db、聊天记录库）与 SharedPreferences 不在此处理：
 * 城市库只在启动时拷贝，偏好由调用方 preUtil.clear() 清除后再写回 mobile/login_agian。
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		cleanInternalCache(context);
		cleanExternalCache(context);
		cleanFiles(context);
	}

	/** 清除 /data/data/包名/cache */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/** 清除 /mnt/sdcard/Android/data/包名/cache */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// getExternalCacheDir can return null, and deleteFilesByDirectory ignores a null,
			// missing or non-directory argument.
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	/** 清除 /data/data/包名/files */
	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			// listFiles returns null on an I/O error, so nothing is deleted then.
			File[] children = directory.listFiles();
			if (children != null) {
				for (File child : children) {
					FileUtil.deleteFile(child);
				}
			}
		}
	}
}
