package com.android.ratelvideo.orderadd.entity;

/**
 * 选用备件列表item
 */
public class PartModel {
	/** 名称 **/
	public String modelName;
	/** 规格型号id **/
	public String modelObjId;
}
