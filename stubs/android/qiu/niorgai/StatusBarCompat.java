/*
 * Stands in for StatusBarCompat (qiu.niorgai): lets an activity's content run under a translucent
 * or transparent status bar, through the window's flags and status bar colour.
 */
package qiu.niorgai;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarCompat {
    /** the dimmed colour a translucent status bar keeps when its background is not hidden */
    private static final int TRANSLUCENT_COLOR = 0x40000000;

    /**
     * Lays the content out under the status bar, which becomes fully transparent when
     * hideStatusBarBackground is true and dimmed otherwise.
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        drawUnderStatusBar(activity.getWindow(), hideStatusBarBackground ? Color.TRANSPARENT : TRANSLUCENT_COLOR);
    }

    /**
     * Transparent status bar over a collapsing toolbar: the app bar takes the status bar inset,
     * the toolbar is placed below it, and statusColor fills the status bar area once the toolbar
     * has collapsed.
     */
    public static void setStatusBarColorForCollapsingToolbar(Activity activity, AppBarLayout appBarLayout,
                                                             CollapsingToolbarLayout collapsingToolbarLayout,
                                                             Toolbar toolbar, int statusColor) {
        drawUnderStatusBar(activity.getWindow(), Color.TRANSPARENT);
        appBarLayout.setFitsSystemWindows(true);
        collapsingToolbarLayout.setFitsSystemWindows(true);
        toolbar.setFitsSystemWindows(false);
        collapsingToolbarLayout.setStatusBarScrimColor(statusColor);
        ViewCompat.requestApplyInsets(appBarLayout);
    }

    private static void drawUnderStatusBar(Window window, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // KitKat has no status bar colour, only the translucent flag
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }
}
