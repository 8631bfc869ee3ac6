/*
 * Bottom dialog that shares an invitation through the Umeng social SDK, either as a composed
 * poster image or as a web link. setData must run before the dialog is created, because
 * onCreateDialog builds the views and starts a background task at once. That task loads and rounds
 * the avatar, then draws it with the ID, name, mQmString text and a QR code of url onto a template
 * bitmap. Two toggle rows set sendImageType, and each of the four platform cells calls
 * onClickShare, which sends the poster or a UMWeb card and dismisses the dialog.
 */
package com.android.ratelvideo.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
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

import com.alibaba.sdk.android.vod.upload.common.utils.StringUtil;
import com.android.ratelvideo.BitmapToRound_Util;
import com.android.ratelvideo.R;
import com.android.ratelvideo.ZXingUtils;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import la.niub.util.utils.AsyncTask;

public class ShareDialog extends DialogFragment {
    private Activity activity = null;
    private RecyclerView recycler_view;
    private List<ShareItem> items;
    private TextView message, share_image;
    private String url;
    private String avatarUrl;
    private String mQmString, mNameString, mIdString;
    private View check_img, check_url;
    private ImageView check_img_view, check_url_view;
    /**
     * Starts in poster mode, matching the row that is first marked as checked.
     */
    private boolean sendImageType = true;
    /**
     * shareBitmap is the full-size poster that gets shared; pShareBitmap is a reduced copy shown
     * as the preview.
     */
    private Bitmap shareBitmap, pShareBitmap;
    private ProgersssDialog progersssDialog;

    public void initView(View view) {
        activity = getActivity();
        progersssDialog = new ProgersssDialog(activity);
        // The template must be decoded before the poster task starts, because onPostExecute draws
        // onto it.
        src = BitmapFactory.decodeResource(getResources(), R.drawable.qr_code1);
        items = new ArrayList<>();
        // List order sets grid order: four entries fill the single row of the four-column grid.
        items.add(new ShareItem(R.drawable.umeng_socialize_wechat, "微信", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare(SHARE_MEDIA.WEIXIN);
            }
        }));
        items.add(new ShareItem(R.drawable.umeng_socialize_qq, "QQ好友", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare(SHARE_MEDIA.QQ);
            }
        }));
        items.add(new ShareItem(R.drawable.umeng_socialize_sina, "微博", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare(SHARE_MEDIA.SINA);
            }
        }));
        items.add(new ShareItem(R.drawable.umeng_socialize_wxcircle, "朋友圈", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        }));

        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        share_image = (TextView) view.findViewById(R.id.share_image);
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recycler_view.setAdapter(new ShareAdapter(activity));
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        check_img = view.findViewById(R.id.checkb_img);
        check_img_view = (ImageView) view.findViewById(R.id.check_img_view);
        // check_url is assigned further down, which is fine because this handler only runs on a
        // click, after initView has returned.
        check_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImageType = true;
                check_img.setBackground(ResourcesManager.getDrawable(R.color.bg_gray));
                check_url.setBackground(ResourcesManager.getDrawable(R.color.transparent));

                check_img_view.setImageDrawable(ResourcesManager.getDrawable(R.drawable.checked));
                check_url_view.setImageDrawable(ResourcesManager.getDrawable(R.drawable.check));


            }
        });
        ImageView url_avatar = (ImageView) view.findViewById(R.id.url_avatar);
        if (!StringUtil.isEmpty(avatarUrl))
            ResourcesManager.loadImage(avatarUrl, url_avatar);
        message = (TextView) view.findViewById(R.id.url_message);
        // This text is also used as the share text and the web description. A name that setData
        // never set appears as "null".
        message.setText("我是" + mNameString + "，我在" + ResourcesManager.getString(R.string.app_name) + "等你一起");
        check_url = view.findViewById(R.id.checkb_box_url);
        check_url_view = (ImageView) view.findViewById(R.id.check_url_view);
        check_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImageType = false;
                check_img.setBackground(ResourcesManager.getDrawable(R.color.transparent));
                check_url.setBackground(ResourcesManager.getDrawable(R.color.bg_gray));

                check_img_view.setImageDrawable(ResourcesManager.getDrawable(R.drawable.check));
                check_url_view.setImageDrawable(ResourcesManager.getDrawable(R.drawable.checked));
            }
        });
        // Until this task finishes, shareBitmap is null and poster-mode sharing returns without
        // doing anything.
        getRemoteBitmapTask.execute();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.progress_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // must be called before setContentView

        dialog.setContentView(R.layout.share_dialog);//自定义布局

        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        // Bottom gravity together with MATCH_PARENT width docks the dialog full width along the
        // screen's bottom edge.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;//可设置dialog的位置
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);


        // Views are found inside the dialog's own content, since this fragment builds a plain
        // Dialog rather than returning a view.
        initView(dialog.findViewById(R.id.dialog_view));
        return dialog;
    }

    /**
     * Only stores the values; nothing is redrawn, so this must be called before the dialog is
     * shown.
     */
    public void setData(String url, String avatarUrl, String qmString, String nameString, String idString) {
        this.url = url;
        this.avatarUrl = avatarUrl;
        this.mQmString = qmString;
        this.mNameString = nameString;
        this.mIdString = idString;

    }


    /**
     * Requires initView to have run, since activity is assigned there. hide keeps the progress
     * dialog available to show again.
     */
    public void setProgerssDialogVis(boolean isVisible) {
        if (activity.isFinishing()) return;
        if (progersssDialog != null) {
            if (isVisible && !activity.isFinishing()) progersssDialog.show();
            else progersssDialog.hide();
        }
    }


    /**
     * One grid cell: the icon resource, the label and the action run on tap.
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
     * Poster template. Its size sets the poster size, and all text and image positions in
     * createBitmap are absolute pixels within it.
     */
    Bitmap src;
    AsyncTask<Void, String, Bitmap> getRemoteBitmapTask = new AsyncTask<Void, String, Bitmap>() {


        @Override
        protected Bitmap doInBackground(Void... objects) {
            Bitmap avatar = BitmapToRound_Util.getBitMBitmap(avatarUrl);
            // The avatar is downloaded on the worker thread, scaled to 200x200 and rounded, then
            // drawn horizontally centered at y=300.
            return BitmapToRound_Util.toRoundBitmap(scaleBitmap(avatar, 200, 200), 200, 200);
        }

        SHARE_MEDIA share_media;

        @Override
        protected void onPostExecute(Bitmap avatar) {
            super.onPostExecute(avatar);

            // Two posters are built because scaleBitmap recycles its input: bmp is used up by the
            // preview scaling, while shareBitmap stays intact for sharing.
            Bitmap bmp = createBitmap(src, avatar);
            shareBitmap = createBitmap(src, avatar);

            // Integer division gives a 163x253 pixel preview.
            pShareBitmap = scaleBitmap(bmp, 326 / 2, 506 / 2);

            Drawable drawable = new BitmapDrawable(activity.getResources(), pShareBitmap);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            share_image.setCompoundDrawables(null, null, null, drawable);
        }
    };

    /**
     * Measures the text with a fresh TextPaint at the given size. Callers center a line with x =
     * (w - width) / 2; for example, w = 750 and a 350 px line give x = 200.
     */
    public float getTextWidth(String text, float textSize) {


        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        return textPaint.measureText(text);
    }

    /**
     * Draws onto a copy of the template: avatar top at 300, ID baseline at 760 and name baseline
     * at 830 at size 50, the mQmString line at 880 at size 30, and a 200x200 QR code of url with
     * its top at 900. Returns null without a template.
     */
    private Bitmap createBitmap(Bitmap src, Bitmap avatar) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        // The prefix keeps this string non-empty, so the ID line is always drawn, even when
        // mIdString is null.
        String idString = "鱼糖ID：" + mIdString;
        String nameString = mNameString;
        String qmString = mQmString;

        if (avatar != null)
            cv.drawBitmap(avatar, (w - avatar.getWidth()) / 2, 300, null);
        Paint paint = new Paint();

        paint.setColor(Color.WHITE);
        paint.setTextSize(50);
        if (!TextUtils.isEmpty(idString))
            cv.drawText(idString, (w - getTextWidth(idString, 50)) / 2, 760, paint);
        if (!TextUtils.isEmpty(nameString))
            cv.drawText(nameString, (w - getTextWidth(nameString, 50)) / 2, 830, paint);
        paint.setTextSize(30);
        if (!TextUtils.isEmpty(qmString))
            cv.drawText(qmString, (w - getTextWidth(qmString, 30)) / 2, 880, paint);
        Bitmap bitmap = ZXingUtils.createQRImage(url, 200, 200);
        int ww = bitmap.getWidth();
        int hh = bitmap.getHeight();
        cv.drawBitmap(bitmap, (w - ww) / 2, 900, null);
        // 保存
        cv.save();
        cv.restore();
        return newb;
    }

    /**
     * Scales with separate factors: a 400x300 source asked for 200x200 gets 0.5 and about 0.667.
     * The source is recycled afterwards, so callers must not use it again.
     */
    private Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (!origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }


    private void onClickShare(SHARE_MEDIA media) {
        // Poster mode needs the finished poster. Until it exists, a tap neither shares nor
        // dismisses.
        if (sendImageType && shareBitmap == null) return;
        if (sendImageType) {
            UMImage image = new UMImage(activity, shareBitmap);
            UMImage thumb = new UMImage(activity, R.drawable.qr_code);
            image.setThumb(thumb);

            new ShareAction(activity)
                    .setPlatform(media)
                    .withText(message.getText().toString())//分享内容
                    .withMedia(image)
                    .setCallback(umShareListener)
                    .share();
        } else {

            // Link mode needs no poster: the card links to url, has the app name as title and the
            // avatar URL as thumbnail.
            UMImage thumb = new UMImage(activity, avatarUrl);

            UMWeb web = new UMWeb(url);
            web.setTitle(ResourcesManager.getString(R.string.app_name));//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(message.getText().toString());//描述
            new ShareAction(activity)
                    .withMedia(web)
                    .withText(message.getText().toString())//分享内容
                    .setPlatform(media)//传入平台
                    .setCallback(umShareListener)//回调监听器
                    .share();

        }

        // Allowing state loss lets the dismissal go through even if the activity has already saved
        // its state when the share flow starts.
        dismissAllowingStateLoss();
    }


    /**
     * Only success and error are shown, as long toasts on the activity captured in initView; start
     * and cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "成功了", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    /**
     * Binds items by position; a tap on a cell runs that item's listener.
     */
    class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {

        private LayoutInflater mLayoutInflater;

        public ShareAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareHolder(mLayoutInflater.inflate(R.layout.share_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ShareHolder holder, int position) {
            ShareItem shareItem = items.get(position);
            holder.img.setImageResource(shareItem.img);
            holder.name.setText(shareItem.name);
            holder.item.setOnClickListener(shareItem.listener);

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
}
