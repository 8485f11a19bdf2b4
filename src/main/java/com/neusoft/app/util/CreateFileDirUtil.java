/*
 * Resolves and creates a named app directory, preferring external storage and falling back to
 * internal storage, and returns null when neither can be made.
 */
package com.neusoft.app.util;

import android.content.Context;

import java.io.File;

public class CreateFileDirUtil {

	/**
	 * 获取（并创建）应用的文件目录：有SD卡时为 SD卡/Android/data/包名/dirName，否则为 files/dirName
	 */
	public static File getFileDirectory(Context context, String dirName) {
		File dir = null;
		String sdPath = SDCardUtils.getSDPath();
		if (sdPath != null) {
			// No separator is inserted between the SD path and "Android"; if mkdirs fails here,
			// the internal files directory is tried.
			dir = new File(sdPath + "Android" + File.separator + "data"
					+ File.separator + context.getPackageName() + File.separator
					+ dirName);
			if (!dir.exists() && !dir.mkdirs()) {
				dir = null;
			}
		}
		if (dir == null) {
			dir = new File(context.getFilesDir(), dirName);
			if (!dir.exists() && !dir.mkdirs()) {
				return null;
			}
		}
		return dir;
	}
}
