/*
 * Callbacks for a feedback screen; UserfeedbackModel calls onClickSubmit only after a non-empty
 * check.
 */
package com.android.ratelvideo.mine.view;

import com.android.ratelvideo.login.view.BaseView;

public interface FeedbackView extends BaseView {
    void onClickSubmit();
}
