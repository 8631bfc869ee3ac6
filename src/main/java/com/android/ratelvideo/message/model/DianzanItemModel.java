/*
 * Binds one RSMessage to a row of the list built by DianzanModel. updateData stores the message,
 * and the getters read its user, text and creation time. An avatar tap opens the user's info
 * through DianzanView. The getters that read the user return an empty string when it is null.
 */
package com.android.ratelvideo.message.model;

import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.message.view.DianzanView;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.itempresentationmodel.ItemContext;
import org.robobinding.presentationmodel.AbstractPresentationModel;

public class DianzanItemModel extends AbstractPresentationModel implements ItemPresentationModel<RSMessage> {
	private DianzanView view;
	public RSMessage msg;
	public boolean isDianzan;
	
	public DianzanItemModel(boolean isDianzan,DianzanView view){
		this.isDianzan = isDianzan;
		this.view = view;
	}
	
	@Override
	public void updateData(RSMessage data, ItemContext itemContext) {
		this.msg = data;
	}
	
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
	
	/**
	 * Ignored when the message has no user.
	 */
	public void onClickAvatar(){
		if(msg.getUser() != null){
			view.startInfoActivity(msg.getUser().getUser_id());
		}
	}
}
