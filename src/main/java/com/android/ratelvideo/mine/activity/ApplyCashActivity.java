/*
 * Screen opened from AccountActivity's onClickTixian. onCreate builds an ApplyCrashModel from its
 * context, with itself as the BaseView, and hands it with R.layout.activity_apply_cash to
 * initializeContentView. newInstance just calls the constructor.
 */
package com.android.ratelvideo.mine.activity;

import android.os.Bundle;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.login.view.BaseView;
import com.android.ratelvideo.mine.model.ApplyCrashModel;

public class ApplyCashActivity extends AbstractActivity implements BaseView {
    public static final ApplyCashActivity newInstance() {
        ApplyCashActivity activity = new ApplyCashActivity();
        return activity;
    }

    public ApplyCrashModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model=new ApplyCrashModel(getContext(),this);
        initializeContentView(R.layout.activity_apply_cash,model);
    }

}
