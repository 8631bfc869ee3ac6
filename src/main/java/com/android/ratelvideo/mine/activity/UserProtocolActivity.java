/*
 * Shows the user protocol screen from the UserProtocolModel layout and sets its confirm button to
 * an already-agreed look.
 */
package com.android.ratelvideo.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.login.view.BaseView;
import com.android.ratelvideo.mine.model.UserProtocolModel;

public class UserProtocolActivity extends AbstractActivity implements BaseView {
	public UserProtocolModel model;
	public TextView  okTx;
	public static final UserProtocolActivity newInstance() {
		return new UserProtocolActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.model = new UserProtocolModel(getContext(), this);
		View view=		initializeContentView(R.layout.activity_user_protocol, model);
		 // Looked up in the view returned by initializeContentView, so it must come after that
		 // call.
		 okTx=(TextView) view.findViewById(R.id.yhxy_ok);
		setOkButton();
	}
	/**
	 * Sets fixed text reading "agreed", with white text on gray; nothing here attaches a click
	 * action to the button.
	 */
	private void   setOkButton(){
		okTx.setText("已同意");
		okTx.setTextColor(getResources().getColor(R.color.white));
		okTx.setBackgroundColor(getResources().getColor(R.color.bg_gray));

	}

}
