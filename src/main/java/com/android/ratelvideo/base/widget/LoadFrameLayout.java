/*
 * Empty-state and offline panel for a list screen. The host passes a result count and a load
 * state, and each setter re-evaluates visibility. Before loading the panel is hidden; after
 * loading with zero results it shows either a network-error message with a settings button or the
 * listener's empty message with a refresh button. Clicks go back to the listener, and nothing
 * changes until a listener is set.
 */
package com.android.ratelvideo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.NetworkValidator;

public class LoadFrameLayout extends LinearLayout implements View.OnClickListener {
    private TextView mMsgView;
    private View mRefreshBtn;
    private View mNetworkSetBtn;

    public LoadFrameLayout(Context context) {
        super(context);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The panel's content is added to this layout after the XML children inflate, so the three
        // views can be found right after.
        LayoutInflater.from(getContext()).inflate(R.layout.load_view, this);
        mMsgView =  (TextView)findViewById(R.id.msg);
        mRefreshBtn = findViewById(R.id.refresh);
        mNetworkSetBtn = findViewById(R.id.network_set);
        mRefreshBtn.setOnClickListener(this);
        mNetworkSetBtn.setOnClickListener(this);
    }
    /**
     * Load state codes for setStates: START before a load, AFTER once it has finished.
     */
    public static final int START = 0;
    public static final int AFTER = START + 1;

    private int count;
    private int states;

    public void setCount(int count) {
        this.count = count;
        refresh();
    }

    public void setStates(int states){
        this.states = states;
        refresh();
    }



    private void refresh() {
        if(listener != null) {
            // A state other than START or AFTER leaves visibility as it was.
            switch (states){
                case START:{
                    setVisibility(GONE);
                }break;
                case AFTER:{
                    if (count == 0) {
                        setVisibility(VISIBLE);
                        // The connection is checked at each refresh, so the message matches the
                        // network at that moment.
                        if (!NetworkValidator.isNetworkConnected(getContext())) {
                            mMsgView.setText(R.string.net_work_error);
                            mNetworkSetBtn.setVisibility(VISIBLE);
                            mRefreshBtn.setVisibility(GONE);
                        } else {
                            mMsgView.setText(listener.getEmptyMsg());
                            mNetworkSetBtn.setVisibility(GONE);
                            mRefreshBtn.setVisibility(VISIBLE);
                        }
                    } else {
                        // A non-zero count after loading hides the panel, for example count 12.
                        setVisibility(GONE);
                    }
                }break;
            }

        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.refresh) {
            listener.onRefresh();
        } else if(view.getId() == R.id.network_set) {
            listener.onNetworkSet();
        }
    }

    private LoadViewListener listener;
    public void setListener(LoadViewListener listener) {
        this.listener = listener;
        // Applies any count and state given before the listener existed.
        refresh();
    }
    public interface LoadViewChangeState{
        void changeState(int states);
    }
    public interface LoadViewListener {
        String getEmptyMsg();

        void onRefresh();

        void onNetworkSet();

        void setProgerssDialogVis(boolean boo);
    }
}
