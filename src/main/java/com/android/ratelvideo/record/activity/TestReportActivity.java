/*
 * Shows a report for one play. It reads playId from the intent (0 when absent) and fetches a list
 * of ReportEntity for it. On response it totals all counts, draws a donut chart of each policy's
 * share, adds a count row per policy with a matching colour tag, and adds a card per policy with
 * its score range, description and video image. The total must be set before the chart is built,
 * because getPercent divides by it. Null list entries are skipped in every pass.
 */
package com.android.ratelvideo.record.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.ReportEntity;
import com.android.ratelvideo.http.entity.Result;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class TestReportActivity extends BaseActivity {
    PieChart pic_chart;
    /**
     * Containers that receive the inflated count rows and content cards.
     */
    LinearLayout report_count_num_ll, report_content_ll;
    int playId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_main);
        report_count_num_ll = findViewById(R.id.report_count_num_ll);
        report_content_ll = findViewById(R.id.report_content_ll);
        pic_chart = findViewById(R.id.pic_chart);
        findViewById(R.id.runner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing extra gives 0, and that value is still sent in the request.
        playId = getIntent().getIntExtra("playId", 0);
        initReport();
    }

    /**
     * Replaced by the response; the chart, the count rows and the content cards all read this same
     * list.
     */
    List<ReportEntity> reportEntityList = new ArrayList();

    private void initReport() {
        Api.getMiHuanService(TestReportActivity.this).getReport(playId).enqueue(new Result.ComCallback<List<ReportEntity>>(TestReportActivity.this) {
            @Override
            public void onResponse(List<ReportEntity> response) {
                reportEntityList = response;
                // The total is computed first because initChart's percentages depend on it, and
                // the chart is drawn before the rows are added.
                count = getCount();
                initChart();
                addCountLayout();
                addContentLayout();
            }
        });
    }

    /**
     * Sum of every non-null entity's count. When it is 0 every share is 0, and the chart gets no
     * slices.
     */
    int count;
    /**
     * Colours are chosen by list position, so a policy's pie slice and its count row share a
     * colour. Positions past the sixth reuse these colours in turn.
     */
    int[] tagColor = {
            R.color.color_tag_color_0,
            R.color.color_tag_color_1,
            R.color.color_tag_color_2,
            R.color.color_tag_color_3,
            R.color.color_tag_color_4,
            R.color.color_tag_color_5};

    /**
     * Share of the total as a fraction: counts 3 and 1 give a total of 4, so the shares are 0.75
     * and 0.25. A null entity or a zero total gives 0.
     */
    private float getPercent(ReportEntity reportEntity) {
        return (reportEntity != null && count != 0) ? reportEntity.getCount() / (float) count : 0f;
    }

    /**
     * Adds up the counts of non-null entries; a null list gives 0.
     */
    private int getCount() {
        int count = 0;
        if (reportEntityList != null) {
            for (ReportEntity reportEntity : reportEntityList) {
                if (reportEntity != null) {
                    count += reportEntity.getCount();
                }
            }
        }
        return count;
    }

    /**
     * Slices with a zero share are left out, but the colour still uses the original index i. Each
     * remaining slice therefore keeps the colour of its row in addCountLayout. Shares are scaled
     * by 100, so 0.75 and 0.25 become entries of 75 and 25.
     */
    private void initChart() {
        List<PieEntry> strings = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        //饼状图
        for (int i = 0; i < reportEntityList.size(); i++) {
            ReportEntity reportEntity = (ReportEntity) reportEntityList.get(i);
            if (reportEntity != null && getPercent(reportEntity) != 0f) {
                strings.add(new PieEntry(getPercent(reportEntity) * 100, reportEntity.getExamine_policy_title()));
                colors.add(getResources().getColor(tagColor[i % tagColor.length]));
            }
        }
        PieDataSet dataSet = new PieDataSet(strings, "Label");
        dataSet.setValueLineColor(Color.WHITE);
        dataSet.setValueTextSize(12);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.7f);
        // Both the labels and the values are drawn outside their slices, joined to them by white
        // lines whose two parts have the lengths set above.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);
        pieData.setValueTextColor(Color.WHITE);
        pieData.setValueTextSize(12);
        // The entries already sum to 100, so the percentages the chart shows match the scaled
        // shares.
        pic_chart.setUsePercentValues(true);//设置是否用百分比显示
        pic_chart.getDescription().setEnabled(false);
        pic_chart.setExtraOffsets(5, 10, 5, 5);

        pic_chart.setDragDecelerationFrictionCoef(0.95f);
        pic_chart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
        pic_chart.setDrawHoleEnabled(true);
        pic_chart.setHoleColor(getResources().getColor(R.color.bg_black));
        pic_chart.setTransparentCircleColor(Color.WHITE);
        pic_chart.setTransparentCircleAlpha(110);

        // The hole covers 58% of the radius, and the translucent ring reaches 61%, leaving a thin
        // band around the hole.
        pic_chart.setHoleRadius(58f);
        pic_chart.setTransparentCircleRadius(61f);
        pic_chart.setDrawCenterText(true);
        pic_chart.setRotationAngle(0);
        pic_chart.setRotationEnabled(true);
        pic_chart.setHighlightPerTapEnabled(true);

        pic_chart.setData(pieData);
        Legend l = pic_chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is off; the coloured tags in the count rows show which policy each colour
        // stands for.
        l.setEnabled(false);
        pic_chart.invalidate();
    }

    /**
     * Adds one row per non-null entity, showing a colour tag, the policy title and the count
     * followed by 人 (people).
     */
    private void addCountLayout() {
        LinearLayout lh;
        TextView tag_color, report_type_name, report_type_count;
        if (reportEntityList == null || reportEntityList.isEmpty()) return;
        for (int i = 0; i < reportEntityList.size(); i++) {
            ReportEntity reportEntity = (ReportEntity) reportEntityList.get(i);
            if (reportEntity != null) {
                // Uses the same index-based colour as the chart slice for this entity.
                int color = tagColor[i % tagColor.length];
                LinearLayout.LayoutParams lhParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Inflating against the container with attachToRoot false applies the layout's
                // attributes without adding the row; addView below inserts it with lhParams.
                lh = (LinearLayout) getWindow().getLayoutInflater().inflate(R.layout.activity_report_count_ll, report_count_num_ll, false);
                tag_color = lh.findViewById(R.id.tag_color);
                report_type_name = lh.findViewById(R.id.report_type_name);
                report_type_count = lh.findViewById(R.id.report_type_count);
                tag_color.setBackgroundResource(color);
                report_type_name.setText(reportEntity.getExamine_policy_title());
                report_type_count.setText(reportEntity.getCount()+ "人");
                // Inserts before the container's last child, so a trailing child stays at the end
                // and the rows keep list order. With an empty container the index is -1, which
                // ViewGroup treats as append.
                report_count_num_ll.addView(lh, report_count_num_ll.getChildCount() - 1, lhParams);
            }
        }
    }

    /**
     * Adds one card per non-null entity, showing its title, its score range as min~max after 评分
     * (score), its description and its video image.
     */
    private void addContentLayout() {
        if (reportEntityList == null || reportEntityList.isEmpty()) return;
        LinearLayout lh;
        TextView report_content_name, report_content_score, report_content_dis;
        ImageView item_video;
        for (ReportEntity reportEntity : reportEntityList) {
            if (reportEntity != null) {
                LinearLayout.LayoutParams lhParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lh = (LinearLayout) getWindow().getLayoutInflater().inflate(R.layout.activity_report_content_ll, report_content_ll, false);
                report_content_name = lh.findViewById(R.id.report_content_name);
                report_content_score = lh.findViewById(R.id.report_content_score);
                item_video = lh.findViewById(R.id.item_video);
                report_content_dis = lh.findViewById(R.id.report_content_dis);

                report_content_name.setText(reportEntity.getExamine_policy_title());
                report_content_score.setText("评分" + reportEntity.getMin_usercp_count() + "~" + reportEntity.getMax_usercp_count());
                report_content_dis.setText(reportEntity.getExamine_policy_description());

                // The image loads only when a video with a non-empty image exists; error shows the
                // default cover if that load fails. Without an image, the default cover is set as
                // the background instead.
                if (reportEntity.getVideo() != null && !TextUtils.isEmpty(reportEntity.getVideo().getVideo_image())) {
                    Glide.with(TestReportActivity.this).load(reportEntity.getVideo().getVideo_image())
                            .error(R.drawable.play_def_cover)                               //设置错误图片
                            .placeholder(R.drawable.mine_img) //设置占位图片
                            .dontAnimate()                     //设置直接加载，不需要过度动画
                            .transform(new CenterCrop(TestReportActivity.this))
                            .into(item_video);
                } else {
                    item_video.setBackgroundResource(R.drawable.play_def_cover);
                }

                // Inserted the same way as the count rows, so a trailing child of the container
                // stays last.
                report_content_ll.addView(lh, report_content_ll.getChildCount() - 1, lhParams);
            }
        }
    }
}
