/*
 * Shows one cover image per SquareItemResult in a row, loaded with Glide behind a placeholder.
 * Tapping an image opens VideoPlayActivity with a "plot" PlayEntity that holds the item's
 * new_play_id, title, cover and type, plus a root PlayPlotEntity carrying its play_plot_id.
 */
package com.android.ratelvideo.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayPlotEntity;
import com.android.ratelvideo.http.entity.SquareItemResult;
import com.android.ratelvideo.record.activity.VideoPlayActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StudentNumberAdapter extends BaseQuickAdapter<SquareItemResult,BaseViewHolder> {
    Context context;

    public StudentNumberAdapter(Context context, List<SquareItemResult> list) {
        // A null list becomes an empty ArrayList, so the adapter shows no items instead of holding
        // null data.
        super(R.layout.item_student_number,list == null ? new ArrayList<SquareItemResult>() : list);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final SquareItemResult item) {
        // Re-registered on each bind, so a recycled holder opens the item it now shows.
        baseViewHolder.getView(R.id.tv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayEntity plotEntity2 = new PlayEntity();
                plotEntity2.setPlay_id(item.new_play_id);
                plotEntity2.setPlay_title(item.play_title);
                plotEntity2.setPlay_cover(item.play_cover);
                plotEntity2.setPlay_type(item.play_type);
                PlayPlotEntity playPlotEntity2 = new PlayPlotEntity();
                playPlotEntity2.setPlay_plot_id(item.play_plot_id);
                plotEntity2.setRoot_play_plot(playPlotEntity2);
                Intent intent = new Intent(context,VideoPlayActivity.class);
                intent.putExtra("plot",plotEntity2);
                context.startActivity(intent);
            }
        });
        // The placeholder shows until the cover loads, and Glide.with(context) ties the request to
        // that context's lifecycle.
        Glide.with(context).load(item.play_cover).placeholder(R.drawable.default_video).into((ImageView) baseViewHolder.getView(R.id.tv_image));
    }

}
