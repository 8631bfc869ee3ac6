/*
 * Request parameter extending Base whose only field is the device type id used to list device
 * names.
 */
package com.android.ratelvideo.orderadd.entity;

import com.android.ratelvideo.api.request.Base;

/**
 * 设备名称
 */
public class RQDeviceList extends Base {
	/**
	 * 类型id
	 */
	public String typeId;

	public RQDeviceList(String typeId) {
		super();
		this.typeId = typeId;
	}

}
