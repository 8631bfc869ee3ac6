/*
 * Presentation model for choosing one spare part. The view supplies the selected model, vendor and
 * part name through the setters, and the quantity arrives as text. onClickCommit checks the fields
 * in order and stops at the first gap with a toast. Otherwise it builds a DeviceSpareParts and
 * hands it to view.onClickDevice; nothing is sent to the server from here.
 */
package com.android.ratelvideo.orderadd.model;

import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;
import com.android.ratelvideo.orderadd.entity.PartModel;
import com.android.ratelvideo.orderadd.entity.RSDeviceFac;
import com.android.ratelvideo.orderadd.view.AddDeviceSparePartsView;

import org.robobinding.presentationmodel.AbstractPresentationModel;

/**
 * 添加选用备件model
 */
public class AddDeviceSparePartsModel extends AbstractPresentationModel {

	private AddDeviceSparePartsView view;

	/** 规格型号 **/
	public PartModel partModel;
	/** 设备供应商 **/
	public RSDeviceFac rsDeviceFac;
	/** 名称 **/
	public String rsDeviceDepot;
	/** 数量 **/
	public int spareQuantity;
	/**
	 * 设备类型名称
	 */
	public String deviceTypeName;

	public AddDeviceSparePartsModel(AddDeviceSparePartsView view, String deviceTypeName) {
		super();
		this.view = view;
		this.deviceTypeName = deviceTypeName;
	}

	@SuppressWarnings("unused")
	public String getTitle() {
		return "选用备品备件";
	}

	/**
	 * 返回上一层
	 */
	public void onBack() {
		view.onBack();
	}
	
	public String getDeviceName() {
		// Returns an empty string until a model is chosen, so the binding never shows null.
		return partModel == null ? "" : partModel.modelName;
	}

	public String getEquipmentVendors() {
		return rsDeviceFac == null ? "" : rsDeviceFac.facName;
	}

	public String getSpareName() {
		return StringUtil.IsNull(rsDeviceDepot) ? "" : rsDeviceDepot;
	}

	public String getSpareQuantity() {
		// A quantity of 0 shows as an empty field, so an unset quantity and a cleared field look
		// the same.
		return spareQuantity == 0 ? "" : String.valueOf(spareQuantity);
	}

	public void setSpareQuantity(String number) {
		// Empty text resets the count to 0. Any other text is parsed with Integer.valueOf, so
		// input such as "3a" throws NumberFormatException. No change event is fired.
		if (StringUtil.IsNull(number)) {
			this.spareQuantity = 0;
		} else {
			this.spareQuantity = Integer.valueOf(number);
		}
	}

	public void setDevice(PartModel item) {
		// A null item is ignored and the previous model is kept.
		if (item != null) {
			this.partModel = item;
			firePropertyChange("deviceName");
		}
	}

	public void setEquipmentVendors(RSDeviceFac item) {
		if (item != null) {
			this.rsDeviceFac = item;
			firePropertyChange("equipmentVendors");
		}
	}

	public void setSpareName(String item) {
			// Unlike the other setters, this one accepts null, which clears the part name.
			this.rsDeviceDepot = item;
			firePropertyChange("spareName");
	}

	/**
	 * 点击提交
	 */
	public void onClickCommit() {
		if (partModel == null || StringUtil.IsNull(partModel.modelObjId)) {
			ToastUtils.shortToast(ResourcesManager.getAppContext(), "请选择规格型号");
			return;
		}
		// Here the vendor counts as chosen by its facName, not by its id.
		if (rsDeviceFac == null || StringUtil.IsNull(rsDeviceFac.facName)) {
			ToastUtils.shortToast(ResourcesManager.getAppContext(), "请选择设备厂商");
			return;
		}
		if (StringUtil.IsNull(rsDeviceDepot)) {
			ToastUtils.shortToast(ResourcesManager.getAppContext(), "请选择备件名称");
			return;
		}
		// Zero or negative counts are rejected, so an empty quantity field, stored as 0, fails
		// here.
		if (spareQuantity <= 0) {
			ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入备件数量");
			return;
		}
		DeviceSpareParts info = new DeviceSpareParts(partModel, rsDeviceFac, rsDeviceDepot, spareQuantity);
		view.onClickDevice(info);
	}

	public String getDeviceTypeName(){
		return deviceTypeName;
	}
}
