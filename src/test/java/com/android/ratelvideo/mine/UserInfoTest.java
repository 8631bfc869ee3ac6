package com.android.ratelvideo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.FileCache;
import com.android.ratelvideo.base.utils.FileUtils;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.mine.activity.InfoFragment;
import com.android.ratelvideo.mine.activity.UserInfoActivity;
import com.foamtrace.photopicker.PhotoPickerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends MineSupport {

    @Test
    public void savesTheEditedProfileUnlessIdOrNicknameIsRefusedAndLocksTheId() throws Exception {
        LoginResult me = loggedIn();
        UserInfoActivity edit = editProfile();
        View root = edit.findViewById(android.R.id.content);
        find(root, "请输入地址").setText("杭州");
        find(root, "请输入签名").setText("你好");
        find(root, me.getUser_id() + "").setText("坏 ID");
        click(root, "保存");
        waitForToast("ID只允许包含字母、数字、下划线");
        find(root, "坏 ID").setText("my_id");
        find(root, "用户").setText("");
        click(root, "保存");
        waitForToast("请输入昵称");
        assertEquals("", fields(profile(me), "address"));
        assertTrue(find(root, "my_id").isEnabled());
        find(root, "请输入昵称").setText("新名字");
        click(root, "性别");
        ((ListView) popup().getContentView().findViewById(R.id.address_list)).performItemClick(null, 1, 1);
        click(root, "生日");
        ViewGroup picker = (ViewGroup) popup().getContentView(), wheels = (ViewGroup) picker.getChildAt(1);
        int[] date = {1990, 3, 25};
        for (int i = 0; i < 3; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(date[i]);
        click(picker, "确定");
        click(root, "保存");
        waitForToast("保存个人资料成功！");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("新名字,1,杭州,你好,白羊座," + new SimpleDateFormat("yyyy-MM-dd").parse("1990-03-25").getTime() / 1000,
                fields(profile(me), "name", "sex", "address", "signature", "astro", "birthday_time"));
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertFalse(find(again.findViewById(android.R.id.content), "my_id").isEnabled());
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        LoginResult me = loggedIn();
        FileUtils.deleteDirectoty(FileCache.getCacheDir()); // as installed: no image folder yet
        UserInfoActivity edit = chooseAvatar(R.id.btn_takingpictures);
        assertEquals(Manifest.permission.CAMERA, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.onRequestPermissionsResult(UserInfoActivity.MY_PERMISSION_REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        systemAnswers(edit, camera);
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        systemAnswers(edit, crop);
        waitForToast("上传头像成功");
        assertTrue(fields(profile(me), "avatar").endsWith(".jpg"));
    }

    @Test
    public void avatarFromTheAlbumIsPickedAndUploaded() throws Exception {
        LoginResult me = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity edit = chooseAvatar(R.id.btn_photoalbum);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        PhotoPickerActivity picker = open(pick);
        Uri photo = Uri.parse("content://gallery.example/photos/7");
        shadowOf(picker.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(700)));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForToast("上传头像成功");
        assertTrue(fields(profile(me), "avatar").endsWith(".png"));
    }

    private static UserInfoActivity editProfile() throws Exception {
        InfoFragment mine = mineTab();
        click(mine.getView(), "编辑资料");
        return open(waitForStarted(mine.getActivity()));
    }

    private static UserInfoActivity chooseAvatar(int source) throws Exception {
        UserInfoActivity edit = editProfile();
        click(edit.findViewById(android.R.id.content), "点击更换头像");
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return edit;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static JsonObject profile(LoginResult me) throws Exception {
        return call("GET", "api/user?user_id=" + me.getUser_id(), me.getAccess_token());
    }

    /** The camera or the crop screen writes its picture where the intent asks and answers OK. */
    private static void systemAnswers(Activity activity, Intent request) throws Exception {
        File out = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), png(300));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }
}
