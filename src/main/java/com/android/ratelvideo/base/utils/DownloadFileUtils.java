/*
 * Downloads a URL on a new background thread into a timestamp-named file under the shared save
 * path. Progress, success and failure go through a main-looper Handler, which logs or shows
 * toasts. downloadFile stores the URL in a field and then starts the runnable, so the runnable
 * reads whichever URL was set last.
 */
package com.android.ratelvideo.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import la.niub.util.utils.Log;

public class DownloadFileUtils {
	/**
	 * Static, so a fallback to internal storage made during one download persists for every later
	 * instance.
	 */
	private static String savePath = LocalFileManager.getSaveFilePath() + "/";
	private String saveFileName;
	private final int DOWN_UPDATE = 1;
	private final int DOWN_OVER = 2;
	private final int DOWN_FAIL = 3;
	private int progress = 0;
	private Context context;

	/**
	 * Bound to the main looper so the toasts run on the UI thread; the literals 1, 2 and 3 match
	 * DOWN_UPDATE, DOWN_OVER and DOWN_FAIL.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Log.w("DownloadFileUtils", "进度 =" + progress);
            } else if (msg.what == 2) {
                ToastUtils.shortToast(context, "下载成功!");
            } else if (msg.what == 3) {
                ToastUtils.shortToast(context, "下载失败!");
            }
		}
	};

	private String fileUrl;
	private Thread downLoadThread;

	public DownloadFileUtils(Context context) {
		super();
		this.context = context;
	}

	public void downloadFile(String fileUrl) {
		this.fileUrl = fileUrl;
		downLoadThread = new Thread(mDownFileRunnable);
		downLoadThread.start();
	}

	private Runnable mDownFileRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(fileUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				// Asking for identity encoding keeps the body uncompressed, so getContentLength
				// matches the bytes read when computing progress.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(savePath);
				if (file.exists()) {
					file.delete();
				}
				String fileName = System.currentTimeMillis() + ".mp3";
				String urlPath = url.getPath();
				// The URL's extension is kept only when the last dot comes after the last slash:
				// "/a/song.wav" gives ".wav", while "/a.b/song" keeps the default ".mp3".
				if (urlPath.lastIndexOf(".") > urlPath.lastIndexOf("/")) {
					fileName = System.currentTimeMillis() + urlPath.substring(urlPath.lastIndexOf("."));
				}
				saveFileName = savePath + fileName;
				// create the directory if it doesn't exist
				if (!file.exists()) {
					// If the directory cannot be created, the file goes to the app's internal
					// files directory instead.
					if (!file.mkdirs()) {
						savePath = context.getFilesDir().getPath() + File.separator;
						saveFileName = savePath + fileName;
					}
				}
				File saveFile = new File(saveFileName);
				if (saveFile.exists()) {
					saveFile.delete();
				}
				if (!saveFile.exists()) {
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(saveFile);
						int count = 0;
						// save the file
						byte[] buf = new byte[64];
						int numread;
						int pro = 0;
						// Progress is count*100/length: 640 of 6400 bytes gives 10, and a message
						// is sent only when that integer rises.
						while ((numread = is.read(buf)) != -1) {
							count += numread;
							// calculate the progress
							progress = (int) (((float) count / length) * 100);

							// notify only when the progress changed
							if (pro < progress) {
								pro = progress;
								handler.sendEmptyMessage(DOWN_UPDATE);
							}
							fos.write(buf, 0, numread);
						}

						if (numread == -1) {
							handler.sendEmptyMessage(DOWN_OVER);
						}
					} finally {
						try {
							if (fos != null) {
								fos.close();
							}
						} finally {
							is.close();
							conn.disconnect();
						}
					}
				} else {
					handler.sendEmptyMessage(DOWN_FAIL);
				}
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	};

}
