/*
 * Reports the external storage root when it is mounted, and the free space of the internal data
 * partition.
 */
package com.neusoft.app.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * SDCard的相关操作
 * 
 */
public class SDCardUtils {

	/**
	 * 获取SD卡的路径。
	 * 
	 * @return
	 */
	public static String getSDPath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// The path ends with a separator so callers can append a file name; null means storage
			// is not mounted.
			sdDir = Environment.getExternalStorageDirectory() + File.separator; // 获取根目录
		}
		return sdDir;
	}

	/**
	 * 获取可用的内部存储大小，单位字节
	 * 
	 * @return
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		long availableSize = 0;
		if (path != null) {
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// The product is computed in long, so e.g. 1,000,000 blocks of 4096 bytes gives
			// 4,096,000,000 without int overflow.
			availableSize = availableBlocks * blockSize;
		}
		return availableSize;
	}
}
