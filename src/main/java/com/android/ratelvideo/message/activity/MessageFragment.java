/*
 * Message tab fragment: a pull-to-refresh list of type 0 notifications, with entry points to the
 * fans, likes, favorites and comments screens. The entries differ only in target activity and
 * extras. Likes pass "dianzan" true and favorites pass nothing, so DianzanActivity falls back to
 * favorites. The status bar is made translucent when the model is created and whenever the
 * fragment is shown, and is cleared when the fragment is hidden. Callbacks check getActivity()
 * before showing a toast because a response can arrive after the fragment is detached.
 */
package com.android.ratelvideo.message.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshListFragment;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.message.model.MessageModel;
import com.android.ratelvideo.message.view.MessageView;
import com.android.ratelvideo.mine.activity.InfoActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageFragment extends RefreshListFragment implements MessageView {

    public static final MessageFragment newInstance() {
        return new MessageFragment();
    }

    public MessageModel model;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected RefreshableViewModel createModel( RefreshableView refreshableView) {
        model = new MessageModel(refreshableView,this);
        // Applied here so the first display has the translucent bar, because onHiddenChanged only
        // runs on later show and hide changes.
        translucentStatusBar(true);
        return model;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Example: hidden true clears translucency, and hidden false restores it.
        translucentStatusBar(!hidden);
    }

    /**
     * Public so that code outside the fragment can apply the translucent bar again.
     */
    public void setTranslucentStatusBar(){
        translucentStatusBar(true);
    }

    @Override
    public LoadFrameLayout.LoadViewListener getLoadListener() {
        return this;
    }

    @Override
    public void onClickFinsi() {
        // No extras are passed, so FensiActivity shows the logged-in user's fans.
        startActivity(new Intent(getActivity(),FensiActivity.class));
    }

    @Override
    public void onClickDianzan() {
        Intent intent = new Intent(getActivity(),DianzanActivity.class);
        intent.putExtra("dianzan",true);
        startActivity(intent);
    }

    @Override
    public void onClickShoucang() {
        startActivity(new Intent(getActivity(),DianzanActivity.class));
    }

    @Override
    public void onClickFollow() {
        // onClickFollow opens the comments list screen, not a follow list.
        Intent intent = new Intent(getActivity(), CommentsActivity.class);
        startActivity(intent);
    }

    @Override
    public void getMessageList(int page) {
        // Requests notification type 0 for the page number supplied by the refresh model.
        Api.getMiHuanService(getActivity()).getNotification(0,page).enqueue(new Callback<Result<List<RSMessage>>>() {
            @Override
            public void onResponse(Call<Result<List<RSMessage>>> call, Response<Result<List<RSMessage>>> response) {
                // The loading state ends before the null check, so no path leaves the spinner
                // running.
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                if (response == null){
                    // getActivity() returns null once the fragment is detached, and Toast needs a
                    // Context.
                    if (getActivity() != null) Toast.makeText(getActivity(),"获取消息失败！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.isSuccessful() && response.body() != null){
                    Result<List<RSMessage>> result = response.body();
                    model.setMessageList(result.getData());
                    // As in the other lists, the item count decides load-more, and null counts as
                    // 0.
                    loadMoreListView.setCanLoadMore(result.getData() == null ? 0 : result.getData().size());
                }else {
                    if (getActivity() != null) Toast.makeText(getActivity(),"获取消息失败！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Result<List<RSMessage>>> call, Throwable t) {
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                if (getActivity() != null) Toast.makeText(getActivity(),"获取消息失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void startInfoActivity(String uid) {
        Intent intent=new Intent(getContext(), InfoActivity.class);
        // The uid is sent as a String under "userId", the same key the other screens use.
        intent.putExtra("userId",uid);
        startActivity(intent);
    }
}
