/*
 * Presentation model for a feedback form. The layout binds the text through getFeedback and
 * setFeedback, and onClickSubmit hands off to FeedbackView only when the text is not empty.
 */
package com.android.ratelvideo.mine.model;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.common.utils.StringUtil;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.mine.view.FeedbackView;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public class UserfeedbackModel extends AbstractPresentationModel {

    public FeedbackView view;
    public String feedback;

    public UserfeedbackModel(Context context,FeedbackView view) {
        super();
        this.view = view;
    }

    public String getTitle(){
        return "用户反馈";
    }

    public void onBack(){
        view.onBack();
    }


    public void onClickSubmit() {
        // An empty or null feedback shows a toast prompt and stops, so the view's submit never
        // runs with no text.
        if (StringUtil.isEmpty(feedback)){
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入您的反馈意见");
        }else {
            view.onClickSubmit();
        }
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
