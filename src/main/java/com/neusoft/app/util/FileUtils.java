/*
 * Collects every regular file under a directory tree, depth first, into the caller's list and
 * skips directories; a null, missing or unlistable root adds nothing.
 */
package com.neusoft.app.util;

import java.io.File;
import java.util.ArrayList;

public class FileUtils {

	/**
	 * 递归获取目录下所有文件（不含目录本身）
	 */
	public static void getAllFiles(File root, ArrayList<File> allFiles) {
		if (root == null || !root.exists()) {
			return;
		}
		File[] files = root.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				getAllFiles(file, allFiles);
			} else {
				allFiles.add(file);
			}
		}
	}
}
