/*
 * Plain data holder for an available app update, with no logic of its own.
 */
package com.android.ratelvideo.setting.entity;

public class AppUpdateInfoVo {

	public String appname;
	public int appversion;
	public String description;
	public String downloadurl;
	public boolean forceupdate;

}
