/*
 * Binds the activity's back button, SwipeToLoadLayout and LoadMoreRecyclerView, and connects both
 * the swipe layout and the recycler view to the activity's load-more callback, so a load can start
 * from either one. The recycler uses a two-column grid over a list that this class owns and shares
 * by reference with the adapter. setData appends each page to that list, clearing it first when
 * the activity's pageIndex is 0.
 */
package com.android.ratelvideo.queryuploadVideo;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

public class QueryUploadVideoView {
    private QueryUploadVideoListActivity activity;

    public View back_view;

    public SwipeToLoadLayout swipetoloadlayout;

    public LoadMoreRecyclerView recyclerView;

    private QueryUploadVideoAdapter adapter;

    public List<VideoEntity> data;

    public QueryUploadVideoView(final QueryUploadVideoListActivity activity) {
        this.activity = activity;
        back_view = activity.findViewById(R.id.back_view);

        back_view.setOnClickListener(new View.OnClickListener() { //返回
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        swipetoloadlayout = (SwipeToLoadLayout) activity.findViewById(R.id.swipetoloadlayout);

        swipetoloadlayout.setOnRefreshListener(activity);
        swipetoloadlayout.setOnLoadMoreListener(activity);

        recyclerView = (LoadMoreRecyclerView) activity.findViewById(R.id.swipe_target);

        recyclerView.setOnLoadMoreListener(activity);
        // GridLayoutManager extends LinearLayoutManager, so LoadMoreRecyclerView's scroll check
        // applies to this grid.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

        data = new ArrayList<>();
        adapter = new QueryUploadVideoAdapter(activity, data, activity);

        recyclerView.setAdapter(adapter);
    }


    public void setData(List<VideoEntity> list) {
        // A null list counts as size 0, which turns load-more off and appends nothing. A full page
        // of 10 keeps it on, and 4 items turn it off.
        int size = list == null ? 0 : list.size();
        recyclerView.setCanLoadMore(size);
        // Relies on the activity having set pageIndex before the request, so page 0 replaces the
        // list and later pages add to it.
        if (activity.pageIndex == 0) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
