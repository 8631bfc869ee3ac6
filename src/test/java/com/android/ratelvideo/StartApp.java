/*
 * main hands the chosen launcher name to the test through a system property, runs the single test
 * with JUnitCore and turns its outcome into the exit code. start resolves that launcher entry,
 * opens it and any screen it starts through JobSupport, then walks the view tree and draws the
 * decor view into a bitmap.
 */
package com.android.ratelvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: starts the local servers (JobSupport), launches a launcher entry of
 * the manifest under Robolectric (the argument names its activity; SplashActivity by default),
 * follows it to the first screen it opens, if it opens one, prints that screen's visible texts and
 * writes a PNG of it to target/first-screen.png. Not a test: main runs it through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobSupport {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // start() reads this property back; with no argument it is matched against SplashActivity.
        System.setProperty("ratelvideo.launcher", args.length > 0 ? args[0] : "SplashActivity");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only when the test passed; the trace of each failure has been printed to
        // stderr first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent has no component until a matching entry is found below.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // Matches by class-name suffix, so "SplashActivity" matches any fully qualified name
            // ending in ".SplashActivity"; if several entries match, the last one wins.
            if (entry.activityInfo.name.endsWith("." + System.getProperty("ratelvideo.launcher"))) {
                launcher.setClassName(app, entry.activityInfo.name);
            }
        }
        Activity first = open(launcher);
        // waitForStarted fails its assertion after about ten seconds when the launcher starts
        // nothing; the catch keeps the launcher activity as the screen that is shown.
        try {
            first = open(waitForStarted(first));
        } catch (AssertionError staysOnItsOwnScreen) {
        }
        // Runs pending main-looper work so the views are laid out before they are read and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = first.getWindow().getDecorView();
        System.out.println(launcher.getComponent().getShortClassName() + " shows " + first.getClass().getSimpleName() + "; its visible texts:");
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist for the stream to open.
        File png = new File("target", "first-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ") written to " + png.getAbsolutePath());
    }

    /**
     * Depth-first in child order; a view that is not shown is skipped together with its whole
     * subtree, and a TextView with empty text prints its hint instead, if it has one.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
