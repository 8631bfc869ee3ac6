/*
 * Shows plays fetched ten per page from getFollowShoot in a two-column grid with pull-to-refresh
 * and load-more. Every page uses one shared callback, which appends to mPlayEntitys and moves
 * pageIndex back when a page fails or comes back empty. Each row shows either a play control or a
 * use control, chosen by whether its play id is in templates, which getTmpList loads from
 * SharedPreferences before the list is built. The use control starts a DownloadTask thread that
 * fills a progress bar, then adds the id to templates and saves it. The play control calls getGp,
 * which loads the play's REdit and opens NewGPActivity with it.
 */
package com.android.ratelvideo.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.home.activity.LoadMoreRecyclerViewInfo;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.REdit;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.record.activity.RecordTreeActity;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private LoadMoreRecyclerViewInfo mVideoListView;
    private VideoAdapter mVideoAdapter;
    public SwipeToLoadLayout swipetoloadlayout;
    /**
     * One-based page for the next getPlotList call. onLoadMore raises it before the request,
     * onRefresh sets it to 1, and the callback lowers it again when that page brings no data. For
     * example, if page 3 comes back empty, pageIndex goes from 3 back to 2 and the next load-more
     * asks for page 3 again.
     */
    private int pageIndex = 1;
    /**
     * Rows shown by the adapter. The callback clears it only when page 1 arrives with data and
     * otherwise appends; a network failure on page 1 replaces it with an empty list.
     */
    private List<PlayEntity> mPlayEntitys = new ArrayList<>();
    /**
     * Play ids whose download has finished; a row whose id is here shows the play control instead
     * of the use control. getTmpList fills it in onCreate, DownloadTask appends on the UI thread,
     * and saveTmp writes it back.
     */
    public List<Integer> templates = new ArrayList<>();
    LinearLayout empty_rl;
    RelativeLayout loadingRl;
    private static final int REQUEST_REMOTE_RECORD = 2003;
    /**
     * Static, so it is shared by every instance and outlives this activity. It holds the entities
     * that have a running DownloadTask, so a second tap on the same entity starts nothing.
     * Membership is checked with PlayEntity.equals.
     */
    public static List<PlayEntity>runDownloadPlays = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_setting);

        // Stored template ids are loaded before the adapter exists, so the first bind already
        // knows which rows show the play control.
        getTmpList();
        swipetoloadlayout = (SwipeToLoadLayout) findViewById(R.id.swipetoloadlayout);
        empty_rl = (LinearLayout) findViewById(R.id.empty_rl);

        swipetoloadlayout.setOnRefreshListener(this);
        swipetoloadlayout.setOnLoadMoreListener(this);
        mVideoListView = (LoadMoreRecyclerViewInfo) findViewById(R.id.swipe_target);
        mVideoListView.setOnLoadMoreListener(this);
        loadingRl = (RelativeLayout) findViewById(R.id.load_rl);
        // The loading view stays visible until the first callback; the success path or handleEmpty
        // hides it.
        loadingRl.setVisibility(View.VISIBLE);
        // Two columns; the even/odd spacing in SpaceItemDecoration depends on this span count.
        mVideoListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacingIn_pixels);
        mVideoListView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mVideoAdapter = new VideoAdapter(getContext(), R.layout.activity_new_gp_template_item);
        // The activity's onClick becomes the listener for every row's play control.
        mVideoAdapter.setmOnClickListener(this);
        mVideoListView.setAdapter(mVideoAdapter);
        // Requests page 1, since pageIndex starts at 1.
        getPlotList();
    }

    /**
     * Every page goes through the shared callback field, which reads pageIndex when the response
     * arrives rather than keeping the page that was requested.
     */
    private void getPlotList() {
        Api.getMiHuanService(CreateActivity.this).getFollowShoot(pageIndex, 10).enqueue(callback);
    }

    /**
     * Shows the empty view when no rows are held and the list otherwise. The loading view is
     * hidden in both cases, and every callback path ends here.
     */
    private void handleEmpty() {
        if (mPlayEntitys == null || mPlayEntitys.isEmpty()) {
            empty_rl.setVisibility(View.VISIBLE);
            swipetoloadlayout.setVisibility(View.GONE);
            loadingRl.setVisibility(View.GONE);
        } else {
            swipetoloadlayout.setVisibility(View.VISIBLE);
            empty_rl.setVisibility(View.GONE);
            loadingRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the PlayEntity set on the play control in onBindViewHolder; only that control
        // uses this listener.
        PlayEntity plotEntity = (PlayEntity) view.getTag();
        getGp(plotEntity.getPlay_id());
    }

    /**
     * Shows a progress dialog, then loads the play's REdit. A null or failed response, a missing
     * body or data, or a code other than the string "200" shows a failure toast and finishes this
     * activity. On success it starts NewGPActivity with the extras "pid" and "rEdit" and does not
     * finish.
     */
    private void getGp(final int pId) {
        setProgerssDialogTitle("跟拍数据可能比较大，请耐心等待！");
        setProgerssDialogVis(true);
        Api.getMiHuanService(getContext())
                .playGp(pId)
                .enqueue(new Callback<Result<REdit>>() {
                    @Override
                    public void onResponse(Call<Result<REdit>> call, Response<Result<REdit>> response) {
                        setProgerssDialogVis(false);
                        if (response == null || !response.isSuccessful()) {
                            ToastUtils.shortToast(CreateActivity.this, "获得跟拍剧情失败");
                            CreateActivity.this.finish();
                        } else {
                            final Result<REdit> rEditResult = response.body();
                            if (rEditResult == null || rEditResult.getData() == null) {
                                ToastUtils.shortToast(CreateActivity.this, "获得跟拍剧情失败");
                                CreateActivity.this.finish();
                            } else if (!"200".equals(rEditResult.getCode())) {
                                ToastUtils.shortToast(CreateActivity.this, "获得跟拍剧情失败");
                                CreateActivity.this.finish();
                            } else {
                                final REdit rEdit = rEditResult.getData();
                                Intent i = new Intent(getContext(), NewGPActivity.class);
                                i.putExtra("pid", pId);
                                // Passing REdit through putExtra requires it to be Serializable or
                                // Parcelable.
                                i.putExtra("rEdit", rEdit);
                                startActivity(i);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<REdit>> call, Throwable t) {
                        setProgerssDialogVis(false);
                        ToastUtils.shortToast(CreateActivity.this, "获得跟拍剧情失败");
                        CreateActivity.this.finish();
                    }
                });
    }

    @Override
    public void onBack(View v) {
        finish();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; the callback lowers it again if this page fails or comes back
        // empty.
        pageIndex = pageIndex + 1;
        getPlotList();
    }

    /**
     * Stops both indicators at once and restarts from page 1. The old rows stay on screen until
     * page 1 succeeds and the callback clears them.
     */
    @Override
    public void onRefresh() {
        swipetoloadlayout.setLoadingMore(false);
        swipetoloadlayout.setRefreshing(false);
        pageIndex = 1;
        getPlotList();
    }

    /**
     * Reads the outer mPlayEntitys and templates directly. With no rows it reports a single
     * empty-view row whose text comes from loadingMsg; otherwise it reports one item row per
     * entity.
     */
    class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_EMPTY = 0;
        public static final int VIEW_TYPE_ITEM = 1;
        public String loadingMsg;
        private LayoutInflater mLayoutInflater;
        private int mItemLayout;

        public VideoAdapter(Context context, int itemLayout) {
            mLayoutInflater = LayoutInflater.from(context);
            mItemLayout = itemLayout;
        }

        public void setmOnClickListener(View.OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }

        private View.OnClickListener mOnClickListener;

        /**
         * Only setLoading(false) is called in this activity, so loadingMsg stays null, and the
         * empty row shows no text, until the first callback sets it.
         */
        public void setLoading(boolean isLoading) {
            loadingMsg = isLoading ? "请稍后，正在加载视频..." : "还没有视频信息";
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            // The empty row uses an anonymous holder, so onBindViewHolder tells the two kinds
            // apart with instanceof VideoHolder.
            if (viewType == VIEW_TYPE_EMPTY) {
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                vh = new RecyclerView.ViewHolder(emptyView) {
                };
            } else {
                vh = new VideoHolder(mLayoutInflater.inflate(mItemLayout, parent, false));
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (!(viewHolder instanceof VideoHolder)) {
                TextView emptyView = ((TextView) viewHolder.itemView.findViewById(R.id.empty_view));
                emptyView.setText(loadingMsg);
                return;
            }
            if (mPlayEntitys == null || mPlayEntitys.size() == 0)
                return;
            final VideoHolder holder = (VideoHolder) viewHolder;
            final PlayEntity playEntity = mPlayEntitys.get(position);
            holder.videoGzNumTx.setText("" + playEntity.getPlay_visit_count());
            holder.play_title.setText(playEntity.getPlay_title());
            holder.videoPlayTx.setText(playEntity.getUsername());
            holder.videoGzNumTx.setText("" + playEntity.getCount());
            // Two readers use this entity tag: onClick uses it to find the play to load, and
            // DownloadTask.isBound uses it to check whether a recycled holder still shows this
            // entity.
            holder.video_item_card_bottom_play.setTag(playEntity);
            holder.video_item_card_bottom_play.setOnClickListener(mOnClickListener);
            // Rows with a finished id show the play control. All other rows show the use control,
            // with the progress area hidden until a download starts.
            if (templates.contains(playEntity.getPlay_id())) {
                holder.progressrl.setVisibility(View.GONE);
                holder.use_tmp_tv.setVisibility(View.GONE);
                holder.video_item_card_bottom_play.setVisibility(View.VISIBLE);
            } else {
                holder.progressrl.setVisibility(View.GONE);
                holder.use_tmp_tv.setVisibility(View.VISIBLE);
                holder.video_item_card_bottom_play.setVisibility(View.GONE);

                // The holder is tagged here, not the entity, so the click can reach the row's
                // views; the entity comes from the captured playEntity.
                holder.use_tmp_tv.setTag(viewHolder);
                holder.use_tmp_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // While a download for this entity is running, further taps are ignored.
                        if (runDownloadPlays.contains(playEntity)) return;
                        VideoHolder videoHolder = (VideoHolder) view.getTag();
                        videoHolder.use_tmp_tv.setVisibility(View.GONE);
                        videoHolder.video_item_card_bottom_play.setVisibility(View.GONE);
                        // The bar's range of 0 to 100 matches the number of steps in DownloadTask.
                        videoHolder.progressrl.setVisibility(View.VISIBLE);
                        videoHolder.progressBar.setMax(100);
                        DownloadTask task = new DownloadTask(videoHolder, playEntity);
                        task.start();
                    }
                });
            }
            Glide.with(CreateActivity.this).load(playEntity.getPlay_cover()).placeholder(R.drawable.default_video).into(holder.videoIcon);
            Log.e("pptest", " onBindViewHolder ");
        }

        /**
         * Every position is VIEW_TYPE_EMPTY when there are no rows, and getItemCount reports
         * exactly one row in that case.
         */
        @Override
        public int getItemViewType(int position) {
            return mPlayEntitys.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }


        @Override
        public int getItemCount() {
            // One placeholder row is reported when the list is empty, so the empty message is
            // drawn inside the list.
            return mPlayEntitys.size() == 0 ? 1 : mPlayEntitys.size();
        }

        class VideoHolder extends RecyclerView.ViewHolder {

            ProgressBar progressBar;
            RelativeLayout progressrl;


            TextView video_item_card_bottom_play;
            TextView use_tmp_tv;


            TextView play_title;
            TextView videoGzNumTx;
            View videoRl;
            TextView videoPlayTx;
            ImageView videoIcon;

            public VideoHolder(View itemView) {
                super(itemView);
                videoRl = itemView;
                videoIcon = (ImageView) itemView.findViewById(R.id.item_video_icon);
                play_title = (TextView) itemView.findViewById(R.id.play_title);
                videoGzNumTx = (TextView) itemView.findViewById(R.id.item_video_gz_tx);
                videoPlayTx = (TextView) itemView.findViewById(R.id.video_item_card_bottom_user_name);

                video_item_card_bottom_play = (TextView) itemView.findViewById(R.id.video_item_card_bottom_play);
                use_tmp_tv = (TextView) itemView.findViewById(R.id.use_tmp_tv);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
                progressrl = (RelativeLayout) itemView.findViewById(R.id.progressrl);
            }
        }
    }

    /**
     * The spacing in pixels comes from R.dimen.spacingIn_pixels. With the two-column grid and
     * default span sizes, even positions sit in the left column, so the rule below leaves the
     * grid's outer left edge flush.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            // Every item gets left and bottom spacing, except positions divisible by 2, which get
            // no left spacing. For example, positions 0, 2 and 4 get left = 0, while 1, 3 and 5
            // get left = space.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * Shared by every page request. It first hides the dialog and stops both indicators. It then
     * either rolls pageIndex back or merges the page: clearing on page 1, appending, hiding the
     * loading view, passing the page size to setCanLoadMore and redrawing. handleEmpty runs on
     * every path.
     */
    Callback<Result<List<PlayEntity>>> callback = new Callback<Result<List<PlayEntity>>>() {
        @Override
        public void onResponse(Call<Result<List<PlayEntity>>> call, Response<Result<List<PlayEntity>>> response) {
            setProgerssDialogVis(false);
            swipetoloadlayout.setLoadingMore(false);
            swipetoloadlayout.setRefreshing(false);
            Log.e("pptest", "  0 mVideoAdapter.notifyDataSetChanged() ");

            // A null response or an HTTP error rolls back without a toast; only a null body or
            // empty data shows one.
            if (response == null) {
                pageIndex--;
            } else if (!response.isSuccessful()) {
                Log.e("pptest", "  10 mVideoAdapter.notifyDataSetChanged() ");
                pageIndex--;
            } else {
                Result<List<PlayEntity>> result = response.body();
                if (result == null) {
                    Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                    pageIndex--;
                } else {
                    List<PlayEntity> playEntitys = result.getData();
                    if (playEntitys == null || playEntitys.isEmpty()) {
                        Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                        // An empty page also rolls back. If that page was 1, pageIndex becomes 0,
                        // and the next load-more asks for page 1, which the clear below then
                        // treats like a refresh.
                        pageIndex--;
                    } else {
                        if (mPlayEntitys == null) {
                            mPlayEntitys = new ArrayList<>();
                        }
                        // Page 1 replaces the rows and later pages append. For example, page 1
                        // with 10 entries followed by page 2 with 4 leaves 14 rows.
                        if (pageIndex == 1) {
                            mPlayEntitys.clear();
                        }
                        if (playEntitys != null) {
                            mPlayEntitys.addAll(playEntitys);
                        }
                        loadingRl.setVisibility(View.GONE);
                        mVideoListView.setVisibility(View.VISIBLE);
                        // Receives this page's entry count, for example 4 for a short last page;
                        // data is never null on this branch.
                        mVideoListView.setCanLoadMore(playEntitys == null ? 0 : playEntitys.size());
                        Log.e("pptest", "  1 mVideoAdapter.notifyDataSetChanged() " );
                        mVideoAdapter.setLoading(false);
                        mVideoAdapter.notifyDataSetChanged();
                    }
                }
            }
            handleEmpty();
        }

        @Override
        public void onFailure(Call<Result<List<PlayEntity>>> call, Throwable t) {
            Log.e("pptest", "  2 mVideoAdapter.notifyDataSetChanged() " );
            loadingRl.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.VISIBLE);
            setProgerssDialogVis(false);
            swipetoloadlayout.setRefreshing(false);
            swipetoloadlayout.setLoadingMore(false);
            mVideoAdapter.setLoading(false);
            if (pageIndex == 1) {
                mPlayEntitys = new ArrayList<>();
            } else {
                pageIndex--;
            }
            mVideoAdapter.notifyDataSetChanged();
            handleEmpty();
        }
    };

    /**
     * Stores the count under "EnvironNums" and each id under item_0 … item_(n-1). For example, [5,
     * 9] becomes EnvironNums=2, item_0=5, item_1=9. Keys past the count may remain, but reads stop
     * at the count. commit writes synchronously, and here it runs on the UI thread.
     */
    private void saveTmp() {
        SharedPreferences.Editor sharedPreferences =
                getSharedPreferences("EnvironDataList", Activity.MODE_PRIVATE).edit();
        sharedPreferences.putInt("EnvironNums", templates.size());
        for (int i = 0; i < templates.size(); i++) {
            sharedPreferences.putInt("item_" + i, templates.get(i));
        }
        sharedPreferences.commit();
    }

    /**
     * Rebuilds templates from scratch. It reads EnvironNums, which is 0 when absent, then item_0
     * up to item_(count-1), each defaulting to 0. With EnvironNums=2 it reads item_0 and item_1;
     * with no stored count the list stays empty.
     */
    private void getTmpList() {
        templates = new ArrayList<>();
        SharedPreferences preferDataList = getSharedPreferences("EnvironDataList", Activity.MODE_PRIVATE);
        int environNums = preferDataList.getInt("EnvironNums", 0);
        for (int i = 0; i < environNums; i++) {
            Integer environItem = preferDataList.getInt("item_" + i, 0);
            this.templates.add(environItem);

        }
    }

    /**
     * Opens RecordTreeActity; the View argument is not used.
     */
    public void createPlay(View view) {
        startActivity(new Intent(this, RecordTreeActity.class));
    }

    // Simulated download: advances the progress bar to 100, then stores the play id as an available template.
    class DownloadTask extends Thread {
        /**
         * Progress goes from 0 to 100 in steps of one every 100 ms, so a full run takes about 10
         * seconds (100 × 100 ms).
         */
        int cPro = 0;
        /**
         * The holder may be rebound to another row while the task runs, so every view update first
         * checks isBound.
         */
        VideoAdapter.VideoHolder videoHolder;
        PlayEntity playEntity;

        public DownloadTask(VideoAdapter.VideoHolder videoHolder, PlayEntity playEntity) {
            this.videoHolder = videoHolder;
            this.playEntity = playEntity;
        }

        /**
         * True while the holder's play control still carries this task's entity as its tag;
         * onBindViewHolder resets that tag on every bind.
         */
        private boolean isBound() {
            return videoHolder.video_item_card_bottom_play.getTag() == playEntity;
        }

        @Override
        public void run() {
            super.run();
            // The entity is added on the task thread; the UI-thread runnable removes it once the
            // id is saved.
            runDownloadPlays.add(playEntity);
            try {
                while (cPro < 100) {
                    sleep(100);
                    ++cPro;
                    if (cPro >= 100) {
                        // The id is recorded and saved before the UI switches to the play button,
                        // so a rebind after this point already shows the play button.
                        // Views are touched only through runOnUiThread, because this runs on the
                        // task's own thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                templates.add(playEntity.getPlay_id());
                                saveTmp();
                                runDownloadPlays.remove(playEntity);
                                if (isBound()) {
                                    videoHolder.progressrl.setVisibility(View.GONE);
                                    videoHolder.use_tmp_tv.setVisibility(View.GONE);
                                    videoHolder.video_item_card_bottom_play.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        break;
                    } else {
                        // The runnable reads cPro when it runs, so it may show a value a step
                        // ahead of the one just reached.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isBound()) {
                                    videoHolder.progressBar.setProgress(cPro);
                                }
                            }
                        });
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
