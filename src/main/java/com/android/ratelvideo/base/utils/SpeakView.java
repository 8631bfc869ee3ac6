/*
 * Drives a press-to-talk voice recorder. A touch listener on the talk button starts VoiceRecorder
 * on press and shows an overlay with microphone level images and a cancel hint. On release it
 * either discards the audio, when the finger has been dragged above the button, or stops it and
 * hands the file path to the OnItemClickListener. Level updates and the timeout reach the view
 * through one Handler, and any message code other than the two named ones is used as an index into
 * the mic image array. A RecordingTimer starts a ten-second countdown fifty seconds in and forces
 * a stop at sixty seconds. A non-null mRecordingTimer marks a recording in progress, and a screen
 * wake lock is held while it lasts.
 */
package com.android.ratelvideo.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.OnItemClickListener;

import java.lang.ref.WeakReference;

public class SpeakView {

    private View mRootView;
    private TextView mTopText;
    private ImageView mIcImage;

    /**
     * REPOST_TIME is the countdown tick in milliseconds. Together with COUNT_DOWN_COUNT ticks it
     * sets when the countdown starts before MAX_VOICE_LENGTH: 60000 - 10 * 1000 = 50000 ms after
     * the press.
     */
    private static final int REPOST_TIME = 1000;
    private final static int COUNT_DOWN_COUNT = 10;
    private final static long MAX_VOICE_LENGTH = 60000;
    private View mButtonPressToSpeak;
    private TextView mPressToSpeakText;
    private String mUserName;
    private VoiceRecorder mVoiceRecorder;
    private TextView mRecordingHint;
    private RecordingTimer mRecordingTimer;
    private Drawable[] mMicImages;
    private android.os.PowerManager.WakeLock mWakeLock;
    private static final int STOP_RECORDING_WHAT = 100;
    private static final int MESSAGE_GROUP_NAME_CHANGED = 101;
    /**
     * One handler runs the timer runnables and dispatches messages, and the constructor also
     * passes it to VoiceRecorder.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Index of the last level image received, kept so the image can be restored after the cancel
     * icon was shown; mBlockMicImg stops level messages from overwriting that icon.
     */
    private int mRecordedMicImg = 0;
    private boolean mBlockMicImg = false;
    private OnItemClickListener listener;

    public SpeakView(View v, View buttonPressToSpeak,
                     TextView pressToSpeakTxt, OnItemClickListener listener) {
        mRootView = v;
        this.mButtonPressToSpeak = buttonPressToSpeak;
        this.mPressToSpeakText = pressToSpeakTxt;
        this.listener = listener;
        mUserName = "测试";
        mIcImage = (ImageView) v.findViewById(R.id.mic_image);
        mTopText = (TextView) v.findViewById(R.id.top_text);
        mRecordingHint = (TextView) v.findViewById(R.id.recording_hint);
        mButtonPressToSpeak.setOnTouchListener(new PressToSpeakListen());
        mVoiceRecorder = new VoiceRecorder(mHandler);
        mMicImages = new Drawable[]{
                ResourcesManager.getDrawable(R.drawable.record_animate_01),
                ResourcesManager.getDrawable(R.drawable.record_animate_02),
                ResourcesManager.getDrawable(R.drawable.record_animate_03),
                ResourcesManager.getDrawable(R.drawable.record_animate_04),
                ResourcesManager.getDrawable(R.drawable.record_animate_05),
                ResourcesManager.getDrawable(R.drawable.record_animate_06),
                ResourcesManager.getDrawable(R.drawable.record_animate_07),
                ResourcesManager.getDrawable(R.drawable.record_animate_08),
                ResourcesManager.getDrawable(R.drawable.record_animate_09),
                ResourcesManager.getDrawable(R.drawable.record_animate_10),
                ResourcesManager.getDrawable(R.drawable.record_animate_11),
                ResourcesManager.getDrawable(R.drawable.record_animate_12),
                ResourcesManager.getDrawable(R.drawable.record_animate_13),
                ResourcesManager.getDrawable(R.drawable.record_animate_14)};
        // One wake lock is created up front and reused for each recording; SCREEN_DIM_WAKE_LOCK
        // keeps the screen on, dimmed, while it is held.
        mWakeLock = ((PowerManager) ResourcesManager.getAppContext().getSystemService(
                Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }

    /**
     * Holds SpeakView through a WeakReference so queued messages do not keep it alive; messages
     * that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<SpeakView> mActivityReference;

        MyHandler(SpeakView activity) {
            mActivityReference = new WeakReference<SpeakView>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            SpeakView activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MESSAGE_GROUP_NAME_CHANGED:
                        break;
                    case STOP_RECORDING_WHAT:
                        activity.stopRecording();
                        break;
                    default:
                        // Any other code is an index into mMicImages, so it must lie between 0 and
                        // 13. The index is recorded even while the cancel icon is shown, so moving
                        // back out of the cancel zone restores the latest level.
                        activity.mRecordedMicImg = msg.what;
                        if (!activity.mBlockMicImg) {
                            activity.mIcImage.setImageDrawable(activity.mMicImages[msg.what]);
                        }
                }
            }
        }
    }

    private class RecordingTimer implements Runnable {
        private int mRepeatTime = COUNT_DOWN_COUNT;

        @Override
        public void run() {
            // mRepeatTime starts at 10 and is decremented before the test. The first run, 50 s
            // after the press, therefore shows 9, then 8, and so on down to 0 at 59 s.
            if (--mRepeatTime < COUNT_DOWN_COUNT) {
                mIcImage.setVisibility(View.GONE);
                mTopText.setVisibility(View.VISIBLE);
                mTopText.setText(String.valueOf(mRepeatTime));
                if (mRepeatTime == 0) {
                    // At 0 the timer stops reposting itself and asks for a stop one tick later, so
                    // the recording ends at 60 s through stopRecording on the handler.
                    mHandler.sendEmptyMessageDelayed(STOP_RECORDING_WHAT, REPOST_TIME);
                    return;
                }
            } else {
                mIcImage.setVisibility(View.VISIBLE);
                mTopText.setVisibility(View.GONE);
            }
            mHandler.postDelayed(this, REPOST_TIME);
        }
    }

    /**
     * Runs only from the STOP_RECORDING_WHAT message, that is, when the countdown reaches zero
     * while the button is still held. It resets the UI and the wake lock before stopping the
     * recorder.
     */
    private void stopRecording() {
        if (mRecordingTimer != null) {
            mHandler.removeCallbacks(mRecordingTimer);
            // Nulling the timer tells the later ACTION_UP that the recording has already been
            // stopped, so that handler returns without stopping or sending a second time.
            mRecordingTimer = null;
        }
        mButtonPressToSpeak.setPressed(false);
        mRootView.setVisibility(View.GONE);
        mPressToSpeakText
                .setText(ResourcesManager.getString(R.string.button_pushtotalk));
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        try {
            // The sign of the returned length picks the outcome. A positive length sends the file
            // path to the listener, zero shows the no-permission message, and a negative length
            // shows the too-short message.
            int length = mVoiceRecorder.stopRecoding();
            if (length > 0) {
                if(listener!=null){
                    listener.onItemClick(mVoiceRecorder.getVoiceFilePath());
                }
            } else if (length == 0) {
                Toast.makeText(ResourcesManager.getAppContext(), "无录音权限", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ResourcesManager.getAppContext(), "录音时间太短", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            // Any failure while stopping is reported with a toast instead of propagating out of
            // the handler.
            e.printStackTrace();
            Toast.makeText(ResourcesManager.getAppContext(), "发送失败，请检测服务器是否连接",
                    Toast.LENGTH_SHORT).show();
        }
    }

    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on ACTION_DOWN leaves the gesture unconsumed, so this
                    // listener gets no MOVE or UP events for it and nothing is started.
                    if (!ResourcesManager.isExitsSdcard()) {
                        Toast.makeText(ResourcesManager.getAppContext(), "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    try {
                        // The timer is scheduled before recording starts; if anything below
                        // throws, the catch removes it again, so no stale countdown runs.
                        mRecordingTimer = new RecordingTimer();
                        mHandler.postDelayed(mRecordingTimer,
                                MAX_VOICE_LENGTH - COUNT_DOWN_COUNT * REPOST_TIME);
                        mIcImage.setVisibility(View.VISIBLE);
                        mTopText.setVisibility(View.GONE);

                        // Clears any block left from a previous gesture so level images show
                        // again.
                        mBlockMicImg = false;
                        v.setPressed(true);
                        // Held while recording; released on release, on cancel, on timeout, or on
                        // a failed start.
                        mWakeLock.acquire();
                        mRootView.setVisibility(View.VISIBLE);
                        mRecordingHint.setText(ResourcesManager.getString(R.string.move_up_to_cancel));
                        mRecordingHint.setBackgroundColor(Color.TRANSPARENT);
                        mVoiceRecorder.startRecording(null,
                                mUserName, ResourcesManager.getAppContext());
                        mPressToSpeakText
                                .setText(ResourcesManager.getString(R.string.release_over_text));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Undoes each step taken above, so a failed start leaves no pending timer,
                        // no held wake lock, no visible overlay and no partial recording.
                        mHandler.removeCallbacks(mRecordingTimer);
                        mRecordingTimer = null;
                        v.setPressed(false);
                        if (mWakeLock.isHeld()) {
                            mWakeLock.release();
                        }
                        if (mVoiceRecorder != null) {
                            mVoiceRecorder.discardRecording();
                        }
                        mRootView.setVisibility(View.GONE);
                        mPressToSpeakText
                                .setText(ResourcesManager.getString(R.string.button_pushtotalk));
                        Toast.makeText(ResourcesManager.getAppContext(), R.string.recoding_fail,
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Y is relative to the button, so a negative value means the finger has moved
                    // above its top edge. That is the cancel zone, and there the cancel icon
                    // replaces the level image.
                    if (event.getY() < 0) {
                        mBlockMicImg = true;
                        mTopText.setVisibility(View.GONE);
                        mIcImage.setImageResource(R.drawable.ico_mic_cancel);
                        mRecordingHint.setText(ResourcesManager.getString(R.string.release_to_cancel));
                        mRecordingHint
                                .setBackgroundResource(R.drawable.recording_text_hint_bg);
                        mPressToSpeakText
                                .setText(ResourcesManager.getString(R.string.release_to_cancel));
                    } else {
                        mBlockMicImg = false;
                        // Back out of the cancel zone, the last level image stored by the handler
                        // is shown again.
                        mIcImage.setImageDrawable(mMicImages[mRecordedMicImg]);
                        mRecordingHint.setText(ResourcesManager.getString(R.string.move_up_to_cancel));
                        mRecordingHint.setBackgroundColor(Color.TRANSPARENT);
                        mPressToSpeakText
                                .setText(ResourcesManager.getString(R.string.release_over_text));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A null timer means the timeout path has already run stopRecording for this
                    // recording, so nothing is stopped or sent twice.
                    if (mRecordingTimer == null) {
                        return true;
                    }
                    mHandler.removeCallbacks(mRecordingTimer);
                    // Removes a stop queued in the last second of the countdown, which would
                    // otherwise call stopRecording after this release.
                    mHandler.removeMessages(STOP_RECORDING_WHAT);
                    mRecordingTimer = null;
                    v.setPressed(false);
                    mRootView.setVisibility(View.GONE);
                    mPressToSpeakText
                            .setText(ResourcesManager.getString(R.string.button_pushtotalk));
                    if (mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                    if (event.getY() < 0) {// discard the recorded audio.
                        mVoiceRecorder.discardRecording();
                    } else {// stop recording and send voice file
                        try {
                            // Same length rule as stopRecording: a positive length sends the file,
                            // while zero and negative values only show a toast.
                            int length = mVoiceRecorder.stopRecoding();
                            if (length > 0) {
                                if(listener!=null){
                                    listener.onItemClick(mVoiceRecorder.getVoiceFilePath());
                                }
                            } else if (length == 0) {
                                Toast.makeText(ResourcesManager.getAppContext(), "无录音权限",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ResourcesManager.getAppContext(), "录音时间太短",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ResourcesManager.getAppContext(), "发送失败，请检测服务器是否连接",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                default:
                    // Every other action value, including ACTION_CANCEL, tears the recording down
                    // and discards the audio instead of sending it.
                    if (mRecordingTimer != null) {
                        mHandler.removeCallbacks(mRecordingTimer);
                        mRecordingTimer = null;
                    }
                    mHandler.removeMessages(STOP_RECORDING_WHAT);
                    if (mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                    mRootView.setVisibility(View.GONE);
                    mPressToSpeakText
                            .setText(ResourcesManager.getString(R.string.button_pushtotalk));
                    if (mVoiceRecorder != null) {
                        mVoiceRecorder.discardRecording();
                    }
                    return false;
            }
        }
    }

}
