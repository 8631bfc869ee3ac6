/*
 * Shows the end of a plot: a cover and conclusion text for the finished play, and a flat
 * cover-flow strip of plays fetched from the service, with a row of dots that tracks the selected
 * card. onCreate needs a serialized PlayPlotEntity under "PlotGameEntity" and closes at once
 * without it. Otherwise it binds the views, fills the header from the plot and calls initData. The
 * network callback attaches the adapter, rebuilds the dots and replaces the selection listener.
 * Tapping the header can open PreviewActivity, and tapping a card opens VideoPlayActivity through
 * this activity's onClick.
 */
package com.android.ratelvideo.record.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayPlotEntity;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import recycler.coverflow.CoverFlowLayoutManger;
import recycler.coverflow.RecyclerCoverFlow;

public class HotActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cover-flow list whose selected position drives which dot in banner_pointer is highlighted.
     */
    private RecyclerCoverFlow bannerlist;
    /**
     * Holds one dot per loaded entity, built by initPointer. The selection listeners cast every
     * child to ImageView and its params to LinearLayout.LayoutParams, so only such children may be
     * added here.
     */
    public LinearLayout banner_pointer;

    private ImageView selectVideoCover;
    private TextView tips_tx;
    /**
     * The plot passed in by the caller. Past the check in onCreate it is non-null, and both the
     * header and its click listener read it.
     */
    PlayPlotEntity mPlotGameEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlotGameEntity= (PlayPlotEntity) getIntent().getSerializableExtra("PlotGameEntity");
        // Without a plot there is nothing to show, so the activity finishes without calling
        // setContentView and every view field stays null.
        if(mPlotGameEntity==null){
            this.finish();
        }else {
            setContentView(R.layout.activity_hot_main);
            tips_tx = (TextView)findViewById(R.id.tips_tx);
            banner_pointer = (LinearLayout) findViewById(R.id.hot_banner_pointer);
            bannerlist = (RecyclerCoverFlow) findViewById(R.id.hot_bannerlist);
            bannerlist.setFlatFlow(true);

            selectVideoCover = (ImageView) findViewById(R.id.select_video_cover);
            findViewById(R.id.runner_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // This scroll is issued before any adapter is attached; initData scrolls again, to
            // position 2, once items exist.
            bannerlist.getLayoutManager().scrollToPosition(1);
            // Selection listener for the time before data arrives; initData replaces it. The dot
            // at the selected position gets the selected drawable and the wider image_select_w
            // width, while the others go back to square image_no_select_w size. For example,
            // position 2 with five dots widens only the third dot.
            bannerlist.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
                @Override
                public void onItemSelected(int position) {
                    for (int i = 0; i < banner_pointer.getChildCount(); i++) {
                        ImageView img = (ImageView) banner_pointer.getChildAt(i);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
                        if (position == i) {
                            img.setBackgroundResource(R.drawable.bg_point_select);
                            lp.width = getResources().getDimensionPixelOffset(R.dimen.image_select_w);
                            lp.height = getResources().getDimensionPixelOffset(R.dimen.image_no_select_w);
                            img.setLayoutParams(lp);
                        }else{
                            img.setBackgroundResource(R.drawable.bg_point_no_select);
                            lp.width = getResources().getDimensionPixelOffset(R.dimen.image_no_select_w);
                            lp.height = getResources().getDimensionPixelOffset(R.dimen.image_no_select_w);
                            img.setLayoutParams(lp);
                        }
                    }
                }
            });

           // Uses the play's conclusion when the plot has a play; otherwise it shows a fixed
           // prompt to watch the ending video.
           tips_tx.setText(mPlotGameEntity.getPlay()!=null?mPlotGameEntity.getPlay().getConclusion():"观看结束视频");
            tips_tx.setBackgroundResource(R.color.hot_bg);
            String url;
            // The cover comes from the play when there is one, then from the plot's video image;
            // url stays null when neither exists.
            if(mPlotGameEntity.getPlay()!=null)
                url=mPlotGameEntity.getPlay().getPlay_cover();
            else
                url=mPlotGameEntity.getVideo()!=null?mPlotGameEntity.getVideo().getVideo_image():null;
            Glide.with(this).load(url).placeholder(R.drawable.default_video)
                    .into(selectVideoCover); //输赢结果封面
            // The text and the cover share the same click behaviour, so tapping either one does
            // the same thing.
            tips_tx.setOnClickListener(getOnclickListener());
            selectVideoCover.setOnClickListener(getOnclickListener());
            initData();
        }
    }

    /**
     * Builds a listener that acts only when the plot title contains 输 (lose). It then opens
     * PreviewActivity with the plot video's URL under "url", or shows a toast when the plot has no
     * video. Any other title makes a tap do nothing.
     */
    private View.OnClickListener getOnclickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPlotGameEntity.getPlot_title().contains("输")){
                    VideoEntity ve = mPlotGameEntity.getVideo();
                    if (ve == null) {
                        ToastUtils.shortToast(HotActivity.this, "未找到该视频！");
                    }else{
                        Intent in=new Intent();
                        in.putExtra("url",ve.getVideo_url());
                        in.setClass(HotActivity.this,PreviewActivity.class);
                        startActivity(in);
                    }
                }
            }
        };
    }

    TopVideoAdapter mCoverAdapter;
    /**
     * Replaced as a whole by the response list; the adapter keeps a reference to that same list.
     */
    private List<PlayEntity> mTopyEntitys = new ArrayList();

    private void initData() {
        // On response, builds the adapter over the returned plays with this activity as the card
        // click listener. It then scrolls to position 2, rebuilds the dots and installs the final
        // selection listener, which restyles the dots exactly as the one in onCreate does.
        Api.getMiHuanService(this).getHorizontalPlayEntity(5).enqueue(new Result.ComCallback<List<PlayEntity>>(this) {
            @Override
            public void onResponse(List<PlayEntity> response) {
                mTopyEntitys = response;
                mCoverAdapter = new TopVideoAdapter(HotActivity.this, mTopyEntitys, R.layout.activity_home_recyc_item_banner_hot);
                mCoverAdapter.setmOnClickListener(HotActivity.this);
                bannerlist.setAdapter(mCoverAdapter);
                bannerlist.getLayoutManager().scrollToPosition(2);
                // Must run after mTopyEntitys is assigned, because the number of dots comes from
                // its size.
                initPointer();
                bannerlist.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
                    @Override
                    public void onItemSelected(int position) {
                        for (int i = 0; i < banner_pointer.getChildCount(); i++) {
                            ImageView img = (ImageView) banner_pointer.getChildAt(i);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
                            if (position == i) {
                                img.setBackgroundResource(R.drawable.bg_point_select);
                                lp.width = getResources().getDimensionPixelOffset(R.dimen.image_select_w);
                                lp.height = getResources().getDimensionPixelOffset(R.dimen.image_no_select_w);
                                img.setLayoutParams(lp);
                            }else{
                                img.setBackgroundResource(R.drawable.bg_point_no_select);
                                lp.width = getResources().getDimensionPixelOffset(R.dimen.image_no_select_w);
                                lp.height = getResources().getDimensionPixelOffset(R.dimen.image_no_select_w);
                                img.setLayoutParams(lp);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates one square dot per entity with a 10px right margin and marks dot 0 as selected.
     * Clearing the container first keeps repeated calls from stacking extra dots.
     */
    private void initPointer() {
        banner_pointer.removeAllViews();
        for (int i = 0; i < mTopyEntitys.size(); i++) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.image_no_select_w),getResources().getDimensionPixelOffset(R.dimen.image_no_select_w));
            lp.rightMargin=10;
            img.setLayoutParams(lp);
            img.setBackgroundResource(i==0 ? R.drawable.bg_point_select: R.drawable.bg_point_no_select);
            banner_pointer.addView(img);
        }
    }


    /**
     * Card adapter. When the list is empty it reports a single item of VIEW_TYPE_EMPTY, a bare
     * TextView that shows loadingMsg. Otherwise it reports one VideoHolder per entity, inflated
     * from mItemLayout.
     */
    class TopVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_EMPTY = 0;
        public static final int VIEW_TYPE_ITEM = 1;
        private LayoutInflater mLayoutInflater;
        private int mItemLayout;
        List<PlayEntity> playEntitys;
        /**
         * Stays null until setLoading runs, so until then the empty placeholder shows no text.
         */
        public  String loadingMsg;
        private View.OnClickListener mOnClickListener;
        public void setmOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        public TopVideoAdapter(Context context, List<PlayEntity> playEntitys,int itemLayout) {
            mLayoutInflater = LayoutInflater.from(context);
            mItemLayout = itemLayout;
            this.playEntitys=playEntitys;
        }

        /**
         * 设置Adapter界面的提示文字
         */
        public void setLoading(boolean isLoading) {
            loadingMsg=isLoading ? "请稍后，正在加载视频..." : "还没有视频信息";
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_EMPTY) {
                TextView emptyTv = new TextView(parent.getContext());
                // The id lets onBindViewHolder find this TextView again. findViewById on the item
                // view returns the view itself, because the view carries that id.
                emptyTv.setId(R.id.empty_view);
                return new RecyclerView.ViewHolder(emptyTv) {};
            }
            return new VideoHolder(mLayoutInflater.inflate(mItemLayout, parent, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // View types come from getItemViewType, so any holder that is not a VideoHolder is the
            // empty placeholder.
            if (!(holder instanceof VideoHolder)) {
                TextView emptyTv = (TextView) holder.itemView.findViewById(R.id.empty_view);
                emptyTv.setText(loadingMsg);
                return;
            }
            VideoHolder videoHolder = (VideoHolder) holder;
            PlayEntity pe= playEntitys.get(position);
            videoHolder.videoGzNumTx.setText(pe.getPlay_visit_count() + "");
            videoHolder.videoZanNumTx.setText(pe.getPlay_likes_count() + "");
            videoHolder.videoTitleTx.setText(pe.getPlay_title());
            videoHolder.video_item_card_bottom_user_name.setText(pe.getUser() != null ? pe.getUser().getName() : "");

            // The tag carries the entity to the activity's onClick, which casts it back to
            // PlayEntity.
            videoHolder.videoRl.setTag(pe);
            videoHolder.videoRl.setOnClickListener(mOnClickListener);
            // The cover loads only when the root plot has a video with a non-empty image. The
            // image loaded is the play's own cover; otherwise the row shows the default image.
            Glide.with(HotActivity.this).load(R.drawable.default_video).into(videoHolder.videoIcon);
            if (pe.getRoot_play_plot() != null && pe.getRoot_play_plot().getVideo() != null) {
                if (!TextUtils.isEmpty(pe.getRoot_play_plot().getVideo().getVideo_image())) {
                    Glide.with(HotActivity.this).load(pe.getPlay_cover()).placeholder(R.drawable.default_video)
                            .into(videoHolder.videoIcon);
                    Log.e("pptest"," onBindViewHolder ");
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on whether the list is empty, not on the position, so every
            // position shares one type.
            return playEntitys.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }
        @Override
        public int getItemCount() {
            // Returns 1 for an empty list so that the placeholder row can be shown; for example, 0
            // plays gives 1 row and 4 plays gives 4 rows.
            return playEntitys.size()==0?1:playEntitys.size();
        }

        class VideoHolder extends RecyclerView.ViewHolder{
            View videoRl;
            ImageView videoIcon;
            TextView videoGzNumTx,videoZanNumTx,videoVisitNumTx,videoTitleTx,video_item_card_bottom_user_name;
            /**
             * Caches the card's child views once per holder. The whole item view is the click
             * target.
             */
            public VideoHolder(View itemView) {
                super(itemView);
                videoRl = itemView;
                videoIcon = (ImageView) itemView.findViewById(R.id.item_video_icon);
                videoGzNumTx = (TextView) itemView.findViewById(R.id.item_video_gz_tx);
                videoZanNumTx = (TextView) itemView.findViewById(R.id.item_video_zan_tx);
                videoVisitNumTx = (TextView) itemView.findViewById(R.id.item_video_visit_tx);
                videoTitleTx = (TextView)itemView.findViewById(R.id.video_item_card_bottom_title);
                video_item_card_bottom_user_name = (TextView)itemView.findViewById(R.id.video_item_card_bottom_user_name);
            }
        }

    }


    /**
     * Receives card clicks only, since this listener is set only on card views in
     * onBindViewHolder. The tag is therefore the PlayEntity bound there, and it is passed on as
     * the "plot" extra.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            PlayEntity entity = (PlayEntity) v.getTag();
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("plot",entity);
            startActivity(intent);
        }
    }

    @Override
    public void onBack(View v) {
        onBackPressed();
    }
}
