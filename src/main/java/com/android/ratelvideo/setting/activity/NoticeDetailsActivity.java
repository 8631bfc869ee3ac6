/*
 * Shows one notice passed in by the list screen. It reads the serialized notice from the launching
 * Intent, then fills the title bar, title, body and time views. If no notice arrived, it closes
 * itself with a toast.
 */
package com.android.ratelvideo.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.setting.entity.RSNotice;

/**
 * 通知公告详情
 */
public class NoticeDetailsActivity  extends AbstractActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);

        // The key must match the one NoticeListActivity uses with putExtra, otherwise data is
        // null.
        RSNotice data = (RSNotice) getIntent().getSerializableExtra("notice");
        // Returning after finish keeps the view lookups below from running on a missing notice.
        if (data == null) {
            ToastUtils.shortToast(this, "通知公告不存在");
            finish();
            return;
        }
        TextView titleBar = (TextView) findViewById(R.id.title_bar);
        titleBar.setText("通知公告");
        TextView title = (TextView) findViewById(R.id.notice_title);
        title.setText(data.title);
        TextView content = (TextView) findViewById(R.id.content);
        content.setText(data.content);
        TextView date = (TextView) findViewById(R.id.date);
        date.setText(data.time);
    }

    @Override
    public void onBack(View view) {
        finish();
    }
}
