/*
 * Callback contract for a details screen, adding a handler for a tapped RepairVo to BaseView.
 */
package com.android.ratelvideo.orderdetails.view;

import com.android.ratelvideo.orderadd.entity.RepairVo;
import com.android.ratelvideo.orderadd.view.BaseView;

public interface OrderDetailsView extends BaseView {

    void onClickItem(RepairVo data);
}
