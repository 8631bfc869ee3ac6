/*
 * Shows a discovery screen with three tabs above a two-column video grid and, on the third tab, a
 * horizontal banner strip. A tab click sets tabType, resets pageIndex to 1 and fetches. tabTypes 1
 * and 2 go through getPlotList, which calls the play endpoint with the tab type. tabType 3 fetches
 * a paged middle list and a separate top banner list. Each response writes into mPlayEntitys, the
 * one list shared by both grid adapters, and the callback attaches VideoAdapter or VideoAdapter1
 * based on tabType when the response arrives. Load-more advances pageIndex and repeats the current
 * tab's fetch; cell clicks reach onClick through view tags and open VideoPlayActivity.
 */
package com.android.ratelvideo.found.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.home.activity.LoadMoreRecyclerViewInfo;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayResult;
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
 * Serves as the single click, refresh and load-more listener for its own views: tab TextViews,
 * grid cells and banner cells all route to onClick, and both the swipe layout and the grid route
 * to onLoadMore.
 */
public class FoundFragment extends Fragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {


    public SwipeToLoadLayout swipetoloadlayout;
    private LoadMoreRecyclerViewInfo mVideoListView;

    /**
     * Rows of the grid, read directly by both VideoAdapter and VideoAdapter1, so each response
     * changes this list in place and then notifies whichever adapter is attached.
     */
    private List<PlayEntity> mPlayEntitys = new ArrayList<>();
    private VideoAdapter mVideoAdapter;

    /**
     * Banner rows for TopAdapter; getWonderfulTop replaces the whole reference, which works
     * because TopAdapter reads this field on every call instead of holding its own copy.
     */
    private List<PlayEntity> mTopPlayEntitys = new ArrayList<>();
    TopAdapter mTopAdapter;

    /**
     * empty_rl is shown in place of the swipe layout when the grid list is empty; home_top_ll
     * holds the banner area and is made visible only on the third tab.
     */
    LinearLayout empty_rl, home_top_ll;

    /**
     * Each tab has a text and an underline view; onClick styles the chosen tab white at 17sp with
     * its line visible, and the others half-transparent white at 15sp with their lines gone.
     */
    private TextView tab1, tab2, tab3;
    private View tab1_line, tab2_line, tab3_line;


    /**
     * Builds the fragment without an arguments bundle; all starting state is set in onCreateView.
     */
    public static final FoundFragment newInstance() {
        FoundFragment homeFragment = new FoundFragment();
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the root's layout_* attributes are not resolved against
        // the container; the fragment manager attaches the returned view afterwards.
        View contextLl = inflater.inflate(R.layout.activity_found_layout_test, null, false);
        swipetoloadlayout = (SwipeToLoadLayout) contextLl.findViewById(R.id.swipetoloadlayout);

        // The banner strip scrolls horizontally and stays empty until getWonderfulTop fills
        // mTopPlayEntitys.
        bannerlist = (RecyclerView) contextLl.findViewById(R.id.cover_bannerlist);
        bannerlist.setVisibility(View.VISIBLE);
        mTopAdapter = new TopAdapter(getActivity());
        mTopAdapter.setmOnClickListener(this);
        bannerlist.setAdapter(mTopAdapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerlist.setLayoutManager(linearLayoutManager);

        empty_rl = (LinearLayout) contextLl.findViewById(R.id.empty_rl);
        home_top_ll = (LinearLayout) contextLl.findViewById(R.id.home_top_ll);


        // Both the swipe layout and the grid itself report load-more to this fragment, and every
        // report advances pageIndex by one.
        swipetoloadlayout.setOnRefreshListener(this);
        swipetoloadlayout.setOnLoadMoreListener(this);
        mVideoListView = (LoadMoreRecyclerViewInfo) contextLl.findViewById(R.id.swipe_target);
        mVideoListView.setOnLoadMoreListener(this);
        // Two columns; SpaceItemDecoration relies on this span count of 2 to treat even positions
        // as the left column.
        mVideoListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The spacing comes from a dimension resource, already converted to pixels for the
        // device's density.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacingIn_pixels);
        mVideoListView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mVideoAdapter = new VideoAdapter(getContext(), R.layout.activity_found_recyc_item);
        mVideoAdapter.setmOnClickListener(this);
        // Both adapters are created up front, but only VideoAdapter is attached here; fetch
        // callbacks later swap in VideoAdapter1 for tabType 2 or 3 and back to VideoAdapter for
        // tabType 1.
        mVideoAdapter1 = new VideoAdapter1(getContext(), R.layout.activity_home_recyc_item);
        mVideoAdapter1.setmOnClickListener(this);
        mVideoListView.setAdapter(mVideoAdapter);


        tab1 = (TextView) contextLl.findViewById(R.id.tab1);
        tab2 = (TextView) contextLl.findViewById(R.id.tab2);
        tab3 = (TextView) contextLl.findViewById(R.id.tab3);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        // tab2 is the default selection and maps to tabType 1, matching the values set just below
        // before the first fetch.
        tab2.setSelected(true);
        tab1_line = contextLl.findViewById(R.id.tab1_line);
        tab2_line = contextLl.findViewById(R.id.tab2_line);
        tab3_line = contextLl.findViewById(R.id.tab3_line);

        // These must be set before getPlotList, because the request sends them and the callback
        // reads tabType again to pick the adapter.
        tabType = 1;
        pageIndex = 1;

        getPlotList();

        return contextLl;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(view);
    }


    private void initStateBar(View view) {
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Current tab: 1 for tab2 (the default), 2 for tab1, 3 for tab3. Fetch callbacks read it when
     * the response arrives, not when the request was sent.
     */
    private int tabType = 1;

    /**
     * One-based page number sent with each list request; tab clicks reset it to 1, which makes the
     * next response replace mPlayEntitys instead of appending to it.
     */
    private int pageIndex = 1;

    @Override
    public void onLoadMore() {
        // Example: on tabType 1 with pageIndex 1, a load-more requests page 2 through getPlotList
        // and its rows are appended. On tabType 3 only the middle list is paged, never the banner.
        pageIndex++;
        if(tabType==3){
            getWonderfulMid();
        }else{
            getPlotList();
        }
    }


    @Override
    public void onRefresh() {
        // Only stops both indicators; a pull-to-refresh sends no request and leaves pageIndex and
        // the list as they are.
        swipetoloadlayout.setLoadingMore(false);
        swipetoloadlayout.setRefreshing(false);
    }

    /**
     * The empty panel replaces the whole swipe layout instead of sitting inside it, so while
     * mPlayEntitys is empty the grid and its pull gestures are hidden.
     */
    private void handleEmpty() {
        if (mPlayEntitys == null || mPlayEntitys.isEmpty()) {
            empty_rl.setVisibility(View.VISIBLE);
            swipetoloadlayout.setVisibility(View.GONE);
        } else {
            empty_rl.setVisibility(View.GONE);
            swipetoloadlayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Tab ids are checked first. Any other view that reaches here is a grid or banner cell
        // whose tag holds its PlayEntity, and tabType decides which extras go with it.
        int id = v.getId();
        if (id == R.id.tab1) {
            // tab1 maps to tabType 2, so getPlotList requests type "2" and its callback shows the
            // rows with VideoAdapter1.
            tabType = 2;
            tab1.setTextColor(getResources().getColor(R.color.white));
            tab2.setTextColor(Color.parseColor("#7FFFFFFF"));
            tab3.setTextColor(Color.parseColor("#7FFFFFFF"));
            tab1.setTextSize(17.0f);
            tab2.setTextSize(15.0f);
            tab3.setTextSize(15.0f);

            tab1_line.setVisibility(View.VISIBLE);
            tab2_line.setVisibility(View.GONE);
            tab3_line.setVisibility(View.GONE);

            home_top_ll.setVisibility(View.GONE);

            // Going back to page 1 makes the response clear the previous tab's rows before new
            // ones are shown.
            pageIndex = 1;
            getPlotList();

        } else if (id == R.id.tab2) {
            tabType = 1;
            tab2.setTextColor(getResources().getColor(R.color.white));
            tab1.setTextColor(Color.parseColor("#7FFFFFFF"));
            tab3.setTextColor(Color.parseColor("#7FFFFFFF"));
            tab2.setTextSize(17.0f);
            tab1.setTextSize(15.0f);
            tab3.setTextSize(15.0f);

            tab1_line.setVisibility(View.GONE);
            tab2_line.setVisibility(View.VISIBLE);
            tab3_line.setVisibility(View.GONE);
            home_top_ll.setVisibility(View.GONE);

            pageIndex = 1;
            getPlotList();
        } else if (id == R.id.tab3) {
            // tab3 switches to the two wonderful endpoints and reveals the banner area; pageIndex
            // 1 makes the middle list replace old rows once a non-empty page arrives.
            tabType = 3;
            tab3.setTextColor(getResources().getColor(R.color.white));
            tab1.setTextColor(Color.parseColor("#7FFFFFFF"));
            tab2.setTextColor(Color.parseColor("#7FFFFFFF"));
            tab3.setTextSize(17.0f);
            tab1.setTextSize(15.0f);
            tab2.setTextSize(15.0f);

            tab1_line.setVisibility(View.GONE);
            tab2_line.setVisibility(View.GONE);
            tab3_line.setVisibility(View.VISIBLE);
            home_top_ll.setVisibility(View.VISIBLE);

            pageIndex = 1;
            getWonderful();
        } else if(tabType==2) {
            PlayEntity plotEntity = (PlayEntity) v.getTag();

            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("plot", plotEntity);
            startActivity(intent);
        }else if(tabType==1){
            PlayEntity plotEntity = (PlayEntity) v.getTag();

            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("plot", plotEntity);
            intent.putExtra("found",true);
            startActivity(intent);
        }else if(tabType==3){
            PlayEntity plotEntity = (PlayEntity) v.getTag();
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("plot", plotEntity);
            startActivity(intent);
        }
    }



    private RecyclerView bannerlist;

    /**
     * Only false does anything: it clears the loading-more and refreshing indicators 100 ms later,
     * run on the UI thread through the view's message queue. Passing true is a no-op.
     */
    public void setProgerssDialogVis(final boolean visibility) {
        if (!visibility) {
            swipetoloadlayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipetoloadlayout.setLoadingMore(false);
                    swipetoloadlayout.setRefreshing(false);
                }
            }, 100);
        }
    }


    /**
     * Starts the middle-list and banner requests independently; they can finish in either order
     * and each updates its own list.
     */
    private void getWonderful() {
        getWonderfulMid();
        getWonderfulTop();
    }

    /**
     * Grid adapter for tabType 2 and 3, using the home item layout; it reads the same mPlayEntitys
     * as mVideoAdapter.
     */
    private VideoAdapter1 mVideoAdapter1;

    private void getWonderfulTop() {
        Api.getMiHuanService(getContext())
                .getWonderfulTop()
                .enqueue(new Callback<Result<List<PlayEntity>>>() {
                    @Override
                    public void onResponse(Call<Result<List<PlayEntity>>> call, Response<Result<List<PlayEntity>>> response) {
                        // A failed call or a response without data leaves the current banner
                        // untouched; the strip has no empty state of its own.
                        if (response != null && response.body() != null && response.body().getData() != null) {
                            mTopPlayEntitys = response.body().getData();
                            mTopAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<List<PlayEntity>>> call, Throwable t) {
                    }
                });

    }

    private void getWonderfulMid() {
        Api.getMiHuanService(getContext())
                .getWonderfulMid(pageIndex, 10)
                .enqueue(new Callback<Result<List<PlayEntity>>>() {
                    @Override
                    public void onResponse(Call<Result<List<PlayEntity>>> call, Response<Result<List<PlayEntity>>> response) {
                        // Same success path as getPlotList, except that page 1 clears old rows
                        // only once a non-empty page arrives, and the result always goes to
                        // VideoAdapter1.
                        if (response != null) {
                            setProgerssDialogVis(false);
                            Log.e("pptest", "  0 mVideoAdapter.notifyDataSetChanged() ");
                            if (response == null) {
                                handleEmpty();
                            } else if (!response.isSuccessful()) {
                                Log.e("pptest", "  10 mVideoAdapter.notifyDataSetChanged() ");
                                handleEmpty();
                            } else {
                                Result<List<PlayEntity>> result = response.body();
                                if (result == null) {
                                    Log.e("pptest", "  11 mVideoAdapter.notifyDataSetChanged() ");
                                    // A response with no body shows the failure toast and falls
                                    // back to the empty-state check.
                                    Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                                    handleEmpty();
                                } else {
                                    List<PlayEntity> plotList = result.getData();
                                    if (plotList == null || plotList.isEmpty()) {
                                        Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                                        handleEmpty();
                                    } else {
                                        if (mPlayEntitys == null) {
                                            mPlayEntitys = new ArrayList<>();
                                        }
                                        // Page 1 clears before appending, so a tab switch replaces
                                        // the rows; later pages append, so pages 1 and 2 of 10
                                        // items give 20 rows.
                                        if (pageIndex == 1) {
                                            mPlayEntitys.clear();
                                        }
                                        if (plotList != null) {
                                            mPlayEntitys.addAll(plotList);
                                        }
                                        // Hands the list the size of the page just received, for
                                        // example 10 for a full page.
                                        mVideoListView.setCanLoadMore(plotList == null ? 0 : plotList.size());
                                        Log.e("pptest", "  1 mVideoAdapter.notifyDataSetChanged() ");

                                        mVideoListView.setAdapter(mVideoAdapter1);
                                        mVideoAdapter1.setLoading(false);
                                        mVideoAdapter1.notifyDataSetChanged();

                                        handleEmpty();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<List<PlayEntity>>> call, Throwable t) {
                        setProgerssDialogVis(false);
                        // Steps pageIndex back so the next load-more asks for the same page again.
                        // Example: a failed page 3 leaves pageIndex at 2, so the next load-more
                        // requests 3 again. Page 1 is never lowered to 0.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });

    }

    private void getPlotList() {

        // Puts the loading text in VideoAdapter's placeholder row until a callback switches it to
        // the no-videos text.
        mVideoAdapter.setLoading(true);
        setProgerssDialogVis(true);

        Api.getMiHuanService(getContext())
                .play(String.valueOf(tabType), pageIndex)
                .enqueue(new Callback<PlayResult>() {
                    @Override
                    public void onResponse(Call<PlayResult> call, Response<PlayResult> response) {
                        setProgerssDialogVis(false);
                        // On page 1 the rows are cleared and both adapters notified before the
                        // response is checked, so a failed or empty first page ends with an empty
                        // grid and the empty panel.
                        if (pageIndex == 1 && mPlayEntitys != null) {
                            mPlayEntitys.clear();
                            mVideoAdapter.notifyDataSetChanged();
                            mVideoAdapter1.notifyDataSetChanged();
                        }
                        Log.e("pptest", "  0 mVideoAdapter.notifyDataSetChanged() ");
                        if (response == null) {
                            handleEmpty();
                        } else if (!response.isSuccessful()) {
                            Log.e("pptest", "  10 mVideoAdapter.notifyDataSetChanged() ");
                            handleEmpty();
                        } else {
                            PlayResult result = response.body();
                            if (result == null) {
                                Log.e("pptest", "  11 mVideoAdapter.notifyDataSetChanged() ");
                                Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                                handleEmpty();
                            } else {
                                List<PlayEntity> plotList = result.getData();
                                // An empty page also shows the failure toast and appends nothing,
                                // so rows from earlier pages stay.
                                if (plotList == null || plotList.isEmpty()) {
                                    Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                                    handleEmpty();
                                } else {
                                    if (mPlayEntitys == null) {
                                        mPlayEntitys = new ArrayList<>();
                                    }
                                    if (pageIndex == 1) {
                                        mPlayEntitys.clear();
                                    }
                                    if (plotList != null) {
                                        mPlayEntitys.addAll(plotList);
                                    }
                                    // The null check above already ruled out null, so this passes
                                    // plotList's size, the number of rows this page added.
                                    mVideoListView.setCanLoadMore(plotList == null ? 0 : plotList.size());
                                    Log.e("pptest", "  1 mVideoAdapter.notifyDataSetChanged() ");
                                    // The adapter is chosen from tabType at the moment the
                                    // response arrives and is set again on every page.
                                    if(tabType==2){
                                        mVideoListView.setAdapter(mVideoAdapter1);
                                        mVideoAdapter1.setLoading(false);
                                        mVideoAdapter1.notifyDataSetChanged();
                                    }else if(tabType==1){
                                        mVideoListView.setAdapter(mVideoAdapter);
                                        mVideoAdapter.setLoading(false);
                                        mVideoAdapter.notifyDataSetChanged();
                                    }
                                    handleEmpty();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PlayResult> call, Throwable t) {
                        Log.e("pptest", "  2 mVideoAdapter.notifyDataSetChanged() ");
                        setProgerssDialogVis(false);
                        // A failure on any page empties the whole list, not just the failed page.
                        // The empty state is then shown through the adapter that tabType picks.
                        mPlayEntitys.clear();

                        if(tabType==2){
                            mVideoListView.setAdapter(mVideoAdapter1);
                            mVideoAdapter1.setLoading(false);
                            mVideoAdapter1.notifyDataSetChanged();
                        }else if(tabType==1){
                            mVideoListView.setAdapter(mVideoAdapter);
                            mVideoAdapter.setLoading(false);
                            mVideoAdapter.notifyDataSetChanged();
                        }
                        handleEmpty();
                    }
                });
    }


    /**
     * Every item gets space on the left and bottom, except the first column (even positions). For
     * example, positions 0, 2 and 4 get no left gap, while 1, 3 and 5 keep it.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }


        /**
         * getChildLayoutPosition gives the item's position in the layout, so with two columns
         * every even position is in the left column. With space 8, position 4 gets left 0 and
         * bottom 8, while position 5 gets left 8 and bottom 8. The single placeholder row at
         * position 0 also gets no left gap.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Spacing on the left and bottom of each item
            outRect.left = space;
            outRect.bottom = space;

            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }
    }
    /**
     * Grid adapter for tabType 1. While mPlayEntitys is empty it shows one placeholder row with
     * loadingMsg; otherwise it shows one cell per entity with visit count, title, description and
     * cover.
     */
    class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_ITEM = 1;
        public static final int VIEW_TYPE_EMPTY = 0;

        public String loadingMsg;

        public void setLoading(boolean isLoading) {
            // loadingMsg stays null until this is first called. getPlotList sets the loading text
            // before each request, and the callbacks switch it to the no-videos text.
            loadingMsg = isLoading ? "请稍后，正在加载视频..." : "还没有视频信息";
        }

        private LayoutInflater mLayoutInflater;
        private int mItemLayout;
        private View.OnClickListener mOnClickListener;

        public VideoAdapter(Context context, int itemLayout) {
            mLayoutInflater = LayoutInflater.from(context);
            mItemLayout = itemLayout;
        }

        public void setmOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // The placeholder uses the empty_view layout, whose TextView with id empty_view gets
            // loadingMsg in onBindViewHolder.
            if (viewType == VIEW_TYPE_EMPTY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                holder = new RecyclerView.ViewHolder(view) {
                };
            } else {
                holder = new VideoHolder(mLayoutInflater.inflate(mItemLayout, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (!(viewHolder instanceof VideoHolder)) {
                TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.empty_view);
                textView.setText(loadingMsg);
            } else {
                // A cell holder bound while there are no rows is left unchanged instead of
                // indexing an empty list.
                if (mPlayEntitys == null || mPlayEntitys.size() == 0) {
                    return;
                }

                VideoHolder holder = (VideoHolder) viewHolder;
                PlayEntity playEntity = mPlayEntitys.get(position);
                holder.videoGzNumTx.setText("" + playEntity.getPlay_visit_count());
                holder.videoTitleTx.setText(playEntity.getPlay_title());
                holder.videoTitleContext.setText(playEntity.getPlay_description());
                // The entity is stored as the tag so the fragment's onClick can read it and pass
                // it to VideoPlayActivity.
                holder.videoRl.setTag(playEntity);
                holder.videoRl.setOnClickListener(mOnClickListener);

                // Loads through the application context, so the request is not tied to this
                // fragment's lifecycle; default_video shows until the cover arrives.
                Glide.with(ResourcesManager.getAppContext())
                        .load(playEntity.getPlay_cover())
                        .placeholder(R.drawable.default_video)
                        .into(holder.videoIcon);
                Log.e("pptest"," onBindViewHolder ");
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 0 rows the single position is type 0, the placeholder; with 6 rows
            // every position is type 1.
            return mPlayEntitys.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Returning 1 for an empty list gives the placeholder row a position: 0 rows give a
            // count of 1, 6 rows give 6.
            return mPlayEntitys.size() == 0 ? 1 : mPlayEntitys.size();//0 must be special treated
        }


        /**
         * Looks up the cell's child views once; the whole item view is the click target.
         */
        class VideoHolder extends RecyclerView.ViewHolder {
            View videoRl;
            ImageView videoIcon;
            TextView videoGzNumTx;
            TextView videoPlayTx;
            TextView videoTitleTx;
            TextView videoTitleContext;

            public VideoHolder(View itemView) {
                super(itemView);
                videoRl = itemView;
                videoIcon = (ImageView) itemView.findViewById(R.id.item_video_icon);
                videoGzNumTx = (TextView) itemView.findViewById(R.id.item_video_gz_tx);
                videoPlayTx = (TextView) itemView.findViewById(R.id.video_item_card_bottom_play);
                videoTitleTx = (TextView) itemView.findViewById(R.id.video_item_card_bottom_title);
                videoTitleContext = (TextView) itemView.findViewById(R.id.video_item_card_bottom_context);

            }
        }
    }

    /**
     * Follows the same placeholder and count rules as VideoAdapter, but serves tabType 2 and 3
     * with the home item layout. Each cell also shows a likes count, and it binds and then hides
     * the author name and the visit-count row.
     */
    class VideoAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_ITEM = 1;
        public static final int VIEW_TYPE_EMPTY = 0;

        public String loadingMsg;

        public void setLoading(boolean isLoading) {
            loadingMsg = isLoading ? "请稍后，正在加载视频..." : "还没有视频信息";
        }

        private LayoutInflater mLayoutInflater;
        private int mItemLayout;
        private View.OnClickListener mOnClickListener;

        public VideoAdapter1(Context context, int itemLayout) {
            mLayoutInflater = LayoutInflater.from(context);
            mItemLayout = itemLayout;
        }

        public void setmOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == VIEW_TYPE_EMPTY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                holder = new RecyclerView.ViewHolder(view) {
                };
            } else {
                holder = new VideoHolder1(mLayoutInflater.inflate(mItemLayout, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (!(viewHolder instanceof VideoHolder1)) {
                TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.empty_view);
                textView.setText(loadingMsg);
            } else {
                VideoHolder1 holder = (VideoHolder1) viewHolder;
                // position indexes mPlayEntitys directly; getItemViewType yields cell holders only
                // when the list has rows.
                PlayEntity playEntity = mPlayEntitys.get(position);
                holder.videoGzNumTx.setText("" + playEntity.getPlay_visit_count());
                holder.videoZanNumTx.setText("" + playEntity.getPlay_likes_count());
                holder.videoTitleTx.setText(playEntity.getPlay_title());
                holder.videoTitleContext.setText(playEntity.getPlay_description());
                // An entity with no user gets an empty name, and the name view is hidden right
                // after in either case.
                holder.video_item_card_bottom_user_name.setText(playEntity.getUser() != null ? playEntity.getUser().getName() : "");
                holder.video_item_card_bottom_user_name.setVisibility(View.GONE);
                holder.item_video_gz_num_ll.setVisibility(View.GONE);

                holder.videoRl.setTag(playEntity);
                holder.videoRl.setOnClickListener(mOnClickListener);

                Glide.with(ResourcesManager.getAppContext())
                        .load(playEntity.getPlay_cover())
                        .placeholder(R.drawable.default_video)
                        .into(holder.videoIcon);
                Log.e("pptest"," onBindViewHolder ");
            }
        }

        @Override
        public int getItemViewType(int position) {
            return mPlayEntitys.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return mPlayEntitys.size() == 0 ? 1 : mPlayEntitys.size();//0 must be special treated
        }


        class VideoHolder1 extends RecyclerView.ViewHolder {
            View videoRl;
            ImageView videoIcon;
            TextView videoGzNumTx;
            TextView videoZanNumTx;
            TextView video_item_card_bottom_user_name;
            TextView videoVisitNumTx;
            TextView videoTitleTx;
            TextView videoTitleContext;
            LinearLayout item_video_gz_num_ll;

            public VideoHolder1(View itemView) {
                super(itemView);
                videoRl = itemView;

                videoIcon = (ImageView) itemView.findViewById(R.id.item_video_icon);
                videoGzNumTx = (TextView) itemView.findViewById(R.id.item_video_gz_tx);
                videoZanNumTx = (TextView) itemView.findViewById(R.id.item_video_zan_tx);
                videoVisitNumTx = (TextView) itemView.findViewById(R.id.item_video_visit_tx);
                videoTitleTx = (TextView) itemView.findViewById(R.id.video_item_card_bottom_title);
                videoTitleContext = (TextView) itemView.findViewById(R.id.video_item_card_bottom_context);
                video_item_card_bottom_user_name = (TextView) itemView.findViewById(R.id.video_item_card_bottom_user_name);
                item_video_gz_num_ll = (LinearLayout) itemView.findViewById(R.id.item_video_gz_num_ll);
            }
        }
    }

    /**
     * Gives each item space on the left, right and bottom, and space on top only at position 0.
     * With space 10, two stacked items are 10 apart, from the upper one's bottom offset, not 20,
     * while the first item still gets 10 above it.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

    /**
     * Banner adapter over mTopPlayEntitys: one image cell per entry and no placeholder row, so an
     * empty list shows nothing. Cells tag their entity and share the fragment's click listener.
     */
    class TopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mLayoutInflater;
        private View.OnClickListener mOnClickListener;

        public TopAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        public void setmOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            holder = new VideoHolder2(mLayoutInflater.inflate(R.layout.activity_found_top_item, parent, false));

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            PlayEntity playEntity = mTopPlayEntitys.get(position);
            VideoHolder2 holder = (VideoHolder2) viewHolder;

            holder.videoRl.setTag(playEntity);
            holder.videoRl.setOnClickListener(mOnClickListener);

            // Loads through the fragment's context rather than the application context the grid
            // adapters use, and sets no placeholder image.
            Glide.with(getContext())
                    .load(playEntity.getPlay_cover())
                    .placeholder(null)
                    .into(holder.found_image);
        }


        @Override
        public int getItemCount() {
            // The count follows the current mTopPlayEntitys reference, which getWonderfulTop
            // replaces before calling notifyDataSetChanged.
            return mTopPlayEntitys.size();
        }


        class VideoHolder2 extends RecyclerView.ViewHolder {
            View videoRl;
            ImageView found_image;

            public VideoHolder2(View itemView) {
                super(itemView);
                videoRl = itemView;
                found_image = (ImageView) itemView.findViewById(R.id.found_image);
            }
        }
    }

}
