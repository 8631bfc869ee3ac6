/*
 * Binds one RSMessage to a comment list row. updateData stores the message, and the getters read
 * its user and ext_data fields for display. The click handlers pass ids to CommentsView to open
 * another screen. Every getter reads whichever message was bound last, so each one assumes
 * updateData has already run.
 */
package com.android.ratelvideo.message.model;

import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.message.view.CommentsView;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.itempresentationmodel.ItemContext;
import org.robobinding.presentationmodel.AbstractPresentationModel;

public class CommentsItemModel extends AbstractPresentationModel implements ItemPresentationModel<RSMessage> {
	private CommentsView view;
	public RSMessage msg;

	public CommentsItemModel(CommentsView view){
		this.view = view;
	}
	
	/**
	 * The binding framework calls this when the row is shown. The model is reused, so msg is
	 * replaced for each item bound.
	 */
	@Override
	public void updateData(RSMessage data, ItemContext itemContext) {
		this.msg = data;
	}
	
	public String getTitle(){
		return msg.getUser() ==null ?"":msg.getUser().getName();
	}
	
	public String getCoverImage(){
		return msg.getExt_data().getCover();
	}
	
	public String getName(){
		return msg.getUser().getName();
	}
	
	public String getTips(){
		return msg.getExt_data().getContent();
	}
	
	public String getContent(){
		return msg.getMessage();
	}
	
	public String getDate(){
		return msg.getCreated_at();
	}
	
	public String getTime(){
		return msg.getCreated_at();
	}
	
	public String getAvatarImage(){
		return msg.getUser() == null ? "" : msg.getUser().getAvatar();
	}
	
	/**
	 * Does nothing when the message has no user; onCommentsItemClick likewise does nothing without
	 * ext_data.
	 */
	public void onClickAvatar(){
		if(msg.getUser() != null){
			view.startInfoActivity(msg.getUser().getUser_id());
		}
	}
	
	public void onCommentsItemClick(){
		if(msg.getExt_data() != null){
			view.startVideoPlayCommentsActivity(msg.getExt_data().getPid());
		}
	}
}
