/*
 * Presentation model behind the add-device form, bound through RoboBinding. Each setter stores its
 * input and fires change events, so the bound views and the combined deviceNameDesc preview
 * refresh. onClickCommit checks each required field in turn and stops with a toast at the first
 * missing one. When all are present it builds a DeviceInfo, sends it, and reports success to the
 * view through onAddDeviceSuccess. staId and typeId come in through the constructor and are passed
 * on unchanged.
 */
package com.android.ratelvideo.orderadd.model;

import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.orderadd.entity.DeviceInfo;
import com.android.ratelvideo.orderadd.entity.RSDeviceFac;
import com.android.ratelvideo.orderadd.view.AddDeviceView;

import org.robobinding.presentationmodel.AbstractPresentationModel;

/**
 * 添加选用设备model
 */

public class AddDeviceModel extends AbstractPresentationModel {

	private AddDeviceView view;
	
	public String deviceName;
	public String staId;
	public RSDeviceFac rsDeviceFac;
	public String snCode;
	public String spareType;
	private String remark;
	private String typeId;

	public AddDeviceModel(AddDeviceView view, String staId, String typeId) {
		super();
		this.view = view;
		this.staId = staId;
		this.typeId = typeId;
	}

	@SuppressWarnings("unused")
	public String getTitle() {
		return "添加选用设备";
	}

	/**
	 * 返回上一层
	 */
	public void onBack() {
		view.onBack();
	}
	

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
		firePropertyChange("deviceName");
		// The preview is computed from this value, so deviceNameDesc is fired as well to keep the
		// preview in step.
		firePropertyChange("deviceNameDesc");
	}

	public String getEquipmentVendors() {
		// Returns an empty string until a vendor is chosen, so the bound text never shows null.
		return rsDeviceFac == null ? "" : rsDeviceFac.facName;
	}
	
	public String getSnCode() {
		return snCode;
	}

	public void setSnCode(String snCode) {
		this.snCode = snCode;
		firePropertyChange("snCode");
		firePropertyChange("deviceNameDesc");
	}

	public String getSpareType() {
		return spareType;
	}

	public void setSpareType(String spareType) {
		this.spareType = spareType;
		firePropertyChange("spareType");
		firePropertyChange("deviceNameDesc");
	}

	public void setEquipmentVendors(RSDeviceFac item) {
		// A null item is ignored and the earlier vendor is kept.
		if (item != null) {
			this.rsDeviceFac = item;
			firePropertyChange("equipmentVendors");
			firePropertyChange("deviceNameDesc");
		}
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		// Fires no change event; no computed property reads remark.
		this.remark = remark;
	}

	/**
	 * Builds the preview only when all four parts are set; if any part is missing it returns an
	 * empty string, never partial text. Example: name A, vendor B, SN 123 and type X give
	 * "A-B-123-X".
	 */
	public String getDeviceNameDesc() {
		// 设备名称+'-'+设备厂商+‘-’+sn码+‘-’+型号
		if (StringUtil.IsNull(deviceName)) {
			return "";
		}
		// The vendor counts as set by its id, while the text shows its facName.
		if (rsDeviceFac == null || StringUtil.IsNull(rsDeviceFac.id)) {
			return "";
		}
		if (StringUtil.IsNull(snCode)) {
			return "";
		}
		if (StringUtil.IsNull(spareType)) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append(deviceName);
		builder.append("-" + rsDeviceFac.facName);
		builder.append("-" + snCode);
		builder.append("-" + spareType);
		return builder.toString();
	}

	/**
	 * 点击确定
	 */
	public void onClickCommit() {
		// The checks run in this order, and the first failure shows its toast and returns, so one
		// tap shows at most one message.
		if (StringUtil.IsNull(typeId)) {
			ToastUtils.shortToast(ResourcesManager.getAppContext(), "设备类型编号为空");
			return;
		}
		if (StringUtil.IsNull(deviceName)) {
			ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入设备名称");
			return;
		}
		if (rsDeviceFac == null || StringUtil.IsNull(rsDeviceFac.id)) {
			ToastUtils.shortToast(ResourcesManager.getAppContext(), "请选择设备厂商");
			return;
		}
		if (StringUtil.IsNull(snCode)) {
			ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入SN码");
			return;
		}
		if (StringUtil.IsNull(spareType)) {
			ToastUtils.shortToast(ResourcesManager.getAppContext(),
					"请输入设备类型");
			return;
		}
		// remark is required here even though the preview does not include it.
		if (StringUtil.IsNull(remark)) {
			ToastUtils.shortToast(ResourcesManager.getAppContext(),
					"请输入加油机属性描述");
			return;
		}
		// Argument order maps remark to describe and spareType to modelName in the DeviceInfo.
		DeviceInfo info = new DeviceInfo(remark, deviceName, rsDeviceFac.facName, spareType, snCode, staId, typeId);
		// Sent as a GET request with the DeviceInfo fields as parameters. No failure handling is
		// added here; view.onAddDeviceSuccess runs only from onSuccessData.
		ApiUtils.sendGetRequest(ApiUrls.添加设备名称, info,
				new ERPModelCallBack<String, ResponseBase<String>>(view.getContext()) {
					@Override
					public void onSuccessData(String info) {
						ToastUtils.longToast(ResourcesManager.getAppContext(),
								"设备名提交成功，需要审核请等待");
						view.onAddDeviceSuccess();
					}
				});
	}

}
