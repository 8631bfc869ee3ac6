package com.android.ratelvideo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.mine.activity.InfoFragment;
import com.android.ratelvideo.mine.activity.UserInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends MineSupport {

    /** Opens profile editing from the Mine tab. */
    private static UserInfoActivity editProfile() throws Exception {
        InfoFragment mine = mineTab();
        click(mine.getView(), "编辑资料");
        return open(waitForStarted(mine.getActivity()));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static JsonObject profile(LoginResult me) throws Exception {
        return call("GET", "api/user?user_id=" + me.getUser_id(), me.getAccess_token()).getAsJsonObject("data");
    }

    @Test
    public void savesTheEditedProfileAndLocksTheIdOnceSet() throws Exception {
        LoginResult me = loggedIn();
        UserInfoActivity edit = editProfile();
        View root = edit.findViewById(android.R.id.content);
        TextView id = find(root, me.getUser_id() + "");
        assertTrue(id.isEnabled());
        id.setText("my_id");
        find(root, "用户").setText("新名字");
        click(root, "性别");
        ListView sexes = (ListView) popup().getContentView().findViewById(R.id.address_list);
        sexes.performItemClick(null, 1, 1);
        click(root, "生日");
        ViewGroup picker = (ViewGroup) popup().getContentView();
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1990);
        ((NumberPicker) wheels.getChildAt(1)).setValue(3);
        ((NumberPicker) wheels.getChildAt(2)).setValue(25);
        click(picker, "确定");
        find(root, "请输入地址").setText("杭州");
        find(root, "请输入签名").setText("你好");
        click(root, "保存");
        waitForToast("保存个人资料成功！");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject saved = profile(me);
        assertEquals("新名字", saved.get("name").getAsString());
        assertEquals(1, saved.get("sex").getAsInt());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1990-03-25").getTime() / 1000, saved.get("birthday_time").getAsLong());
        assertEquals("杭州", saved.get("address").getAsString());
        assertEquals("你好", saved.get("signature").getAsString());
        assertEquals("白羊座", saved.get("astro").getAsString());
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertFalse(find(again.findViewById(android.R.id.content), "my_id").isEnabled());
    }
}
