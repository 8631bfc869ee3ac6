/*
 * Fetches paged video lists over Retrofit and shows them in one shared RecyclerView, replacing its
 * adapter and layout manager whenever a tab is chosen. tabType 0, the default, is a full-page
 * vertical feed paged by PagingScrollHelper: each page change points the single static
 * AliyunVodPlayer at that page's SurfaceView and starts its video. tabType 1 is a two-column grid
 * and tabType 2 a list of groups. The tab loaders and their callbacks share pageIndex, tabType,
 * mPlayEntitys, which backs both video adapters, and static flags on MainActivity that gate tab
 * switching and playback. Refresh resets pageIndex to 1, load-more raises it by one, and most
 * failure paths lower it again; player events reach the fragment through weak-reference listener
 * classes.
 */
package com.android.ratelvideo.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.player.AliyunErrorCode;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.home.adapter.ClassNumberAdapter;
import com.android.ratelvideo.home.view.PagingScrollHelper;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayResult;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.http.entity.SquareGroupResult;
import com.android.ratelvideo.login.activity.MainActivity;
import com.android.ratelvideo.record.activity.VideoPlayActivity;
import com.android.ratelvideo.search.activity.SearchActivity;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

import recycler.coverflow.RecyclerCoverFlow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 数据列表Fragment
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        OnLoadMoreListener,
        OnRefreshListener, PagingScrollHelper.onPageChangeListener {
    private static final String TAG = HomeFragment.class.getSimpleName();


    /**
     * toolbar
     */
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private Toolbar mToolbar;

    /**
     * The one list view used by all three tabs. onClick and getSquare replace its adapter and
     * layout manager, so code reading getAdapter() must not assume which adapter is attached.
     */
    private LoadMoreRecyclerViewInfo mVideoListView;
    private FollowVideoAdapter mFollowVideoAdapter;
    private VideoAdapter mVideoAdapter;
    /**
     * Plain factory with no arguments bundle; all state is set up in onCreateView.
     */
    public static final HomeFragment newInstance() {
        return new HomeFragment();
    }
    private TopVideoAdapter mTopVideoAdapter;
    public LinearLayout banner_pointer;
    public RecyclerCoverFlow bannerlist;
    LinearLayout loadingTop;
    RelativeLayout loadingRl;
    ClassNumberAdapter classNumberAdapter;
    RelativeLayout empty_rl;
    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private View tab1_line;
    private View tab2_line;
    private View tab3_line;
    private TextView serach_bt;

    /**
     * Static, so one player is shared by every instance of this fragment. initVodPlayer creates it
     * only while it is null, and onDestroy releases it and sets it back to null, so the next
     * onCreateView builds a new one.
     */
    private static AliyunVodPlayer aliyunVodPlayer;
    /**
     * inSeek is cleared by almost every player callback and by setPlaySource; replay becomes true
     * at the first frame and false when the player stops.
     */
    private boolean inSeek = false;
    private boolean replay = false;
    /**
     * Holds the source most recently built by setPlaySource and handed to prepareAsync.
     */
    private AliyunLocalSource mLocalSource = null;

    /**
     * Snaps the tab 0 feed one page at a time and reports the landed page to onPageChange. It is
     * bound again each time tab 0 is chosen, because the other tabs clear the list's fling, scroll
     * and touch listeners.
     */
    PagingScrollHelper scrollHelper = new PagingScrollHelper();

    /**
     * Backing list for both VideoAdapter and FollowVideoAdapter, which read this field directly
     * rather than a copy. Page 1 replaces the contents and later pages are appended.
     */
    private List<PlayEntity> mPlayEntitys = new ArrayList<PlayEntity>();
    /**
     * Read by initPointer, which draws one banner dot for each non-null entry.
     */
    private List<PlayEntity> mTopyEntitys = new ArrayList<PlayEntity>();
    /**
     * Backing list for tab 2. The same object is handed to ClassNumberAdapter, so appending to it
     * and calling notifyDataSetChanged shows new pages without building a new adapter.
     */
    private List<SquareGroupResult> mSquareGroupResultList = new ArrayList<SquareGroupResult>();
    public SwipeToLoadLayout swipetoloadlayout;
    /**
     * 0 = recommended feed, 1 = grid loaded by follow_user_play, 2 = groups from getSquare; -1
     * only until onCreateView sets 0. The tab handlers compare against it, so tapping the tab
     * already shown does nothing.
     */
    private int tabType = -1;
    /**
     * 1-based page number sent with every list request. onLoadMore increments it before the
     * request is made, and the failure branches decrement it so the same page can be asked for
     * again.
     */
    private int pageIndex = 1;

    FollowVideoAdapter.VideoHolder cviewHolder;
    /**
     * Static holder for the feed page currently wired to the player. It is set by onPageChange,
     * and by FollowVideoAdapter.onBindViewHolder when the bound position equals scrollHelper's
     * page. onFirstFrameStart, onResume and resumePlayer hide its cover image and play icon.
     */
    static FollowVideoAdapter.VideoHolder followVideoHolder = null;
    /**
     * Response handler for tab 0 (recommend_play). It drives FollowVideoAdapter and starts
     * playback of the first item when page 1 arrives.
     */
    Callback<PlayResult> callbackfollow = new Callback<PlayResult>() {
        @Override
        public void onResponse(Call<PlayResult> call, Response<PlayResult> response) {
            // A null context means the fragment has been detached, so it returns before touching
            // any view.
            if (getContext() == null) {
                return;
            }

            // Spinners are stopped and tab clicks re-enabled before any checks, so every outcome
            // past the detach check unlocks the UI, including the early returns below.
            setProgerssDialogVis(false);
            swipetoloadlayout.setLoadingMore(false);
            swipetoloadlayout.setRefreshing(false);
            MainActivity.canClick = true;

            Log.e("pptest", "  0 mVideoAdapter.notifyDataSetChanged() ");
            // A null response, an HTTP error, a null body and empty data all undo the increment
            // made by onLoadMore. Example: a load-more with pageIndex 3 that fails leaves
            // pageIndex at 2, so the next onLoadMore asks for page 3 again.
            if (response == null) {
                pageIndex--;
                return;
            }

            if (!response.isSuccessful()) {
                Log.e("pptest", "  10 mVideoAdapter.notifyDataSetChanged() ");
                pageIndex--;
                return;
            }

            PlayResult body = response.body();
            if (body == null) {
                Log.e("pptest", "  11 mVideoAdapter.notifyDataSetChanged() ");
                Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                pageIndex--;
                return;
            }

            List<PlayEntity> playEntitys = body.getData();
            // An empty page counts as a failure: a toast, a rollback and no change to the list.
            // Because clear() runs only after this check, an empty refresh keeps the old items on
            // screen.
            if (playEntitys == null || playEntitys.isEmpty()) {
                Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                pageIndex--;
                return;
            }

            if (mPlayEntitys == null) {
                mPlayEntitys = new ArrayList<>();
            }

            // pageIndex 1 means a refresh or a tab switch, so earlier items are dropped; any
            // higher page is appended after them.
            if (pageIndex == 1) {
                mPlayEntitys.clear();
            }
            mPlayEntitys.addAll(playEntitys);
            loadingRl.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.VISIBLE);
            // Receives the size of the page just received, not the total length of mPlayEntitys.
            mVideoListView.setCanLoadMore(playEntitys == null ? 0 : playEntitys.size());

            Log.e("pptest", "  1 mVideoAdapter.notifyDataSetChanged() ");

            mFollowVideoAdapter.setLoading(false);
            mFollowVideoAdapter.notifyDataSetChanged();
            // Only page 1 starts playback here, because no page change has been reported yet for
            // the new list. setPlaySource still checks tabType and the MainActivity flags before
            // it plays.
            if (pageIndex == 1) {
                setPlaySource(mPlayEntitys.get(0));
            }
            handleEmpty();
        }

        @Override
        public void onFailure(Call<PlayResult> call, Throwable t) {
            Log.e("pptest", "  2 mVideoAdapter.notifyDataSetChanged() ");
            loadingRl.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.VISIBLE);
            MainActivity.canClick = true;
            setProgerssDialogVis(false);
            swipetoloadlayout.setRefreshing(false);
            swipetoloadlayout.setLoadingMore(false);

            mFollowVideoAdapter.setLoading(false);
            if (pageIndex == 1) {
                mPlayEntitys = new ArrayList<PlayEntity>();
            } else {
                pageIndex--;
            }
            mFollowVideoAdapter.notifyDataSetChanged();
            handleEmpty();
        }

    };




    /**
     * Response handler for tab 1 (follow_user_play). It has the same rollback and append rules as
     * callbackfollow, but drives mVideoAdapter, never starts playback and does not check
     * getContext first.
     */
    Callback<PlayResult> callback = new Callback<PlayResult>() {
        @Override
        public void onResponse(Call<PlayResult> call, Response<PlayResult> response) {

            setProgerssDialogVis(false);
            swipetoloadlayout.setLoadingMore(false);
            swipetoloadlayout.setRefreshing(false);
            MainActivity.canClick = true;

            Log.e("pptest", "  0 mVideoAdapter.notifyDataSetChanged() ");
            if (response == null) {
                pageIndex--;
                return;
            }

            if (!response.isSuccessful()) {
                Log.e("pptest", "  10 mVideoAdapter.notifyDataSetChanged() ");
                pageIndex--;
                return;
            }

            PlayResult body = response.body();
            if (body == null) {
                Log.e("pptest", "  11 mVideoAdapter.notifyDataSetChanged() ");
                Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                pageIndex--;
                return;
            }

            List<PlayEntity> playEntitys = body.getData();
            if (playEntitys == null || playEntitys.isEmpty()) {
                Toast.makeText(getContext(), "获得列表剧情列表失败！", Toast.LENGTH_SHORT).show();
                pageIndex--;
                return;
            }

            if (mPlayEntitys == null) {
                mPlayEntitys = new ArrayList<>();
            }

            if (pageIndex == 1) {
                mPlayEntitys.clear();
            }
            mPlayEntitys.addAll(playEntitys);
            loadingRl.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.VISIBLE);
            // As in callbackfollow, this is the size of the page just received.
            mVideoListView.setCanLoadMore(playEntitys == null ? 0 : playEntitys.size());

            Log.e("pptest", "  1 mVideoAdapter.notifyDataSetChanged() ");
            mVideoAdapter.setLoading(false);
            mVideoAdapter.notifyDataSetChanged();
            handleEmpty();
        }

        @Override
        public void onFailure(Call<PlayResult> call, Throwable t) {
            Log.e("pptest", "  2 mVideoAdapter.notifyDataSetChanged() ");
            loadingRl.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.VISIBLE);
            MainActivity.canClick = true;
            setProgerssDialogVis(false);
            swipetoloadlayout.setRefreshing(false);
            swipetoloadlayout.setLoadingMore(false);
            mVideoAdapter.setLoading(false);
            // Same split as in callbackfollow: page 1 failures empty the list, and later pages
            // keep their items and roll back pageIndex.
            if (pageIndex == 1) {
                mPlayEntitys = new ArrayList<PlayEntity>();
            } else {
                pageIndex--;
            }
            mVideoAdapter.notifyDataSetChanged();
            handleEmpty();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager adds the returned root to the container.
        View contextLl = inflater.inflate(R.layout.activity_home_layout_test, null, false);
        loadingTop = (LinearLayout) contextLl.findViewById(R.id.home_top_ll);
        loadingTop.setVisibility(View.GONE);

        empty_rl = (RelativeLayout) contextLl.findViewById(R.id.empty_rl);
        empty_rl.setVisibility(View.GONE);
        loadingRl = (RelativeLayout) contextLl.findViewById(R.id.load_rl);
        // The loading view is shown and the list hidden until the first response, where
        // handleEmpty or the response handler chooses what to show.
        loadingRl.setVisibility(View.VISIBLE);
        swipetoloadlayout = (SwipeToLoadLayout) contextLl.findViewById(R.id.swipetoloadlayout);

        banner_pointer = (LinearLayout) contextLl.findViewById(R.id.banner_pointer);

        bannerlist = (RecyclerCoverFlow) contextLl.findViewById(R.id.bannerlist);

        List<Integer> classNumberList = new ArrayList<>();

        for (int i = 0; i < 100; i++) {
            classNumberList.add(i);
        }

        bannerlist.setFlatFlow(true);


        swipetoloadlayout.setOnRefreshListener(this);
        swipetoloadlayout.setOnLoadMoreListener(this);
        // The list starts in tab 0 mode: a vertical LinearLayoutManager with FollowVideoAdapter
        // attached.
        mVideoListView = (LoadMoreRecyclerViewInfo) contextLl.findViewById(R.id.swipe_target);
        mVideoListView.setVisibility(View.GONE);
        mVideoListView.setSigle(true);

        serach_bt = (TextView) contextLl.findViewById(R.id.serach_bt);
        serach_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        mVideoListView.setOnLoadMoreListener(this);
        mVideoListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Both video adapters are created once and kept; tab switches only change which one is
        // attached, and both read mPlayEntitys.
        mVideoAdapter = new VideoAdapter(getContext(), R.layout.activity_home_recyc_item);
        mVideoAdapter.setmOnClickListener(this);
        mFollowVideoAdapter = new FollowVideoAdapter(getContext(), R.layout.activity_home_recyc_follow_item);
        mFollowVideoAdapter.setmOnClickListener(this);
        mVideoListView.setAdapter(mFollowVideoAdapter);


        // Bound after the layout manager and adapter are in place. The listener is set before
        // updateLayoutManger, and onClick repeats the same three calls in this order when tab 0 is
        // chosen again.
        scrollHelper.setUpRecycleView(mVideoListView);//绑定recyclerView
        //监听页面切换
        scrollHelper.setOnPageChangeListener(this);
        scrollHelper.updateLayoutManger();
        // The player must exist before the first request, because callbackfollow calls
        // setPlaySource, which uses aliyunVodPlayer without a null check.
        initVodPlayer();

        tab1 = (TextView) contextLl.findViewById(R.id.tab1);
        tab2 = (TextView) contextLl.findViewById(R.id.tab2);
        tab3 = (TextView) contextLl.findViewById(R.id.tab3);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab1_line = contextLl.findViewById(R.id.tab1_line);
        tab2_line = contextLl.findViewById(R.id.tab2_line);
        tab3_line = contextLl.findViewById(R.id.tab3_line);

        // Initial load: tab 0, page 1, which goes through getPlotList to recommend_play and
        // callbackfollow.
        pageIndex = 1;
        Log.e("pptest", "  getPlotList1 ");
        tabType = 0;
        getPlotList();

        return contextLl;
    }

    /**
     * Loads one page of groups for tab 2. It locks tab clicks until a response arrives and casts
     * the host activity to BaseActivity for Result.ComCallback, so the host must be a BaseActivity
     * or the cast throws.
     */
    private void getSquare() {
        MainActivity.canClick = false;
        empty_rl.setVisibility(View.GONE);
        mVideoAdapter.setLoading(true);
        setProgerssDialogVis(true);

        // Requests 10 groups per page, starting from pageIndex.
        Api.getMiHuanService(getContext()).getSquare(pageIndex, 10).enqueue(new Result.ComCallback<List<SquareGroupResult>>((BaseActivity) getActivity()) {
                    @Override
                    public void onResponse(List<SquareGroupResult> squareGroupResultList) {
                        setProgerssDialogVis(false);
                        swipetoloadlayout.setLoadingMore(false);
                        swipetoloadlayout.setRefreshing(false);
                        MainActivity.canClick = true;
                        loadingRl.setVisibility(View.GONE);
                        mVideoListView.setVisibility(View.VISIBLE);


                        if (mSquareGroupResultList == null) {
                            mSquareGroupResultList = new ArrayList<>();
                        }
                        if (pageIndex == 1) {
                            mSquareGroupResultList.clear();
                        }
                        // A null page appends nothing. A null or empty page also rolls back
                        // pageIndex, so a later load-more asks for the same page again.
                        if (squareGroupResultList != null) {
                            mSquareGroupResultList.addAll(squareGroupResultList);
                        }

                        if (squareGroupResultList == null || squareGroupResultList.isEmpty()) {
                            pageIndex--;
                        }

                        mVideoListView.setCanLoadMore(squareGroupResultList == null ? 0 : squareGroupResultList.size());

                        // A new adapter and a new LinearLayoutManager are attached when the list
                        // currently shows another tab's adapter. After the first tab 2 response
                        // they stay, and later pages only call notifyDataSetChanged on the shared
                        // list.
                        if (classNumberAdapter == null || mVideoListView.getAdapter() != classNumberAdapter) {
                            classNumberAdapter = new ClassNumberAdapter(getContext(), mSquareGroupResultList);
                            mVideoListView.setAdapter(classNumberAdapter);
                            mVideoListView.setLayoutManager(new LinearLayoutManager(getContext()));
                        } else {
                            classNumberAdapter.notifyDataSetChanged();
                        }
                        // The empty view is shown only when no groups are held at all; the list
                        // container stays visible either way.
                        if (mSquareGroupResultList == null || mSquareGroupResultList.size() == 0) {
                            empty_rl.setVisibility(View.VISIBLE);
                            swipetoloadlayout.setVisibility(View.VISIBLE);
                        } else {
                            empty_rl.setVisibility(View.GONE);
                            swipetoloadlayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<List<SquareGroupResult>>> call, Throwable e) {
                        // ComCallback's own failure handling runs first, then the fragment's UI
                        // state is restored.
                        super.onFailure(call, e);
                        MainActivity.canClick = true;
                        // The rollback also applies to page 1. A failed first page leaves
                        // pageIndex at 0, so the next onLoadMore requests page 1 again, and
                        // refresh or a tab switch set it back to 1.
                        pageIndex--;
                        setProgerssDialogVis(false);
                        swipetoloadlayout.setLoadingMore(false);
                        swipetoloadlayout.setRefreshing(false);
                        // With nothing loaded the list container is hidden and the empty view
                        // shown. Otherwise the groups already loaded stay visible.
                        if (mSquareGroupResultList == null || mSquareGroupResultList.isEmpty()) {
                            empty_rl.setVisibility(View.VISIBLE);
                            swipetoloadlayout.setVisibility(View.GONE);
                            loadingRl.setVisibility(View.GONE);
                        } else {
                            swipetoloadlayout.setVisibility(View.VISIBLE);
                            empty_rl.setVisibility(View.GONE);
                            loadingRl.setVisibility(View.GONE);
                        }
                    }
                });
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(view); //视图创建完毕，初始化状态栏
    }

    /**
     * 状态栏配置
     *
     * @param view 根视图
     */
    private void initStateBar(View view) {

        mAppBarLayout = (AppBarLayout)view.findViewById(R.id.appbar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout)view.findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbarLayout.setTitle("");

        mToolbar = (Toolbar)view.findViewById(R.id.toolbar);

        StatusBarCompat.setStatusBarColorForCollapsingToolbar(getActivity(), mAppBarLayout, mCollapsingToolbarLayout,
                mToolbar, ResourcesManager.getColor(R.color.red3));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //重新显示时恢复本页面的状态栏颜色
        if (!hidden) {
            StatusBarCompat.setStatusBarColorForCollapsingToolbar(getActivity(), mAppBarLayout, mCollapsingToolbarLayout,
                    mToolbar, ResourcesManager.getColor(R.color.red3));
        }
    }


    @Override
    public void onLoadMore() {
        pageIndex++;
        if (tabType == 2) {
            getSquare();
        } else {
            Log.e("pptest", "  getPlotList2 ");
            getPlotList();
        }
    }

    @Override
    public void onRefresh() {

        swipetoloadlayout.setLoadingMore(false);
        swipetoloadlayout.setRefreshing(false);
        pageIndex = 1;
        if (tabType == 2) {
            getSquare();
        } else {
            Log.e("pptest", "  getPlotList3 ");
            getPlotList();
        }
    }

    @Override
    public void onClick(View v) {
        // The three tab views switch tabs. Any other clicked view is treated as a list item whose
        // tag holds a PlayEntity, set by the adapters through videoRl.setTag, and opens
        // VideoPlayActivity with it.
        switch (v.getId()) {
            case R.id.tab1:
                Log.e("aliyunVodPlayer", "onClick tab1  canClick : " + MainActivity.canClick);
                // Ignored while MainActivity.canClick is false, which is the case while a list
                // request is pending or setPlaySource is waiting for a first frame. Ignored as
                // well when tab 1 is already shown.
                if (MainActivity.canClick && tabType != 1) {
                    mVideoListView.setSigle(false);
                    if (aliyunVodPlayer != null) {
                        // The grid has no SurfaceView, so feed playback is paused before the feed
                        // is replaced.
                        aliyunVodPlayer.pause();
                    }
                    tabType = 1;
                    tab1.setTextColor(getResources().getColor(R.color.white));
                    tab2.setTextColor(Color.parseColor("#7FFFFFFF"));
                    tab3.setTextColor(Color.parseColor("#7FFFFFFF"));
                    tab1.setTextSize(17);
                    tab2.setTextSize(15);
                    tab3.setTextSize(15);
                    tab1_line.setVisibility(View.VISIBLE);
                    tab2_line.setVisibility(View.GONE);
                    tab3_line.setVisibility(View.GONE);
                    pageIndex = 1;

                    // Clears the list's fling, scroll and touch listeners so tab 0's paging does
                    // not carry over into the grid. The tab 0 branch attaches them again through
                    // scrollHelper.setUpRecycleView.
                    mVideoListView.setOnFlingListener(null);
                    mVideoListView.setOnScrollListener(null);
                    mVideoListView.setOnTouchListener(null);


                    // Two columns, backed by VideoAdapter and mPlayEntitys. The feed items stay in
                    // mPlayEntitys until the page 1 response clears them.
                    mVideoListView.setLayoutManager(new GridLayoutManager(getContext(),2));
                    mVideoListView.setAdapter(mVideoAdapter);
                    loadingRl.setVisibility(View.VISIBLE);
                    swipetoloadlayout.setVisibility(View.GONE);
                    Log.e("pptest", "  getPlotList4 ");
                    getPlotList();
                }
                break;
            case R.id.tab2:

                Log.e("aliyunVodPlayer", "onClick tab2  canClick : " + MainActivity.canClick);
                // The tab2 view selects tabType 0, the feed. The mapping is tab1 to 1, tab2 to 0
                // and tab3 to 2.
                if (MainActivity.canClick && tabType != 0) {
                    mVideoListView.setSigle(true);
                    tabType = 0;
                    tab2.setTextColor(getResources().getColor(R.color.white));
                    tab1.setTextColor(Color.parseColor("#7FFFFFFF"));
                    tab3.setTextColor(Color.parseColor("#7FFFFFFF"));
                    tab2.setTextSize(17);
                    tab1.setTextSize(15);
                    tab3.setTextSize(15);
                    pageIndex = 1;

                    tab1_line.setVisibility(View.GONE);
                    tab2_line.setVisibility(View.VISIBLE);
                    tab3_line.setVisibility(View.GONE);

                    mVideoListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    mVideoListView.setAdapter(mFollowVideoAdapter);
                    // The helper is bound again because tabs 1 and 2 removed its listeners.
                    // Without this the feed would not snap to pages or report onPageChange, so
                    // playback would never follow the scroll position.
                    scrollHelper.setUpRecycleView(mVideoListView);//绑定recyclerView
                    //监听页面切换
                    scrollHelper.setOnPageChangeListener(this);
                    scrollHelper.updateLayoutManger();
                    loadingRl.setVisibility(View.VISIBLE);
                    swipetoloadlayout.setVisibility(View.GONE);
                    Log.e("pptest", "  getPlotList5 ");
                    getPlotList();
                }

                break;
            case R.id.tab3:
                Log.e("aliyunVodPlayer", "onClick tab3  canClick : " + MainActivity.canClick);
                if (MainActivity.canClick && tabType != 2) {
                    // The player is paused here as in tab 1. getSquare's response swaps in
                    // ClassNumberAdapter and its own layout manager.
                    mVideoListView.setSigle(false);
                    if (aliyunVodPlayer != null) {
                        aliyunVodPlayer.pause();
                    }
                    tabType = 2;
                    tab3.setTextColor(getResources().getColor(R.color.white));
                    tab1.setTextColor(Color.parseColor("#7FFFFFFF"));
                    tab2.setTextColor(Color.parseColor("#7FFFFFFF"));
                    tab3.setTextSize(17);
                    tab1.setTextSize(15);
                    tab2.setTextSize(15);
                    pageIndex = 1;
                    tab1_line.setVisibility(View.GONE);
                    tab2_line.setVisibility(View.GONE);
                    tab3_line.setVisibility(View.VISIBLE);
                    loadingRl.setVisibility(View.VISIBLE);
                    swipetoloadlayout.setVisibility(View.GONE);

                    mVideoListView.setOnFlingListener(null);
                    mVideoListView.setOnScrollListener(null);
                    mVideoListView.setOnTouchListener(null);

                    getSquare();
                }
                break;
            default:
                // Relies on the tag set in the adapters' onBindViewHolder. A view without a tag
                // puts a null "plot" extra into the intent.
                PlayEntity plotEntity = (PlayEntity) v.getTag();
                Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                intent.putExtra("plot", plotEntity);
                startActivity(intent);

                break;
        }

    }

    /**
     * Only the false case acts. It posts a stop of both refresh and load-more indicators 100 ms
     * later, which repeats the immediate stops made by the callers; passing true changes nothing.
     */
    public void setProgerssDialogVis(boolean visible) {

        if (!visible) {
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
     * 获得剧情列表
     */
    private void getPlotList() {
        empty_rl.setVisibility(View.GONE);
        mVideoAdapter.setLoading(true);
        setProgerssDialogVis(true);
        MainActivity.canClick = false;

        if (tabType == 0) {
            //首推
            MainActivity.isHomeFragment = true;
            Api.getMiHuanService(getContext()).recommend_play("0", pageIndex).enqueue(this.callbackfollow);
        } else if (tabType == 1) {

            //关注
            Api.getMiHuanService(getContext()).follow_user_play(pageIndex).enqueue(this.callback);
        }
    }


    /**
     * Chooses between the empty view and the list from mPlayEntitys alone, and hides the loading
     * view in both cases. The tab 0 and tab 1 handlers call it after every outcome that reaches
     * the end of the method.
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

    /**
     * Rebuilds the dot row from scratch, one dot for each non-null entry with a 10 px right
     * margin. The dot at list index 2 is drawn as selected and wider (image_select_w); the rest
     * are squares of image_no_select_w. Null entries are skipped but still count toward the index.
     */
    private void initPointer() {
        banner_pointer.removeAllViews();

        for (int i = 0; i < mTopyEntitys.size(); i++) {
            if (mTopyEntitys.get(i) != null) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.image_no_select_w), getResources().getDimensionPixelOffset(R.dimen.image_no_select_w));
                lp.rightMargin = 10;
                if (i == 2) {
                    imageView.setBackgroundResource(R.drawable.bg_point_select);
                    lp.width = getResources().getDimensionPixelOffset(R.dimen.image_select_w);
                    lp.height = getResources().getDimensionPixelOffset(R.dimen.image_no_select_w);
                    imageView.setLayoutParams(lp);
                } else {
                    imageView.setBackgroundResource(R.drawable.bg_point_no_select);
                    lp.width = getResources().getDimensionPixelOffset(R.dimen.image_no_select_w);
                    lp.height = getResources().getDimensionPixelOffset(R.dimen.image_no_select_w);
                    imageView.setLayoutParams(lp);
                }
                banner_pointer.addView(imageView);
            }
        }
    }


    /**
     * The player is created once while the static field is null. Every listener holds this
     * fragment only through a WeakReference, so the long-lived player does not keep a destroyed
     * fragment reachable, and events for a collected fragment are dropped.
     */
    private void initVodPlayer() {
        if (aliyunVodPlayer == null) {
            aliyunVodPlayer = new AliyunVodPlayer(getContext());
            // Circular play restarts the clip when it ends, so a feed page keeps looping until the
            // page changes.
            aliyunVodPlayer.setCirclePlay(true);
            aliyunVodPlayer.setOnCircleStartListener(new MyCircleStartListener(HomeFragment.this));
            aliyunVodPlayer.setOnPreparedListener(new MyPrepareListener(HomeFragment.this));
            aliyunVodPlayer.setOnFirstFrameStartListener(new MyFirstFrameListener(HomeFragment.this));
            aliyunVodPlayer.setOnErrorListener(new MyErrorListener(HomeFragment.this));
            aliyunVodPlayer.setOnCompletionListener(new MyCompletionListener(HomeFragment.this));
            aliyunVodPlayer.setOnSeekCompleteListener(new MySeekCompleteListener(HomeFragment.this));
            aliyunVodPlayer.setOnStoppedListner(new MyStoppedListener(HomeFragment.this));
            aliyunVodPlayer.setOnChangeQualityListener(new MyChangeQualityListener(HomeFragment.this));
            aliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            aliyunVodPlayer.enableNativeLog();
        }
    }

    private void onChangeQualitySuccess(String finalQuality) {
        Log.d(TAG, "onChangeQualitySuccess");
        inSeek = false;
    }

    private void onChangeQualityFail(int code, String msg) {
        Log.d(TAG, "onChangeQualityFail。。。" + code + " ,  " + msg);
    }

    /**
     * Clears both flags after the player stops; the replay check has no effect on the result.
     */
    private void onStopped() {
        if (replay) {
        }
        replay = false;
        inSeek = false;
    }

    private void onSeekComplete() {
        inSeek = false;
    }

    private void onCompletion() {
        Log.d(TAG, "onCompletion--- ");
        inSeek = false;
    }

    /**
     * Stops playback on any error. An invalid-input-file error without storage write permission
     * shows a permission toast and returns. Every other case shows a toast with the player's
     * message. It uses getActivity(), so it needs the fragment attached.
     */
    private void onError(int errorCode, int extra, String msg) {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.stop();
        }
        if (errorCode == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {
            int storagePermissionRet = ContextCompat.checkSelfPermission(
                    getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermissionRet != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity().getApplicationContext(), "failsd card 权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(getActivity().getApplicationContext(), "fail" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Re-enables the tab clicks that setPlaySource locked, and hides the cover image and play icon
     * of the current page. If the feed is no longer the active screen (another tab, another
     * fragment or another activity), it pauses at once, so a clip that finished preparing late
     * does not play out of view. All of this needs followVideoHolder to be set.
     */
    private void onFirstFrameStart() {
        inSeek = false;
        replay = true;
        MainActivity.canClick = true;
        Log.e("aliyunVodPlayer", "onFirstFrameStart  tabType : " + tabType + "  , isHomeFragment : " + MainActivity.isHomeFragment + "  , isMainActivity : " + MainActivity.isMainActivity + " , followVideoHolder : " + followVideoHolder);
        Log.d(TAG, "onFirstFrameStart");
        if (followVideoHolder != null) {
            followVideoHolder.videoIcon.setVisibility(View.GONE);
            followVideoHolder.item_video_play_icon.setVisibility(View.GONE);
            if (!(tabType == 0 && MainActivity.isHomeFragment && MainActivity.isMainActivity)) {
                aliyunVodPlayer.pause();
            }
        }
    }

    /**
     * Starts as soon as preparation finishes; onFirstFrameStart decides afterwards whether
     * playback may continue.
     */
    private void onPrepared() {
        aliyunVodPlayer.start();
    }

    /**
     * Plays only when tabType is 0 and both MainActivity flags are true, and otherwise returns
     * false and leaves the player alone. It builds a local source from the item's video URL and
     * title, stops the current clip, and then prepares the new one asynchronously; onPrepared
     * starts it. Tab clicks stay locked until the first frame, and the callers here ignore the
     * return value.
     */
    private boolean setPlaySource(PlayEntity playEntity) {
        boolean need = false;
        Log.e("aliyunVodPlayer", "setPlaySource  tabType : " + tabType + "  , isHomeFragment : " + MainActivity.isHomeFragment);
        if (tabType == 0 && MainActivity.isHomeFragment && MainActivity.isMainActivity) {
            MainActivity.canClick = false;
            AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            asb.setSource(playEntity.getPlay_video());
            asb.setTitle(playEntity.getPlay_title());
            mLocalSource = asb.build();
            inSeek = false;
            aliyunVodPlayer.stop();
            if (mLocalSource != null) {
                aliyunVodPlayer.prepareAsync(mLocalSource);
            }
            need = true;
        }
        return need;

    }

    private void onCircleStart() {

    }

    @Override
    public void onPageChange(int index) {
        Log.e("pptest", "mPlayEntitys size = " + mPlayEntitys.size() + "  , index = " + index);
        if (mPlayEntitys != null && !mPlayEntitys.isEmpty() && index < mPlayEntitys.size()) {
            RecyclerView.ViewHolder page = mVideoListView.findViewHolderForAdapterPosition(index);
            if (page instanceof FollowVideoAdapter.VideoHolder) {
                followVideoHolder = (FollowVideoAdapter.VideoHolder) page;
                aliyunVodPlayer.setDisplay(followVideoHolder.surfaceView.getHolder());
            }
            PlayEntity playEntity = mPlayEntitys.get(index);
            setPlaySource(playEntity);
        }
    }

    @Override
    public void onPageStartChange() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("aliyunVodPlayer", "onResume 1  tabType : " + tabType + "  , isHomeFragment : " + MainActivity.isHomeFragment + "  , isMainActivity : " + MainActivity.isMainActivity);
        if (tabType == 0 && MainActivity.isMainActivity) {
            MainActivity.isHomeFragment = true;
            if (followVideoHolder != null) {
                followVideoHolder.videoIcon.setVisibility(View.GONE);
                followVideoHolder.item_video_play_icon.setVisibility(View.GONE);
            }

            if (null != aliyunVodPlayer) {
                aliyunVodPlayer.resume();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        aliyunVodPlayer.pause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        aliyunVodPlayer.stop();
        aliyunVodPlayer.release();
        aliyunVodPlayer = null;
    }

    /**
     * Public hook for leaving the feed. Clearing isHomeFragment makes setPlaySource refuse new
     * sources and makes onFirstFrameStart pause a clip whose first frame arrives later.
     */
    public void pausePlayer() {
        MainActivity.isHomeFragment = false;
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }

    }

    /**
     * Public counterpart of pausePlayer. Unlike onResume it checks only tabType, not
     * MainActivity.isMainActivity, and it does not set isHomeFragment back to true.
     */
    public void resumePlayer() {

        Log.e("aliyunVodPlayer", "onResume 2  tabType : " + tabType + "  , isHomeFragment : " + MainActivity.isHomeFragment + "  , isMainActivity : " + MainActivity.isMainActivity);
        if (tabType == 0) {
            if (followVideoHolder != null) {
                followVideoHolder.videoIcon.setVisibility(View.GONE);
                followVideoHolder.item_video_play_icon.setVisibility(View.GONE);
            }

            if (null != aliyunVodPlayer) {
                aliyunVodPlayer.resume();
            }
        }

    }

    /**
     * Forwards quality-change success and failure to the fragment, if it has not been collected.
     * Every listener class below uses the same weak-reference forwarding, because the static
     * player outlives fragment instances.
     */
    private static class MyChangeQualityListener implements
            IAliyunVodPlayer.OnChangeQualityListener {
        private WeakReference<HomeFragment> activityWeakReference;

        public MyChangeQualityListener(HomeFragment skinActivity) {
            activityWeakReference = new WeakReference<HomeFragment>(skinActivity);
        }

        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            HomeFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualitySuccess(finalQuality);
            }
        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            HomeFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualityFail(code, msg);
            }
        }
    }

    /**
     * Forwards the stop event, which clears replay and inSeek.
     */
    private static class MyStoppedListener implements
            IAliyunVodPlayer.OnStoppedListener {
        private WeakReference<HomeFragment> activityWeakReference;

        public MyStoppedListener(HomeFragment skinActivity) {
            activityWeakReference = new WeakReference<HomeFragment>(skinActivity);
        }

        @Override
        public void onStopped() {
            HomeFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }
        }
    }

    /**
     * Forwards seek completion, which clears inSeek.
     */
    private static class MySeekCompleteListener implements
            IAliyunVodPlayer.OnSeekCompleteListener {
        private WeakReference<HomeFragment> activityWeakReference;

        public MySeekCompleteListener(HomeFragment skinActivity) {
            activityWeakReference = new WeakReference<HomeFragment>(skinActivity);
        }

        @Override
        public void onSeekComplete() {
            HomeFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onSeekComplete();
            }
        }
    }

    /**
     * Forwards clip completion, which clears inSeek; with circular play enabled the clip then
     * starts again.
     */
    private static class MyCompletionListener implements
            IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<HomeFragment> activityWeakReference;

        public MyCompletionListener(HomeFragment skinActivity) {
            activityWeakReference = new WeakReference<HomeFragment>(skinActivity);
        }

        @Override
        public void onCompletion() {
            HomeFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    /**
     * Forwards player errors to onError, which stops playback and shows a toast.
     */
    private static class MyErrorListener implements
            IAliyunVodPlayer.OnErrorListener {
        private WeakReference<HomeFragment> activityWeakReference;

        public MyErrorListener(HomeFragment skinActivity) {
            activityWeakReference = new WeakReference<HomeFragment>(skinActivity);
        }

        @Override
        public void onError(int errorCode, int extra, String msg) {
            HomeFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onError(errorCode, extra, msg);
            }
        }
    }

    /**
     * Forwards the first rendered frame to onFirstFrameStart, where tab clicks are unlocked and
     * playback is paused if the feed is no longer visible.
     */
    private static class MyFirstFrameListener implements
            IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<HomeFragment> activityWeakReference;

        public MyFirstFrameListener(HomeFragment skinActivity) {
            activityWeakReference = new WeakReference<HomeFragment>(skinActivity);
        }

        @Override
        public void onFirstFrameStart() {
            HomeFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }

    /**
     * Forwards the prepared event, after which onPrepared starts playback.
     */
    private static class MyPrepareListener implements
            IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<HomeFragment> activityWeakReference;

        public MyPrepareListener(HomeFragment skinActivity) {
            activityWeakReference = new WeakReference<HomeFragment>(skinActivity);
        }

        @Override
        public void onPrepared() {
            HomeFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }

    /**
     * Forwards each restart of a looped clip to onCircleStart.
     */
    private static class MyCircleStartListener implements
            IAliyunVodPlayer.OnCircleStartListener {
        private WeakReference<HomeFragment> activityWeakReference;

        public MyCircleStartListener(HomeFragment skinActivity) {
            activityWeakReference = new WeakReference<HomeFragment>(skinActivity);
        }

        @Override
        public void onCircleStart() {
            HomeFragment activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCircleStart();
            }
        }
    }

    /**
     * 适配器
     */
    class TopVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_EMPTY = 0;
        public static final int VIEW_TYPE_ITEM = VIEW_TYPE_EMPTY + 1;

        private LayoutInflater mLayoutInflater;
        private int mItemLayout;
        private View.OnClickListener mOnClickListener;
        public String loadingMsg;
        List<PlayEntity> playEntitys;

        public TopVideoAdapter(Context context,List<PlayEntity> playEntitys, int itemLayout) {
            mLayoutInflater = LayoutInflater.from(context);
            mItemLayout = itemLayout;
            this.playEntitys = playEntitys;
        }

        /**
         * 设置点击监听
         *
         * @param mOnClickListener 点击监听
         */
        public void setmOnClickListener(View.OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }

        /**
         * Only sets the placeholder text; a notifyDataSetChanged call is needed before the change
         * shows.
         */
        public void setLoading(boolean isLoading) {
            this.loadingMsg = isLoading ? "请稍后，正在加载视频..." : "还没有视频信息";

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoHolder(mLayoutInflater.inflate(mItemLayout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (!(viewHolder instanceof VideoHolder)) {
                TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.empty_view);
                textView.setText(loadingMsg);
                return;
            }

            VideoHolder holder = (VideoHolder) viewHolder;
            PlayEntity playEntity = playEntitys.get(position);
            holder.videoGzNumTx.setText("" + playEntity.getPlay_visit_count());
            holder.videoZanNumTx.setText("" + playEntity.getPlay_likes_count());
            holder.videoTitleTx.setText(playEntity.getPlay_title());
            holder.video_item_card_bottom_user_name.setText(playEntity.getUser() != null? playEntity.getUser().getName():"");
            holder.videoRl.setTag(playEntity);
            holder.videoRl.setOnClickListener(mOnClickListener);
            // The default image is loaded first. The cover from getPlay_cover replaces it only
            // when the root plot has a video with a non-empty image field; otherwise the default
            // stays.
            Glide.with(ResourcesManager.getAppContext()).load(R.drawable.default_video).into(holder.videoIcon);
            if (playEntity.getRoot_play_plot() != null && playEntity.getRoot_play_plot().getVideo() != null) {
                if (!TextUtils.isEmpty(playEntity.getRoot_play_plot().getVideo().getVideo_image())) {
                    Glide.with(ResourcesManager.getAppContext()).load(playEntity.getPlay_cover()).placeholder(R.drawable.default_video).into(holder.videoIcon);
                    Log.e("pptest", " onBindViewHolder ");
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends on the whole list and not on the position: an empty list gives one
            // placeholder row, and any other size gives item rows only.
            return playEntitys.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Example: 0 entries give 1 row (the placeholder), and 5 entries give 5 rows.
            return playEntitys.size() == 0 ? 1 : playEntitys.size();
        }

        class VideoHolder extends RecyclerView.ViewHolder {

            View videoRl;
            ImageView videoIcon;
            TextView videoGzNumTx;
            TextView videoZanNumTx;
            TextView videoVisitNumTx;
            TextView videoTitleTx;

            TextView video_item_card_bottom_user_name;

            public VideoHolder(View itemView) {
                super(itemView);
                videoRl = itemView;
                videoIcon = (ImageView) itemView.findViewById(R.id.item_video_icon);
                videoGzNumTx = (TextView) itemView.findViewById(R.id.item_video_gz_tx);
                videoZanNumTx = (TextView) itemView.findViewById(R.id.item_video_zan_tx);

                videoVisitNumTx = (TextView) itemView.findViewById(R.id.item_video_visit_tx);
                videoTitleTx = (TextView) itemView.findViewById(R.id.video_item_card_bottom_title);
                video_item_card_bottom_user_name = (TextView) itemView.findViewById(R.id.video_item_card_bottom_user_name);
            }
        }
    }

    /**
     * Example with space 8: item 0 gets 8 px on all four sides and each later item gets 8 px left,
     * right and bottom, so vertical gaps between items stay 8 px.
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
     * Grid adapter for tab 1. It reads the fragment's mPlayEntitys on every call, so replacing or
     * clearing that field shows after notifyDataSetChanged.
     */
    class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_EMPTY = 0;
        public static final int VIEW_TYPE_ITEM = VIEW_TYPE_EMPTY + 1;

        private LayoutInflater mLayoutInflater;
        private int mItemLayout;
        private View.OnClickListener mOnClickListener;
        public String loadingMsg;

        public VideoAdapter(Context context, int itemLayout) {
            mLayoutInflater = LayoutInflater.from(context);
            mItemLayout = itemLayout;
        }

        /**
         * 设置点击监听
         *
         * @param mOnClickListener 点击监听
         */
        public void setmOnClickListener(View.OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }

        /**
         * Used for the placeholder row. getPlotList sets the loading text before a request and the
         * handlers set the no-videos text afterwards.
         */
        public void setLoading(boolean isLoading) {
            this.loadingMsg = isLoading ? "请稍后，正在加载视频..." : "还没有视频信息";

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty list gets an inflated empty_view layout in an anonymous holder;
            // onBindViewHolder fills its text from loadingMsg.
            if (viewType == VIEW_TYPE_EMPTY) {
                //空布局
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }
            return new VideoHolder(mLayoutInflater.inflate(mItemLayout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (!(viewHolder instanceof VideoHolder)) {
                TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.empty_view);
                textView.setText(loadingMsg);
                return;
            }

            VideoHolder holder = (VideoHolder) viewHolder;
            // Position maps straight to mPlayEntitys, which holds because getItemCount returns its
            // size whenever it is non-empty.
            PlayEntity playEntity = mPlayEntitys.get(position);
            holder.videoGzNumTx.setText("" + playEntity.getPlay_visit_count());
            holder.videoZanNumTx.setText("" + playEntity.getPlay_likes_count());
            holder.videoTitleTx.setText(playEntity.getPlay_title());
            holder.videoTitleContext.setText(playEntity.getPlay_description());
            holder.video_item_card_bottom_user_name.setText(playEntity.getUser() != null? playEntity.getUser().getName():"");
            holder.videoRl.setTag(playEntity);
            holder.videoRl.setOnClickListener(mOnClickListener);
            // The default image is shown while the cover loads, or stays if the cover URL fails to
            // load.
            Glide.with(ResourcesManager.getAppContext()).load(playEntity.getPlay_cover()).placeholder(R.drawable.default_video).into(holder.videoIcon);
            Log.e("pptest", " onBindViewHolder ");

        }

        @Override
        public int getItemViewType(int position) {
            return mPlayEntitys.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return mPlayEntitys.size() == 0 ? 1 : mPlayEntitys.size();
        }

        class VideoHolder extends RecyclerView.ViewHolder {

            View videoRl;
            ImageView videoIcon;
            TextView videoGzNumTx;
            TextView videoZanNumTx;
            TextView videoVisitNumTx;
            TextView videoTitleTx;
            TextView videoTitleContext;
            TextView video_item_card_bottom_user_name;

            public VideoHolder(View itemView) {
                super(itemView);
                videoRl = itemView;
                videoIcon = (ImageView) itemView.findViewById(R.id.item_video_icon);
                videoGzNumTx = (TextView) itemView.findViewById(R.id.item_video_gz_tx);
                videoZanNumTx = (TextView) itemView.findViewById(R.id.item_video_zan_tx);

                videoVisitNumTx = (TextView) itemView.findViewById(R.id.item_video_visit_tx);
                videoTitleTx = (TextView) itemView.findViewById(R.id.video_item_card_bottom_title);
                videoTitleContext = (TextView) itemView.findViewById(R.id.video_item_card_bottom_context);
                video_item_card_bottom_user_name = (TextView) itemView.findViewById(R.id.video_item_card_bottom_user_name);
            }
        }
    }


    /**
     * 适配器
     */
    class FollowVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_EMPTY = 0;
        public static final int VIEW_TYPE_ITEM = VIEW_TYPE_EMPTY + 1;

        private LayoutInflater mLayoutInflater;
        private int mItemLayout;
        private View.OnClickListener mOnClickListener;
        public String loadingMsg;

        public FollowVideoAdapter(Context context, int itemLayout) {
            mLayoutInflater = LayoutInflater.from(context);
            mItemLayout = itemLayout;
        }

        /**
         * 设置点击监听
         *
         * @param mOnClickListener 点击监听
         */
        public void setmOnClickListener(View.OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }

        public void setLoading(boolean isLoading) {
            this.loadingMsg = isLoading ? "请稍后，正在加载视频..." : "还没有视频信息";

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.d(TAG, "onCreateViewHolder");
            if (viewType == VIEW_TYPE_EMPTY) {
                //空布局
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }
            return new VideoHolder(mLayoutInflater.inflate(mItemLayout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            Log.d(TAG, "onBindViewHolder");
            if (!(viewHolder instanceof VideoHolder)) {
                TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.empty_view);
                textView.setText(loadingMsg);
                return;
            }

            final VideoHolder holder = (VideoHolder) viewHolder;
            // Binding the holder at scrollHelper's current page makes it the player's target, so
            // surfaceCreated below attaches the display to it even when onPageChange ran before
            // the holder existed.
            if (position == scrollHelper.getPageIndex()) {
                followVideoHolder = holder;
            }
            PlayEntity playEntity = mPlayEntitys.get(position);
            holder.videoGzNumTx.setText("" + playEntity.getPlay_visit_count());
            // Play type codes 0 to 3 each select a fixed subtitle label. Any other value leaves
            // the subtitle view as it was.
            if (playEntity.getPlay_type() == 0) {
                holder.item_video_sub_title_tx.setText("普通剧情");
            } else if (playEntity.getPlay_type() == 1) {
                holder.item_video_sub_title_tx.setText("野球拳");
            } else if (playEntity.getPlay_type() == 2) {
                holder.item_video_sub_title_tx.setText("测一测");
            } else if (playEntity.getPlay_type() == 3) {
                holder.item_video_sub_title_tx.setText("广告");
            }

            holder.videoTitleTx.setText(playEntity.getPlay_title());
            holder.video_item_card_bottom_user_name.setText(playEntity.getUser() != null? playEntity.getUser().getName():"");
            holder.videoRl.setTag(playEntity);
            holder.videoRl.setOnClickListener(mOnClickListener);

                // A callback is added on every bind. A surface attaches the player only if its
                // holder is still followVideoHolder when the surface is created, while any surface
                // size change is passed to the player.
                holder.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder surfaceHolder) {
                        if (holder == followVideoHolder) {
                            aliyunVodPlayer.setDisplay(surfaceHolder);
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                        aliyunVodPlayer.surfaceChanged();
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                    }
                });

                Log.e("pptest", " onBindViewHolder ");

        }

        @Override
        public int getItemViewType(int position) {
            Log.d(TAG, "getItemViewType");
            // Same rule as the other adapters: the view type depends on mPlayEntitys being empty,
            // not on the position.
            return mPlayEntitys.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return mPlayEntitys.size() == 0 ? 1 : mPlayEntitys.size();
        }

        class VideoHolder extends RecyclerView.ViewHolder {

            View videoRl;
            SurfaceView surfaceView;
            TextView videoTitleTx;
            TextView item_video_sub_title_tx;
            TextView video_item_card_bottom_user_name;
            TextView videoGzNumTx;
            ImageView videoIcon;
            TextView item_video_play_icon;

            public VideoHolder(View itemView) {
                super(itemView);
                videoRl = itemView;
                surfaceView = (SurfaceView) itemView.findViewById(R.id.surfaceView);
                videoTitleTx = (TextView) itemView.findViewById(R.id.video_item_card_bottom_title);
                item_video_sub_title_tx = (TextView) itemView.findViewById(R.id.item_video_sub_title_tx);
                video_item_card_bottom_user_name = (TextView) itemView.findViewById(R.id.video_item_card_bottom_user_name);
                videoGzNumTx = (TextView) itemView.findViewById(R.id.item_video_gz_tx);
                videoIcon = (ImageView) itemView.findViewById(R.id.item_video_icon);
                item_video_play_icon = (TextView) itemView.findViewById(R.id.item_video_play_icon);
                // Non-recyclable holders are not returned to the view pool. A SurfaceView and the
                // callbacks added to it therefore stay with this one holder and are not reused for
                // another position.
                setIsRecyclable(false);
            }
        }

    }

}
