/*
 * Callback that tells the add-device screen a device was added.
 */
package com.android.ratelvideo.orderadd.view;

public interface AddDeviceView extends BaseView {

    void onAddDeviceSuccess();
}
