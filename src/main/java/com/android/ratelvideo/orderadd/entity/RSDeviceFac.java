package com.android.ratelvideo.orderadd.entity;

/**
 * 返回备件仓库列表
 */
public class RSDeviceFac {
	/**
	 * 备件供应商id
	 */
	public String id;
	/**
	 * 备件供应商名称
	 */
	public String facName;
}
