/*
 * Callback for the add-spare-parts screen, called when a spare part item is clicked.
 */
package com.android.ratelvideo.orderadd.view;

import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;

public interface AddDeviceSparePartsView extends BaseView {

    void onClickDevice(DeviceSpareParts orderItem);
}
