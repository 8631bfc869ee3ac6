package com.android.ratelvideo.message.model;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.message.entity.RSFensi;
import com.android.ratelvideo.message.view.FinsiView;
import com.android.ratelvideo.mine.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

/**
 * Follow or fans list. pageIndex starts at 0 here, unlike the other lists, so setFansList clears
 * on 0.
 */
public class FensiModel extends RefreshableViewModel<RSFensi> implements LoadFrameLayout.LoadViewChangeState {
	private int pageIndex;
	private int pageSize;
	private int states = 0;
	private List<UserInfo> data;
	public FinsiView view;
	private boolean isFollow;// true是关注 ，false是粉丝
	boolean isOther;

	public FensiModel(RefreshableView pullView, FinsiView view, boolean isFollow,
			boolean isOther) {
		super(pullView);
		this.view = view;
		this.isFollow = isFollow;
		this.isOther = isOther;
		data = new ArrayList<>();
		refreshData();
	}

	public String getTitle() {
		return isFollow ? "关注" : "粉丝";
	}

	public void onBack() {
		view.onBack();
	}

	/**
	 * count is fired with states so the bound count follows the state.
	 */
	@Override
	public void changeState(int states) {
		this.states = states;
		firePropertyChange("states");
		firePropertyChange("count");
	}

	/**
	 * factoryMethod is resolved by name and must match newItemPresentationModel.
	 */
	@Override
	@ItemPresentationModel(value = FensiItemModel.class, factoryMethod = "newItemPresentationModel")
	public List<UserInfo> getData() {
		return data;
	}

	public int getItemLayout() {
		return R.layout.activity_fensi_item;
	}

	public FensiItemModel newItemPresentationModel() {
		return new FensiItemModel(view, isFollow, isOther);
	}

	@Override
	public void refresh() {
	}

	/**
	 * The first loadMore requests page 1; the first request was page 0.
	 */
	@Override
	public void loadMore() {
		pageIndex++;
		refreshData();
	}

	public void refreshData() {
		view.getFansList(pageIndex);
	}

	public LoadFrameLayout.LoadViewListener getListener() {
		return view.getLoadListener();
	}

	@Override
	public String emptyMsg() {
		return isFollow ? "还没有关注" : "还没有粉丝";
	}

	public int getCount() {
		return data != null ? data.size() : 0;
	}

	public int getStates() {
		return states;
	}

	/**
	 * Page 0 replaces the list and later pages append. Null still fires the changes.
	 */
	public void setFansList(List<UserInfo> rsFensis) {
		if (pageIndex == 0) {// 第一页
			data.clear();
		}
		if (rsFensis != null) {
			data.addAll(rsFensis);
		}
		firePropertyChange("data");
		firePropertyChange("listViewVis");
		changeState(1);
	}

	/**
	 * After a follow toggle on a row: in a follow list the row is dropped, in a fans list its
	 * mutual flag flips. An index past the end is ignored. A removal fires data, so the list drops
	 * the row and its later rows are bound again with their new indices.
	 */
	public void setItemDate(int index) {
		if (index < data.size()) {
			if (isFollow) {
				data.remove(index);
				firePropertyChange("data");
			} else {
				UserInfo fansInfo = data.get(index);
				fansInfo.setIs_follow_each_other(!fansInfo
						.is_follow_each_other());
			}
		}
	}
}
