/*
 * Three on/off switches, for notices, vibration and sound, each mirrored by a boolean flag and a
 * switch icon drawn at the right of its TextView. onCreate loads each flag from SPStorage and
 * draws its icon. A click flips the matching flag, redraws the icon and writes the new value back,
 * so the stored value and the screen stay in step.
 */
package com.android.ratelvideo.setting.activity;

import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.SPStorage;

/**
 * 设置通知
 */
public class NoticeSettingActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * The defaults of true are replaced from SPStorage in onCreate before any icon is drawn.
     */
    private boolean hasVibrator = true;
    private boolean hasAudio = true;
    private boolean hasNotice = true;

    /**
     * Each view must be assigned before the matching refresh method runs, which is why each
     * findViewById comes before its refresh call in onCreate.
     */
    private TextView mVibratorIcon;
    private TextView mAudioManagerIcon;
    private TextView mNoticeManagerIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);

        mNoticeManagerIcon = (TextView) findViewById(R.id.notice_btn);
        mNoticeManagerIcon.setOnClickListener(this);

        hasNotice = SPStorage.getNotice();
        refreshNoticeIcon();

        mVibratorIcon = (TextView) findViewById(R.id.vibrator);
        mVibratorIcon.setOnClickListener(this);

        hasVibrator = SPStorage.getVibrator();
        refreshVibratorIcon();

        mAudioManagerIcon = (TextView) findViewById(R.id.audio);
        mAudioManagerIcon.setOnClickListener(this);
        hasAudio = SPStorage.getAudio();
        refreshAudioIcon();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id; a click on any other view changes nothing.
        if (view.getId() == R.id.vibrator) {
            hasVibrator = !hasVibrator;
            refreshVibratorIcon();
            SPStorage.setVibrator(hasVibrator);
        }else if (view.getId() == R.id.audio) {
            hasAudio = !hasAudio;
            refreshAudioIcon();
            SPStorage.setAudio(hasAudio);
        }else if (view.getId() == R.id.notice_btn) {
            hasNotice = !hasNotice;
            refreshNoticeIcon();
            SPStorage.setNotice(hasNotice);
        }
    }


    /**
     * Picks the on or off switch image from hasNotice and sets it as the right compound drawable,
     * replacing the one shown before.
     */
    private void refreshNoticeIcon() {
        Drawable drawable = null;
        if (hasNotice) {
            drawable = ResourcesManager.getNoBoundsDrawable(R.drawable.ic2_switch_on);
        }else {
            drawable = ResourcesManager.getNoBoundsDrawable(R.drawable.ic2_switch_off);
        }
        mNoticeManagerIcon.setCompoundDrawables(null, null, drawable, null);
    }

    private void refreshVibratorIcon() {
        Drawable drawable = null;
        if (hasVibrator) {
            drawable = ResourcesManager.getNoBoundsDrawable(R.drawable.ic2_switch_on);
        }else {
            drawable = ResourcesManager.getNoBoundsDrawable(R.drawable.ic2_switch_off);
            // With vibration off, the ringer is put in normal mode. This also runs from onCreate
            // whenever the stored vibration flag is false, not only after a click.
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
        mVibratorIcon.setCompoundDrawables(null, null, drawable, null);
    }
    /**
     * Only redraws the switch; unlike the vibration switch, it changes no system audio setting.
     */
    private void refreshAudioIcon() {
        Drawable drawable = null;
        if (hasAudio) {
            drawable = ResourcesManager.getNoBoundsDrawable(R.drawable.ic2_switch_on);

        }else {
            drawable = ResourcesManager.getNoBoundsDrawable(R.drawable.ic2_switch_off);

        }
        mAudioManagerIcon.setCompoundDrawables(null, null, drawable, null);
    }


    @Override
    public void onBack(View view) {
        finish();
    }
}
