/*
 * Exposes one RSMessage as bindable strings for a RoboBinding list item. updateData stores the
 * message, and each getter reads from that stored message, so getters depend on updateData having
 * run first.
 */
package com.android.ratelvideo.search.model;

import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.search.view.SearchView;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.itempresentationmodel.ItemContext;
import org.robobinding.presentationmodel.AbstractPresentationModel;

public class SearchItemModel extends AbstractPresentationModel implements  ItemPresentationModel<RSMessage> {
    public RSMessage msg;
    /**
     * Kept from the constructor; no method shown here uses it.
     */
    private SearchView view;

    public SearchItemModel(SearchView view) {
        this.view = view;
    }
    @Override
    public void updateData(RSMessage data, ItemContext itemContext) {
        // Replaces the message, so every later getter call reflects the newly bound row.
        msg= data;
    }

    /**
     * Title, avatar and getName fall back to "" when the message has no user; the cover and the
     * tips fall back to "" when the message has no extra data.
     */
    public String getTitle() {
        return  msg.getUser() == null ? "" : msg.getUser().getName();
    }

    public String getCoverImage() {
       return  msg.getExt_data() == null ? "" : msg.getExt_data().getCover();
    }
    public String getName() {
        return getTitle();
    }
    public String getTips() {
       return  msg.getExt_data() == null ? "" : msg.getExt_data().getContent();
    }
    /**
     * getContent, getDate and getTime pass values straight through with no fallback. getDate and
     * getTime both return the same created_at value.
     */
    public String getContent() {
        return  msg.getMessage();
    }
    public String getDate() {
        return  msg.getCreated_at();
    }
    public String getTime() {
        return msg.getCreated_at();
    }
    public String getAvatarImage() {
       return  msg.getUser() == null ? "" : msg.getUser().getAvatar() ;
    }

    public void onClickAvatar() {
        if  (msg.getUser()!=null){

        }
    }

    public void onCommentsItemClick() {
       if (msg.getExt_data()!=null){

       }
    }
}
