/*
 * Lets the user pick a cover image in one of three ways, and returns the choice to the caller
 * through a distinct result code. Tapping one of the five built-in drawables in the cover-flow
 * carousel returns code 7 with the drawable id. A gallery image is sent through CropActivity and
 * comes back as code 5 with the crop's intent. A frame from a remote video goes through
 * QueryUploadVideoListActivity and then CoverSelectActivity, and comes back as code 6. A row of
 * dot views mirrors the carousel's selected position.
 */
package com.android.ratelvideo.record.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.android.ratelvideo.queryuploadVideo.QueryUploadVideoListActivity;

import recycler.coverflow.CoverFlowLayoutManger;
import recycler.coverflow.RecyclerCoverFlow;

public class CoverMainActivity extends Activity implements View.OnClickListener{

    /**
     * The array order defines carousel positions. The adapter's item count and the number of dots
     * both come from its length. The switch in onClick maps positions 0–4 to the same drawables,
     * so any change here must be matched there.
     */
    private int [] coverids = {R.drawable.cover_1,R.drawable.cover_2,R.drawable.cover_3,R.drawable.cover_4,R.drawable.cover_5};
    private TextView camera;
    private ImageView selectVideoCover;
    /**
     * Request code for the remote video list. The gallery picker and CoverSelectActivity use the
     * literal codes 5 and 6 instead.
     */
    private static final int REQUEST_REMOTE_RECORD = 2003;

    public static final int REQUEST_CROP_RECORD = 2004 ; //相机裁剪
    public static final int REQUEST_CROP_RECORD1 = 2005 ;
    public LinearLayout banner_pointer;

    private RecyclerCoverFlow bannerlist;
    CoverAdapter mCoverAdapter ;

    public String path;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_main);
        camera = (TextView) findViewById(R.id.camera);
        banner_pointer = (LinearLayout) findViewById(R.id.cover_banner_pointer);
        bannerlist = (RecyclerCoverFlow) findViewById(R.id.cover_bannerlist);
        bannerlist.setFlatFlow(true);
        selectVideoCover = (ImageView) findViewById(R.id.select_video_cover);
        findViewById(R.id.runner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCoverAdapter = new CoverAdapter(this);
        bannerlist.setAdapter(mCoverAdapter);
        // Starts the carousel on the second cover. The dots, however, are initialised with dot 0
        // selected, and they only follow the carousel once onItemSelected fires.
        bannerlist.getLayoutManager().scrollToPosition(1);
        initPointer();
        mCoverAdapter.setmOnClickListener(this);
        bannerlist.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
            @Override
            public void onItemSelected(int position) {
                // Assumes dot i corresponds to adapter position i. The selected dot gets the
                // select background and the width image_select_w. Every other dot goes back to
                // image_no_select_w square, and the height is image_no_select_w for all dots.
                for (int i = 0; i < banner_pointer.getChildCount(); i++) {
                    ImageView imageView = (ImageView) banner_pointer.getChildAt(i);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
                            .getLayoutParams();
                    if (position == i) {
                        imageView
                                .setBackgroundResource(R.drawable.bg_point_select);
                        lp.width = getResources().getDimensionPixelOffset(
                                R.dimen.image_select_w);
                        lp.height = getResources().getDimensionPixelOffset(
                                R.dimen.image_no_select_w);
                        imageView.setLayoutParams(lp);
                    } else {
                        imageView
                                .setBackgroundResource(R.drawable.bg_point_no_select);
                        lp.width = getResources().getDimensionPixelOffset(
                                R.dimen.image_no_select_w);
                        lp.height = getResources().getDimensionPixelOffset(
                                R.dimen.image_no_select_w);
                        imageView.setLayoutParams(lp);
                    }
                }
            }
        });
        camera.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opens the system image picker under request code 5. The result is handled in
                // onActivityResult, which sends the picked image on to CropActivity.
                Intent imgIntent = new Intent(Intent.ACTION_PICK);
                imgIntent.setType("image/*");
                startActivityForResult(imgIntent, 5);
            }
        });
        selectVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoverMainActivity.this, QueryUploadVideoListActivity.class);
                startActivityForResult(intent, REQUEST_REMOTE_RECORD);
            }
        });
    }

    /**
     * Binds each position to one drawable from coverids, with a single item layout. The click
     * listener, which is the activity itself, is shared by all items.
     */
    class CoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mLayoutInflater;
        public final static int VIEW_TYPE_EMPTY = 0;
        public final static int VIEW_TYPE_ITEM = 1;
        private View.OnClickListener mOnClickListener ;
        public CoverAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        public void setmOnClickListener(View.OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoHolder(mLayoutInflater.inflate(R.layout.activity_cover_main_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoHolder videoHolder = (VideoHolder) holder;
            // The position stored as the tag is what onClick casts back to int to decide which
            // cover was chosen.
            videoHolder.coverImg.setTag(position);
            videoHolder.coverImg.setOnClickListener(mOnClickListener);
            videoHolder.coverImg.setImageResource(coverids[position]);
        }



        @Override
        public int getItemCount() {
            return coverids.length;
        }

        class VideoHolder extends RecyclerView.ViewHolder {
            View videoRl;
            ImageView coverImg;
            public VideoHolder(View itemView) {
                super(itemView);
                this.videoRl = itemView;
                coverImg = (ImageView) itemView.findViewById(R.id.cover_image);
            }

        }
    }

    /**
     * Adds one dot per cover, each image_no_select_w square with a 10 px right margin, and marks
     * the first dot selected. Calling removeAllViews first means repeated calls do not stack extra
     * dots.
     */
    private void initPointer(){
        banner_pointer.removeAllViews();
        for (int i = 0; i < coverids.length; i++) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(
                            R.dimen.image_no_select_w),
                    getResources().getDimensionPixelOffset(
                            R.dimen.image_no_select_w));
            layoutParams.rightMargin = 10;
            img.setLayoutParams(layoutParams);
            img.setBackgroundResource(i == 0 ? R.drawable.bg_point_select
                    : R.drawable.bg_point_no_select);
            banner_pointer.addView(img);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {//相机相册
            // A cancelled pick returns null data, so nothing is launched and the activity stays
            // open.
            if( null != data) {
                Intent intent = new Intent(this, CropActivity.class);
                intent.setData(data.getData());
                startActivityForResult(intent, REQUEST_CROP_RECORD);
            }
        } else if (requestCode == REQUEST_CROP_RECORD) {
            // Forwards the crop result as code 5 even when data is null, as happens when
            // CropActivity is cancelled without setting a result.
            setResult(5, data);
            finish();
        } else if (requestCode == REQUEST_REMOTE_RECORD) {//远程视频列表
            if( null != data) {
                VideoEntity mVideoEntity = (VideoEntity) data.getSerializableExtra("video");
                // A missing entity or missing video URL shows a toast and leaves the user on this
                // screen to choose again.
                if (mVideoEntity ==null || mVideoEntity.getVideo_url()==null) {
                        ToastUtils.shortToast(CoverMainActivity.this, "该视频损坏请选择其他视频");
                        return;
                }

                Intent imgIntent = new Intent(CoverMainActivity.this, CoverSelectActivity.class);
                // The id is converted to a String by concatenation, because CoverSelectActivity
                // reads it with getStringExtra.
                imgIntent.putExtra("videoId", "" + mVideoEntity.getVideo_id());
                startActivityForResult(imgIntent, 6);
            }
        } else if (requestCode == 6) {
            // When CoverSelectActivity is closed without choosing, no data comes back, so this
            // activity stays open.
            if (data != null) {
                setResult(6, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if( null != v){
            // The tag set in onBindViewHolder gives the position. Any value outside 0–4 keeps the
            // cover_1 default.
            int i = (int)v.getTag();
            int id = R.drawable.cover_1;
            switch (i){
                case 0:
                    id = R.drawable.cover_1;
                    break;
                case 1:
                    id = R.drawable.cover_2;
                    break;
                case 2:
                    id = R.drawable.cover_3;
                    break;
                case 3:
                    id = R.drawable.cover_4;
                    break;
                case 4:
                    id = R.drawable.cover_5;
                    break;
                default:break;
            }
            // The intent only carries the result and is never started. Under the key "videoId" it
            // holds an int drawable id, whereas elsewhere the same key carries a String video id.
            Intent imgIntent = new Intent(this,CoverSelectActivity.class);
            imgIntent.putExtra("videoId", id);
            setResult(7,imgIntent);
            finish();
        }
    }
    public void onBack(View view){
        onBackPressed();
    }

}
