/*
 * Holds the paged list of RSMessage comments for a pull-to-refresh screen. The constructor asks
 * CommentsView for page 1, and loadMore asks for the next page. The view hands results back
 * through setFollowList, which clears on page 1 and appends otherwise. Row models come from
 * newItemPresentationModel and share this model's view.
 */
package com.android.ratelvideo.message.model;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.message.entity.RSFensi;
import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.message.view.CommentsView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

public class CommentsModel extends RefreshableViewModel<RSFensi> implements LoadFrameLayout.LoadViewChangeState {
	/**
	 * Starts at 1 and only grows, so after two loadMore calls the view is asked for page 3.
	 */
	private int pageIndex = 1;
	private int pageSize;
	private int states = 0;
	private List<RSMessage> data;
	public CommentsView view;

	public CommentsModel(RefreshableView pullView, CommentsView view) {
		super(pullView);
		this.view = view;
		data = new ArrayList<>();
		refreshData();
	}

	public String getTitle() {
		return "留言";
	}

	public void onBack() {
		view.onBack();
	}

	/**
	 * Stores the load state and also fires count, so views bound to the item count update with it.
	 */
	@Override
	public void changeState(int states) {
		this.states = states;
		firePropertyChange("states");
		firePropertyChange("count");
	}

	@Override
	@ItemPresentationModel(value = CommentsItemModel.class, factoryMethod = "newItemPresentationModel")
	public List<RSMessage> getData() {
		return data;
	}

	public int getItemLayout() {
		return R.layout.activity_comment_item;
	}

	public CommentsItemModel newItemPresentationModel() {
		return new CommentsItemModel(view);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void loadMore() {
		pageIndex++;
		refreshData();
	}

	public void refreshData() {
		view.getCommentsList(pageIndex);
	}

	public LoadFrameLayout.LoadViewListener getListener() {
		return view.getLoadListener();
	}

	@Override
	public String emptyMsg() {
		return "没有评论";
	}

	public int getCount() {
		return data != null ? data.size() : 0;
	}

	public int getStates() {
		return states;
	}

	/**
	 * Page 1 replaces the list, and later pages are appended, so a page of 10 rows after 20 gives
	 * a count of 30. A null list adds nothing but still fires data and sets state 1.
	 */
	public void setFollowList(List<RSMessage> rsMessages) {
		if (pageIndex == 1) {// 第一页
			data.clear();
		}
		if (rsMessages != null) {
			data.addAll(rsMessages);
		}

		firePropertyChange("data");
		firePropertyChange("listViewVis");
		changeState(1);
	}
}
