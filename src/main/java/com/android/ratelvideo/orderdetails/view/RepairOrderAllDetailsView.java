/*
 * Callback contract for a full repair order details screen, adding image preview and record
 * refresh to BaseView.
 */
package com.android.ratelvideo.orderdetails.view;

import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.orderadd.view.BaseView;

public interface RepairOrderAllDetailsView extends BaseView {
    void showImage(ImageInfo item);

    void refreshRecords();
}
