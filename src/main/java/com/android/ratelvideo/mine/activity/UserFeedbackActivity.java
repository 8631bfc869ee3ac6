/*
 * Sends the feedback text held by UserfeedbackModel to the server. A progress dialog shows while
 * the request runs, and toasts report the result. The screen closes only when the response body
 * carries code 200.
 */
package com.android.ratelvideo.mine.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.mine.model.UserfeedbackModel;
import com.android.ratelvideo.mine.view.FeedbackView;

import retrofit2.Call;
import retrofit2.Response;

public class UserFeedbackActivity extends AbstractActivity implements FeedbackView {
	
	public UserfeedbackModel model;

	public static final UserFeedbackActivity newInstance() {
		return new UserFeedbackActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.model = new UserfeedbackModel(getContext(), this);
		initializeContentView(R.layout.activity_user_feedback, model);
	}



	@Override
	public void onClickSubmit() {
		// Shown before the request starts and hidden again in both callback paths.
		setProgerssDialogVis(true);

		Call<CommitResult> call = Api.getMiHuanService(this).setFeedback(model.getFeedback());
		call.enqueue(new retrofit2.Callback<CommitResult>() {
			@Override
			public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
				setProgerssDialogVis(false);
				// A null response, an unsuccessful HTTP status or an empty body all show the same
				// generic failure toast.
				if (response == null) {
					Toast.makeText(UserFeedbackActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
				} else if (response.isSuccessful() && response.body() != null) {
					CommitResult result = response.body();
					// An HTTP success still needs code 200 in the body; any other code shows the
					// server's message and keeps the screen open.
					if (200 == result.getCode()) {
						Toast.makeText(UserFeedbackActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(UserFeedbackActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(UserFeedbackActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<CommitResult> call, Throwable t) {
				setProgerssDialogVis(false);
				// Network errors keep the screen open so the user can submit again.
				Toast.makeText(UserFeedbackActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
}
