/*
 * Gives subclasses one-tap positioning through the AMap location client. `onCreate` builds the
 * client with high-accuracy, non-GPS-first options, and `startLocation` starts it and shows the
 * progress dialog. Each callback to `locationListener` hides that dialog. It then passes latitude
 * and longitude to `setLocationResult`, or shows a failure dialog. `onDestroy` releases the client
 * and dismisses the dialog.
 */
package com.android.ratelvideo.base.activity;

import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.MyDialog;
import com.android.ratelvideo.base.utils.ResourcesManager;

public abstract class LocationActivity extends AbstractActivity {
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    public MyDialog dialog;
    /**
     * With once-location off and a 2000 ms interval, the client keeps reporting, so this listener
     * and `setLocationResult` may run repeatedly after one `startLocation`.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        public void onLocationChanged(AMapLocation aMapLocation) {
            LocationActivity.this.setProgerssDialogVis(false);
            if (aMapLocation != null) {
                // In AMap, error code 0 means a valid fix; any other code shows the location
                // detail text in the dialog.
                if (aMapLocation.getErrorCode() == 0) {
                    LocationActivity.this.setLocationResult(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                } else {
                    LocationActivity.this.showLocaionDialog("定位失败", "失败原因：" + aMapLocation.getLocationDetail());
                }
            } else {
                LocationActivity.this.showLocaionDialog("定位失败", "定位失败");
            }

        }
    };
    /**
     * Default button action: it only closes the dialog.
     */
    private View.OnClickListener onClickDialogListener = new View.OnClickListener() {
        public void onClick(View v) {
            LocationActivity.this.dialog.dismiss();
        }
    };

    public LocationActivity() {
    }

    public abstract void setLocationResult(double latitude, double longitude);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initLocation();
    }

    /**
     * Built on the application context rather than the activity; must run before `startLocation`,
     * which assumes a non-null client.
     */
    private void initLocation() {
        this.locationClient = new AMapLocationClient(this.getApplicationContext());
        this.locationOption = this.getDefaultOption();
        this.locationClient.setLocationOption(this.locationOption);
        this.locationClient.setLocationListener(this.locationListener);
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        // Network timeout of 30000 ms; `setInterval` sets 2000 ms between continuous updates.
        mOption.setHttpTimeOut(30000L);
        mOption.setInterval(2000L);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(true);
        // A static setter, so the HTTP protocol choice applies to every AMap client in the
        // process, not just this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    /**
     * The single dialog is created lazily and shared with the three-argument variant. The
     * dismiss-only button is set only at creation, so if the other variant created the dialog
     * first, its listener stays in place here.
     */
    protected void showLocaionDialog(String title, String msg) {
        if (this.dialog == null) {
            this.dialog = new MyDialog(this.getContext());
            this.dialog.setPositiveButton(ResourcesManager.getString(R.string.ok), this.onClickDialogListener);
        }

        this.dialog.setTitle(title);
        this.dialog.setMessage(msg);
        this.dialog.show();
    }

    /**
     * Always replaces the positive-button listener, unlike the two-argument variant.
     */
    protected void showLocaionDialog(String title, String msg, View.OnClickListener listener) {
        if (this.dialog == null) {
            this.dialog = new MyDialog(this.getContext());
        }

        this.dialog.setPositiveButton(ResourcesManager.getString(R.string.ok), listener);
        this.dialog.setTitle(title);
        this.dialog.setMessage(msg);
        this.dialog.show();
    }

    /**
     * Fails after `onDestroy`, because `destroyLocation` sets the client to null.
     */
    public void startLocation() {
        this.locationClient.setLocationOption(this.locationOption);
        this.locationClient.startLocation();
        this.setProgerssDialogVis(true);
    }

    private void stopLocation() {
        this.locationClient.stopLocation();
    }

    /**
     * The null check and reset make a second call harmless.
     */
    private void destroyLocation() {
        if (null != this.locationClient) {
            this.locationClient.onDestroy();
            this.locationClient = null;
            this.locationOption = null;
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        this.destroyLocation();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }
}
