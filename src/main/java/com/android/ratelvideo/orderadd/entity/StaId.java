/*
 * Request parameter extending Base that carries a gas station id. AddOrderModel sends it only when
 * a station id is known.
 */
package com.android.ratelvideo.orderadd.entity;

import com.android.ratelvideo.api.request.Base;

/**
 * 带有staId输入参数的
 */
public class StaId extends Base {
	public String staId;

	public StaId(String staId) {
		this.staId = staId;
	}
}
