/*
 * Shows the comments of one item identified by the "pid" extra, split by a segmented control into
 * two lists. With status 0 (the bid_winning segment), comments can be multi-selected and approved;
 * with status 1, tapping a comment opens a reply box. getComments loads the list for the current
 * status into CommentAdapter, and reView resets the toolbar buttons and hides the reply box after
 * each mode change. Selections are kept in commentIds as comment ids: ok joins them into a comma
 * string for the audit call, and fh sends the reply text for currentPCommentEntity. After either
 * call succeeds, edit mode is left and the list is reloaded.
 */
package com.android.ratelvideo.record.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.PCommentEntity;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.record.view.CommentsDialogFragment;
import com.bumptech.glide.Glide;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayCommentsActivity extends BaseActivity {


    /**
     * 0 while bid_winning is checked, otherwise 1; it decides which list is fetched and which
     * actions are shown.
     */
    private int status = 0;
    private SegmentedGroup mSegmentGroup;
    private RecyclerView comments_rv;
    private TextView action_select_btn;
    private TextView ok_btn;
    private int pid;
    private List<PCommentEntity> comments;
    private CommentAdapter commentAdapter;
    private TextView empty_view;
    /**
     * Selection mode toggled by action_select_btn; row checkboxes show only when status is 0 and
     * this is true.
     */
    private boolean edit;
    /**
     * Ids of the checked comments; the list is cleared each time selection mode is toggled, so
     * every selection starts empty.
     */
    private List<Integer> commentIds = new ArrayList<>();
    LinearLayout comment_ll;
    EditText comment_context;
    /**
     * Comment whose reply box was opened by a tap in status 1; fh replies to it.
     */
    PCommentEntity currentPCommentEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_play_layout);
        pid = getIntent().getIntExtra("pid", 0);
        comment_ll = (LinearLayout)findViewById(R.id.comment_ll);
        comment_context = (EditText) findViewById(R.id.comment_context);
        empty_view = (TextView) findViewById(R.id.empty_view);
        action_select_btn = (TextView) findViewById(R.id.action_select_btn);
        action_select_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the mode also drops earlier selections, so cancelling and reselecting
                // never sends stale ids.
                edit = !edit;
                if (commentIds == null) {
                    commentIds = new ArrayList<>();
                } else {
                    commentIds.clear();
                }
                reView();
            }
        });
        ok_btn = (TextView) findViewById(R.id.ok_btn);
        comments_rv = (RecyclerView) findViewById(R.id.comments_context);
        commentAdapter = new CommentAdapter();
        comments_rv.setAdapter(commentAdapter);
        comments_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemTouchHelperCallback touchHelperCallback = new ItemTouchHelperCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(comments_rv);

        mSegmentGroup = (SegmentedGroup) findViewById(R.id.segmented2);
        mSegmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching segment reloads the list for the new status and resets the buttons.
                status = checkedId == R.id.bid_winning ? 0 : 1;
                getComments(pid);
                reView();
            }
        });
        mSegmentGroup.check(R.id.bid_winning);
        status = 0;
        getComments(pid);
    }

    private void reView() {
        // Selecting is offered only in status 0, and the ok button appears only while selecting;
        // the select button's label switches while editing.
        action_select_btn.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        ok_btn.setVisibility(status == 0 && edit ? View.VISIBLE : View.GONE);
        action_select_btn.setText(status == 0 && edit ? "取消" : "选择");
        comment_ll.setVisibility(View.GONE);
        // The main effect here is notifyDataSetChanged, which rebinds every row so checkbox
        // visibility picks up the activity's current status and edit values.
        commentAdapter.setEdit(true);
    }


    private class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
        boolean isEdit;

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CommentHolder holder = new CommentHolder(View.inflate(getContext(), R.layout.activity_comments_main_item, null));
            return holder;
        }

        @Override
        public void onBindViewHolder(final CommentHolder holder, int position) {
            final PCommentEntity pCommentEntity = comments.get(position);
            // Filler entries are bound as INVISIBLE, so they keep their space in the list without
            // showing content.
            if (pCommentEntity.isFillItem) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);

                // The quoted parent comment shows only when its content is non-empty; the
                // replied-to user's name is optional and left blank when to_user is null.
                if(TextUtils.isEmpty(pCommentEntity.parent_comment_content)){
                    holder.re_comments_ll.setVisibility(View.GONE);
                }else{
                    holder.re_comments_ll.setVisibility(View.VISIBLE);
                    if(pCommentEntity.to_user != null){
                        holder.re_username.setText(pCommentEntity.to_user.getName());
                    } else {
                        holder.re_username.setText("");
                    }
                    holder.re_content.setText(pCommentEntity.parent_comment_content);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the reply box only in status 1; in status 0 it does nothing.
                        if (status == 1) {
                            currentPCommentEntity = pCommentEntity;
                            comment_ll.setVisibility(View.VISIBLE);
                        }
                    }
                });
                holder.contextTitle.setText(pCommentEntity.content);
                Glide.with(getContext()).load(pCommentEntity.user.getAvatar()).placeholder(R.drawable.avatar).into(holder.commentIcon);
                holder.nameTitle.setText(pCommentEntity.user.getName());
                holder.timeTitle.setText(pCommentEntity.created_at);
                holder.select_cb.setVisibility(status == 0 && edit ? View.VISIBLE : View.GONE);
                // The listener is detached before setChecked, so restoring a recycled checkbox's
                // state does not fire the previous row's listener and change commentIds.
                holder.select_cb.setOnCheckedChangeListener(null);
                holder.select_cb.setChecked(commentIds.contains(pCommentEntity.comment_id));
                holder.select_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!commentIds.contains(pCommentEntity.comment_id)) {
                                commentIds.add(pCommentEntity.comment_id);
                            }
                        } else {
                            if (commentIds.contains(pCommentEntity.comment_id)) {
                                // new Integer makes this call remove(Object) rather than
                                // remove(int index); for id 5, the bare int would remove whatever
                                // sits at position 5.
                                commentIds.remove(new Integer(pCommentEntity.comment_id));
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first load, while comments is still null.
            return comments == null ? 0 : comments.size();
        }

        class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView commentIcon;
            TextView nameTitle;
            TextView contextTitle;
            TextView timeTitle;
            CheckBox select_cb;
            LinearLayout re_comments_ll;
            TextView re_username;
            TextView re_content;

            private CommentsDialogFragment.OnItemClickListener listener;

            /**
             * Caches the row's views; onBindViewHolder later sets its own click listener on
             * itemView, which replaces the one set here.
             */
            public CommentHolder(View itemView) {
                super(itemView);
                commentIcon = (ImageView) itemView.findViewById(R.id.comment_icon_img);
                nameTitle = (TextView) itemView.findViewById(R.id.comment_name_tx);
                contextTitle = (TextView) itemView.findViewById(R.id.comment_context_tx);
                timeTitle = (TextView) itemView.findViewById(R.id.comment_time_tx);
                select_cb = (CheckBox) itemView.findViewById(R.id.select_cb);
                re_comments_ll = (LinearLayout)itemView.findViewById(R.id.re_comments_ll);
                re_username = (TextView)itemView.findViewById(R.id.re_username);
                re_content = (TextView)itemView.findViewById(R.id.re_content);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, getAdapterPosition());
            }
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
            notifyDataSetChanged();
        }
    }


    /**
     * Reports whether there are comments to show and switches between the empty view and the list
     * to match; returns false if either view is not yet bound.
     */
    private boolean isListNeedVisibility() {
        if (empty_view == null || comments_rv == null) {
            return false;
        }
        if (comments == null || comments.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
            comments_rv.setVisibility(View.GONE);
            return false;
        } else {
            empty_view.setVisibility(View.GONE);
            comments_rv.setVisibility(View.VISIBLE);
            return true;
        }
    }

    private void getComments(int pid) {
        // Captures the status at request time, so a late response for the other segment is dropped
        // instead of overwriting the list now shown.
        final int requestStatus = status;
        Api.getMiHuanService(getContext()).getComments(1, pid, status).enqueue(new Result.ComCallback<List<PCommentEntity>>(this) {
            @Override
            public void onResponse(List<PCommentEntity> pCommentEntities) {
                if (requestStatus != status) {
                    return;
                }
                comments = pCommentEntities;
                // Filler rows are appended to the returned list only when it has comments.
                if (isListNeedVisibility()) {
                    comments.addAll(getFillData());
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds two placeholder entries (i = 0 and i = 1) marked isFillItem; appended after the real
     * comments, they render invisible and leave blank space at the end of the list.
     */
    private List<PCommentEntity> getFillData() {
        List<PCommentEntity> list = new ArrayList<>();
        for (int i = 0; i <= 1; i++) {
            PCommentEntity functionGroup = new PCommentEntity();
            functionGroup.isFillItem = true;
            list.add(functionGroup);
        }

        return list;
    }

    /**
     * Allows only swipes toward the start edge and no dragging; onMove returns false, so rows are
     * never reordered.
     */
    public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(0, ItemTouchHelper.START);
        }


        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }


        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }


    }


    /**
     * Joins the selected ids with commas and drops the trailing one; for example, [3, 7] builds
     * "3,7," and returns "3,7". Returns null when nothing is selected.
     */
    private String getCommentIdsString() {
        StringBuffer sb = new StringBuffer();
        String str = null;
        if (commentIds == null || commentIds.isEmpty()) {
            str = null;
        } else {
            for (Integer cId : commentIds) {
                sb.append(cId.toString());
                sb.append(",");
            }
            String tmpStr = sb.toString();
            str = tmpStr.substring(0, tmpStr.length() - 1);
        }
        return str;
    }


    /**
     * With nothing selected, a toast is shown; otherwise the ids are sent to audit, and on success
     * selection mode ends, the list reloads and the buttons reset.
     */
    public void ok(View v) {
        String idsStr = getCommentIdsString();
        if (TextUtils.isEmpty(idsStr)) {
            ToastUtils.shortToast(this, "请选择需要通过的评论！");
        } else {
            Api.getMiHuanService(this).audit(idsStr).enqueue(new Result.ComCallback<String>(this) {
                @Override
                public void onResponse(String s) {
                    edit = false;
                    getComments(pid);
                    reView();
                }
            });
        }
    }


    /**
     * Sends the reply box text for currentPCommentEntity, with its id converted to a string; on
     * success, the view resets the same way as after an audit.
     */
    public void fh(View v) {
        String commentContext = comment_context.getText().toString();
        Api.getMiHuanService(this).reply(""+currentPCommentEntity.comment_id, commentContext).enqueue(new Result.ComCallback<String>(this) {
            @Override
            public void onResponse(String s) {
                edit = false;
                getComments(pid);
                reView();
            }
        });
    }

}
