/*
 * Profile screen showing the avatar, the name and six order counters, fetched once from the
 * user-info endpoint at creation. It also links to notices, settings, the two order lists, a web
 * help page and logout. The isManager flag from the launching intent hides the routing block and
 * is passed on to the repair-order list. The request callback fills the views through setUserInfo,
 * so all views must be bound before getUserInfo runs.
 */
package com.android.ratelvideo.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.okhttp.callback.Utils;
import com.android.ratelvideo.api.request.Base;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.widget.ImageViewInfo;
import com.android.ratelvideo.login.entity.User;
import com.android.ratelvideo.orderlist.activity.OrderListActivity;
import com.android.ratelvideo.setting.activity.NoticeListActivity;
import com.android.ratelvideo.setting.activity.PwSetActivity;
import com.android.ratelvideo.setting.activity.WebActivity;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageViewInfo avatar;
    private TextView name;
    private TextView inspAccep;
    private TextView inspLag;
    private TextView inspUntreated;
    private TextView repaAccep;
    private TextView repaLag;
    private TextView repaNew;
    /**
     * Read from the launching intent's "isManager" extra, and false when that extra is absent.
     */
    boolean isManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        isManager=getIntent().getBooleanExtra("isManager", false);
        findViewById(R.id.notice).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.repair_order).setOnClickListener(this);
        findViewById(R.id.routing_inspection_order).setOnClickListener(this);
        findViewById(R.id.quick_get_start).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);

        avatar = ((ImageViewInfo) findViewById(R.id.avatar));
        // The default avatar is set before the request so the view shows it until the server's
        // icon is applied.
        avatar.setDefaultImage(R.drawable.ic_default_avatar_big);
        name = ((TextView) findViewById(R.id.name));
        inspAccep =((TextView) findViewById(R.id.inspAccep));
        inspLag = ((TextView) findViewById(R.id.inspLag));
        inspUntreated = ((TextView) findViewById(R.id.inspUntreated));
        repaAccep = ((TextView) findViewById(R.id.repaAccep));
        repaLag = ((TextView) findViewById(R.id.repaLag));
        repaNew = ((TextView) findViewById(R.id.repaNew));

        if(isManager){
            //管理员隐藏巡逻单权限
            findViewById(R.id.routing_layout).setVisibility(View.GONE);
        }

        // Called last in onCreate because the callback writes into the views bound above.
        getUserInfo();
    }

    private void getUserInfo() {
        // Sends a GET with an empty Base request. The callback is typed to deliver a User out of a
        // ResponseBase<User>, and only onSuccessData is overridden, so other outcomes get whatever
        // handling ERPModelCallBack has.
        ApiUtils.sendGetRequest(ApiUrls.用户信息, new Base(),
                new ERPModelCallBack<User, ResponseBase<User>>(ResourcesManager.getAppContext()) {
                    @Override
                    public void onSuccessData(User data) {
                        setUserInfo(data);
                    }
                });
    }

    private void setUserInfo(User user) {
        // Icon and name are read as fields, while the counters come from User getters, so their
        // formatting is decided there.
        avatar.setSrc(user.icon);
        name.setText(user.name);
        inspAccep.setText(user.getInspAccep());
        inspLag.setText(user.getInspLag());
        inspUntreated.setText(user.getInspUntreated());
        repaAccep.setText(user.getRepaAccep());
        repaLag.setText(user.getRepaLag());
        repaNew.setText(user.getRepaNew());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notice) {
            startActivity(new Intent(this, NoticeListActivity.class));
        } else if (v.getId() == R.id.setting) {
            //设置界面
            startActivity(new Intent(this, PwSetActivity.class));
        } else if (v.getId() == R.id.repair_order) {
            //维修工单
            Intent intent = new Intent(this, OrderListActivity.class);
            // Repair orders pass both extras. The routing branch below passes none, so
            // OrderListActivity gets its own defaults there.
            intent.putExtra("isManager", isManager);
            intent.putExtra("isRepairOrder", true);
            startActivity(intent);
        } else if (v.getId() == R.id.routing_inspection_order) {
            //巡逻工单
            startActivity(new Intent(this, OrderListActivity.class));
        } else if (v.getId() == R.id.quick_get_start) {
            Intent intent = new Intent(this, WebActivity.class);
            // The help page address is a fixed string passed in the "url" extra.
            intent.putExtra("url", "http://www.baidu.com");
            startActivity(intent);
        } else if (v.getId() == R.id.logout) {
            onLogOff();
        }
    }

    @Override
    public void onBack(View view) {
        finish();
    }

    public void onLogOff() {
        // Logout is handed entirely to Utils.exitToLogin, with this activity as context.
        Utils.exitToLogin(this);
    }
}
