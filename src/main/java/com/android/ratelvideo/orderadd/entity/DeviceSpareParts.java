/*
 * Holds one chosen spare part: its model, supplier, name and quantity. The constructor copies
 * these values from the selection objects, and the class is Serializable.
 */
package com.android.ratelvideo.orderadd.entity;

import java.io.Serializable;

/**
 * 获取设备备件列表
 */
public class DeviceSpareParts implements Serializable {
	/**
	 * 设备id
	 */
	public String devId;
	/**
	 * 设备型号id
	 */
	public String modelId;
	/**
	 * 设备型号名称
	 */
	public String modelName;
	/**
	 * 供应商id
	 */
	public String supId;
	/**
	 * 供应商名称
	 */
	public String facName;
	/**
	 * 备件id
	 */
	public String partObjId;
	/**
	 * 名称
	 */
	public String spareName;
	/**
	 * 数量
	 */
	public int quantity;

	/**
	 * rsDevicePart and rsDeviceFac are read directly, so both must be non-null.
	 */
	public DeviceSpareParts(PartModel rsDevicePart, RSDeviceFac rsDeviceFac, String rsDeviceDepot, int spareQuantity) {
		super();
		this.modelId = rsDevicePart.modelObjId;
		this.modelName = rsDevicePart.modelName;
		this.supId = rsDeviceFac.id;
		this.facName = rsDeviceFac.facName;
		// Both modelId and partObjId are taken from rsDevicePart.modelObjId, and this constructor
		// leaves devId unset.
		this.partObjId = rsDevicePart.modelObjId;
		this.spareName = rsDeviceDepot;
		this.quantity = spareQuantity;
	}

}
