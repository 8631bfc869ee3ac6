/*
 * Order details result: the order header is in form and the list of its fault items is in
 * gzDetail.
 */
package com.android.ratelvideo.orderadd.entity;

import java.util.List;

/**
 * 报修详情
 */
public class RSRepaDetails {
	public RepaBaseVo form;
	public List<RepairVo> gzDetail;
}
