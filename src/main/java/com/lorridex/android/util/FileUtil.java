/*
 * Depth-first delete: children go first since a non-empty directory cannot be deleted; delete
 * results are ignored.
 */
package com.lorridex.android.util;

import java.io.File;

public class FileUtil {

	/** 删除文件, 或目录及其下所有内容 */
	public static void DeleteRecursive(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					DeleteRecursive(child);
				}
			}
		}
		file.delete();
	}
}
