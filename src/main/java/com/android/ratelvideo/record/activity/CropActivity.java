/*
 * Crops an image whose URI arrives as the intent data. The result is saved to a fixed file in the
 * cache directory and its URI is returned to the caller. Done runs the crop and the save on a
 * background thread, shows the cropped bitmap, then finishes with result code REQUEST_CROP_RECORD
 * and the file URI. Cancel finishes without setting a result.
 */
package com.android.ratelvideo.record.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.oginotihiro.cropview.CropUtil;
import com.oginotihiro.cropview.CropView;

import java.io.File;

public class CropActivity extends Activity implements View.OnClickListener {

    private CropView cropView;
    private ImageView resultIv;
    private LinearLayout btnlay;
    private TextView doneBtn, cancelBtn;
    private Bitmap croppedBitmap;
    Uri muri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_layout);
        cropView = (CropView) findViewById(R.id.cropView);
        cropView.withAspect(9, 16);

        resultIv = (ImageView) findViewById(R.id.resultIv);
        btnlay = (LinearLayout) findViewById(R.id.btnlay);
        doneBtn = (TextView) findViewById(R.id.doneBtn);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);

        doneBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        muri = getIntent().getData();

        cropView.setVisibility(View.VISIBLE);
        btnlay.setVisibility(View.VISIBLE);
        // Loads the incoming URI into the cropper and requests a 380×520 output.
        cropView.of(muri).asSquare().withAspect(380, 520).withOutputSize(380, 520).initialize(this);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK for request code 9162. It reloads the cropper with the returned
        // image as a square, without the 380×520 output size.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9162) {
                Uri source = data.getData();

                cropView.setVisibility(View.VISIBLE);
                btnlay.setVisibility(View.VISIBLE);
                cropView.of(source).asSquare().initialize(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doneBtn:
                // Shows an indeterminate dialog that cannot be cancelled, so the user must wait
                // until the save completes and the dialog is dismissed on the UI thread.
                final ProgressDialog dialog = ProgressDialog.show(this, null, "Please wait…", true, false);

                cropView.setVisibility(View.GONE);
                btnlay.setVisibility(View.GONE);
                resultIv.setVisibility(View.VISIBLE);
                new Thread() {
                    public void run() {
                        // getOutput and saveOutput run off the main thread. Every view update and
                        // finish are posted back with runOnUiThread.
                        croppedBitmap = cropView.getOutput();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resultIv.setImageBitmap(croppedBitmap);
                            }
                        });
                        // Every crop is written to the same "cropped" file, which overwrites the
                        // previous one. The URI therefore always points to the latest crop.
                        final Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                        CropUtil.saveOutput(CropActivity.this, destination, croppedBitmap, 90);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // The caller, CoverMainActivity, only checks the request code, so
                                // this result code serves to carry the destination URI as intent
                                // data.
                                setResult(CoverMainActivity.REQUEST_CROP_RECORD, new Intent().setData(destination));
                                finish();
                            }
                        });
                    }
                }.start();
                break;
            case R.id.cancelBtn:
                // Finishing without setResult gives the caller RESULT_CANCELED and null data.
                reset();
                finish();
                break;
        }
    }

    private void reset() {
        cropView.setVisibility(View.GONE);
        resultIv.setVisibility(View.GONE);
        btnlay.setVisibility(View.GONE);
        resultIv.setImageBitmap(null);
    }

}
