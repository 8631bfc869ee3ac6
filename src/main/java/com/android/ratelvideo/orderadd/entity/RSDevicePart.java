package com.android.ratelvideo.orderadd.entity;

/**
 * 获取部件列表
 */
public class RSDevicePart {
	/**
	 * 部件id
	 */
	public String partId;
	/**
	 * 部件名称
	 */
	public String partName;
}
