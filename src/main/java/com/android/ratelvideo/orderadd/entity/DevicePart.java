/*
 * Request parameter built on Base that carries a device part id together with its device type id.
 */
package com.android.ratelvideo.orderadd.entity;

import com.android.ratelvideo.api.request.Base;

/**
 * 获取备件列表
 */
public class DevicePart extends Base {
	/**
	 * 设备部件id
	 */
	public String partId;
	/**
	 * 设备类型id
	 */
	public String typeId;

	public DevicePart(String partId, String typeId) {
		super();
		this.partId = partId;
		this.typeId = typeId;
	}

}
