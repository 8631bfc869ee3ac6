/*
 * Order header sent on submit: the base fields copied from a RepaBase, plus remark, form id and
 * form type.
 */
package com.android.ratelvideo.orderadd.entity;

/**
 * 加油站新增工单基本信息vo
 */
public class RepaBaseVo extends RepaBase {
	/**
	 * 备注
	 */
	public String desc;
	/**
	 * 单据编号
	 */
	public String formId;
	/**
	 * 单据类型
	 */
	public String formType;

	/**
	 * form is passed to the RepaBase copy constructor, so it must be non-null.
	 */
	public RepaBaseVo(String desc, String formId, String formType, RepaBase form) {
		super(form);
		this.desc = desc;
		this.formId = formId;
		this.formType = formType;
	}
}
