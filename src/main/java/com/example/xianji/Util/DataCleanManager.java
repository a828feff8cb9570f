/*
 * Empties the app's internal cache directory and, only when external storage is mounted, its
 * external cache directory. Subdirectories are emptied recursively and then deleted, but the two
 * root cache directories themselves are kept.
 */
package com.example.xianji.Util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除应用的缓存：内部缓存目录和（已挂载时）外部缓存目录里的所有文件。
 * 目录本身保留，删不掉的文件跳过。
 */
public class DataCleanManager {

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// getExternalCacheDir can return null; deleteContents returns early in that case.
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		if (dir == null) {
			return;
		}
		// listFiles returns null when the path is not a readable directory, which ends the
		// recursion quietly.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children go first because File.delete fails on a non-empty directory; delete's
				// boolean result is ignored, so undeletable entries are skipped.
				deleteContents(child);
			}
			child.delete();
		}
	}
}
