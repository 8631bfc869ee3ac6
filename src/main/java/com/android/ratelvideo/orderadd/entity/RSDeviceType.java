/*
 * Serializable pair of a device type id and its name; the RepairVo constructor reads both fields.
 */
package com.android.ratelvideo.orderadd.entity;

import java.io.Serializable;

/**
 * 设备类型返回
 */
public class RSDeviceType implements Serializable {
	public String typeId;
	public String typeName;
}
