/*
 * Callbacks for the add-order screen: add a repair item and delete one.
 */
package com.android.ratelvideo.orderadd.view;

import com.android.ratelvideo.orderadd.entity.RepairVo;

public interface AddOrderView extends BaseView {

    void onClickAdd();

    void deleteItem(RepairVo item);
}
