/*
 * Binds one RSMessage to a row of the message list. updateData stores the message and its
 * position, and the getters read the sender's name, avatar, text and creation time. An avatar tap
 * opens the sender's info through MessageView.
 */
package com.android.ratelvideo.message.model;

import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.message.view.MessageView;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.itempresentationmodel.ItemContext;
import org.robobinding.presentationmodel.AbstractPresentationModel;

public class MessageItemModel extends AbstractPresentationModel implements ItemPresentationModel<RSMessage> {
	private MessageView view;
	public RSMessage msg;
	public int index;

	public MessageItemModel(MessageView view){
		this.view = view;
	}
	
	@Override
	public void updateData(RSMessage data, ItemContext itemContext) {
		this.index = itemContext.getPosition();
		this.msg = data;
	}
	
	/**
	 * The user-based getters return an empty string when the message has no user, and
	 * onClickAvatar then does nothing.
	 */
	public String getTitle(){
		return msg.getUser() ==null ?"":msg.getUser().getName();
	}
	
	public String getContent(){
		return msg.getMessage();
	}
	
	public String getDate(){
		return msg.getCreated_at();
	}
	
	public String getAvatarImage(){
		return msg.getUser() == null ? "" : msg.getUser().getAvatar();
	}
	
	public boolean getUnreadVis(){
		return false;
	}
	
	public void onClickAvatar(){
		if(msg.getUser() != null){
			view.startInfoActivity(msg.getUser().getUser_id());
		}
	}
}
