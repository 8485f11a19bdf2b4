/*
 * File helpers for resolving paths, writing and reading UTF-8 text in the app-private files
 * directory, summing sizes and deleting recursively. Read and write errors are printed and
 * swallowed, so callers get null or nothing instead of an exception.
 */
package com.solroza.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

	public static File getFile(String path) {
		// A whitespace-only path counts as empty under ObjectUtil, so it yields null.
		if (ObjectUtil.isNullOrEmpty(path)) {
			return null;
		}
		return new File(path);
	}

	/**
	 * 获取 dir 目录下的文件，目录不存在时创建；没有SD卡时返回 null
	 */
	public static File getFile(String dir, String name) {
		// This mounted check is made whatever dir points to.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return null;
		}
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			// mkdirs also creates missing parents, e.g. a/b/c when only a exists.
			dirFile.mkdirs();
		}
		return new File(dirFile, name);
	}

	public static boolean isExistFile(String path) {
		if (ObjectUtil.isNullOrEmpty(path)) {
			return false;
		}
		return new File(path).exists();
	}

	/**
	 * 保存缓存文件（应用私有 files 目录）
	 */
	public static void saveCacheFile(Context context, String name,
			String content) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(name, Context.MODE_PRIVATE);
			// A null content writes an empty file, and MODE_PRIVATE replaces any earlier content
			// under this name.
			fos.write((content == null ? "" : content).getBytes("UTF-8"));
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 读取缓存文件，不存在时返回 null
	 */
	public static String readCacheFile(Context context, String name) {
		File file = new File(context.getFilesDir(), name);
		// openFileOutput writes into getFilesDir, so this checks the same place and returns null
		// for a missing file without raising an exception.
		if (!file.exists()) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(name);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = fis.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			// Decoding happens once over all bytes, so a multi-byte UTF-8 character split across
			// two 1 KB reads still decodes correctly.
			return baos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 目录（或文件）的总大小，单位字节
	 */
	public static long getTotalSizeOfFilesInDir(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Sizes add up recursively, e.g. files of 10 and 20 bytes plus a subdirectory
				// holding 5 bytes give 35.
				total += getTotalSizeOfFilesInDir(child);
			}
		}
		return total;
	}

	/**
	 * 删除文件或目录（递归）
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children go first because File.delete fails on a directory that is not empty.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}
}
