/*
 * Request parameter extending Base that carries the form id of the order whose details are asked
 * for.
 */
package com.android.ratelvideo.orderadd.entity;

import com.android.ratelvideo.api.request.Base;

/**
 * 报修详情
 */
public class RQRepaDetails extends Base {
	public String formId;

	public RQRepaDetails(String formId) {
		super();
		this.formId = formId;
	}

}
