/*
 * Shows a horizontally scrolling row of square thumbnails for a list of ImageInfo entries,
 * optionally followed by an add button. setImages and setMaxCount both rebuild the whole row
 * through updateImages. The delete listener and the edit flag are handed to each thumbnail when it
 * is built, so they must be set before that rebuild. A nonzero max count turns on insert mode: the
 * add button follows the images while there are fewer than the max, and the row scrolls to its
 * right end. The nested attribute and event classes let a RoboBinding command react to taps on the
 * add button.
 */
package com.android.ratelvideo.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.ratelvideo.R;
import com.android.ratelvideo.orderadd.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.robobinding.attribute.Command;
import org.robobinding.viewattribute.event.EventViewAttribute;
import org.robobinding.widget.view.AbstractViewEvent;
import org.robobinding.widgetaddon.ViewAddOn;

public class RemoteImageViewContainer extends HorizontalScrollView {
    private static final int MAX_IMAGE_COUNT = 4;
    private ImageView mAddBtn;

    /**
     * Owned list that is rebuilt in place; getImages returns this live list, and setImages copies
     * the caller's entries into it.
     */
    private List<ImageInfo> mImages = new ArrayList<>();
    private LinearLayout mLayout;
    /**
     * Zero means display only, with no add button. Any other value turns on insert mode and caps
     * how many images may be shown before the add button is hidden.
     */
    private int mMaxCount = 0;
    private OnItemClickDeleteListener mOnItemClickListener;

    public RemoteImageViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // HorizontalScrollView takes a single direct child, so the horizontal row is nested inside
        // a FrameLayout.
        FrameLayout fl = new FrameLayout(context);
        addView(fl);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        fl.addView(mLayout);
        mAddBtn = new ImageView(context);
        // The button is not attached here. updateImages decides on each rebuild whether it is
        // shown and where it goes.
        mAddBtn.setImageResource(R.drawable.shangchuantupian);
    }

    /**
     * A View keeps one click listener, so this and OnAddButtonClickedAttribute.bind replace each
     * other's listener on the add button.
     */
    public void setOnAddImageClickedListener(OnClickListener listener) {
        mAddBtn.setOnClickListener(listener);
    }

    public List<ImageInfo> getImages() {
        return mImages;
    }

    public void setOnItemClickListener(OnItemClickDeleteListener listener) {
        mOnItemClickListener = listener;
    }

    public void setImages(List<ImageInfo> list) {
        mImages.clear();
        mImages.addAll(list);
        updateImages();
    }


    public int getMaxCount() {
        return mMaxCount;
    }

    /**
     * The row is rebuilt right away, so with no images and a nonzero count the add button shows
     * alone.
     */
    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        updateImages();
    }


    private void updateImages() {

        // This also detaches the reused add button, so it can be added again at the end of the new
        // row.
        mLayout.removeAllViews();

        List<ImageInfo> urls = mImages;


        Boolean mInsertPhotoMode = mMaxCount == 0 ? false : true;

        int mMaxImageCount = mInsertPhotoMode ? mMaxCount : MAX_IMAGE_COUNT;
        // The same dimension is used for width and height, so every cell, including the add
        // button, is square.
        int width = getResources().getDimensionPixelSize(R.dimen.thumb_size);
        int margin_left = getResources().getDimensionPixelSize(R.dimen.thumb_margin_left);

        // With no images, only insert mode shows anything: the add button, with no left margin.
        if (urls == null || urls.size() == 0) {

            if (mInsertPhotoMode) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                        width
                );

                mLayout.addView(mAddBtn, params
                );
            }

        } else {
            for (int i = 0; i < urls.size(); i++) {

                // A new cell is made for every entry on every rebuild. It gets the edit flag and
                // the delete listener as they are at this moment.
                RemoveImageView imgView = new RemoveImageView(getContext());
                imgView.setEdit(isEdit);
                imgView.setDeleteClickListener(mOnItemClickListener);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                        width
                );

                // The margin goes between cells only, so the first image sits flush left.
                if (i > 0) {
                    //设置左边间距
                    params.leftMargin = margin_left;
                }

                mLayout.addView(imgView, params
                );

                // Only entries whose type equals "IM_video" show the video badge.
                boolean videoType = TextUtils.equals("IM_video", urls.get(i).type);


                imgView.setSrc(urls.get(i), videoType);

                // The container's listener field is read when the thumbnail is tapped, so
                // setOnItemClickListener can come after the rebuild.
                ItemOnClickListener listener = new ItemOnClickListener(urls.get(i));
                imgView.setOnClickListener(listener);

            }

            if (mInsertPhotoMode) {

                // Example: with a max count of 3, two images leave room for the add button as the
                // third cell; a third image hides it.
                if (urls.size() < mMaxImageCount) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                            width
                    );
                    params.leftMargin = margin_left;
                    mLayout.addView(mAddBtn, params
                    );
                }

                // The scroll is deferred by 100 ms so it runs after the rebuilt row has been laid
                // out, bringing the last cell into view.
                postDelayed(runnable, 100L);
            }


        }
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            fullScroll(View.FOCUS_RIGHT);
        }
    };

    /**
     * Read only when thumbnails are built. setEdit does not rebuild, so a change shows on the next
     * setImages or setMaxCount.
     */
    public boolean isEdit = true;

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public class ItemOnClickListener implements OnClickListener {
        ImageInfo urlString;

        public ItemOnClickListener(ImageInfo url) {
            urlString = url;
        }

        public void onClick(View view) {

            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(urlString);
        }
    }


    /**
     * Binding attribute: bind routes add-button clicks into the bound command as an
     * OnAddButtonClickedEvent carrying the clicked view. getEventType names that event class for
     * the framework.
     */
    public static class OnAddButtonClickedAttribute implements EventViewAttribute<RemoteImageViewContainer, ViewAddOn> {
        @Override
        public void bind(ViewAddOn addOn, final Command cmd, RemoteImageViewContainer view) {

            view.mAddBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cmd.invoke(new OnAddButtonClickedEvent(v));
                }
            });
        }

        @Override
        public Class<?> getEventType() {
            return OnAddButtonClickedEvent.class;
        }
    }

    public static class OnAddButtonClickedEvent extends AbstractViewEvent {
        protected OnAddButtonClickedEvent(View source) {
            super(source);
        }
    }

}
