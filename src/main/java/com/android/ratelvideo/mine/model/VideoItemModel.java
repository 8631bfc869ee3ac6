/*
 * Item presentation model for one row of a PlayEntity list. RoboBinding calls updateData for each
 * row with the entity and its position, and the bound getters read fields from that entity. Clicks
 * and long presses go to InfoView with either the entity or the stored row position.
 */
package com.android.ratelvideo.mine.model;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.mine.view.InfoView;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.itempresentationmodel.ItemContext;
import org.robobinding.presentationmodel.AbstractPresentationModel;

public class VideoItemModel extends AbstractPresentationModel implements ItemPresentationModel<PlayEntity> {

    public PlayEntity video;
    public InfoView view;
    private int index;
    private int videoType;
    public VideoItemModel(InfoView listView,int videoType) {
        this.view = listView;
        this.videoType = videoType;
    }



    @Override
    public void updateData(PlayEntity item, ItemContext itemContext) {
        // The position is kept so onLongClick can tell the view which row to delete.
        this.index = itemContext.getPosition();
        this.video = item ;
    }

    public String getTitle(){
        return video == null?"":video.getPlay_title();
    }
    public String getCount(){
        return video.getPlay_visit_count();
    }
    public String getAvatarImage() {
        // Every time the cover is read, a change for defaultImg is also fired, so the bound
        // placeholder image refreshes along with it.
        firePropertyChange("defaultImg");
        return video == null?"":video.getPlay_cover();
    }

    public String getName() {
        return video.getUser() == null?"":video.getUser().getName();
    }

    public String getDescription() {
        return video == null?"":video.getPlay_description();
    }

    public String getUserIcon(){
        return video.getUser() == null?"":video.getUser().getAvatar();
    }
    public int getDefaultImg(){
        return R.drawable.default_video;
    }

    public void onClickItem(){
        view.onClickItem(video);
    }

    public void onClickAvatar(){//点击头像跳转到用户信息
        // Nothing happens when the video has no user. The user id is turned into a String by
        // concatenation before it is passed on.
        if (video.getUser() != null)
        view.startInfoActivity(video.getUser().getUser_id()+"");
    }

    public void onLongClick(){
        view.onLongClickDelete(index);
    }


}
