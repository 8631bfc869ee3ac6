/*
 * Row model for one video in the list, filled by updateData with the item and its position. Its
 * getters read the title, count, cover, description and the video's user name and avatar from the
 * PlayEntity. A row click hands the same entity back to the view.
 */
package com.android.ratelvideo.mine.model;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.mine.view.GenPaiActivityView;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.itempresentationmodel.ItemContext;
import org.robobinding.presentationmodel.AbstractPresentationModel;

public class GenPaiItemModel extends AbstractPresentationModel implements ItemPresentationModel<PlayEntity> {

    private int videoType;
    private int index;
    public GenPaiActivityView view;
    public PlayEntity video;

    public GenPaiItemModel(GenPaiActivityView view, int videoType) {
        this.view = view;
        this.videoType = videoType;
    }


    @Override
    public void updateData(PlayEntity rsNewProductEntity, ItemContext itemContext) {
        // The position is kept only to flag the first row: getYc is true for position 0 alone.
        index = itemContext.getPosition();
        video = rsNewProductEntity;
    }

    public boolean getYc() {
        return (index == 0);
    }

    public String getTitle() {
        return video == null ? "" : video.getPlay_title();
    }

    /**
     * Needs updateData to have run, since video is read without a null check; the same holds for
     * getName and getUserIcon.
     */
    public String getCount() {
        return "使用数量：" + video.getPlay_visit_count();
    }

    /**
     * Also signals defaultImg so the placeholder is read again with the cover.
     */
    public String getAvatarImage() {
        firePropertyChange("defaultImg");
        return video == null ? "" : video.getPlay_cover();
    }

    public String getName() {
        return video.getUser() == null ? "" : video.getUser().getName();
    }

    public String getDescription() {
        return video == null ? "" : video.getPlay_description();
    }

    public String getUserIcon() {
        return video.getUser() == null ? "" : video.getUser().getAvatar();
    }

    public int getDefaultImg() {
        return R.drawable.default_video;
    }

    public void onClickItem() {
        view.onClickItem(video);
    }
}
