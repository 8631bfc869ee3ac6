package com.android.ratelvideo.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.android.ratelvideo.setting.utils.UtilVersion;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import la.niub.util.utils.PhoneUtils;

/**
 * Resources and images through the application context, which ExitApplication sets at start.
 */
public class ResourcesManager {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(appContext, id);
    }

    /**
     * Also takes colour ids, which give a ColorDrawable.
     */
    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(appContext, id);
    }

    /**
     * The drawable with its bounds set to its own size, as setCompoundDrawables needs.
     */
    public static Drawable getNoBoundsDrawable(int id) {
        Drawable drawable = getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public static String getString(int id) {
        return appContext.getString(id);
    }

    public static int getDimensionPixelSize(int id) {
        return appContext.getResources().getDimensionPixelSize(id);
    }

    /**
     * Id of the drawable with that name, 0 if there is none.
     */
    public static int getDrawableId(String name) {
        return appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
    }

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(appContext).load(url).into(imageView);
    }

    /**
     * Without the cross-fade, which a circular view cannot draw.
     */
    public static void loadImage2(String url, CircularImageView imageView) {
        Glide.with(appContext).load(url).dontAnimate().into(imageView);
    }

    /**
     * Glide cannot drop a single URL, so the whole memory cache is cleared; main thread only.
     */
    public static void clearImage(String url) {
        Glide.get(appContext).clearMemory();
    }

    public static Point getScreenSize() {
        return PhoneUtils.getScreenSize(appContext);
    }

    public static boolean isExitsSdcard() {
        return LocalFileManager.hasSDCard();
    }

    /**
     * No push service is linked into this build, so there is nothing to switch.
     */
    public static void setXGPush(boolean enable) {
    }

    public static String getApkVersionName(Context context) {
        return UtilVersion.getAppVersionName();
    }
}
