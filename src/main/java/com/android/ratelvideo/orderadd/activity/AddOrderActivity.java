/*
 * Screen for creating a repair order. onCreate reads staId and formId from the intent, hands them
 * to AddOrderModel and binds the layout to it; the activity then acts as the model's view. The
 * order type is picked from a popup that is built once and reused. Fault items are added by
 * launching AddRepairActivity for a result and passing the returned RepairVo to the model, and
 * deletions go straight to the model.
 */
package com.android.ratelvideo.orderadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.base.widget.popupwindow.BasePopupItem;
import com.android.ratelvideo.base.widget.popupwindow.BasePopupWindow;
import com.android.ratelvideo.orderadd.entity.RepairVo;
import com.android.ratelvideo.orderadd.model.AddOrderModel;
import com.android.ratelvideo.orderadd.view.AddOrderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建报修工单: the order's basic information, its type and remark, and its fault items.
 */
public class AddOrderActivity extends AbstractActivity implements AddOrderView, View.OnClickListener {
    /**
     * onActivityResult matches this request code to tell a returned fault item from any other
     * result.
     */
    private static final int ADD_REPAIR_REQUEST_CODE = 1;

    private AddOrderModel model;
    private String staId;
    private BasePopupWindow mOrderTypePopup;
    private View orderTypeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // staId is kept in a field because onClickAdd forwards it to every AddRepairActivity it
        // opens.
        staId = getIntent().getStringExtra("staId");
        model = new AddOrderModel(this, staId, getIntent().getStringExtra("formId"));
        initializeContentView(R.layout.activity_add_order, model);

        //工单类型
        orderTypeView = findViewById(R.id.order_type_btn);
        orderTypeView.setOnClickListener(this);
    }

    /**
     * 工单类型popup
     */
    public void handleOrderType() {
        // The popup is created lazily on the first tap and cached, so later taps reuse the same
        // window and listener.
        if (mOrderTypePopup == null) {
            List<BasePopupItem> list = new ArrayList<>();
            list.add(new BasePopupItem<>("一般工单", 2));
            list.add(new BasePopupItem<>("紧急工单", 3));
            mOrderTypePopup = new BasePopupWindow(this, "请选择工单类型", list, 0);
            mOrderTypePopup.setTouchable(true);
            mOrderTypePopup.setOutsideTouchable(true);
            mOrderTypePopup.setListener(new BasePopupWindow.OnClickItemListener() {
                @Override
                public void onClick(BasePopupItem item) {
                    // The chosen item, carrying its value 2 or 3, goes to the model unchanged.
                    model.setOrderType(item);
                }
            });
        }
        mOrderTypePopup.showAtLocation(orderTypeView, Gravity.BOTTOM, 0, 0);
        CloseKeyboard();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_type_btn) {
            handleOrderType();
        }
    }

    /**
     * 添加报修问题
     */
    @Override
    public void onClickAdd() {
        Intent intent = new Intent(this, AddRepairActivity.class);
        intent.putExtra("staId", staId);
        startActivityForResult(intent, ADD_REPAIR_REQUEST_CODE);
    }

    @Override
    public void deleteItem(RepairVo item) {
        model.deleteItem(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled AddRepairActivity, or one that returns no intent, is ignored. The null check
        // keeps getSerializableExtra from being called on a missing intent.
        if (requestCode == ADD_REPAIR_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The RepairVo is read under the same key that AddRepairActivity.onSubmit writes.
            model.addRepairVo((RepairVo) data.getSerializableExtra("RepairVo"));
        }
    }
}
