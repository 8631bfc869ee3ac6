/*
 * Backs the settings screen. Most click handlers pass straight to SettingView, while clearing the
 * cache and signing out run here behind confirmation dialogs. Each dialog is built once on first
 * use and reused, but its positive action is set again on every call.
 */
package com.android.ratelvideo.mine.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.ratelvideo.ExitApplication;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.LocalFileManager;
import com.android.ratelvideo.base.utils.MyDialog;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.login.activity.LoginActivity;
import com.android.ratelvideo.mine.view.SettingView;
import com.android.ratelvideo.setting.utils.UtilVersion;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public class SettingModel extends AbstractPresentationModel {
    public SettingView view;
    public Context mContext;

    public SettingModel(Context context,SettingView view) {
        this.view = view;
        mContext = context;
        // Tells the binding to reread getVersionName, which puts V in front of the app version
        // name.
        firePropertyChange("versionName");
    }

    public String getTitle() {
        return "设置";
    }

    public void onBack(){
       view.onBack();
    }


    public String getVersionName() {
        return "V"+UtilVersion.getAppVersionName();
    }

    private MyDialog clearDialog;
    /**
     * Computed on every read, so firing cacheSize after clearing shows the new size.
     */
    public String getCacheSize(){
        return LocalFileManager.getFileCacheSize();
    }

    public void onClickClearCache(){
        // The dialog, with its title, message and negative button, is created only once; later
        // calls reuse it.
        if(clearDialog == null){
            clearDialog = new MyDialog(mContext);
            clearDialog.setTitle("提示");
            clearDialog.setMessage("是否清理缓存？");
            clearDialog.setNegativeButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearDialog.dismiss();
                }
            });
        }
        // Clears the cached files, shows a toast and fires cacheSize so the shown size is
        // recomputed, then closes the dialog.
        clearDialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalFileManager.clearCacheFile();
                ToastUtils.shortToast( ResourcesManager.getAppContext(),"缓存清除成功");
                firePropertyChange("cacheSize");
                clearDialog.dismiss();
            }
        });

        clearDialog.show();

    }

    public void onClickUserProtocol(){
        view.onClickUserProtocol();
    }

    public void onClickUserFeedback(){
        view.onClickUserFeedback();
    }

    public void onClickRecord(){
        view.onClickRecord();
    }

    public void onClickNotify(){
        view.onClickNotify();
    }
    public void onClickVersion(){
        view.onClickVersion();
    }

    private MyDialog exitDialog;
    public void onClickExit(){
        if(exitDialog == null){
            exitDialog = new MyDialog(mContext);
            exitDialog.setTitle("提示");
            exitDialog.setMessage("确认退出？");
            exitDialog.setNegativeButton(ResourcesManager.getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitDialog.dismiss();
                }
            });
        }
        // Inside onClick the parameter named view hides the SettingView field, so
        // view.getContext() here is the clicked button's context.
        exitDialog.setPositiveButton(ResourcesManager.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.shortToast(mContext ,"已退出") ;
                // Clears the stored login flag, the audio flag and the saved user before the login
                // screen opens.
                SPStorage.setLogin(false);
                SPStorage.setAudio(false);
                SPStorage.setLoginUser(null);
                Intent intent = new Intent(view.getContext(),LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the context is not an
                // Activity.
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                // homeExit is called only after the login activity has been requested.
                ExitApplication.getInstance().homeExit();
                exitDialog.dismiss();
            }
        });

        exitDialog.show();

    }

    public void onClickAbout(){
        view.onClickAbout();
    }
}
