/*
 * Edits the signed-in user's profile and replaces the avatar, sending both to the server through
 * Retrofit. Profile fields live in a UserInfoModel that is handed to the layout. save posts the
 * edited UserInfo, and on code 200 it merges the edit into SPStorage and finishes with RESULT_OK.
 * Avatar changes start in requestPermissions after a CAMERA permission check and continue in
 * onActivityResult. Request codes 1 and 10 go through compressImg and updateImg, while codes 1000
 * and 1001 go through a crop into mFile and then onGetAvatar. take_photo_tempNAME, mFile and
 * captureManager carry paths across these activity round trips, and isRefresh makes back
 * navigation report RESULT_OK after an avatar upload.
 */
package com.android.ratelvideo.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.CircularImageViewInfo;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.base.utils.FileCache;
import com.android.ratelvideo.base.utils.ImageChooseDialog;
import com.android.ratelvideo.base.utils.ImageUtil;
import com.android.ratelvideo.base.utils.ImageUtils;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.widget.PermissionDialog;
import com.android.ratelvideo.base.widget.popup.PopupDialog;
import com.android.ratelvideo.base.widget.popup.PopupItem;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.mine.entity.UserInfo;
import com.android.ratelvideo.mine.model.UserInfoModel;
import com.android.ratelvideo.mine.view.UserInfoView;
import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.ImageConfig;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import la.niub.util.utils.AppUtils;
import la.niub.util.utils.AsyncTask;
import la.niub.util.utils.AsyncTaskUtils;
import la.niub.util.utils.IOUtilities;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoActivity extends AbstractActivity implements UserInfoView, ImageChooseDialog.ImageChooseListener
{
    /**
     * Target bounds in pixels for the sampled decode in compressImg. They are public, static and
     * not final, so a change affects every later compression in the process.
     */
    public static int MAX_WIDTH = 100, MAX_HEIGHT = 100;
    public static final UserInfoActivity newInstance()
    {
        return new UserInfoActivity();
    }

    CircularImageViewInfo avatar;
    EditText signatureEt;
    public UserInfoModel model;
    /**
     * Set only after an avatar upload succeeds; onBackPressed and onBack then finish with
     * RESULT_OK instead of the default back handling.
     */
    public boolean isRefresh;
    /**
     * Passed to ActivityCompat.requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSION_REQUEST_CAMERA = 2;
    /**
     * Codes 1000 and 1001 are used only by the private photoAlbum and takingPictures helpers,
     * which run after a fresh grant; both results lead to the crop step.
     */
    public static final int RECODE_PHOTO_ALBUM = 1000;  // 相册以及照相机
    public static final int RECODE_PHOTO_TAKE_PHOTO = 1001;  // 相册以及照相机
    /**
     * A successful crop result triggers onGetAvatar, which reads the crop output from mFile.
     */
    public static final int REQUEST_CODE_CROP = 1002;    //裁剪
    private static final int REQUEST_CAMERA_CODE_2 = 10;// 相册请求码
    private ImageCaptureManager captureManager; // 相机拍照处理类
    /**
     * 头像压缩上限
     */
    private static final int IMAGE_MAX_SIZE = 500;
    /**
     * Created once in onCreate and reused by showImagetChooseDialog.
     */
    private ImageChooseDialog dialog;
    /**
     * Absolute path the system camera writes to. It is set in takingPictures() before launch and
     * read back when RECODE_PHOTO_TAKE_PHOTO returns.
     */
    private String take_photo_tempNAME = "";
    /**
     * Crop destination. It is assigned just before each openCrop call and read by onGetAvatar,
     * which deletes the file once the re-encoded copy is written.
     */
    private File mFile;
    /**
     * Built lazily on the first onClickSex call and reused afterwards.
     */
    private PopupDialog statePopDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The model is created before initializeContentView because it is passed in with the
        // layout, and later lines read avatar, signature and name from it.
        model = new UserInfoModel(getContext(), this);
        initializeContentView(R.layout.user_info, model);
        avatar = (CircularImageViewInfo) findViewById(R.id.avatar);
        signatureEt = (EditText) findViewById(R.id.signature);
        // The default image serves as both placeholder and error image; CenterCrop fills the
        // circular view.
        Glide.with(this).load(model.getAvatar()).error(R.drawable.mine_img).placeholder(R.drawable.mine_img).dontAnimate()
                .transform(new CenterCrop(this)).into(avatar);
        dialog = new ImageChooseDialog(this);
        signatureEt.setText(model.getSignature());
        EditText name = (EditText) findViewById(R.id.name);
        // Moves the cursor to the end of the current name. model.getName() must return a non-null
        // value here or onCreate throws.
        name.setSelection(model.getName().toString().length());
    }


    @Override
    public void onClickMore()
    {

    }

    @Override
    public void save(final UserInfo userInfo)
    {
        // The progress dialog shown here is hidden at the start of both callbacks.
        setProgerssDialogVis(true);
        Api.getMiHuanService(this).setUserInfo(userInfo).enqueue(new Callback<CommitResult>()
        {
            @Override
            public void onResponse(Call<CommitResult> call, Response<CommitResult> response)
            {
                setProgerssDialogVis(false);
                if (response == null)
                {
                    Toast.makeText(UserInfoActivity.this, "保存个人资料失败！", Toast.LENGTH_SHORT).show();
                }
                else if (!response.isSuccessful())
                {
                    Toast.makeText(UserInfoActivity.this, "保存个人资料失败！", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    CommitResult commitResult = response.body();
                    // Only a body with code 200 counts as success. An HTTP success carrying any
                    // other code, or an empty body, shows the failure toast.
                    if (commitResult != null && commitResult.getCode() == 200)
                    {
                        // After model.setIdCardDisenable, the submitted fields are merged into the
                        // stored UserInfo with copyUserInfo and written back, so later SPStorage
                        // reads see the edit.
                        model.setIdCardDisenable();
                        UserInfo baseUserInfo = SPStorage.getUserInfo();
                        baseUserInfo.copyUserInfo(userInfo);
                        SPStorage.setUserInfo(baseUserInfo);
                        Toast.makeText(UserInfoActivity.this, "保存个人资料成功！", Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the calling screen that the profile changed.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    else
                    {
                        Toast.makeText(UserInfoActivity.this, "保存个人资料失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommitResult> call, Throwable t)
            {
                setProgerssDialogVis(false);
                Toast.makeText(UserInfoActivity.this, "保存个人资料失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickTime()
    {
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener()
        {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc)
            {
                // Parts are joined without zero padding: year 2000, month 5, day 3 becomes
                // "2000-5-3".
                model.setBirthdayTime(year + "-" + month + "-" + day);

            }
        }).textConfirm("确定").textCancel("取消").btnTextSize(16).viewTextSize(25).colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900")).minYear(1960) //最小年份
                .maxYear(2550) // 最大年份
                .dateChose(model.getBirthdayTime()) // 日期选择
                .build();
        // The picker opens preset to the model's current birthday and drops below the date view.
        pickerPopWin.showAsDropDown(findViewById(R.id.date));
    }

    @Override
    public void onClickSex(int sex)
    {

        // The two-item popup is built only on the first call and reused.
        if (statePopDialog == null)
        {
            List<PopupItem> states = new ArrayList<>();
            states.add(new PopupItem("男", 0));
            states.add(new PopupItem("女", 1));
            statePopDialog = new PopupDialog(this, states, 0);
            statePopDialog.setTouchable(true);
            statePopDialog.setFocusable(true);
            statePopDialog.setOutsideTouchable(true);
            statePopDialog.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            statePopDialog.setListener(new PopupDialog.Listener()
            {
                @Override
                public void onItem(PopupItem item)
                {
                    // item.value holds 0 for the first item and 1 for the second, and is parsed
                    // with Integer.valueOf.
                    model.setSex(Integer.valueOf(item.value));
                }

                @Override
                public void onDismiss()
                {

                }
            });
        }
        // Shown centered over the whole window.
        statePopDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClickAvatar()
    {
        showImagetChooseDialog();
    }

    public void showImagetChooseDialog()
    {
        // Does nothing if the dialog is null or already showing; the listener is re-registered on
        // each show.
        if (null != dialog && !dialog.isShowing())
        {
            dialog.setImageChooseListener(this);
            dialog.show();
        }
    }

    /**
     * 拍照处理
     */
    @Override
    public void takingPictures(ImageChooseDialog dialog)
    {
        // Camera and album both go through requestPermissions. The branch taken there is decided
        // by the static ImageChooseDialog.IS_TAKINGPICTURES, not by which callback ran.
        requestPermissions();
        dialog.dismiss();
    }

    /**
     * 相册处理
     */
    @Override
    public void photoAlbum(ImageChooseDialog dialog)
    {

        requestPermissions();
        dialog.dismiss();

    }

    /**
     * 请求相机权限和调用系统相册
     */
    private void requestPermissions()
    {
        /***
         * 判断权限
         */
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            // 不是第一次
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
            {
                //弹出一个dialog说明为何需要提供权限，点击后继续调用系统
                permissionDialog();

            }
            else    // 第一次或用户之前选择过不在询问
            {
                // The outcome arrives in onRequestPermissionsResult with
                // MY_PERMISSION_REQUEST_CAMERA.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CAMERA);
            }
        }
        else    // 已经授权，直接调用系统
        {
            // 选择拍照看
            if (ImageChooseDialog.IS_TAKINGPICTURES)
            {
                try
                {
                    // Kept in a field so that the result for request code 1 can read
                    // getCurrentPhotoPath from the same instance that built the intent.
                    if (captureManager == null)
                    {
                        captureManager = new ImageCaptureManager(this);
                    }
                    Intent intent = captureManager.dispatchTakePictureIntent();
                    // Request code 1 leads to compressImg, with no crop step.
                    startActivityForResult(intent, 1);
                }
                catch (IOException e)
                {
                    // An IOException from dispatchTakePictureIntent shows the no-camera message,
                    // and no activity is started.
                    Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else
            {  //选择相册
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                intent.setMaxTotal(5);  //设置最多可挑选的图片数
                intent.setSelectModel(SelectModel.SINGLE);  //设置默认单选模式, 单选:SINGLE, 多选: MULTI
                intent.setShowCarema(false); // 是否显示拍照
                intent.setImageConfig(getConfig());
                // The picker's result comes back under request code 10 as a "select_result" path
                // list.
                startActivityForResult(intent, REQUEST_CAMERA_CODE_2);
            }
        }
    }

    /**
     * Picker filter: JPEG or PNG only, at least 400 by 400, and minSize set to 1 << 20.
     */
    private ImageConfig getConfig()
    {
        ImageConfig config = new ImageConfig();
        config.minHeight = 400;
        config.minWidth = 400;
        config.mimeType = new String[]{"image/jpeg", "image/png"};
        config.minSize = 1 << 20;
        return config;
    }

    /**
     * 拍照处理
     */
    private void takingPictures()
    {
        // A timestamped name is stored in the field before launch so onActivityResult can find the
        // photo afterwards.
        take_photo_tempNAME = FileCache.getCacheDir() + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(new File(take_photo_tempNAME));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, RECODE_PHOTO_TAKE_PHOTO);

    }

    private void photoAlbum()
    {
        // Opens the system picker over external images, returning under RECODE_PHOTO_ALBUM.
        Intent img_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        img_intent.setType("image/*"); // 查看类型
        startActivityForResult(img_intent, RECODE_PHOTO_ALBUM);
    }

    private void permissionDialog()
    {
        // Shown both when a rationale is needed and after a denial.
        PermissionDialog dialog = new PermissionDialog(this);
        dialog.setMessage(R.string.permission_camera);
        dialog.setListener(permissionListener);
        dialog.show();
    }

    PermissionDialog.PermissionListener permissionListener = new PermissionDialog.PermissionListener()
    {
        @Override
        public void onLeftBtn(PermissionDialog dialog)
        {
            // The left button only dismisses; nothing is requested again.
            dialog.dismiss();
        }

        @Override
        public void onRightBtn(PermissionDialog dialog)
        {
            // The right button opens the app-details settings screen for the package named in the
            // URI, where the permission can be granted by hand.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", "com.vellavex.yutang", null);
            intent.setData(uri);
            startActivity(intent);
            dialog.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than RESULT_OK, including a cancel, returns before
        // super.onActivityResult is called.
        if (resultCode != RESULT_OK)
        {
            Log.e("TAG", "ActivityResult resultCode error");
            return;
        }
        if (requestCode == RECODE_PHOTO_ALBUM)
        {

            try
            {
                Uri originalUri = data.getData();
                if (originalUri == null)
                {
                    noneUri(data);
                }
                else
                {
                    haveUri(originalUri);
                }
            }
            catch (Exception | Error e)
            {
                ToastUtils.shortToast(this, "您选择的图片过大，请重新选择。");
            }

        }
        else if (requestCode == RECODE_PHOTO_TAKE_PHOTO)
        {  // 拍照
            try
            {
                takingPhotoUrl(take_photo_tempNAME);
            }
            catch (Exception | Error e)
            {
                ToastUtils.shortToast(this, "您选择的图片过大，请重新选择。");
            }

        }
        else if (requestCode == REQUEST_CODE_CROP)
        {   // 裁剪
            if (resultCode == RESULT_OK)
            {
                onGetAvatar();
            }
        }
        else if (requestCode == REQUEST_CAMERA_CODE_2)
        {
            // The picker returns the chosen paths under "select_result"; only the first entry is
            // compressed.
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            String path2 = list.get(0);
            compressImg(path2);
        }
        else if (requestCode == 1)
        {
            // galleryAddPic registers the captured file with the gallery before the same path is
            // compressed and uploaded.
            if (captureManager.getCurrentPhotoPath() != null)
            {
                //通知图库更新
                captureManager.galleryAddPic();
                String imagePaht = captureManager.getCurrentPhotoPath();
                compressImg(imagePaht);
                Log.e("refreshAdpater", imagePaht);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes and saves on a background thread, then passes the original and compressed paths to
     * updateImg on the main thread. A null path yields a null list and the "avatar change failed"
     * toast.
     */
    private void compressImg(String path)
    {
        new AsyncTask<String, Void, List<String>>()
        {

            @Override
            protected List<String> doInBackground(String... params)
            {
                List<String> list;
                String param = params[0];
                if (param == null)
                {
                    return null;
                }
                else
                {
                    // A decode at most about 100 by 100 is written as PNG under a timestamped
                    // cache name. If saveImage fails silently, newPath is still returned, and
                    // updateImg then skips the upload because the file does not exist.
                    Bitmap bmp = decodeSampledBitmapFromFile(param, MAX_WIDTH, MAX_HEIGHT);
                    String newPath = getCacheDir().getPath() + "/" + System.currentTimeMillis() + ".png";
                    saveImage(getApplicationContext(), newPath, bmp);
                    list = new ArrayList<>();
                    list.add(param);
                    list.add(newPath);
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<String> result)
            {
                if (result != null && result.size() == 2)
                {
                    String s = result.get(0);
                    String s1 = result.get(1);
                    updateImg(s, s1);
                }
                else
                {
                    Toast.makeText(UserInfoActivity.this, "更改头像失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(path);
    }

    private void updateImg(String yuPath, String path)
    {
        Glide.with(UserInfoActivity.this).load(yuPath).error(R.drawable.mine_img).placeholder(R.drawable.mine_img).dontAnimate()
                .transform(new CenterCrop(UserInfoActivity.this)).into(avatar);
        File file = new File(path);
        if (file.exists())
        {
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build();
            Api.getMiHuanService(UserInfoActivity.this).uploadAvatar(requestBody)
                    .enqueue(new Callback<Result<UserInfo>>()
                    {
                        @Override
                        public void onResponse(Call<Result<UserInfo>> call, Response<Result<UserInfo>> response)
                        {
                            setProgerssDialogVis(false);
                            if (response == null)
                            {
                                Toast.makeText(UserInfoActivity.this, "上传头像失败！", Toast.LENGTH_SHORT).show();
                            }
                            else if (!response.isSuccessful() || response.body() == null)
                            {
                                Toast.makeText(UserInfoActivity.this, "上传头像失败！", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Result<UserInfo> body = response.body();
                                if (body == null || body.getData() == null)
                                {
                                    Toast.makeText(UserInfoActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(UserInfoActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                    // On success, the returned UserInfo replaces the stored one
                                    // and the model re-reads and refreshes it; isRefresh makes
                                    // back navigation return RESULT_OK.
                                    SPStorage.setUserInfo(body.getData());
                                    model.getUserInfo();
                                    //更新个人资料
                                    model.refreshPresentationModel();
                                    isRefresh = true;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Result<UserInfo>> call, Throwable t)
                        {
                            setProgerssDialogVis(false);
                            Toast.makeText(UserInfoActivity.this, "上传头像失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Returns without writing when any argument is null. An existing file is deleted and
     * recreated, then the bitmap is written as PNG. Exceptions are swallowed, so callers learn of
     * a failure only by checking the file; the stream is closed in finally.
     */
    public static void saveImage(Context context, String path, Bitmap bitmap)
    {
        if (null == bitmap || null == path || null == context)
        {
            return;
        }
        FileOutputStream fos = null;

        try
        {
            File file = new File(path);
            //如果文件存在，删除它，覆盖掉
            if (file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * Decodes in two passes. The first pass with inJustDecodeBounds only fills outWidth and
     * outHeight, and the second decodes pixels with the computed inSampleSize.
     */
    public static Bitmap decodeSampledBitmapFromFile(String filepath, int reqWidth, int reqHeight)
    {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filepath, options);
    }

    // 计算inSampleSize，用于压缩图片
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight)
    {
        // 源图片的宽高
        int width = options.outWidth;
        int height = options.outHeight;
        int targetWidth = width;
        int targetHeight = height;
        int inSampleSize = 1;

        // An image already within both bounds keeps inSampleSize 1.
        if (targetHeight > reqHeight || targetWidth > reqWidth)
        {
            // 逐步增大采样率，直到宽或高小于目标尺寸
            while (targetHeight >= reqHeight && targetWidth >= reqWidth)
            {
                inSampleSize++;
                targetHeight = height / inSampleSize;
                targetWidth = width / inSampleSize;
            }

        }
        return inSampleSize;
    }

    /**
     * 获取头像
     */
    private void onGetAvatar()
    {
        // Runs after a successful crop. It re-encodes the crop output held in mFile on a
        // background task with HIGH priority, then uploads the result.
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Uri>()
        {
            @Override
            protected Uri doInBackground(Void... params)
            {
                final String filePath = mFile.getAbsolutePath();
                Uri uri;
                try
                {
                    // Passes 224 * 224 (50,176) to ImageUtil.resizeCameraImage, then writes JPEG
                    // at quality 80 into the app's external "photo" directory.
                    Bitmap bitmap = ImageUtil.resizeCameraImage(new File(filePath), 224 * 224);
                    File file = new File(ResourcesManager.getAppContext().getExternalFilesDir("photo"),
                            System.currentTimeMillis() + ".jpg");
                    FileOutputStream stream = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        bitmap.recycle();
                    } finally {
                        stream.close();
                    }
                    // The crop temp file is deleted only after the new JPEG has been written.
                    IOUtilities.deleteFile(mFile);
                    uri = Uri.fromFile(file);
                }
                catch (Exception e)
                {
                    Log.w("UserInfoActivity", e.toString());
                    // Any failure is logged and yields null; onPostExecute then returns without a
                    // message or an upload.
                    uri = null;
                }
                return uri;
            }

            @Override
            protected void onPostExecute(Uri result)
            {
                if (result == null)
                {
                    return;
                }
                File file = new File(result.getPath());
                if (file.exists())
                {
                    RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build();
                    Api.getMiHuanService(UserInfoActivity.this).uploadAvatar(requestBody)
                            .enqueue(new Callback<Result<UserInfo>>()
                            {
                                @Override
                                public void onResponse(Call<Result<UserInfo>> call, Response<Result<UserInfo>> response)
                                {
                                    setProgerssDialogVis(false);
                                    if (response == null)
                                    {
                                        Toast.makeText(UserInfoActivity.this, "上传头像失败！", Toast.LENGTH_SHORT).show();
                                    }
                                    else if (!response.isSuccessful() || response.body() == null)
                                    {
                                        Toast.makeText(UserInfoActivity.this, "上传头像失败！", Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        Result<UserInfo> body = response.body();
                                        if (body == null || body.getData() == null)
                                        {
                                            Toast.makeText(UserInfoActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {
                                            Toast.makeText(UserInfoActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                            SPStorage.setUserInfo(body.getData());
                                            model.getUserInfo();
                                            //更新个人资料
                                            model.refreshPresentationModel();
                                            isRefresh = true;
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Result<UserInfo>> call, Throwable t)
                                {
                                    setProgerssDialogVis(false);
                                    Toast.makeText(UserInfoActivity.this, "上传头像失败！", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        }, AsyncTaskUtils.Priority.HIGH);
    }


    /**
     * 没有Uri进行裁剪
     */
    private void noneUri(Intent data)
    {
        // Used when the picker returns no URI: the image is taken as a bitmap from the extras key
        // "data".
        Bitmap bm;
        String url = "";
        // 没有Uri进行裁剪
        Bundle bundle = data.getExtras();

        if (bundle != null)
        {
            bm = bundle.getParcelable("data");

            if (null != bm)
            {
                bm = ImageUtils.compressImage(bm, IMAGE_MAX_SIZE); //压缩图片
                url = FileCache.getCacheDir() + System.currentTimeMillis() + ".jpg";
                ImageUtils.savePicToSdcard(bm, url, "");
            }
        }
        // url stays empty when there are no extras or no bitmap, and then no crop is started.
        if (!StringUtil.IsNull(url))
        {
            Uri dst = Uri.fromFile(new File(url));
            mFile = UserInfoActivity.getAvatarTempFile();
            // Crops into a fresh temp file at 1280 by 1280, and the result returns under
            // REQUEST_CODE_CROP.
            AppUtils.openCrop(UserInfoActivity.this, dst, Uri.fromFile(mFile), REQUEST_CODE_CROP, 1280, 1280);
        }
    }

    private void takingPhotoUrl(String url)
    {
        File file;
        Bitmap bitmap = ImageUtils.getimage(url, 500);
        if (null == bitmap)
        {
            ToastUtils.shortToast(this, "您选择的图片过大，请重新选择。");
        }
        else
        {
            file = new File(url);
            // 1024 * 500 is 512,000 bytes. Larger photos are replaced by a re-encoded copy of the
            // decoded bitmap in the cache, and smaller ones are cropped from the original file.
            if (file.length() > 1024 * 500)
            {//大于500K进行压缩
                url = FileCache.getCacheDir() + System.currentTimeMillis() + ".jpg";
                ImageUtils.savePicToSdcard(bitmap, url, "");
            }
            if (!StringUtil.IsNull(url))
            {
                Uri dst = Uri.fromFile(new File(url));
                mFile = UserInfoActivity.getAvatarTempFile();
                AppUtils.openCrop(UserInfoActivity.this, dst, Uri.fromFile(mFile), REQUEST_CODE_CROP, 1280, 1280);
            }
        }
    }

    private void haveUri(Uri originalUri)
    {
        String picPath = "";
        Bitmap bm;
        File file;
        // A file URI gives its path directly, and a content URI is resolved through the MediaStore
        // DATA column. Any other scheme leaves picPath empty.
        if (originalUri.getScheme().equals("file"))
        {//文件类型的Uri
            file = new File(originalUri.getPath());
            picPath = file.getPath();
        }
        else if (originalUri.getScheme().equals("content"))
        {//Content类型的Uri
            //有Uri进行裁剪
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The cursor is closed in finally even if reading the column throws.
            Cursor cursor = getContentResolver().query(originalUri, filePathColumn, null, null, null);
            try {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picPath = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        }
        bm = ImageUtils.getimage(picPath, 500);
        if (null == bm)
        {
            ToastUtils.shortToast(UserInfoActivity.this, "您选择的图片过大，请重新选择。");
        }
        else
        {
            file = new File(picPath);
            // The same 512,000-byte threshold as takingPhotoUrl decides whether a compressed cache
            // copy is cropped in place of the original.
            if (file.length() > 1024 * 500)
            {//大于500K进行压缩
                picPath = FileCache.getCacheDir() + System.currentTimeMillis() + ".jpg";
                ImageUtils.savePicToSdcard(bm, picPath, "");
            }

            if (!StringUtil.IsNull(picPath))
            {
                Uri dst = Uri.fromFile(new File(picPath));
                mFile = UserInfoActivity.getAvatarTempFile();
                AppUtils.openCrop(UserInfoActivity.this, dst, Uri.fromFile(mFile), REQUEST_CODE_CROP, 1280, 1280);
            }
        }
    }

    /**
     * SDK权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        // An empty grantResults array is ignored, but super is still called.
        if (grantResults != null && grantResults.length > 0)
        {
            if (requestCode == MY_PERMISSION_REQUEST_CAMERA)
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (ImageChooseDialog.IS_TAKINGPICTURES)
                    {
                        // After a fresh grant, the private helpers use codes 1001 and 1000, which
                        // lead to the crop flow. An already-granted permission instead uses codes
                        // 1 and 10.
                        takingPictures();
                    }
                    else
                    {
                        photoAlbum();
                    }
                }
                else
                {
                    // A denial shows the explanation dialog, which offers the settings screen.
                    permissionDialog();
                }

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 头像临时文件
     */
    public static File getAvatarTempFile()
    {
        // The name comes from the current millisecond, so two calls in the same millisecond return
        // the same file.
        File dir = new File(FileCache.getCacheDir());
        String fullName = System.currentTimeMillis() + ".jpg";
        return new File(dir, fullName);
    }

    @Override
    public void onBackPressed()
    {
        // Closes the keyboard first. After an avatar upload it finishes with RESULT_OK so the
        // caller reloads the profile.
        CloseKeyboard();
        // 刷新个人资料
        if (isRefresh)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onBack()
    {
        // The toolbar back action follows the same rule as the system back key.
        CloseKeyboard();
        // 刷新个人资料
        if (isRefresh)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
        else
        {
            super.onBack();
        }
    }
}
