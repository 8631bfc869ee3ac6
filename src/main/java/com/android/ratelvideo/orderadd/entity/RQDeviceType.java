/*
 * Request parameter extending Base whose only field is the gzType string, used to fetch device
 * types.
 */
package com.android.ratelvideo.orderadd.entity;

import com.android.ratelvideo.api.request.Base;

/**
 * 设备类型 获取
 */
public class RQDeviceType extends Base {
	public String gzType;

	public RQDeviceType(String gzType) {
		this.gzType = gzType;
	}
}
