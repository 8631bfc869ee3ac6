/*
 * Per-row presentation model for the notice list. Robobinding calls updateData with each row's
 * notice, which copies its title, content and time into fields. The row layout then reads those
 * fields through the getters.
 */
package com.android.ratelvideo.setting.model;

import com.android.ratelvideo.orderlist.view.BaseListView;
import com.android.ratelvideo.setting.entity.RSNotice;

import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.itempresentationmodel.ItemContext;
import org.robobinding.presentationmodel.AbstractPresentationModel;

public class NoticeItemModel extends AbstractPresentationModel implements ItemPresentationModel<RSNotice> {

    /**
     * NoticeListModel creates these with a null view, and nothing in this class reads it.
     */
    public BaseListView view;
    private String title;
    private String content;
    private String date;

    public NoticeItemModel(BaseListView view) {
        this.view = view;
    }

    @Override
    public void updateData(RSNotice data, ItemContext itemContext) {
        title = data.title;
        content = data.content;
        date = data.time;
    }

    //-----------------------------------------------------------------------------------------------

    public String getTitle() {
        // A null title or content shows as blank text, while getDate returns null unchanged.
        return title == null ? "" : title;
    }
    public String getContent() {
        return content == null ? "" : content;
    }
    public String getDate() {
        return date;
    }

}
