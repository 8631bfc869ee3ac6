package com.android.ratelvideo.orderadd.entity;

/**
 * 返回获取设备名称
 */
public class RSDeviceList {
	/**
	 * 设备id
	 */
	public String devId;
	/**
	 * 设备名称
	 */
	public String devName;
}
