/*
 * Binds each square group to one row: a "#"-wrapped title, a tappable participant count, and a
 * horizontal nested list of thumbnails. Tapping the count opens GenPaiActivity with the group
 * itself, its play_id and play_type, and a "plot" PlayEntity built from a SquareItemResult that
 * wraps the group. The nested list holds that wrapped group followed by the group's own items, and
 * StudentNumberAdapter shows them.
 */
package com.android.ratelvideo.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayPlotEntity;
import com.android.ratelvideo.http.entity.SquareGroupResult;
import com.android.ratelvideo.http.entity.SquareItemResult;
import com.android.ratelvideo.mine.activity.GenPaiActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassNumberAdapter extends BaseQuickAdapter<SquareGroupResult,BaseViewHolder> {
    /**
     * Used to build the Intent and the nested adapter and layout manager; startActivity is called
     * on it directly, not through the clicked view.
     */
    private Context context;
    public ClassNumberAdapter(Context context, List<SquareGroupResult> data) {
        super(R.layout.item_class_number,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SquareGroupResult item) {
        ((TextView)helper.getView(R.id.yc_title)).setText("#" +item.play_title+"#");
        ((TextView)helper.getView(R.id.yc_gp_count)).setText(item.count +"人参与>");
        ((TextView)helper.getView(R.id.yc_gp_count)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(ClassNumberAdapter.this.context, GenPaiActivity.class);
                intent2.putExtra("squareGroupResult", item);
                intent2.putExtra("play_id", item.play_id);
                intent2.putExtra("play_type",item.play_type);

                PlayEntity plotEntity2 = new PlayEntity();
                plotEntity2.setPlay_id(new SquareItemResult(item).new_play_id);
                plotEntity2.setPlay_title(new SquareItemResult(item).play_title);
                plotEntity2.setPlay_cover(new SquareItemResult(item).play_cover);
                plotEntity2.setPlay_type(new SquareItemResult(item).play_type);

                PlayPlotEntity playPlotEntity2 = new PlayPlotEntity();
                playPlotEntity2.setPlay_plot_id(new SquareItemResult(item).play_plot_id);
                plotEntity2.setRoot_play_plot(playPlotEntity2);
                intent2.putExtra("plot",plotEntity2);

                context.startActivity(intent2);
            }
        });
        // The first thumbnail is the group wrapped as a SquareItemResult, and the rest are
        // item.list, so a group with three items gives four thumbnails. item.list must not be
        // null, since ArrayList.addAll throws on a null collection.
        List<SquareItemResult> cList = new ArrayList<>();
        cList.add(new SquareItemResult(item));
        cList.addAll(item.list);
        // A new adapter and layout manager are made on each bind, so nothing from a previous
        // group's row survives recycling.
        StudentNumberAdapter studentNumberAdapter = new StudentNumberAdapter(context,cList);
        RecyclerView recyclerView = helper.getView(R.id.rv_student);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(studentNumberAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
    }
}
