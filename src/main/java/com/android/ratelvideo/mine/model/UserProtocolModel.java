/*
 * Presentation model for a static agreement screen that supplies its title and forwards the back
 * action to BaseView.
 */
package com.android.ratelvideo.mine.model;

import android.content.Context;

import com.android.ratelvideo.login.view.BaseView;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public class UserProtocolModel extends AbstractPresentationModel {

    public BaseView view;

    public UserProtocolModel(Context context, BaseView view) {
        super();
        this.view = view;
    }

    public String getTitle(){
        return "用户协议";
    }

    public void onBack(){
        view.onBack();
    }


    public void onClickSubmit() {
    }
}
