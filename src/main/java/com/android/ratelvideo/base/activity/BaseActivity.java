/*
 * Common parent for the app's activities. `onCreate` hides the title bar, locks portrait,
 * registers the activity with `ExitApplication` and builds one progress dialog. `onDestroy` undoes
 * the registration and dismisses the dialog. The back view with id `back`, when present, finishes
 * the activity; `initTitle` also fills the `title` view. The progress dialog is shown or hidden
 * through two setters that do nothing once the activity is finishing or destroyed.
 */
package com.android.ratelvideo.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ratelvideo.ExitApplication;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.ProgersssDialog;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseActivity extends FragmentActivity {
    private ProgersssDialog progersssDialog;
    protected TextView title;
    protected View btnBack;

    public BaseActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the Android API, feature 1 is `Window.FEATURE_NO_TITLE` and orientation 1 is
        // portrait. The window feature is only accepted before content is set, so subclasses must
        // call `super.onCreate` before `setContentView`.
        this.requestWindowFeature(1);
        this.setRequestedOrientation(1);
        this.getWindow().setBackgroundDrawable(null);
        // Paired with `removeActiviy` in `onDestroy`; skipping either call leaves the
        // `ExitApplication` list out of step.
        ExitApplication.getInstance().addActivity(this);
        this.progersssDialog = new ProgersssDialog(this);
    }

    public void translucentStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
    }

    protected void onStart() {
        super.onStart();
        // Runs on every start, so a layout without a `back` view is fine here, unlike in
        // `initTitle`.
        this.btnBack = findViewById(R.id.back);
        if (this.btnBack != null) {
            this.btnBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }

    }

    protected void initTitle(int resId) {
        this.initTitle(this.getString(resId));
    }

    /**
     * Both `title` and `back` must exist in the current layout, and `back` must be an `ImageView`;
     * otherwise this throws instead of skipping like `onStart`.
     */
    protected void initTitle(String resId) {
        this.title = (TextView)findViewById(R.id.title);
        this.title.setText(resId);
        this.btnBack = (ImageView) findViewById(R.id.back);
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActiviy(this);
        if (this.progersssDialog != null) {
            this.progersssDialog.dismiss();
            this.progersssDialog = null;
        }

    }

    public void setProgerssDialogVis(boolean vis) {
        // Guards against showing a dialog on a finishing activity, and against calls after
        // `onDestroy` has set the dialog to null.
        if (!this.isFinishing() && this.progersssDialog != null) {
            if (vis && !this.isFinishing()) {
                this.progersssDialog.show();
            } else {
                this.progersssDialog.hide();
            }
        }

    }

    /**
     * Always shows the dialog before changing its title, so calling this also makes the progress
     * dialog visible.
     */
    public void setProgerssDialogTitle(String progerssDialogTitle) {
        if (!this.isFinishing() && this.progersssDialog != null) {
            if (!this.isFinishing()) {
                this.progersssDialog.show();
            }

            this.progersssDialog.setProgersssTitle(progerssDialogTitle);
        }

    }

    public void onBack() {
        this.finish();
    }

    /**
     * Matches the signature of a layout `android:onClick` handler.
     */
    public void onBack(View view) {
        this.finish();
    }

    public Context getContext() {
        return this;
    }
}
