/*
 * Settings menu screen. SettingModel builds the layout and reports clicks back through the
 * SettingView methods, and each of these opens the matching screen. The version item instead asks
 * the server whether a newer version exists. It then shows either an upgrade dialog or a notice
 * that there is none.
 */
package com.android.ratelvideo.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.http.entity.VersionEntity;
import com.android.ratelvideo.mine.model.SettingModel;
import com.android.ratelvideo.mine.view.SettingView;
import com.android.ratelvideo.setting.activity.NoticeSettingActivity;
import com.android.ratelvideo.setting.utils.UtilVersion;

public class SettingActivity extends AbstractActivity implements	SettingView {
	/**
	 * Created in onCreate with this activity as its view, so click callbacks return here.
	 */
	public SettingModel model;
	/**
	 * Only constructs the object; onCreate has not run on it, so model is still null.
	 */
	public static final SettingActivity newInstance() {
		return new SettingActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.model = new SettingModel(getContext(), this);
		initializeContentView(R.layout.activity_setting, model);
	}
	@Override
	public void onClickUserProtocol() {
		Intent intent = new Intent(this, UserProtocolActivity.class);
		startActivity(intent);
	}
	@Override
	public void onClickUserFeedback() {
		Intent intent = new Intent(this, UserFeedbackActivity.class);
		startActivity(intent);
	}
	@Override
	public void onClickRecord() {
		Intent intent = new Intent(this, RecordActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClickAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClickNotify() {
		startActivity(new Intent(this, NoticeSettingActivity.class));
	}

	@Override
	public void onClickVersion() {
		checkVersion();
	}

    private void checkVersion() {
        // The installed version number is sent as a string, together with a fixed first argument.
        int version = UtilVersion.getAppVersion();
		retrofit2.Call<Result<VersionEntity>> call = Api.getMiHuanService(this).getVersion("1", "" + version);
		call.enqueue(new Result.ComCallback<VersionEntity>(this) {
			@Override
			public void onResponse(final VersionEntity response) {
				// The upgrade dialog needs has_new_version and non-null data; any other case,
				// including a null response, gets the no-new-version dialog.
				if (response!=null&&response.has_new_version&&null!=response.data){
					AlertDialog.Builder builder=new AlertDialog.Builder(SettingActivity.this).setMessage("发现新版本"+response.data.version+"请前往升级！")
							.setMessage("发现新版本"+response.data.version+"是否要前往升级？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    // Confirming opens app_store_link through a VIEW intent.
                                    Uri content_url = Uri.parse(response.data.app_store_link);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    // When is_force is 1, the settings screen closes after the
                                    // link is opened.
                                    if (response.data.is_force==1){
                                        finish();
                                    }
                                }
                            });
					// A cancel button is added only when is_force is 0, so a forced update offers
					// just the confirm button.
					if (response.data.is_force==0){
						builder.setMessage("发现新版本"+response.data.version+"是否要前往升级？");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
					}
					AlertDialog dialog=builder.create();
					dialog.show();
				}else {
					// Informational only; its button does nothing beyond closing the dialog.
					AlertDialog dialog=new AlertDialog.Builder(SettingActivity.this).setMessage("暂无新版本").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					dialog.show();
				}
			}
		});
    }


}
