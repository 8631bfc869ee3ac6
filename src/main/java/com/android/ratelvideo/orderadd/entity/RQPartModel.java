/*
 * Request parameter extending Base whose single partName field is sent as the search value for
 * spare parts.
 */
package com.android.ratelvideo.orderadd.entity;

import com.android.ratelvideo.api.request.Base;

/**
 * 根据名称查询备件
 */
public class RQPartModel extends Base {

    public String partName;

    public RQPartModel(String partName) {
        this.partName = partName;
    }

}
