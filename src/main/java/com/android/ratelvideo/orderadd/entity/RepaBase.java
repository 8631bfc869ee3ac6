/*
 * Base data of a repair order kept as plain public strings. AddOrderModel shows these fields and
 * later wraps them in a RepaBaseVo when it submits.
 */
package com.android.ratelvideo.orderadd.entity;

/**
 * 加油站新增工单实体
 *
 */
public class RepaBase {

    public String repFormId;
    /**
     * 维修时间
     */
    public String planToDate;
    /**
     * 维修人员
     */
    public String repUserName;
    /**
     * 加油站id
     */
    public String staId;
    /**
     * 加油站名称
     */
    public String staName;

    public RepaBase() {
        super();
    }

    /**
     * Copies all five fields one by one from data, which must not be null.
     */
    public RepaBase(RepaBase data) {
        super();
        this.repFormId = data.repFormId;
        this.planToDate = data.planToDate;
        this.repUserName = data.repUserName;
        this.staId = data.staId;
        this.staName = data.staName;
    }

}
