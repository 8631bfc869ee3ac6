/*
 * Reads the installed app's versionCode and versionName from the package manager through the
 * application context held by ResourcesManager. The code is cached after a successful read, while
 * the name is looked up again on every call.
 */
package com.android.ratelvideo.setting.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.ratelvideo.base.utils.ResourcesManager;

/**
 * 这里提供版本的相关信息
 */
public class UtilVersion {

	public static int getApkVersion() {
		return getAppVersion();
	}


	//获取当前的app versionCode
	private static int mAppVersion = -1;
	public static int getAppVersion(){
		// Only a positive cached value short-circuits; if the lookup throws, 0 is returned and the
		// cache stays at -1, so the next call tries again.
		if (mAppVersion > 0) {
			return mAppVersion;
		}
		int versionCode = 0;
		try {
			PackageManager manager = ResourcesManager.getAppContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(ResourcesManager.getAppContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
			mAppVersion = info.versionCode;
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	//获取当前的app versionName
	public static String getAppVersionName(){
		String versionName = null;
		try {
			PackageManager manager = ResourcesManager.getAppContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(ResourcesManager.getAppContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}
}
