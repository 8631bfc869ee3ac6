/*
 * Draws an on/off switch as a rounded track with a thumb circle, keeping its whole state in one
 * boolean. A click flips switchOn and invalidates, so onDraw repaints the track color and the
 * thumb side from that flag alone. The size defaults to 50 by 30 dp unless the parent's measure
 * spec dictates otherwise.
 */
package com.android.ratelvideo.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb; each tap flips it.
 */
public class DrawableSwitch extends View {

    private boolean switchOn;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF track = new RectF();

    public DrawableSwitch(Context context) {
        this(context, null);
    }

    public DrawableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Making the view clickable lets taps reach performClick, which is where the state flips.
        setClickable(true);
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    @Override
    public boolean performClick() {
        // The flag flips before super.performClick runs, so any OnClickListener on this view
        // already reads the new state from isSwitchOn.
        switchOn = !switchOn;
        invalidate();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50 by 30 dp default only when the spec allows it; at density 2
        // that asks for 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(switchOn ? Color.parseColor("#FFC107") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb radius is 2 px less than half the height, so a rim of track shows around it.
        // With w=100 and h=60, the thumb centres at x=70 when on and x=30 when off.
        float cx = switchOn ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
