/*
 * Callback contract for a repair order details screen: completion, record refresh, image preview,
 * starting location, QR-code permission, and a sign-in dialog naming the station.
 */
package com.android.ratelvideo.orderdetails.view;

import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.orderadd.view.BaseView;

public interface RepairOrderDetailsView extends BaseView {
    void onSuccess();
    void refreshRecords();

    void showImage(ImageInfo item);

    void startLocation();

    void requestCodeQRCodePermissions();

    void showSignSuccessDialog(String station);
}
