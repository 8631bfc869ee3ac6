package com.android.ratelvideo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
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
import com.foamtrace.photopicker.PhotoPickerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import java.text.SimpleDateFormat;
import java.util.Random;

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

    @Test
    public void aRefusedIdOrAnEmptyNicknameIsNotSent() throws Exception {
        LoginResult me = loggedIn();
        UserInfoActivity edit = editProfile();
        View root = edit.findViewById(android.R.id.content);
        find(root, "请输入地址").setText("杭州");
        find(root, "请输入签名").setText("你好");
        find(root, me.getUser_id() + "").setText("坏 ID");
        click(root, "保存");
        waitForToast("ID只允许包含字母、数字、下划线");
        find(root, "坏 ID").setText("good_id");
        find(root, "用户").setText("");
        click(root, "保存");
        waitForToast("请输入昵称");
        assertFalse(edit.isFinishing());
        assertEquals("", profile(me).get("address").getAsString());
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        LoginResult me = loggedIn();
        UserInfoActivity edit = editProfile();
        click(edit.findViewById(android.R.id.content), "点击更换头像");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takingpictures).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.onRequestPermissionsResult(UserInfoActivity.MY_PERMISSION_REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        systemAnswers(edit, camera, png());
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        systemAnswers(edit, crop, png());
        waitForToast("上传头像成功");
        assertTrue(profile(me).get("avatar").getAsString().endsWith(".jpg"));
    }

    @Test
    public void avatarFromTheAlbumIsPickedAndUploaded() throws Exception {
        LoginResult me = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity edit = editProfile();
        click(edit.findViewById(android.R.id.content), "点击更换头像");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photoalbum).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        PhotoPickerActivity picker = open(pick);
        Uri photo = Uri.parse("content://gallery.example/photos/7");
        Bitmap big = Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 700; x++) for (int y = 0; y < 700; y++) big.setPixel(x, y, random.nextInt() | 0xff000000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        big.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        shadowOf(picker.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(bytes.toByteArray()));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForToast("上传头像成功");
        assertTrue(profile(me).get("avatar").getAsString().endsWith(".png"));
    }

    /** The camera or crop screen writes its picture where the intent asks and returns OK. */
    private static void systemAnswers(Activity activity, Intent request, byte[] picture) throws Exception {
        File out = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), picture);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }
}
