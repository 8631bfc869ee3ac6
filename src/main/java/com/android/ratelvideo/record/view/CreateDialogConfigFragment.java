/*
 * Dialog fragment that gathers the settings for a new or edited script: a title, a description, a
 * cover image, a template type picked from a three-column grid, and a closing item that is either
 * tip text or a chosen remote video. The host passes in a PlayEntity, the edit flag and a click
 * listener before the view is built, because onCreateView reads all three. The send, draft and
 * back actions call that listener, and the chosen values stay in public fields such as type, path,
 * videoId and conclusion_type. A cover comes from CoverMainActivity as a gallery URI, a remote URL
 * or a raw resource. URLs and resources are copied to tmp.jpg in the cache directory on a
 * background AsyncTask before Glide shows the image.
 */
package com.android.ratelvideo.record.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.android.ratelvideo.mine.view.DrawableSwitch;
import com.android.ratelvideo.queryuploadVideo.QueryUploadVideoListActivity;
import com.android.ratelvideo.record.activity.CoverMainActivity;
import com.android.ratelvideo.record.adapter.RecordTemplateAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CreateDialogConfigFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    View.OnClickListener mOnClickListener;
    public EditText mTitleEt;
    public EditText mDesEt;
    /**
     * Template type taken from the adapter when a grid cell is tapped; it stays 0 until the user
     * picks a cell.
     */
    public int type=0;
    public ImageView mCoverImg;
    PlayEntity mPlayEntity;
    RecordTemplateAdapter adapter;
    /**
     * The three cover constants are matched against the result code that the cover screen returns,
     * not against the request code.
     */
    public static final int REQUEST_COVER = 5;
    public static final int REQUEST_SELECT_COVER = 6;
    public static final int REQUEST_SELECT_DRAWABLE_COVER = 7;
    LinearLayout mTypeSelect;
    boolean mIsEdit;
    /**
     * Local file path of the current cover; it is set from a gallery pick or from either download
     * task.
     */
    public String path;

    public RecyclerView record_template;
    public TextView mTmpTx;
    public TextView mSendTx;

    LinearLayout finish_tips_ll;
    LinearLayout finish_video_ll;
    TextView finish_tips_label;
    public EditText finish_tips_ed;
    public DrawableSwitch gp_switch;
    public ImageView item_video_icon;
    public String videoId;
    /**
     * 0 means the closing item is tip text and 1 means it is a remote video; showFinishTips sets
     * it.
     */
    public int conclusion_type=0;
    public int pId;
    /**
     * Request code for the remote video list; this result is the only one that also checks
     * RESULT_OK.
     */
    private static final int REQUEST_REMOTE_RECORD = 2003;

    /**
     * Must be called before the view is created, because onCreateView reads it for the title, the
     * cover and the default template index.
     */
    public void setPlayEntity(PlayEntity mPlayEntity) {
        this.mPlayEntity = mPlayEntity;
    }

    /**
     * Read only in onCreateView, where true hides the type selection row.
     */
    public void setIsEdit(boolean mIsEdit) {
        this.mIsEdit = mIsEdit;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style; together with the transparent window background set later, only the
        // inflated layout is visible.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Closes the dialog, then calls the host listener with a null view, so the host must
        // accept null and must have set the listener beforehand.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //监控/拦截/屏蔽返回键
            this.dismiss();
            mOnClickListener.onClick(null);
            return true;
        } else {
            return false; //默认返回 false
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_create_play_dialog_config_main, container, false);
        mTitleEt = v.findViewById(R.id.record_main_create_play_title_edit);
        mDesEt = v.findViewById(R.id.record_main_create_play_des_edit);
        mCoverImg = v.findViewById(R.id.record_main_create_play_cover_img);
        mTypeSelect = v.findViewById(R.id.record_type_select_ll);
        finish_tips_ed = v.findViewById(R.id.finish_tips_ed);
        gp_switch=v.findViewById(R.id.gp_switch);

        item_video_icon = v.findViewById(R.id.item_video_icon);
        finish_tips_label = v.findViewById(R.id.finish_tips_label);
        finish_tips_ll = v.findViewById(R.id.finish_tips_ll);
        finish_video_ll = v.findViewById(R.id.finish_video_ll);

        // Opens the remote video list; the chosen video returns through onActivityResult under
        // REQUEST_REMOTE_RECORD.
        finish_video_ll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), QueryUploadVideoListActivity.class);
                startActivityForResult(intent, REQUEST_REMOTE_RECORD);
            }
        });

        v.findViewById(R.id.runner_back).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        select_over_setting=v.findViewById(R.id.select_over_setting);
        select_over_setting.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showFinishTips();
            }
        });
        mCoverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cover activity picks one of three sources and reports which one through its
                // result code.
                Intent imgIntent = new Intent(getContext(), CoverMainActivity.class);
                startActivityForResult(imgIntent, REQUEST_COVER);
            }
        });

        mTmpTx = v.findViewById(R.id.record_main_config_video_tmp);
        mTmpTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty title the draft action closes the dialog but still notifies the
                // host.
                if ("".equals(mTitleEt.getText().toString())) {
                    CreateDialogConfigFragment.this.dismiss();
                }
                mOnClickListener.onClick(view);

            }
        });

        mSendTx = v.findViewById(R.id.record_main_config_video_send);
        mSendTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending needs a non-empty title; an empty title shows a toast and the host is
                // not called.
                if ("".equals(mTitleEt.getText().toString())) {
                    Toast.makeText(getContext(), "请输入剧本名称！", Toast.LENGTH_SHORT).show();
                } else {
                    if ("".equals(mTitleEt.getText().toString())) {
                        CreateDialogConfigFragment.this.dismiss();
                    }
                    mOnClickListener.onClick(view);

                }
            }
        });


        if (mIsEdit) {
            mTypeSelect.setVisibility(View.GONE);
        } else {
            mTypeSelect.setVisibility(View.VISIBLE);
        }

        adapter = new RecordTemplateAdapter(getContext(),listener);
        // Preselects the template that matches the entity's play type, or index 0 for a new
        // script.
        adapter.setDefaultIndex(mPlayEntity == null ? 0 : mPlayEntity.getPlay_type());

        record_template = v.findViewById(R.id.record_template);
        record_template.setLayoutManager(new GridLayoutManager(getContext(),3));
        record_template.setAdapter(adapter);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // A back key listener that swallows the key.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {// 回退
                    return true;
                }
                return false;
            }
        });
        // Set last, this fragment takes the place of the listener set just above, so back presses
        // reach onKey, which dismisses and notifies the host.
        getDialog().setOnKeyListener(this);

        if (mPlayEntity != null) {
            mTitleEt.setText(mPlayEntity.getPlay_title());

            Glide.with(this.getContext()).load(mPlayEntity.getPlay_cover()).placeholder(R.drawable.gridview_addpic).into(mCoverImg);

        }
        return v;
    }



    TextView select_over_setting;
    /**
     * Opens a picker preselected with the current conclusion_type. Position 0 shows the tip text
     * box and position 1 shows the video chooser, each with its label, and any other position
     * changes nothing.
     */
    private void showFinishTips(){
        RecordSelecterFinishDialogFragment rdf = new RecordSelecterFinishDialogFragment();
        rdf.setmOnItemClickListener(new RecordSelecterFinishDialogFragment.OnItemClickListener(){

            @Override
            public void onItemClick(View view, int position) {
                if(position==0){
                    conclusion_type=0;
                    finish_tips_label.setText(getResources().getString(R.string.finish_tips));
                    finish_tips_ll.setVisibility(View.VISIBLE);
                    finish_video_ll.setVisibility(View.GONE);
                }
                else if (1==position){
                    conclusion_type=1;
                    finish_tips_label.setText(getResources().getString(R.string.finish_video));
                    finish_tips_ll.setVisibility(View.GONE);
                    finish_video_ll.setVisibility(View.VISIBLE);
                }
            }
        });
        // Shown through the activity's fragment manager, not this fragment's child manager.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        rdf.setPosition(conclusion_type);
        rdf.show(ft, "rdf");
    }

    /**
     * Grid cell click handler; each cell's tag holds its index. For example, tapping the cell
     * tagged 2 marks it as selected, redraws the grid and stores adapter.getType(2) in type.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (int) view.getTag();
            adapter.setDefaultIndex(index);
            adapter.notifyDataSetChanged();
            CreateDialogConfigFragment.this.type=adapter.getType(index);
        }
    };

    public View.OnClickListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery pick: the returned URI is turned into a file path and shown directly, with no
        // copy.
        if (resultCode == REQUEST_COVER) {
            if(data != null){
                Uri originalUri = data.getData();
                this.path = getPath(originalUri);

                Glide.with(this.getContext()).load(CreateDialogConfigFragment.this.path).placeholder(R.drawable.gridview_addpic).into(mCoverImg);

            }
        } else if (resultCode == REQUEST_SELECT_COVER) {
            if(data != null){
                // Remote cover: the URL arrives in the "selectCover" extra and is downloaded over
                // tmp.jpg off the main thread.
                String url = data.getStringExtra("selectCover");
                String path = getContext().getCacheDir() + File.separator + "tmp.jpg";
                AsyncImageTask mTask = new AsyncImageTask(url,new File(path));
                mTask.execute();
            }
        } else if (resultCode == REQUEST_SELECT_DRAWABLE_COVER) {
            if(data !=  null) {
                // A missing extra yields 0, which AsyncDrawableImageTask treats as no resource and
                // skips.
                int drawableId = data.getIntExtra("videoId", 0);
                String path = getContext().getCacheDir() + File.separator + "tmp.jpg";
                AsyncDrawableImageTask mTask = new AsyncDrawableImageTask(drawableId ,new File(path));
                mTask.execute();
            }
        }else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_REMOTE_RECORD) {
            /*取得选择的远程视频id*/
            VideoEntity videoEntity = (VideoEntity)data.getSerializableExtra("video");
            if(videoEntity != null && videoEntity.getVideo_url() != null){
                videoId=""+videoEntity.getVideo_id();
                Glide.with(this).load(videoEntity.getVideo_image()).placeholder(R.drawable.video_recard_test).into(item_video_icon);
            }else {
                ToastUtils.shortToast(getContext(),"该视频损坏请选择其他视频");
            }
        }
    }

    /**
     * Resolves a file URI straight from its path and a content URI through the MediaStore DATA
     * column of the first row. Any other scheme returns an empty string.
     */
    private String getPath(Uri originalUri) {
        String path = "";
        if (originalUri.getScheme().equals("file")) {
            File file = new File(originalUri.getPath());
            path = file.getPath();
        } else if (originalUri.getScheme().equals("content")) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContext().getContentResolver().query(originalUri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }

    /**
     * Deletes any old file, then makes a GET request with a 5 second connect timeout. Only on
     * response 200 is the body copied in 1024-byte chunks and the absolute path returned; any
     * other code returns null. The streams and the connection are closed in finally blocks, so
     * they are released even on errors.
     */
    public String getImageURI(String path,File file) throws Exception {
        if(file.exists()){
            file.delete();
        }
        URL url = new URL(path);
        // 3.打开连接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // 4.设置参数
            conn.setConnectTimeout(5000);//设置连接超时
            conn.setRequestMethod("GET");//设置请求方式
            conn.setDoInput(true);//打开输入流
            int code = conn.getResponseCode();//获得服务器的响应码
            if (code == 200) {
                InputStream is = conn.getInputStream();
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
                return file.getAbsolutePath();
            }
            return null;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Copies a raw resource into the file in 1024-byte chunks and returns its absolute path. Any
     * read or write error goes up to the caller.
     */
    public String getImageURI(int dId,File file) throws Exception {
        if(file.exists()){
            file.delete();
        }
        InputStream is = getContext().getResources().openRawResource(dId);
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
        }
        is.close();
        fos.close();
        file.exists();
        return file.getAbsolutePath();
    }

    /**
     * Runs the URL download off the main thread. Errors are printed, the task yields null, and
     * that null is still stored in path.
     */
    private final class AsyncImageTask extends AsyncTask<String, Integer, String> {
        private String url;
        private File cache;

        public AsyncImageTask(String url,File cache) {
            this.url = url;
            this.cache = cache;
        }

        @Override
        protected String doInBackground(String... params) {
            String path = null;
            try {
                path =  getImageURI(this.url,cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            CreateDialogConfigFragment.this.path = result;
            // Memory and disk caching are skipped because each download reuses the name tmp.jpg,
            // and a cached entry for that path could show the earlier image.
            Glide.with(CreateDialogConfigFragment.this.getContext()).load(CreateDialogConfigFragment.this.path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.gridview_addpic).into(mCoverImg);
        }
    }

    /**
     * Copies a raw resource cover off the main thread. Only ids above 0 are copied, and the cover
     * is updated only when a path comes back.
     */
    private final class AsyncDrawableImageTask extends AsyncTask<String, Integer, String> {
        private int dId;
        private File cache;

        public AsyncDrawableImageTask(int dId, File cache) {
            this.dId = dId;
            this.cache = cache;
        }

        @Override
        protected String doInBackground(String... params) {
            String path = null;
            try {
                if(dId > 0){
                    path =  getImageURI(dId,cache);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            if(result != null){
                super.onPostExecute(result);
                CreateDialogConfigFragment.this.path = result;
                // Caching is skipped here for the same reason as in the URL task, since both tasks
                // write tmp.jpg.
                Glide.with(CreateDialogConfigFragment.this.getContext()).load(CreateDialogConfigFragment.this.path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.gridview_addpic).into(mCoverImg);
            }
        }
    }

    /**
     * Callback type that reports a clicked view together with its position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
