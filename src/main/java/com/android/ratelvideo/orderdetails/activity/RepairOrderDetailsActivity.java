/*
 * Editable fault details of a repair. onCreate builds RepairOrderDetailsModel from the isEdit,
 * objId, isOwn and staId extras and binds the layout to it; the model then drives the screen
 * through this view interface. A location fix from LocationActivity goes to the model as the
 * sign-in, and voice recordings arrive in onItemClick. Camera captures come back through
 * onActivityResult once permissions are granted, and onSuccess closes the screen.
 */
package com.android.ratelvideo.orderdetails.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.LocationActivity;
import com.android.ratelvideo.base.utils.SpeakView;
import com.android.ratelvideo.base.widget.OnItemClickListener;
import com.android.ratelvideo.camera.Constant;
import com.android.ratelvideo.camera.IMRecorderVideoActivity;
import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.orderadd.widget.AudioView;
import com.android.ratelvideo.orderdetails.model.RepairOrderDetailsModel;
import com.android.ratelvideo.orderdetails.view.RepairOrderDetailsView;
import com.android.ratelvideo.orderdetails.widget.MaintenanceRecordAdapter;
import com.android.ratelvideo.orderdetails.widget.MediaPreview;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 故障详情 of a repair: sign in at the current location, then photos, a voice note and the
 * overhaul text, and submit (完成检修) or send it back (重新派工).
 */
public class RepairOrderDetailsActivity extends LocationActivity implements RepairOrderDetailsView, OnItemClickListener {

    private RepairOrderDetailsModel model;
    private MaintenanceRecordAdapter recordAdapter;
    private AudioView audio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing boolean extras default to false, and missing string extras reach the model as
        // null.
        model = new RepairOrderDetailsModel(this, intent.getBooleanExtra("isEdit", false), intent.getStringExtra("objId"),
                intent.getBooleanExtra("isOwn", false), intent.getStringExtra("staId"));
        initializeContentView(R.layout.activity_repair_order_details, model);

        // The records list shares the model with the layout, and refreshRecords pushes the model's
        // current records into it.
        recordAdapter = new MaintenanceRecordAdapter(this, model);
        RecyclerView records = (RecyclerView) findViewById(R.id.records);
        records.setLayoutManager(new LinearLayoutManager(this));
        records.setAdapter(recordAdapter);

        //语音
        TextView pressToSpeak = (TextView) findViewById(R.id.press_to_speak);
        // This activity is passed as the listener, so the path of a finished recording arrives in
        // onItemClick.
        new SpeakView(findViewById(R.id.speak_view), pressToSpeak, pressToSpeak, this);
        audio = (AudioView) findViewById(R.id.audio);
    }

    @Override
    public void setLocationResult(double latitude, double longitude) {
        // Each location result is passed to the model as a sign-in at those coordinates.
        model.setSignSuccess(latitude, longitude);
    }

    /**
     * The recorded voice note.
     */
    @Override
    public void onItemClick(Object path) {
        model.setAudioPath((String) path);
        // setPath stops any earlier note that is still playing before the new path is used.
        audio.setPath((String) path);
        audio.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void refreshRecords() {
        recordAdapter.setData(model.getRecords());
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void showImage(ImageInfo item) {
        MediaPreview.show(this, item);
    }

    @Override
    public void showSignSuccessDialog(String station) {
        showLocaionDialog("签到成功", station);
    }

    /**
     * 拍照、录像 once the camera and microphone may be used.
     */
    @AfterPermissionGranted(1)
    @Override
    public void requestCodeQRCodePermissions() {
        // All three permissions must be held. If any is missing, EasyPermissions asks with request
        // code 1, and @AfterPermissionGranted(1) calls this method again after a grant, which then
        // starts the recorder.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(new Intent(this, IMRecorderVideoActivity.class), Constant.CODE_CHOOSE_CAMERA);
        } else {
            EasyPermissions.requestPermissions(this, "录制音频、视频的权限", 1, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result to EasyPermissions is what calls the annotated method again after
        // a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result that carries data is used. The captured path and its
        // content type come back under the Constant keys and go to model.updateImage.
        if (requestCode == Constant.CODE_CHOOSE_CAMERA && resultCode == RESULT_OK && data != null) {
            model.updateImage(data.getStringExtra(Constant.PARCELABLE_SELECT_CAMERA), data.getStringExtra(Constant.CONTENT_MESSAGE_TYPE));
        }
    }
}
