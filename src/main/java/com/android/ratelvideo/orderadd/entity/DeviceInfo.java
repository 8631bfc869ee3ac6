package com.android.ratelvideo.orderadd.entity;

import com.android.ratelvideo.api.request.Base;
import com.android.ratelvideo.base.utils.StringUtil;

/**
 * 设备名称
 */

public class DeviceInfo extends Base {
	/** 备注 **/
	public String describe;
	/** 设备名称 **/
	public String devName;
	/** 设备厂商 **/
	public String facName;
	/** 设备型号 **/
	public String modelName;
	/** sn码 **/
	public String snCode;
	/** 加油站ID **/
	public String staId;
	/** 设备类型编号 **/
	public String typeId;
	/**设备名称表新增时返回id**/
	public String devId;

	public DeviceInfo() {
		super();
	}

	/**
	 * @param describe
	 *            表述
	 * @param devName
	 *            名称
	 * @param facName
	 *            制造商
	 * @param modelName
	 *            型号
	 * @param snCode
	 *            sn码
	 * @param staId
	 *            id
	 * @param typeId
	 *            类型
	 */
	public DeviceInfo(String describe, String devName, String facName, String modelName, String snCode, String staId, String typeId) {
		super();
		this.describe = describe;
		this.devName = devName;
		this.facName = facName;
		this.modelName = modelName;
		this.snCode = snCode;
		this.staId = staId;
		this.typeId = typeId;
	}

    /**
     * Joins the non-empty parts with "-" in the order name, vendor, SN, type id. A missing part is
     * dropped along with its dash. Example: name "A", no vendor, SN "S1", type "T" gives "A-S1-T".
     * With no name, vendor "F" alone gives "-F".
     */
    public String getDeviceNameDesc() {
        StringBuilder builder = new StringBuilder();
        if (!StringUtil.IsNull(devName)) {
            builder.append(devName);
        }
        if (!StringUtil.IsNull(facName)) {
            builder.append("-" + facName);
        }
        if (!StringUtil.IsNull(snCode)) {
            builder.append("-" + snCode);
        }
        if (!StringUtil.IsNull(typeId)) {
            builder.append("-" + typeId);
        }
        return builder.toString();
    }
	
}
