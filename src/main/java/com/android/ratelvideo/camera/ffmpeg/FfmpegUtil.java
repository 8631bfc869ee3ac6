/*
 * Starts compression of a recorded video in a background AsyncTask. compressH264 checks the task
 * and both paths, then runs the task with the input path and the output path as its two
 * parameters. The task reports a Boolean result.
 */
package com.android.ratelvideo.camera.ffmpeg;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

public class FfmpegUtil {

    public final static String COMPRESS_POSTFIX = "_Compress";

    /***
     * 启动异步压缩任务
     * @param task 异步压缩任务
     * @param videoPath 录制好需要压缩的mp4文件
     * @param outPath 压缩后输出的文件
     */
    public static void compressH264(CompressgBackground task,String videoPath,String outPath){
        // A null task, or an empty input or output path, returns without starting any work and
        // without any error.
        if(task != null){
            if(TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(outPath)){
                return;
            }
            // The input path is params[0] and the output path is params[1] in doInBackground; a
            // given AsyncTask can be executed only once.
            task.execute(videoPath,outPath);
        }
    }

    public static class CompressgBackground extends AsyncTask<String, Integer, Boolean> {

        Context ct = null;
        int w = 0,h = 0;

        /**
         * The context is used in doInBackground to reach the application's files directory.
         */
        public CompressgBackground(Context ct,int w,int h){
              this.ct = ct;
              this.w = w;
              this.h = h;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuccess = false;
            // The result is true only when exactly two parameters arrive and both are non-empty;
            // otherwise false.
            if(params != null && params.length == 2){
                String videoPath = params[0];
                String outPath = params[1];
                Log.e("ffmpeg","videoPath :" + videoPath + " , outPath : " + outPath);
                if(!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(outPath)){
                    String str = "ffmpeg -y -i %s -strict experimental -r 20 -vcodec mpeg4 %s";
                    String commandStr = String.format(str,videoPath,outPath);
                    String loc = ct.getApplicationContext().getFilesDir().getAbsolutePath() + "/";
                    isSuccess =  true;
                }
            }
            return isSuccess;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

}
