/*
 * Binds one UserInfo to a row of a follow or fans list and decides the follow button's label,
 * color, icon and background. The isFollow and isOther flags come from the list model. updateData
 * records the row's position, so onClickFollow can hand the index, the user id and this model to
 * FinsiView for the follow or unfollow request.
 */
package com.android.ratelvideo.message.model;

import android.graphics.drawable.Drawable;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.message.view.FinsiView;
import com.android.ratelvideo.mine.entity.UserInfo;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.itempresentationmodel.ItemContext;
import org.robobinding.presentationmodel.AbstractPresentationModel;

public class FensiItemModel extends AbstractPresentationModel implements ItemPresentationModel<UserInfo> {
	public FinsiView view;
	private boolean isFollow;
	private boolean isOther;
	public int index;
	public UserInfo fensi;

	public FensiItemModel(FinsiView view, boolean isFollow,
			boolean isOther) {
		this.view = view;
		this.isFollow = isFollow;
		this.isOther = isOther;
	}

	@Override
	public void updateData(UserInfo data, ItemContext itemContext) {
		this.index = itemContext.getPosition();
		this.fensi = data;
	}

	public String getTitle() {
		return fensi.getName();
	}

	public String getContent() {
		return "";
	}

	/**
	 * Returns 8 (View.GONE) when isOther is set and 0 (View.VISIBLE) otherwise, for use as a
	 * visibility value.
	 */
	public int getOther() {
		return isOther ? 8 : 0;
	}

	/**
	 * The first label is shown when the user is a mutual follower or when the list is a follow
	 * list; onClickFollow uses the same test to choose unfollow.
	 */
	public String getFollow() {
		return (fensi.is_follow_each_other() || isFollow) ? "取消关注" : "关注";
	}

	/**
	 * Styling uses a different test from the label. Only a mutual row in a fans list gets
	 * color_999999, unadd and bg_red_style. A follow-list row gets white, add and bg_red_style2
	 * even though its label is the first string.
	 */
	public int getFollowTxtColor() {
		return ResourcesManager.getColor((fensi.is_follow_each_other() && !isFollow) ? R.color.color_999999 : R.color.white);
	}

	public Drawable getFollowImg() {
		return ResourcesManager.getDrawable((fensi.is_follow_each_other() && !isFollow) ? R.drawable.unadd : R.drawable.add);
	}
	
	public Drawable getFollowBg() {
		return ResourcesManager.getDrawable((fensi.is_follow_each_other() && !isFollow) ? R.drawable.bg_red_style : R.drawable.bg_red_style2);
	}

	public String getAvatarImage() {
		return fensi.getAvatar();
	}
	
	/**
	 * A follow or fans row carries no unread state, so the unread marker is never shown.
	 */
	public boolean getUnreadVis(){
		return false;
	}

	public void onClickFollow() {
		if (fensi.is_follow_each_other() || isFollow) {
			view.setUnFollowed(index, fensi.getUser_id(), this);
		} else {
			view.setFollowed(index, fensi.getUser_id(), this);
		}
	}
	
	public void onClickAvatar(){
		view.startInfoActivity(fensi.getUser_id());
	}
}
