/*
 * Shows a full-width dialog at the bottom of the screen that loads the comments for a (type, pid)
 * pair, lists them in a RecyclerView, and posts a new comment from the send button or the
 * keyboard's send action. `init` has to run before the dialog is created, because `onCreateDialog`
 * calls `initView`, which fetches comments at once using the stored type and pid. The item click
 * listener has to be set before creation too, since `initView` copies it into the adapter only
 * once. The adapter reads the fragment's `comments` list directly, and each fetch response
 * replaces that list. Tapping a row dismisses the dialog and then passes the row's adapter
 * position to the listener.
 */
package com.android.ratelvideo.record.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.PCommentEntity;
import com.android.ratelvideo.http.entity.Result;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CommentsDialogFragment  extends DialogFragment {

    private RecyclerView comments_rv;
    private TextView comment_btn;
    private EditText comment_context;
    private ImageView close_img;

    private CommentAdapter commentAdapter;
    private List<PCommentEntity> comments;
    /**
     * Read only once, in `initView`; setting it after the dialog is created does not reach the
     * adapter.
     */
    OnItemClickListener mOnItemClickListener;

    /**
     * Sent with both the fetch and the post requests; stays 0 unless `init` runs first.
     */
    private int type;
    private int pid;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is set on the dialog itself rather than returned from `onCreateView`, so
        // every view is looked up through the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.progress_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_comments_dialog_main);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp =window. getAttributes();
        lp.gravity = Gravity.BOTTOM;//出现在底部
        // The edited parameters only take effect once they are passed back through
        // `setAttributes`.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        View view = dialog.findViewById(R.id.comments_rl);
        initView(view);
        return dialog;
    }

    public void initView(View v){
        comments_rv = (RecyclerView) v.findViewById(R.id.comments_rv);
        comment_btn = (TextView) v.findViewById(R.id.comment_btn);
        close_img = (ImageView) v.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        comment_context = (EditText) v.findViewById(R.id.comment_context);
        comment_context.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed by returning true; any other action returns
                // false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String context = comment_context.getText().toString();
                    // Empty text shows a toast and sends nothing, but whitespace-only text is not
                    // empty and is posted.
                    if (TextUtils.isEmpty(context)) {
                        Toast.makeText(getContext(), "请输入正确的评论", Toast.LENGTH_LONG).show();
                    } else {
                        closeKeyboard();
                        Api.getMiHuanService(getContext())
                                .comment(type, pid, comment_context.getText().toString())
                                .enqueue(new Result.ComCallback<String>((BaseActivity) getActivity()) {
                                    @Override
                                    public void onResponse(String s) {
                                        // On success this path clears the field and closes the
                                        // dialog.
                                        comment_context.setText("");
                                        Toast.makeText(getContext(), "评论成功了", Toast.LENGTH_LONG).show();
                                        dismiss();
                                    }
                                });
                    }
                    return true;
                }
                return false;
            }
        });
        // Unlike the keyboard path, a successful post here only shows a toast: the text stays in
        // the field, the dialog stays open and the list is not reloaded.
        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String context = comment_context.getText().toString();
                if (TextUtils.isEmpty(context)) {
                    Toast.makeText(getContext(), "请输入正确的评论", Toast.LENGTH_LONG).show();
                } else {
                    closeKeyboard();
                    Api.getMiHuanService(getContext())
                            .comment(type, pid, comment_context.getText().toString())
                            .enqueue(new Result.ComCallback<String>((BaseActivity) getActivity()) {
                                @Override
                                public void onResponse(String s) {
                                    Toast.makeText(getContext(), "评论成功了", Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }
        });
        commentAdapter =  new CommentAdapter();
        // The adapter gets whatever listener is set at this moment, which may be null.
        commentAdapter.setOnItemClickListener(mOnItemClickListener);
        comments_rv.setAdapter(commentAdapter);
        comments_rv.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // Called last, so the RecyclerView and adapter already exist when the response arrives.
        getComments(this.type,this.pid);
    }

    private void closeKeyboard(){
        // `peekDecorView` can return null before the window's decor exists; in that case the
        // keyboard is left alone.
        View view = getDialog().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only stores the values; nothing is fetched until the dialog is created.
     */
    public void init(int type,int pid){
        this.type = type;
        this.pid = pid;
    }

    /**
     * 条目的点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * 获取条目的点击事件
     */
    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }


    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private void getComments(int type,int pid){
        Api.getMiHuanService(getContext()).getComments(type, pid, 0).enqueue(new Result.ComCallback<List<PCommentEntity>>((BaseActivity)getActivity()) {
            @Override
            public void onResponse(List<PCommentEntity> response) {
                // The response replaces the shared list wholesale, and the adapter reads it on the
                // next bind.
                comments = response;
                // A null or empty result hides the list, and `getItemCount` then reports 0 items.
                if (comments == null || comments.isEmpty()) {
                    comments_rv.setVisibility(View.GONE);
                } else {
                    comments_rv.setVisibility(View.VISIBLE);
                    // Appends two blank entries after the real ones, so 3 comments become 5 items
                    // with the last two hidden. This pads the end of the list without showing any
                    // content.
                    comments.addAll(getFillData());
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private List<PCommentEntity> getFillData(){
        List<PCommentEntity> list = new ArrayList<>();
        // Runs for i = 0 and i = 1, which gives exactly two fill entries.
        for(int i=0; i<=1; i++){
            PCommentEntity pCommentEntity = new PCommentEntity();
            pCommentEntity.isFillItem = true;
            list.add(pCommentEntity);
        }
        return list;
    }

    private class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder>{

        private OnItemClickListener listener;
        @Override
        public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CommentHolder hd = new CommentHolder(View.inflate(getContext(), R.layout.activity_comments_dialog_main_item, null), listener);
            return hd;
        }

        @Override
        public void onBindViewHolder(CommentHolder holder, int position) {
            // Positions index straight into the fragment's list, so the item count and this list
            // must stay in step.
            PCommentEntity pCommentEntity = comments.get(position);
            if (pCommentEntity.isFillItem) {
                // INVISIBLE keeps the row's space. Because holders are recycled, the else branch
                // must set VISIBLE again or a reused filler row would stay hidden.
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.contextTitle.setText(pCommentEntity.content);
                // Real entries must carry a non-null `user`; the placeholder image shows while the
                // avatar loads or if it fails.
                Glide.with(getContext()).load(pCommentEntity.user.getAvatar())
                        .placeholder(R.drawable.avatar).into(holder.commentIcon);
                holder.nameTitle.setText(pCommentEntity.user.getName());
                holder.timeTitle.setText(pCommentEntity.created_at);
            }
        }

        @Override
        public int getItemCount() {
            return comments == null ? 0 : comments.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private OnItemClickListener listener;
            ImageView commentIcon;
            TextView nameTitle;
            TextView contextTitle;
            TextView timeTitle;

            public CommentHolder(View itemView,OnItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                commentIcon = (ImageView) itemView.findViewById(R.id.comment_icon_img);
                nameTitle = (TextView) itemView.findViewById(R.id.comment_name_tx);
                contextTitle = (TextView) itemView.findViewById(R.id.comment_context_tx);
                timeTitle = (TextView) itemView.findViewById(R.id.comment_time_tx);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing and the dialog stays open.
                if (listener != null) {
                    // Dismisses before calling back, so the listener runs after the dialog has
                    // started closing.
                    dismiss();
                    listener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }

}
