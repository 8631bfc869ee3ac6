/*
 * Holds the paged RSMessage list for a screen whose title, empty text and rows depend on
 * isDianzan. The constructor requests page 1 through DianzanView.getFollowList, loadMore requests
 * the next page, and results come back through setFollowList. Each row model built by
 * newItemPresentationModel receives the same isDianzan flag and view.
 */
package com.android.ratelvideo.message.model;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.message.entity.RSFensi;
import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.message.view.DianzanView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

public class DianzanModel extends RefreshableViewModel<RSFensi> implements LoadFrameLayout.LoadViewChangeState {
	private int pageIndex = 1;
	private int pageSize;
	private int states = 0;
	private List<RSMessage> data;
	public DianzanView view;
	/**
	 * Fixed at construction. It picks between the two title strings and the two empty-message
	 * strings, and it is passed to every row model.
	 */
	public boolean isDianzan;

	public DianzanModel(RefreshableView pullView, DianzanView view, boolean isDianzan) {
		super(pullView);
		this.view = view;
		this.isDianzan = isDianzan;
		data = new ArrayList<>();
		refreshData();
	}

	public String getTitle() {
		return isDianzan ? "点赞" : "收藏";
	}

	public void onBack() {
		view.onBack();
	}

	@Override
	public void changeState(int states) {
		this.states = states;
		firePropertyChange("states");
		firePropertyChange("count");
	}

	@Override
	@ItemPresentationModel(value = DianzanItemModel.class, factoryMethod = "newItemPresentationModel")
	public List<RSMessage> getData() {
		return data;
	}

	public int getItemLayout() {
		return R.layout.activity_dianzan_item;
	}

	public DianzanItemModel newItemPresentationModel() {
		return new DianzanItemModel(isDianzan, view);
	}

	@Override
	public void refresh() {
	}

	/**
	 * Increments before requesting, so the first call asks for page 2, and its reply is appended
	 * rather than replacing the list.
	 */
	@Override
	public void loadMore() {
		pageIndex++;
		refreshData();
	}

	public void refreshData() {
		view.getFollowList(pageIndex);
	}

	public LoadFrameLayout.LoadViewListener getListener() {
		return view.getLoadListener();
	}

	@Override
	public String emptyMsg() {
		return isDianzan ? "还没有点赞" : "还没有收藏";
	}

	public int getCount() {
		return data != null ? data.size() : 0;
	}

	public int getStates() {
		return states;
	}

	/**
	 * Clears only while pageIndex is 1. A null list still fires data and listViewVis and sets
	 * state 1 through changeState, which also fires count.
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
