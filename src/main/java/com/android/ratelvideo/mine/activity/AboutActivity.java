/*
 * Screen whose onCreate builds an AboutModel from its context, with itself as the BaseView. It
 * then passes that model with R.layout.activity_about to initializeContentView, so the model must
 * exist before that call. newInstance just calls the constructor.
 */
package com.android.ratelvideo.mine.activity;

import android.os.Bundle;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.login.view.BaseView;
import com.android.ratelvideo.mine.model.AboutModel;

public class AboutActivity extends AbstractActivity implements BaseView {
    public static final AboutActivity newInstance() {
        AboutActivity activity = new AboutActivity();
        return activity;
    }

    public AboutModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model=new AboutModel(getContext(),this);
        initializeContentView(R.layout.activity_about,model);
    }

}
