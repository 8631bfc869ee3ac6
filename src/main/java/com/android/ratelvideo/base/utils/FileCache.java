/*
 * Maps string keys to files in the img, welcome and guid folders under FileUtils' save path,
 * naming each file by the key's hashCode. It can also wipe and recreate each folder.
 */
package com.android.ratelvideo.base.utils;

import java.io.File;

public class FileCache {
	private String dirString;
	
	public static String getCacheDir() {
		return FileUtils.getSaveFilePath() + "/img/";
	}

	public FileCache() {
		dirString = getCacheDir();
		FileUtils.createDirectory(dirString);
	}

	public File getImgFile(String key) {
		// The file name is the decimal hashCode, so "ab" maps to "3105". A negative hash keeps its
		// minus sign, and a null key throws.
		String hashcode = String.valueOf(key.hashCode());
		File file = new File(getCacheDir() + hashcode);
		return file;
	}
	
	public File getImgWelcome(String key) {
		String hashcode = String.valueOf(key.hashCode());
		File file = new File(FileUtils.getSaveFilePath() + "/welcome/" + hashcode);
		return file;
	}
	
	public File getImgGuid(String key) {
		String hashcode = String.valueOf(key.hashCode());
		File file = new File(FileUtils.getSaveFilePath() + "/guid/" + hashcode);
		return file;
	}


	/*
	 * 清除缓存目录
	 */
	public void clear() {
		 // The folder is deleted and then recreated, so it exists again for later writes.
		 FileUtils.deleteDirectoty(getCacheDir());
		 FileUtils.createDirectory(getCacheDir());
	}
	
	public void clearWelcome() {
		String welcomePath = FileUtils.getSaveFilePath() + "/welcome/";
		 FileUtils.deleteDirectoty(welcomePath);
		 FileUtils.createDirectory(welcomePath);
	}
	
	public void clearGuid() {
		String welcomePath = FileUtils.getSaveFilePath() + "/guid/";
		 FileUtils.deleteDirectoty(welcomePath);
		 FileUtils.createDirectory(welcomePath);
	}

}
