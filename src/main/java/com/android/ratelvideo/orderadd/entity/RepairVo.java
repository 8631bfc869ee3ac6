/*
 * One fault item of a repair order, extending RepaGzDetail with the ids the server needs, the
 * chosen spare parts and an own-repair flag. The constructor fills it from the values picked on
 * the add-fault form. AddOrderModel collects these items into the list it submits.
 */
package com.android.ratelvideo.orderadd.entity;

import com.android.ratelvideo.orderdetails.entity.RepaGzDetail;

import java.util.List;

/**
 * 报修问题列表条目
 */
@SuppressWarnings("serial")
public class RepairVo extends RepaGzDetail {
	/**
	 * 区别于报修单据的编号,为故障项的独立ID,每一条故障项在没添加到单据表中,
	 * 它生成唯一编号在关联到单据表中
	 */
	public String gzObjId;
	/**
	 * 设备类型ID，接口保存接口参数
	 */
	public String devTypeId;
	/**
	 * 设备部件ID，关联接口参数
	 */
	public String devPartId;
	/**
	 * 是否自主维修
	 */
	public int ownRepair;

	/** 选用备件列表 **/
	public List<DeviceSpareParts> outList;
	/**
	 * 故障问题的ID
	 */
	public String gzDetailId;
	/**
	 * 设备id
	 */
	public String devId;
	/**
	 * 是否自主维修
	 */
	public String isOwn;

    /**
     * rqDeviceType and rsDevicePart must be non-null. deviceInfo is read only when
     * otherDeviceNameVis is false, so for an other-device entry it may be null; that entry then
     * gets the typed name and no devId.
     */
    public RepairVo(String faultTypeValue, RSDeviceType rqDeviceType, DeviceInfo deviceInfo, RSDevicePart rsDevicePart, String faultDesc, List<DeviceSpareParts> outList, List<String> videos, List<String> audios, List<String> imgs, boolean isOwnRepair, String otherDeviceName, boolean otherDeviceNameVis) {
        super();
        this.gzType = faultTypeValue;
        this.devTypeId = rqDeviceType.typeId;
        this.devType = rqDeviceType.typeName;
        if (otherDeviceNameVis) { // 其他设备
            this.devName = otherDeviceName;
        } else {
            this.devId = deviceInfo.devId;
            this.devName = deviceInfo.devName;
        }
        this.devPartId = rsDevicePart.partId;
        this.devPartName = rsDevicePart.partName;
        this.gzDetail = faultDesc;
        this.outList = outList;
        this.videos = videos;
        this.audios = audios;
        this.imgs = imgs;
        // Stores the flag as an int: true becomes 1 and false becomes 0.
        this.ownRepair = (isOwnRepair) ? 1 : 0;
    }

	/**
	 * Reads the string field isOwn, not ownRepair. It returns true only for exactly "1"; null or
	 * any other text gives false.
	 */
	public boolean isOwn() {
		return "1".equals(isOwn);
	}

}
