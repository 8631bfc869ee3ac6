/*
 * Resolves the app's storage locations, measures how much space they use and deletes their
 * contents. Sizing and cleanup cover the same three places: the default save path, the app files
 * directory and, when external storage is mounted, the external cache directory. Both walk the
 * directories recursively.
 */
package com.android.ratelvideo.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

import la.niub.util.utils.FileUtil;

public class LocalFileManager {

	public static File getExternalCacheDir(String dirName) {
		Context context = ResourcesManager.getAppContext();
		File rootDir = context.getExternalCacheDir();
		File targetDir = new File(rootDir, dirName);
		FileUtil.ensureDir(targetDir);
		return targetDir;
	}

	public static File getAvatarDir() {
		File ret = getExternalCacheDir("avatar");
		FileUtil.ensureDir(ret);
		return ret;
	}

	/**
	 * Adds the three area sizes and formats the total; any exception yields "0M" instead.
	 */
	public static String getFileCacheSize() {
		String ret = "";
		try {
			long size = 0;
			size += LocalFileManager.getInternalCacheSize();
			size += LocalFileManager.getFilesSize();
			size += LocalFileManager.getExternalCacheSize();
			ret = formetFileSize(size);
		} catch (Exception e) {
			e.printStackTrace();
			ret = "0M";
		}
		return ret;
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 */
	public static String formetFileSize(double fileS) {
		// Picks the largest fitting unit in steps of 1024 and shows two decimals: 1536 gives
		// "1.50KB", 500 gives "500.00B", and exactly 0 gives "0B".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "0B";
		if (fileS != 0) {
			if (fileS < 1024) {
				fileSizeString = df.format(fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format(fileS / 1024) + "KB";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format(fileS / 1048576) + "MB";
			} else {
				fileSizeString = df.format(fileS / 1073741824) + "GB";
			}
		}
		return fileSizeString;
	}

	/**
	 * 获取内部缓存的大小
	 * 
	 * @throws Exception
	 */
	public static long getInternalCacheSize() throws Exception {
		File file = new File(getDefaultSavePath());
		long size = getFileSizes(file);
		return size;
	}

	public static long getFilesSize() throws Exception {
		File file = ResourcesManager.getAppContext().getFilesDir();
		long size = getFileSizes(file);
		return size;
	}

	/**
	 * 获取外部缓存的大小
	 * 
	 * @throws Exception
	 */
	public static long getExternalCacheSize() throws Exception {
		long size = 0;
		// Without mounted external storage, the external cache counts as 0.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = ResourcesManager.getAppContext().getExternalCacheDir();
			size = getFileSizes(file);
		}
		return size;
	}

	/**
	 * 获取指定文件夹内所有文件大小的和
	 * 
	 * @param f
	 * @throws Exception
	 */
	private static long getFileSizes(File f) throws Exception {
		long size = 0;
		if (f != null && f.exists()) {
			File flist[] = f.listFiles();
			// listFiles returns null for paths it cannot list, and the loop treats that as empty;
			// subdirectories are summed recursively.
			for (int i = 0; flist != null && i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSizes(flist[i]);
				} else {
					size = size + getFileSize(flist[i]);
				}
			}
		}
		return size;
	}

	/**
	 * 取得文件大小
	 * 
	 * @param file
	 * @throws Exception
	 */
	private static long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			file.createNewFile();
		}
		return size;
	}

	/**
	 * Clears the same three areas that getFileCacheSize measures, in the same order.
	 */
	public static void clearCacheFile() {
		cleanInternalCache();
		cleanFiles();
		cleanExternalCache();
	}

	public static void cleanInternalCache() {
		File file = new File(getDefaultSavePath());
		deleteFilesByDirectory(file);
	}

	public static void cleanFiles() {
		// Deleting the files directory also tries to remove the directory itself, not just its
		// contents.
		deleteFilesByDirectory(ResourcesManager.getAppContext().getFilesDir());
	}

	public static void cleanExternalCache() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(ResourcesManager.getAppContext().getExternalCacheDir());
		}
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			File[] items = directory.listFiles();
			// Files are deleted and subfolders are emptied recursively, then the directory itself
			// is deleted, so a cleaned folder is gone afterwards.
			for (File item : items != null ? items : new File[0]) {
				if (item.isFile()) {
					item.delete();
				} else if (item.isDirectory()) {
					deleteFilesByDirectory(item);
				}
			}
			directory.delete();
		}
	}

	public static String getSaveFilePath() {
		return hasSDCard() ? getRootFilePath() + Constants.PATH_FILE
				: getRootFilePath() + Constants.PATH_FILE;
	}

	public static String getDefaultSavePath() {
		return hasSDCard() ? getRootFilePath() + Constants.DEFAULT_PATH
				: getRootFilePath() + Constants.DEFAULT_PATH;
	}

	public static boolean hasSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * With mounted external storage the root is its top directory plus "/"; otherwise it is the
	 * data directory plus "/data/". The save paths build on this root, for example root +
	 * "com.android.zsy/files".
	 */
	public static String getRootFilePath() {
		return hasSDCard() ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				: Environment.getDataDirectory() + "/data/";
	}

}
