/*
 * Shows an update prompt and, on confirmation, downloads the new package on a background thread
 * and hands it to the system installer. The constructor copies the server's update info and builds
 * the target file name, then init sizes the window and fills the views. The download thread writes
 * the file and posts progress, finish or failure codes to a main-looper handler that updates the
 * views. Cancel, the back key and the failure dialog's cancel all end in jumpMain.
 */
package com.android.ratelvideo.setting.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.LocalFileManager;
import com.android.ratelvideo.base.utils.NetworkValidator;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.setting.entity.AppUpdateInfoVo;

import la.niub.util.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新对话框
 */
public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView tv_message;
    private Button btn_confirm;
    private ImageView btn_cancel;
    private RelativeLayout layout_progress;
    private TextView tv_progress;
    private ProgressBar progressBar;
    private TextView tv_versionCode;
    /**
     * Taken from the server's forceupdate flag and passed back unchanged through onCancleUpdate.
     */
    public boolean isForced = true;//强制更新

    /**
     * Codes the download thread posts to the handler: progress change, stream finished, and
     * failure.
     */
    private final int DOWN_UPDATE = 1;
    private final int DOWN_OVER = 2;
    private final int DOWN_FAIL = 3;

    private Context context;
    private String apkMsg;
    private String apkUrl;
    private String apkName;
    private Thread downLoadThread;

    /**
     * Set by cancel and by completion; the download loop checks it before each read and stops
     * without sending a finish message.
     */
    private boolean isStop = false;
    /**
     * Whole percent written by the download thread and read by the handler when a progress message
     * arrives.
     */
    private int progress = 0;
    private OnUpdateListener onUpdateListener;
    private TextView progressbarTxt;
    private static final String saveName = "zsy";
    private int newVersion;
    /**
     * Static, so it is set once for the class; the download thread may switch it and saveFileName
     * to the app's internal files directory, which then holds for later instances too.
     */
    private static String savePath = LocalFileManager.getSaveFilePath() + "/";
    private static String saveFileName;


    public UpdateDialog(Context context, AppUpdateInfoVo appUpdateInfoVo, OnUpdateListener onUpdateListener) {
        super(context, R.style.UpdateDialog);
        setContentView(R.layout.dialog_updata);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.apkUrl = appUpdateInfoVo.downloadurl;
        this.apkMsg = appUpdateInfoVo.description;
        this.newVersion = appUpdateInfoVo.appversion;
        this.apkName = appUpdateInfoVo.appname;
        this.isForced = appUpdateInfoVo.forceupdate;
        this.onUpdateListener = onUpdateListener;
        // For example, newVersion 12 gives savePath followed by zsy_12.apk; removeOldApk rebuilds
        // the same pattern.
        saveFileName = savePath + saveName + "_" + newVersion + ".apk";
        init();
    }

    public void init() {
        windows();
        initViews();

        String message = (apkMsg == null || apkMsg.equals("")) ? "发现新版本,建议立即更新使用." : apkMsg;

        // Server text may carry literal backslash-n and backslash-r pairs; turning them into real
        // line breaks lets the message wrap as written.
        message = message.replace("\\n", "\n");
        message = message.replace("\\r", "\r");

        tv_message.setText(message);
        btn_confirm.setOnClickListener(this);

        if (!StringUtil.IsNull(apkName)) {
            tv_versionCode.setText(apkName + "新版本上线");
        } else {
            tv_versionCode.setText(newVersion + "新版本上线");
        }

    }

    private void windows() {
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // The window takes four fifths of the screen width and three fifths of its height; a 1080
        // by 1920 screen gives 864 by 1152 pixels.
        params.width = dm.widthPixels * 4 / 5; // 宽度
        int height = dm.heightPixels * 3 / 5;
        params.height = height;
        params.gravity = Gravity.CENTER; // 居中显示

        dialogWindow.setAttributes(params);
    }

    private void initViews() {
        tv_message = (TextView) findViewById(R.id.tv_message);

        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_cancel.setVisibility(View.VISIBLE);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        tv_versionCode = (TextView) findViewById(R.id.tv_versionCode);

        // Long notes scroll inside the fixed-height dialog instead of stretching it.
        tv_message.setMovementMethod(ScrollingMovementMethod.getInstance()); //使TextView内容可以上下滚动
        progressbarTxt = (TextView) findViewById(R.id.progressbar_txt);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Stops the download loop at its next check, then removes any partial file so a
                // later attempt starts fresh.
                isStop = true;
                File ApkFile = new File(saveFileName);
                if (ApkFile.exists()) {
                    ApkFile.delete();
                }
                btn_confirm.setEnabled(true);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                progressbarTxt.setVisibility(View.GONE);
                jumpMain();
                break;
            case R.id.btn_confirm:
                // Without a connection nothing changes and the button stays enabled, so the user
                // can retry.
                if (!NetworkValidator.isNetworkConnected(context)) {
                    Toast.makeText(context, "网络无连接！", Toast.LENGTH_LONG).show();
                    return;
                }

                btn_confirm.setText("");
                btn_confirm.setBackgroundResource(R.drawable.selector_updata_confirml2);
                // Disabling the button keeps a second tap from starting another thread on the same
                // file.
                btn_confirm.setEnabled(false);

                progressBar.setVisibility(View.VISIBLE);
                progressbarTxt.setVisibility(View.VISIBLE);
                downloadApk();
                break;
        }
    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back runs the cancel path, so it stops any download, deletes the partial file and
            // notifies the listener.
            btn_cancel.performClick();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Every cancel route ends here; the listener gets the forced flag after the dialog is gone.
     */
    public void jumpMain() {
        dismiss();

        if (onUpdateListener != null) {
            onUpdateListener.onCancleUpdate(isForced);
        }
    }


    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkUrl);
                conn = (HttpURLConnection) url.openConnection();

                // Thirty-second connect and read limits make a stalled server raise an
                // IOException, which is reported as failure.
                conn.setConnectTimeout(30000);//超时时间
                conn.setReadTimeout(30000);
                // An uncompressed body keeps getContentLength equal to the bytes read, which the
                // percentage below relies on.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();
                // An existing save path is deleted first; File.delete fails on a non-empty
                // directory, so a folder holding files is kept and mkdirs is skipped.
                File file = new File(savePath);
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    Boolean Result = file.mkdirs();
                    // If the directory cannot be created, both static path fields switch to the
                    // app's internal files directory.
                    if (!Result) {
                        savePath = context.getFilesDir().getPath() + File.separator;
                        saveFileName = savePath + saveName + "_" + newVersion + ".apk";
                    }
                }
                String apkFile = saveFileName;
                File ApkFile = new File(apkFile);
                // An earlier file of this version is removed; if that delete fails, the else
                // branch reports failure instead of writing over it.
                if (ApkFile.exists()) {
                    ApkFile.delete();
                }

                if (!ApkFile.exists()) {
                    fos = new FileOutputStream(ApkFile);

                    int count = 0;

                    byte buf[] = new byte[64];

                    int numread = 0;

                    int pro = 0;

                    do {
                        if (isStop) {
                            break;
                        }
                        numread = is.read(buf);
                        if (numread == -1) {
                            break;
                        }
                        count += numread;
                        // Percent is bytes so far over the announced length, so 512 of 2048 gives
                        // 25; pro lets a message through only when the whole percent rises, about
                        // one per percent.
                        progress = (int) (((float) count / length) * 100);
                        if (pro < progress) {
                            pro = progress;
                            handler.sendEmptyMessage(DOWN_UPDATE);
                        }
                        fos.write(buf, 0, numread);
                    } while (true);

                    fos.close();

                    is.close();
                    // Only a read that reached end of stream counts as finished; a cancelled loop
                    // exits without -1 and sends nothing.
                    if (numread == -1) {
                        handler.sendEmptyMessage(DOWN_OVER);
                    }

                } else {
                    handler.sendEmptyMessage(DOWN_FAIL);
                }

            } catch (IOException e) {
                // URL, connection and read or write errors all end as a failure message; finally
                // closes the streams again quietly and drops the connection.
                e.printStackTrace();
                handler.sendEmptyMessage(DOWN_FAIL);
            } finally {
                IoUtils.closeQuietly(fos);
                IoUtils.closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    };

    /**
     * Bound to the main looper so view updates requested from the download thread run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DOWN_UPDATE) {
                tv_progress.setText(progress + "%");
                progressBar.setProgress(progress);
            } else if (msg.what == DOWN_OVER) {
                if (onUpdateListener != null) {
                    onUpdateListener.onDownLoadOver();
                }
                isStop = true;
                progressBar.setVisibility(View.GONE);
                progressbarTxt.setVisibility(View.GONE);
                btn_confirm.setText("更新完成");
                btn_confirm.setTextColor(ResourcesManager.getColor(R.color.bg_white));
                btn_confirm.setBackgroundResource(R.drawable.selector_updata_confirml3);
                // 跳转安装页面
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Installation starts 100 ms later through a handler made on the main
                        // thread, after the button shows the finished state.
                        installApk();

                    }
                }, 100);
            } else if (msg.what == DOWN_FAIL) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("软件更新失败");
                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new DialogInterface
                                    .OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm opens a web page in the browser and closes both dialogs
                                // without notifying the listener.
                                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://downloads.example/test.html"));
                                UpdateDialog.this.getContext().startActivity(it);
                                dialog.dismiss();
                                UpdateDialog.this.dismiss();
                            }
                        });

                builder.setNegativeButton("取消",
                        new DialogInterface
                                    .OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel closes both dialogs and then goes through jumpMain, so
                                // the listener still hears the forced flag.
                                dialog.dismiss();
                                UpdateDialog.this.dismiss();
                                jumpMain();
                            }
                        });
                builder.show();
            }
        }
    };

    private void installApk() {
        File apkfile = new File(saveFileName);

        if (apkfile.exists()) {
            // Mode 644 makes the file world-readable so the installer, a separate app, can open
            // it; a failure to run chmod is only logged.
            String[] command = {"chmod", "644", saveFileName};
            ProcessBuilder builder = new ProcessBuilder(command);
            try {
                builder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            // The new-task flag and package-archive MIME type route the file Uri to the package
            // installer; then the dialog and its host activity close.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            context.startActivity(i);
            dismiss();
            ((Activity) context).finish();
        }
    }

    /**
     * Callbacks to the host screen: a cancel from any route, and a finished download just before
     * installation.
     */
    public interface OnUpdateListener {
        public void onCancleUpdate(boolean isForced);

        void onDownLoadOver();
    }

    /**
     * Uses the default save path only, not the internal fallback; for curVersion 12 it deletes
     * zsy_12.apk there if present.
     */
    public static void removeOldApk(int curVersion) {
        String savePath = LocalFileManager.getSaveFilePath() + "/";
        String saveFileName = savePath + saveName + "_" + curVersion + ".apk";
        String apkFile = saveFileName;
        File ApkFile = new File(apkFile);
        if (ApkFile.exists()) {
            ApkFile.delete();
        }
    }
}
