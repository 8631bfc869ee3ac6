/*
 * Holds the paged RSMessage list for the message screen and forwards header taps to MessageView.
 * The constructor requests page 1 through getMessageList, and loadMore asks for the next page. The
 * view returns results through setMessageList. Row models come from newItemPresentationModel, all
 * sharing the same view.
 */
package com.android.ratelvideo.message.model;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.message.view.MessageView;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.annotation.ItemPresentationModel;

public class MessageModel extends RefreshableViewModel<RSMessage> implements LoadFrameLayout.LoadViewChangeState {
	private int pageIndex = 1;
	private int pageSize;
	private int states = 0;
	private List<RSMessage> data;
	public MessageView view;

	public MessageModel(RefreshableView pullView, MessageView view) {
		super(pullView);
		this.view = view;
		data = new ArrayList<>();
		refreshData();
	}

	/**
	 * Sets the load state and fires both states and count, so bound views reread them together.
	 */
	@Override
	public void changeState(int states) {
		this.states = states;
		firePropertyChange("states");
		firePropertyChange("count");
	}

	@Override
	@ItemPresentationModel(value = MessageItemModel.class, factoryMethod = "newItemPresentationModel")
	public List<RSMessage> getData() {
		return data;
	}

	public int getItemLayout() {
		return R.layout.activity_message_item;
	}

	public MessageItemModel newItemPresentationModel() {
		return new MessageItemModel(view);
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
		view.getMessageList(pageIndex);
	}

	public LoadFrameLayout.LoadViewListener getListener() {
		return view.getLoadListener();
	}

	@Override
	public String emptyMsg() {
		return "还没有消息";
	}

	public int getCount() {
		return data != null ? data.size() : 0;
	}

	public int getStates() {
		return states;
	}

	/**
	 * These four handlers only forward to the matching MessageView method; the model keeps no
	 * state for them.
	 */
	public void onClickFinsi(){
		view.onClickFinsi();
	}
	
	public void onClickDianzan(){
		view.onClickDianzan();
	}
	
	public void onClickShoucang(){
		view.onClickShoucang();
	}
	
	public void onClickFollow(){
		view.onClickFollow();
	}
	
	/**
	 * On page 1 the list is replaced, and otherwise it is appended, so 10 items after 20 gives a
	 * count of 30. Null input adds nothing but still ends in state 1.
	 */
	public void setMessageList(List<RSMessage> rsMessages) {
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
