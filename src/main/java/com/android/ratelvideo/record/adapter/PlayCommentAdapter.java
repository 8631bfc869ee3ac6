/*
 * Shows comment entities in a RecyclerView, one text row each, and appends new batches while
 * skipping entries whose comment_id is already present. addComments passes each incoming entry
 * through getNewComments, which checks it against the current list, and then appends and notifies.
 * The list given to the constructor or setmComments is held by reference and changed in place, so
 * the caller and the adapter share it.
 */
package com.android.ratelvideo.record.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.PCommentEntity;

import java.util.Iterator;
import java.util.List;

public class PlayCommentAdapter extends RecyclerView.Adapter<PlayCommentAdapter.PlayCommentHolder> {

    List<PCommentEntity> mComments;
    Context context;

    public PlayCommentAdapter(Context context, List<PCommentEntity> mComments) {
        this.context = context;
        this.mComments = mComments;
    }

    @Override
    public PlayCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout params are not resolved
        // against the RecyclerView.
        return new PlayCommentHolder(View.inflate(context, R.layout.activity_comments_play_main_item, null));
    }

    @Override
    public void onBindViewHolder(PlayCommentHolder holder, int position) {
        PCommentEntity pCommentEntity = mComments.get(position);
        holder.commentContent.setText(pCommentEntity.content);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not asked to read from it.
        return mComments != null && mComments.size() != 0 ? mComments.size() : 0;
    }


    public List<PCommentEntity> getmComments() {
        return mComments;
    }

    public void setmComments(List<PCommentEntity> mComments) {
        this.mComments = mComments;
    }

    /**
     * Example: with ids 1 and 2 present, passing 2, 3, 3 appends only the first 3. The second 3 is
     * rejected because the first was added to mComments before it was checked. Null entries and
     * null or empty input are skipped. The held list must be non-null and support add.
     */
    public void addComments(List<PCommentEntity> comments) {

        if (comments != null && comments.size() != 0) {

            for (PCommentEntity pCommentEntity : comments) {

                if (pCommentEntity == null) {
                    continue;
                }
                PCommentEntity newPCommentEntity = getNewComments(pCommentEntity);

                if (newPCommentEntity != null) {

                    mComments.add(newPCommentEntity);
                    notifyItemInserted(mComments.size() - 1);
                    // Rebinds every row after each single insert, not only the new one.
                    notifyItemRangeChanged(0, mComments.size());
                }
            }
        }
    }

    /**
     * Linear scan comparing comment_id with ==, so adding n comments to m existing ones costs
     * about n·m comparisons; returns null for a duplicate, otherwise the entry itself.
     */
    private PCommentEntity getNewComments(PCommentEntity newPCommentEntity) {

        if (newPCommentEntity == null) {
            return null;
        }
        Iterator<PCommentEntity> iterator = mComments.iterator();
        while (iterator.hasNext()) {
            PCommentEntity orgPcommentEntity = iterator.next();

            if (orgPcommentEntity == null) {

                continue;
            } else {

                if (newPCommentEntity.comment_id == orgPcommentEntity.comment_id) {
                    return null;
                }
            }
        }
        return newPCommentEntity;
    }

    public static class PlayCommentHolder extends RecyclerView.ViewHolder {
        TextView commentContent;

        public PlayCommentHolder(View itemView) {
            super(itemView);
            commentContent = (TextView) itemView.findViewById(R.id.play_comment_context);
        }
    }
}
