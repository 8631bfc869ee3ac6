/*
 * Submission body for a new repair order: reqVo holds the order header and gzList holds its fault
 * items. AddOrderModel.onSubmit builds it.
 */
package com.android.ratelvideo.orderadd.entity;

import com.android.ratelvideo.api.request.Base;

import java.util.List;

/**
 * 加油站新增工单
 */
public class RQRepa extends Base {
	public RepaBaseVo reqVo;
	public List<RepairVo> gzList;

	public RQRepa(RepaBaseVo reqVo, List<RepairVo> gzList) {
		super();
		this.reqVo = reqVo;
		this.gzList = gzList;
	}

}
