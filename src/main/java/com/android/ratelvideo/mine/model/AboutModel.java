/*
 * Presentation model for the version-information screen: it supplies the title and a version text
 * and forwards back presses to the view.
 */
package com.android.ratelvideo.mine.model;

import android.content.Context;

import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.login.view.BaseView;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public class AboutModel extends AbstractPresentationModel {

    public AboutModel(Context context, BaseView aboutActivity) {
        this.view = aboutActivity;
        firePropertyChange("version");
    }

    public BaseView view;

    public String getTitle() {
        return "版本信息";
    }
    public String getVersion(){
        // Prefixes V to the version name that ResourcesManager reads for the app context, so 1.2
        // becomes V1.2.
        return  "V" + ResourcesManager.getApkVersionName(ResourcesManager.getAppContext());
    }
    public void onBack() {
        view.onBack();
    }
}
