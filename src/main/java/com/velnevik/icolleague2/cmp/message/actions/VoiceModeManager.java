/*
 * Switches voice playback between loudspeaker and earpiece and keeps a toggle control and a
 * floating notice in step with the current audio mode. Tapping the toggle flips isLoudspeaker,
 * sets the mode through MediaPlayerUtil and shows the notice. A broadcast for the start-play-voice
 * action instead reads the mode back, syncs the flag and icon, and shows both the notice and the
 * toggle. Two runnables posted on this Handler do the hiding: the notice after 4 s, the toggle
 * after the broadcast's time extra. init must run once with an Activity context, and
 * destoryVoiceModeManager ends the object's use by unregistering, detaching the window view and
 * clearing every field.
 */
package com.velnevik.icolleague2.cmp.message.actions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.service.util.MediaPlayerUtil;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.Constants;

public class VoiceModeManager extends Handler {

    private Context context;
    private LinearLayout speakLayout;
    private ImageView speakIcon;
    private TextView speakTv;
    private SpeakerReceiver speakerReceiver;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FrameLayout toastLayout;
    private TextView toastTv;

    /**
     * Hides the toggle; only the broadcast receiver posts it.
     */
    private UpdateSpeakerRunnable speakerRunnable;


    /**
     * Hides the notice; both the tap handler and the receiver post it.
     */
    private UpdateToastRunnable toastRunnable;
    /**
     * 是否是扬声器模式
     */
    private boolean isLoudspeaker = true;

    public VoiceModeManager(Context context) {
        this.context = context;
    }

    /**
     * initData must precede initListeners, since the click handler uses the notice views created
     * in initWindow.
     */
    public void init() {

        initView((Activity) context);
        initData();
        initListeners();
    }

    private void initView(Activity activity) {
        speakLayout = (LinearLayout) activity.findViewById(R.id.speaker_phone_layout);
        speakIcon = (ImageView) activity.findViewById(R.id.speaker_phone_iv);
        speakTv = (TextView) activity.findViewById(R.id.speaker_phone_tv);
    }

    private void initData() {
        speakerRunnable = new UpdateSpeakerRunnable();
        toastRunnable = new UpdateToastRunnable();
        initWindow();
        registerSpeakerReceiver();
    }

    private void initListeners() {
        speakLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting in loudspeaker mode (the default), the first tap switches to
                // MODE_IN_CALL with the earpiece label and icon; the next tap returns to
                // MODE_NORMAL.
                if (isLoudspeaker) {
                    isLoudspeaker = false;
                    MediaPlayerUtil.setMediaMode(context, AudioManager.MODE_IN_CALL);
                    speakTv.setText("听筒");
                    speakIcon.setImageResource(R.drawable.aio_speaker_phone_nor);
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTv.setText(context.getString(R.string.str_ptt_ear_mode));
                } else {
                    isLoudspeaker = true;
                    MediaPlayerUtil.setMediaMode(context, AudioManager.MODE_NORMAL);
                    speakTv.setText("免提");
                    speakIcon.setImageResource(R.drawable.aio_speaker_phone_over);
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTv.setText(context.getString(R.string.str_ptt_speaker_phone_mode));
                }
                // Cancelling the pending hide first gives every tap a full 4 s of notice, instead
                // of having it cut short by an earlier tap's timer.
                VoiceModeManager.this.removeCallbacks(toastRunnable);
                postDelayed(toastRunnable, 4000);
            }
        });
    }


    // 隐藏听筒/免提切换按钮
    class UpdateSpeakerRunnable implements Runnable {
        @Override
        public void run() {
            if (null != speakLayout) {
                speakLayout.setVisibility(View.GONE);
            }
        }
    }

    class UpdateToastRunnable implements Runnable {

        @Override
        public void run() {
            if (null != toastLayout) {
                toastLayout.setVisibility(View.GONE);
            }
        }
    }

    public void initWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new LayoutParams();
        // The notice never takes focus or touches, so input keeps going to the activity beneath
        // it.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.x = 50;
        layoutParams.y = 50;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        toastLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        toastTv = (TextView) toastLayout.findViewById(R.id.toast_msg);
        // The notice view is attached once and from then on is only shown or hidden through
        // visibility, until destoryWindowView removes it.
        windowManager.addView(toastLayout, layoutParams);
        toastLayout.setVisibility(View.GONE);
    }

    public boolean isLoudspeaker() {
        return isLoudspeaker;
    }

    public void registerSpeakerReceiver() {
        speakerReceiver = new SpeakerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.getStartPlayVoiceReceiverAction(context));
        context.registerReceiver(speakerReceiver, intentFilter);
    }

    class SpeakerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The action is checked again against the same Constants value the filter was
                // built with.
                if (TextUtils.equals(action, Constants.getStartPlayVoiceReceiverAction(context))) {
                    String toast = context.getString(R.string.str_ptt_speaker_phone_mode);

                    // MODE_RINGTONE, and any other mode, leaves the flag and icon as they were,
                    // and the notice keeps the speaker-mode text set just above.
                    switch (MediaPlayerUtil.getMediaMode(context)) {
                        case AudioManager.MODE_NORMAL:
                            isLoudspeaker = true;
                            toast = context.getString(R.string.str_ptt_speaker_phone_mode);
                            speakIcon.setImageResource(R.drawable.aio_speaker_phone_over);
                            break;
                        case AudioManager.MODE_IN_CALL:
                            isLoudspeaker = false;
                            toast = context.getString(R.string.str_ptt_ear_mode);
                            speakIcon.setImageResource(R.drawable.aio_speaker_phone_nor);
                            break;
                        case AudioManager.MODE_RINGTONE:
                            break;
                    }

                    toastLayout.setVisibility(View.VISIBLE);
                    toastTv.setText(toast);
                    speakLayout.setVisibility(View.VISIBLE);

                    // time is in seconds, with 5 as the default: time=3 hides the toggle after
                    // 3000 ms, before the notice goes at 4000 ms.
                    int duration = intent.getIntExtra("time", 5);
                    // Both pending hides are cancelled first, so each new broadcast restarts both
                    // timers.
                    VoiceModeManager.this.removeCallbacks(speakerRunnable);
                    VoiceModeManager.this.removeCallbacks(toastRunnable);
                    VoiceModeManager.this.postDelayed(toastRunnable, 4000);
                    VoiceModeManager.this.postDelayed(speakerRunnable, duration * 1000);
                }
            }
        }
    }

    private void unregisterSpeakerReceiver() {
        // Null if registration never ran; destoryWindowView also clears it, so a repeated destroy
        // skips the unregister.
        if (speakerReceiver != null) {
            context.unregisterReceiver(speakerReceiver);
        }
    }

    private void destoryWindowView() {
        if (windowManager != null) {
            // Removal is attempted only while the notice is still attached to a window.
            if (toastLayout != null && toastLayout.getParent() != null) {
                windowManager.removeView(toastLayout);
            }
        }

        // Queued runnables are not cancelled here; they check their views for null, so one that
        // runs after this does nothing.
        speakerRunnable = null;
        toastRunnable = null;
        speakLayout = null;
        speakIcon = null;
        speakTv = null;
        speakerReceiver = null;
        windowManager = null;
        layoutParams = null;
        toastLayout = null;
        toastTv = null;
        context = null;
    }

    /**
     * Unregistering must come first, because destoryWindowView clears context and speakerReceiver,
     * which the unregister step needs.
     */
    public void destoryVoiceModeManager(){
        unregisterSpeakerReceiver();
        destoryWindowView();
    }

}
