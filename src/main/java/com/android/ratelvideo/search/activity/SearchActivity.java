/*
 * Runs a keyword search for plays and shows the results in a two-column grid. Pressing the
 * keyboard's search key clears the list and enqueues a Retrofit call. The shared callback drops
 * any reply that is not from the newest call, adds the returned batch to mPlayEntitys, and calls
 * handleEmpty to choose between the empty container and the swipe layout. The inner adapter reads
 * mPlayEntitys directly and shows one placeholder row while the list is empty. Tapping a row opens
 * VideoPlayActivity with that row's PlayEntity. Pull-to-refresh and load-more only stop their
 * indicators.
 */
package com.android.ratelvideo.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.home.activity.LoadMoreRecyclerViewInfo;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.record.activity.VideoPlayActivity;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search screen that shows matching plays in a two-column grid; each search starts from an empty
 * mPlayEntitys.
 */
public class SearchActivity extends AbstractActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {


    /**
     * Receives the size of each batch through setCanLoadMore and reports load-more gestures to
     * this activity.
     */
    private LoadMoreRecyclerViewInfo mVideoListView;
    private VideoAdapter mVideoAdapter;
    /**
     * Shown in place of swipetoloadlayout whenever mPlayEntitys is empty (see handleEmpty).
     */
    LinearLayout empty_rl;


    /**
     * The adapter reads this list directly in getItemCount, getItemViewType and onBindViewHolder,
     * so each change to it in this class is followed by notifyDataSetChanged.
     */
    private List<PlayEntity> mPlayEntitys= new ArrayList<>();
    /**
     * Holds the most recently enqueued search. Both callback methods compare their call to it by
     * reference, so a slower, older search cannot overwrite a newer one's results.
     */
    private Call<Result<List<PlayEntity>>> mSearchCall;
private TextView canceltx;
    private EditText search_et;
    private TextView empty_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_setting);
        empty_rl=(LinearLayout)findViewById(R.id.empty_rl);
        canceltx=(TextView)findViewById(R.id.cancel);
        empty_text=(TextView)findViewById(R.id.empty_text);
        search_et=(EditText)findViewById(R.id.search_et);
        swipetoloadlayout = (SwipeToLoadLayout) findViewById(R.id.swipetoloadlayout);
        swipetoloadlayout.setOnRefreshListener(this);
        swipetoloadlayout.setOnLoadMoreListener(this);

        mVideoListView = (LoadMoreRecyclerViewInfo) findViewById(R.id.swipe_target);
        mVideoListView.setOnLoadMoreListener(this);
        mVideoListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mVideoAdapter = new VideoAdapter(getContext(), R.layout.activity_home_recyc_item);
        // One listener serves every row; onClick gets the PlayEntity back from the view tag that
        // onBindViewHolder sets.
        mVideoAdapter.setmOnClickListener(this);
        mVideoListView.setAdapter(mVideoAdapter);
        canceltx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
finish();

            }
        });
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean result = false;
                // Only the keyboard's search action starts a query; for any other action,
                // returning false leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) search_et.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE  );

                    // Hides the keyboard before the request, using the window token of the focused
                    // view.
                    imm.hideSoftInputFromWindow( getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The text is passed unchanged, so an empty field still starts a search.
                    String key =  search_et.getText().toString();
                    getPlotList(key);
                    result = true;
                }
                return result;
            }
        });
        // At startup the list is empty, so handleEmpty shows the empty container and hides the
        // grid; the next line then hides empty_text until a search has been made.
        handleEmpty();

        empty_text.setVisibility(View.GONE);
}
    public static final SearchActivity newInstance() {
        return new SearchActivity();
    }
    public SwipeToLoadLayout swipetoloadlayout;

    private void getPlotList(String key) {

        // Clearing and notifying first turns the grid into its single placeholder row, and
        // setLoading(true) sets the loading text that row shows once it is bound.
        mPlayEntitys.clear();
        mVideoAdapter.notifyDataSetChanged();
        mVideoAdapter.setLoading(true);
        setProgerssDialogVis(true);
        Call<Result<List<PlayEntity>>> call = Api.getMiHuanService(getContext()).searchPlayEntity(key);
        // The call is stored before it is enqueued, so the identity check in the callback matches
        // this request when its reply arrives.
        mSearchCall = call;
        call.enqueue(callback);

    }
    /**
     * Outcomes of an older search are ignored; every outcome of the latest search first stops the
     * progress dialog and both swipe indicators, then handleEmpty() decides which container is visible.
     */
    Callback<Result<List<PlayEntity>>> callback = new Callback<Result<List<PlayEntity>>>() {
        @Override
        public void onResponse(Call<Result<List<PlayEntity>>> call, Response<Result<List<PlayEntity>>> response) {
            if (call != mSearchCall) {
                return;
            }
            setProgerssDialogVis(false);
            swipetoloadlayout.setLoadingMore(false);
            swipetoloadlayout.setRefreshing(false);
            Log.e("pptest", "  0 mVideoAdapter.notifyDataSetChanged() ");
            // A missing response, an unsuccessful status, a null body and an empty data list all
            // end in handleEmpty with an empty list. The last two also show a toast.
            if (response == null) {
                handleEmpty();
            } else {
                if (!response.isSuccessful()) {
                    handleEmpty();
                } else {
                    Result<List<PlayEntity>> result = response.body();
                    if (result == null) {
                        Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                        handleEmpty();
                    } else {
                       List<PlayEntity> playEntitys = result.getData();
                        if (playEntitys == null || playEntitys.isEmpty()) {
                            Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                            handleEmpty();
                        } else {
                            // The list is created in the field initializer, so in the shown code
                            // this branch never runs; the batch is appended to the list that
                            // getPlotList cleared.
                            if (mPlayEntitys == null) {
                                mPlayEntitys = new ArrayList();
                            }
                            if (playEntitys != null) {
                                mPlayEntitys.addAll(playEntitys);
                            }
                            // Receives the size of this batch only.
                            mVideoListView.setCanLoadMore(playEntitys == null ? 0 : playEntitys.size());
                            Log.e("pptest", "  1 mVideoAdapter.notifyDataSetChanged() ");
                            // Switches the placeholder text to the "no videos yet" message for
                            // later empty states. The failure branches above skip this, but
                            // handleEmpty hides the grid in those cases.
                            mVideoAdapter.setLoading(false);
                            mVideoAdapter.notifyDataSetChanged();
                            handleEmpty();

                        }
                    }
                }
            }
        }

        // A failed call leaves the list empty, so the empty screen appears.
        @Override
        public void onFailure(Call<Result<List<PlayEntity>>> call, Throwable t) {
            if (call != mSearchCall) {
                return;
            }
            Log.e("pptest", "  2 mVideoAdapter.notifyDataSetChanged() ");
            setProgerssDialogVis(false);
            swipetoloadlayout.setRefreshing(false);

            swipetoloadlayout.setLoadingMore(false);
            mVideoAdapter.setLoading(false);
            // Rebinds the grid so the placeholder row picks up the text set by setLoading(false).
            mVideoAdapter.notifyDataSetChanged();
            handleEmpty();

        }
    };

    @Override
    public void onLoadMore() {

        // Only stops both indicators; no further page is requested.
        swipetoloadlayout.setLoadingMore(false);
        swipetoloadlayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        swipetoloadlayout.setLoadingMore(false);
        swipetoloadlayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder. putExtra compiles only because PlayEntity is
        // Parcelable or Serializable, and the receiving activity reads it under the key "plot".
        PlayEntity plotEntity = (PlayEntity) v.getTag();
        Intent intent = new Intent(getContext(), VideoPlayActivity.class);
        intent.putExtra("plot", plotEntity);
        startActivity(intent);
    }
    /**
     * Backed directly by mPlayEntitys: an empty list gives exactly one row of type
     * VIEW_TYPE_EMPTY, and otherwise there is one VIEW_TYPE_ITEM row per entity.
     */
    class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_EMPTY = 0;
        public static final int VIEW_TYPE_ITEM = 1;
        private LayoutInflater mLayoutInflater;
        private int mItemLayout;
        private View.OnClickListener mOnClickListener;
        /**
         * Text for the placeholder row. It is read only when that row is bound, so it must be set
         * before notifyDataSetChanged takes effect.
         */
        public String loadingMsg;
        public VideoAdapter(Context context, int layout) {
            mLayoutInflater = LayoutInflater.from(context);
            mItemLayout = layout;
        }

        public void setmOnClickListener(View.OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }


        public void setLoading(boolean is) {
            // true gives the "please wait, loading videos" text; false gives the "no video
            // information yet" text.
            loadingMsg = is ? "请稍后，正在加载视频..." : "还没有视频信息";
        }

        class VideoHolder extends RecyclerView.ViewHolder {


            View videoRl;
            ImageView videoIcon;
            TextView video_item_card_bottom_user_name;
            TextView videoTitleTx;
            TextView videoTitleContext;
            TextView videoGzNumTx;
            TextView videoZanNumTx;
            TextView videoVisitNumTx;

            public VideoHolder(View view) {
                super(view);
                // The root view holds both the PlayEntity tag and the click listener, so a tap
                // anywhere on the card opens that play.
                videoRl = view;

                videoIcon = (ImageView) itemView.findViewById(R.id.item_video_icon);
                videoGzNumTx = (TextView) itemView.findViewById(R.id.item_video_gz_tx);
                videoZanNumTx = (TextView) itemView.findViewById(R.id.item_video_zan_tx);
                videoVisitNumTx = (TextView) itemView.findViewById(R.id.item_video_visit_tx);
                videoTitleTx = (TextView) itemView.findViewById(R.id.video_item_card_bottom_title);
                videoTitleContext = (TextView) itemView.findViewById(R.id.video_item_card_bottom_context);
                video_item_card_bottom_user_name = (TextView) itemView.findViewById(R.id.video_item_card_bottom_user_name);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == VIEW_TYPE_EMPTY) {
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. It
                // wraps the empty_view layout, which onBindViewHolder fills with loadingMsg.
                holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false)) {
                };
            } else {
                holder = new VideoHolder(mLayoutInflater.inflate(mItemLayout, parent, false));
            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof VideoHolder) {
                VideoHolder holder = (VideoHolder) viewHolder;
                // The position indexes the list directly. VideoHolder rows exist only when the
                // list is not empty, so position is always below its size.
                PlayEntity playEntity = mPlayEntitys.get(position);
                // Appending "" makes the counts into strings; setText with a bare int would look
                // the value up as a string resource id.
                holder.videoGzNumTx.setText(playEntity.getPlay_visit_count() + "");
                holder.videoZanNumTx.setText(playEntity.getPlay_likes_count() + "");
                holder.videoTitleTx.setText(playEntity.getPlay_title());
                holder.videoTitleContext.setText(playEntity.getPlay_description());

                holder.video_item_card_bottom_user_name.setText(playEntity.getUser() == null ? "" : playEntity.getUser().getName());
                holder.videoRl.setTag(playEntity);
                holder.videoRl.setOnClickListener(mOnClickListener);
                // The cover from getPlay_cover() is requested only when the root plot has a video
                // with a non-empty video_image; otherwise the row shows the default image.
                Glide.with(SearchActivity.this).load(R.drawable.default_video).into(holder.videoIcon);
                if (playEntity.getRoot_play_plot() == null) {

                } else {
                    if (playEntity.getRoot_play_plot().getVideo() == null) {

                    } else {

                        if (TextUtils.isEmpty(playEntity.getRoot_play_plot().getVideo().getVideo_image())) {

                        } else {

                            Glide.with(SearchActivity.this).load(playEntity.getPlay_cover()).placeholder(R.drawable.default_video).into(holder.videoIcon);
                            Log.e("pptest", " onBindViewHolder ");

                        }
                    }
                }
            } else {
                // Only the placeholder row reaches this branch; its text is loadingMsg.
                TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.empty_view);
                textView.setText(loadingMsg);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every position has the same type. For example, an empty list makes position 0
            // VIEW_TYPE_EMPTY, while a list of 4 makes positions 0 to 3 VIEW_TYPE_ITEM.
            return mPlayEntitys.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // For example, 0 entities give 1 row (the placeholder) and 6 entities give 6 rows.
            return mPlayEntitys.size() == 0 ? 1 : mPlayEntitys.size();
        }
    }

    private void handleEmpty() {
        // Shows exactly one of empty_rl and swipetoloadlayout. empty_text is only ever made
        // visible here, never hidden.
        if (mPlayEntitys == null || mPlayEntitys.isEmpty()) {

            empty_rl.setVisibility(View.VISIBLE);
            swipetoloadlayout.setVisibility(View.GONE);
            empty_text.setVisibility(View.VISIBLE);
        } else {
            empty_rl.setVisibility(View.GONE);
            swipetoloadlayout.setVisibility(View.VISIBLE);

        }
    }
}
