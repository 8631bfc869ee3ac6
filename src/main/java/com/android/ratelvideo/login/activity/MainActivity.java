/*
 * Hosts the main four-tab screen: a ViewPager fed by MainTabAdapter, four tab labels whose
 * selected state mirrors the current page, and an image button that opens CreateActivity. onCreate
 * builds the views through initializeContentView with a MainActvityMode, asks the server whether a
 * newer version exists, and on Android 6 or later requests the permissions listed for Umeng
 * sharing. Tab changes arrive through the MainView callback onChangeTab or through the pager's
 * onPageSelected; each records the index in the mode and sets the static isHomeFragment flag. That
 * flag decides whether the home page's player resumes in onResume, while onPause pauses it
 * whichever tab is showing.
 */
package com.android.ratelvideo.login.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.ratelvideo.ExitApplication;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.base.widget.TfTextView;
import com.android.ratelvideo.home.activity.HomeFragment;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.http.entity.VersionEntity;
import com.android.ratelvideo.login.adapter.MainTabAdapter;
import com.android.ratelvideo.login.model.MainActvityMode;
import com.android.ratelvideo.login.view.MainView;
import com.android.ratelvideo.message.activity.MessageFragment;
import com.android.ratelvideo.mine.activity.CreateActivity;
import com.android.ratelvideo.mine.activity.InfoFragment;
import com.android.ratelvideo.setting.utils.UtilVersion;
import com.umeng.socialize.UMShareAPI;

public class MainActivity extends AbstractActivity implements MainView, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Page 0 must be a HomeFragment, since onPause and onResume cast it directly.
     */
    MainTabAdapter adapter;
    /**
     * Last index reported by onPageSelected; onChangeTab does not update it.
     */
    int position;
    private MainActvityMode mode;
    private ViewPager pager;

    TfTextView home_item;
    TfTextView found_item;
    TfTextView msg;
    TfTextView mine_item;

    private ImageView addImg;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initUMSharePermission();
    }

    /**
     * Static, so they are shared by every MainActivity instance; isHomeFragment starts false and
     * becomes true only when tab 0 is chosen through onChangeTab or onPageSelected.
     */
    public static boolean isHomeFragment = false;
    public static boolean isMainActivity = false;
    public static boolean canClick = true;

    public void initView() {
        mode = new MainActvityMode(this);
        // The pager is found inside the view returned by initializeContentView, the other views
        // through the activity itself.
        View view = initializeContentView(R.layout.activity_main, mode);
        addImg = (ImageView) findViewById(R.id.activity_main_add_video_img);
        addImg.setOnClickListener(this);
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);
        adapter = new MainTabAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so neighbouring fragments are not
        // torn down as the user swipes.
        pager.setOffscreenPageLimit(1);

        home_item = (TfTextView) findViewById(R.id.home_item);
        found_item = (TfTextView) findViewById(R.id.found_item);
        msg = (TfTextView) findViewById(R.id.msg);
        mine_item = (TfTextView) findViewById(R.id.mine_item);
        // Only the highlight is set for the home tab here; isHomeFragment stays false.
        home_item.setSelected(true);

        checkVersion();
    }

    private void checkVersion() {
        int version = UtilVersion.getAppVersion();
        // Sends "1" and the value from UtilVersion.getAppVersion as text; a dialog appears only
        // when the reply says a new version exists and carries data.
        Api.getMiHuanService(this).getVersion("1", "" + version).enqueue(new Result.ComCallback<VersionEntity>(this) {
            @Override
            public void onResponse(VersionEntity response) {
                if (response != null && response.has_new_version) {
                    if (response.data != null) {
                        // With is_force 1 the dialog cannot be cancelled, has only the confirm
                        // button, and confirming opens app_store_link and then finishes this
                        // activity; with 0 the message below replaces this one, a cancel button is
                        // added and the dialog can be dismissed; any other value leaves it
                        // uncancellable without finishing.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                                .setMessage("发现新版本" + response.data.version + "请前往升级！")
                                .setCancelable(response.data.is_force == 0)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse(response.data.app_store_link);
                                        intent.setData(content_url);
                                        MainActivity.this.startActivity(intent);
                                        if (response.data.is_force == 1) {
                                            MainActivity.this.finish();
                                        }
                                    }
                                });

                        if (response.data.is_force == 0) {
                            builder.setMessage("发现新版本" + response.data.version + "是否要前往升级？");
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        });
    }


    @Override
    public void onChangeTab(int position) {
        // Passing false switches pages without the scroll animation.
        pager.setCurrentItem(position, false);
        mode.setCurrTabIndex(position);
        Fragment fragment = adapter.getItem(position);
        // The info and message pages reapply their translucent status bar each time their tab is
        // chosen through this path.
        if (fragment instanceof InfoFragment) {
            ((InfoFragment) adapter.getItem(position)).setTranslucentStatusBar();
        } else if (fragment instanceof MessageFragment){
            ((MessageFragment) adapter.getItem(position)).setTranslucentStatusBar();
        }
        // Keeps exactly one label selected and sets isHomeFragment; indices outside 0 to 3 leave
        // all labels and the flag unchanged.
        switch (position) {
            case 0:
                isHomeFragment = true;
                home_item.setSelected(true);
                found_item.setSelected(false);
                msg.setSelected(false);
                mine_item.setSelected(false);
                break;
            case 1:
                isHomeFragment = false;
                home_item.setSelected(false);
                found_item.setSelected(true);
                msg.setSelected(false);
                mine_item.setSelected(false);
                break;
            case 2:
                isHomeFragment = false;
                home_item.setSelected(false);
                found_item.setSelected(false);
                msg.setSelected(true);
                mine_item.setSelected(false);
                break;
            case 3:
                isHomeFragment = false;
                home_item.setSelected(false);
                found_item.setSelected(false);
                msg.setSelected(false);
                mine_item.setSelected(true);
                break;
        }
    }

    @Override
    public void onBack() {
        this.finish();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        int oldPosition = position;
    }

    @Override
    public void onPageSelected(int position) {
        // Same highlight logic as onChangeTab, run whenever the pager reports a new page; it also
        // stores the index in position.
        mode.setCurrTabIndex(position);
        this.position = position;
        switch (this.position) {
            case 0:
                isHomeFragment = true;
                home_item.setSelected(true);
                found_item.setSelected(false);
                msg.setSelected(false);
                mine_item.setSelected(false);
                break;
            case 1:
                isHomeFragment = false;
                home_item.setSelected(false);
                found_item.setSelected(true);
                msg.setSelected(false);
                mine_item.setSelected(false);
                break;
            case 2:
                isHomeFragment = false;
                home_item.setSelected(false);
                found_item.setSelected(false);
                msg.setSelected(true);
                mine_item.setSelected(false);
                break;
            case 3:
                isHomeFragment = false;
                home_item.setSelected(false);
                found_item.setSelected(false);
                msg.setSelected(false);
                mine_item.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handed entirely to ExitApplication, whose result decides whether the key is
            // consumed; other keys take the default path.
            return ExitApplication.getInstance().isExit(keyCode, this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Only the add-video image registers this listener, so every click here opens
        // CreateActivity.
        startActivity(new Intent(MainActivity.this, CreateActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI after the default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the runtime permissions used by Umeng sharing.
     */
    private void initUMSharePermission() {
        // Runtime permission requests exist only from Android 6 (API 23); below that nothing is
        // requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            };
            // The list is requested with code 123, and onRequestPermissionsResult below takes no
            // action on the answer.
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the home player is paused, which happens whichever tab is showing.
        isMainActivity = false;
        ((HomeFragment) adapter.getItem(0)).pausePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true just before the check, so resuming depends only on isHomeFragment: the home
        // player resumes when the last tab choice was 0.
        isMainActivity = true;
        if (isMainActivity && isHomeFragment) {
            ((HomeFragment) adapter.getItem(0)).resumePlayer();
        }
    }
}
