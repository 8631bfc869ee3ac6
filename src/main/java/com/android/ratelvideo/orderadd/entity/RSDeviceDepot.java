package com.android.ratelvideo.orderadd.entity;

/**
 * 获取备件仓库列表
 */
public class RSDeviceDepot {
	/**
	 * 备件id
	 */
	public String depotId;
	/**
	 * 备件名称
	 */
	public String partName;
	/**
	 * 备件总量
	 */
	public String onhand;
}
