package com.android.ratelvideo.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.mine.activity.AccountActivity;
import com.android.ratelvideo.mine.activity.ApplyCashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends MineSupport {

    @Test
    public void giftGoldRecordsAreListedByTab() throws Exception {
        LoginResult other = loggedIn(), me = loggedIn();
        int mine = play(me.getAccess_token(), "我的", 3, 5), theirs = play(other.getAccess_token(), "别人的", 3, 3);
        call("POST", "api/play/plot_game", other.getAccess_token(), "play_id", "" + mine, "play_plot_id", "0");
        call("POST", "api/play/plot_game", me.getAccess_token(), "play_id", "" + theirs, "play_plot_id", "0");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        View root = account.findViewById(android.R.id.content);
        ListView list = (ListView) account.findViewById(R.id.swipe_target);
        shows(list, 1);
        assertNotNull(find(list, "用户" + other.getUserName().substring(7)));
        assertTrue(find(list, "消费") != null && find(list, "-3.00") != null);
        ViewGroup tabs = (ViewGroup) find(root, "消费").getParent();
        click(tabs, "收益");
        waitFor(() -> find(list, "+5.00") != null);
        assertNotNull(find(list, "收益"));
        click(tabs, "提现");
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void withdrawalFormRefusesEmptyOrMalformedFields() throws Exception {
        loggedIn();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        click(account.findViewById(android.R.id.content), "提现");
        ApplyCashActivity apply = open(waitForStarted(account));
        View form = apply.findViewById(android.R.id.content);
        click(form, "提交申请");
        waitForToast("请输入真实姓名");
        find(form, "请输入真实姓名").setText("张三");
        find(form, "请输入手机号").setText("1380013800");
        click(form, "提交申请");
        waitForToast("请输入正确手机号");
        find(form, "1380013800").setText("13800138000");
        find(form, "请输入支付宝账号").setText("zs@example.com");
        click(form, "提交申请");
        waitForToast("请输入提现金额");
        assertFalse(apply.isFinishing());
        find(form, "请输入提现金额").setText("10");
        click(form, "提交申请");
        waitForToast("提交成功");
        assertTrue(apply.isFinishing());
    }
}
