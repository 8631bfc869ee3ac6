/*
 * Request parameter extending Base whose only field is the supplier id used to look up spare-part
 * depots.
 */
package com.android.ratelvideo.orderadd.entity;

import com.android.ratelvideo.api.request.Base;

/**
 * 供应商备件仓库
 */
public class RQDepotList extends Base {
	/** 备件的供应商id **/
	public String facObjId;

	public RQDepotList(String facObjId) {
		super();
		this.facObjId = facObjId;
	}

}
