/*
 * Bottom sheet that offers sharing and related actions for one video. onCreateDialog builds a
 * full-width dialog pinned to the bottom of the window and calls initView. initView fills a list
 * of ShareItem entries, each an icon, a label and a click action, and shows them in a grid through
 * ShareAdapter. Call setData before the user taps an item, because the share, copy and save
 * actions all read url and skip their work when StringUtil.IsNull reports it. Shares go through a
 * Umeng ShareAction whose umShareListener shows ProgersssDialog while sharing, then closes the
 * sheet and shows a toast.
 */
package com.android.ratelvideo.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.DownloadFileUtils;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.util.ArrayList;
import java.util.List;

public class ShareVideoDialog extends DialogFragment {
    /**
     * Set from getActivity() in initView and stays null until onCreateDialog has run; the share
     * action, the toasts and the progress dialog all use it.
     */
    private Activity activity = null;
    /**
     * Grid order follows list order, because ShareAdapter indexes this list directly by adapter
     * position.
     */
    private List<ShareItem> items;
    private RecyclerView recycler_view;
    private String url;
    private String title;
    private String desc;
    private String thumbUrl;
    private ProgersssDialog progersssDialog;
    /**
     * Created on the first save and reused for later saves while this fragment instance lives.
     */
    private DownloadFileUtils fileUtils;

    /**
     * Called from onCreateDialog with the dialog's root view; items must be filled before the
     * adapter is attached, since ShareAdapter reads items for its count and rows.
     */
    public void initView(View v) {
        activity = getActivity();
        progersssDialog = new ProgersssDialog(activity);
        items = new ArrayList<>();
        // Each of the first five entries maps a label to a SHARE_MEDIA constant and hands off to
        // onClickShare with it.
        items.add(new ShareItem(R.drawable.umeng_socialize_qq, "QQ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(SHARE_MEDIA.QQ);
            }
        }));
        items.add(new ShareItem(R.drawable.umeng_socialize_qzone, "QQ空间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(SHARE_MEDIA.QZONE);
            }
        }));
        items.add(new ShareItem(R.drawable.umeng_socialize_wechat, "微信", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(SHARE_MEDIA.WEIXIN);
            }
        }));
        items.add(new ShareItem(R.drawable.umeng_socialize_wxcircle, "朋友圈", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        }));
        items.add(new ShareItem(R.drawable.umeng_socialize_sina, "微博", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(SHARE_MEDIA.SINA);
            }
        }));
        items.add(new ShareItem(R.drawable.umeng_socialize_share_web, "复制链接", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.IsNull(url)) {
                            // Copying puts the raw url on the system clipboard and leaves the
                            // sheet open, unlike saving.
                            ClipboardManager cm = (ClipboardManager) getActivity()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(url);
                            ToastUtils.longToast(getContext(), "复制链接成功");
                        }
                    }
                })
        );
        items.add(new ShareItem(R.drawable.umeng_socialize_copy, "保存本地", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.IsNull(url)) {
                            if (fileUtils == null) {
                                fileUtils = new DownloadFileUtils(getContext());
                            }
                            fileUtils.downloadFile(url);
                            // The sheet closes right after the download is started;
                            // DownloadFileUtils handles the transfer itself.
                            dismiss();
                        }
                    }
                })
        );
        items.add(new ShareItem(R.drawable.xiaofei, "举报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));
        items.add(new ShareItem(R.drawable.recorder_back, "不感兴趣", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        // Five columns with nine items give two rows: the five share targets first, then the four
        // other actions.
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recycler_view.setAdapter(new ShareAdapter(activity));

        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window feature is requested before setContentView because Android rejects feature
        // requests once content has been added.
        Dialog dialog = new Dialog(getActivity(), R.style.progress_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_video_dialog);

        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity plus MATCH_PARENT width turns the dialog into a full-width sheet along
        // the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Views are looked up inside the dialog, since the layout is set on the Dialog here and
        // not returned from onCreateView.
        View v = dialog.findViewById(R.id.dialog_view);
        initView(v);
        return dialog;
    }


    /**
     * Shows or hides the progress dialog, doing nothing while the hosting activity is finishing.
     * It needs activity, so initView must have run first.
     */
    public void setProgerssDialogVis(boolean vis) {
        if (!activity.isFinishing() && progersssDialog != null) {
            if (vis && !activity.isFinishing()) {
                progersssDialog.show();
            } else {
                progersssDialog.dismiss();
            }
        }
    }

    /**
     * desc serves as both the video description and the share text. Because setData turns an empty
     * or null desc into a single space, both get non-empty text once setData has run.
     */
    private void onClickShare(SHARE_MEDIA platformType) {
        if (!StringUtil.IsNull(url)) {
            UMVideo video = new UMVideo(url);
            video.setTitle(title);//视频的标题
            video.setThumb(new UMImage(getContext(), thumbUrl));
            video.setDescription(desc);//视频的描述
            new ShareAction(activity).setPlatform(platformType).withMedia(video).withText(desc).setCallback(umShareListener).share();
        }
    }

    /**
     * All three end callbacks do the same three steps: hide the progress dialog, close the sheet,
     * and show a toast that names the outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
//分享开始的回调
            setProgerssDialogVis(true);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            setProgerssDialogVis(false);
            dismiss();
            Toast.makeText(activity, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            setProgerssDialogVis(false);
            dismiss();
            // The throwable's message is appended to the failure toast so the user sees the reason
            // the share failed.
            Toast.makeText(activity, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            setProgerssDialogVis(false);
            dismiss();
            Toast.makeText(activity, "取消了", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Holds one grid cell: a drawable resource id, a label, and the listener bound to the whole
     * cell.
     */
    public class ShareItem {
        public int img;
        public String name;
        public View.OnClickListener listener;

        public ShareItem(int img, String name, View.OnClickListener listener) {
            this.img = img;
            this.name = name;
            this.listener = listener;
        }
    }


    /**
     * A non-static inner class, so it reads the enclosing fragment's items list directly instead
     * of keeping its own copy.
     */
    class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {
        private LayoutInflater mLayoutInflater;

        public ShareAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public ShareAdapter.ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareAdapter.ShareHolder(mLayoutInflater.inflate(R.layout.share_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ShareAdapter.ShareHolder holder, int position) {
            ShareItem item = items.get(position);
            holder.img.setImageResource(item.img);
            holder.name.setText(item.name);
            // The listener goes on item_view, so the tap target is the cell container rather than
            // only the icon or label.
            holder.item.setOnClickListener(item.listener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ShareHolder extends RecyclerView.ViewHolder {
            View item;
            ImageView img;
            TextView name;

            public ShareHolder(View itemView) {
                super(itemView);
                item = itemView.findViewById(R.id.item_view);
                img = (ImageView) itemView.findViewById(R.id.img);
                name = (TextView) itemView.findViewById(R.id.name);
            }
        }

    }

    /**
     * Only stores the values; the share, copy and save actions read them later, when the user taps
     * an item.
     */
    public void setData(String url, String title, String desc, String thumbUrl) {
        this.url = url;
        this.title = title;
        this.desc = TextUtils.isEmpty(desc) ? " " : desc;
        this.thumbUrl = thumbUrl;
    }
}
