/*
 * View contract driven by AddRepairModel: it shows fetched fault descriptions, receives the built
 * RepairVo, handles image requests and previews, and handles spare part add and delete.
 */
package com.android.ratelvideo.orderadd.view;

import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;
import com.android.ratelvideo.orderadd.entity.FaultDesc;
import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.orderadd.entity.RepairVo;

import java.util.List;

public interface AddRepairView extends BaseView {

    /**
     * Called with the new suggestion list after a fault description fetch succeeds.
     */
    void updateFaultDescList(List<FaultDesc> repairId);

    void onSubmit(RepairVo repairVo);

    void requestCodeQRCodePermissions();

    void showImage(ImageInfo info);

    void onClickAdd();

    void deleteItem(DeviceSpareParts item);
}
