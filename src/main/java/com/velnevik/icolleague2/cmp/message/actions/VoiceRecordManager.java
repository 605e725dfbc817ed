/*
 * Drives the hold-to-talk voice recording overlay. start() runs a Speex recorder on its own thread
 * and a one-second Timer, and both report back by posting messages to this handler, so their
 * results are handled on the thread whose looper the handler was built with. Volume readings
 * animate the level view, and ticks from second 50 update a remaining-time hint. Reaching 60
 * seconds stops the recording and sends the file through the message list manager given to
 * start(). init() must run before start() or the other view methods, since it looks up every view
 * they touch.
 */
package com.velnevik.icolleague2.cmp.message.actions;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague.portal.recorder.SpeexListener;
import com.velnevik.icolleague.portal.recorder.SpeexPlayer;
import com.velnevik.icolleague.portal.recorder.SpeexRecorder;
import com.velnevik.icolleague2.cmp.message.service.util.MediaPlayerUtil;
import com.velnevik.icolleague2.cmp.message.view.AudioRecordingAnimationView;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * CÀI ĐẶT CÁC THUỘC TÍNH VỀ GHI ÂM
 */
public class VoiceRecordManager extends Handler {

    private View voiceView;

    private LinearLayout loadingLayout;
    private FrameLayout recordAudioLayout;
    private LinearLayout tooShortLayout;

    private TextView cancelRecordTv;

    private AudioRecordingAnimationView volumeAnimView;

    private ImageView volumeIv;

    private RelativeLayout animAreaLayout;
    private RelativeLayout cancelAreaLayout;

    /**
     * File the current recording is written to; it is replaced on every start() and is the audio
     * sent when the limit is hit.
     */
    private File voiceFile;

    /**
     * Whole seconds elapsed since startRecord, written by the timer thread on each tick; for
     * example, 53400 ms elapsed gives 53.
     */
    private int recordSecond;
    private long startRecord;
    private long overRecord;

    private MessageListViewManager messageListViewManager;

    private Timer recordTimer;
    private Context context;

    private SpeexRecorder recorderInstance;
    private String recordFileName;
    private String chatId;


    /**
     * The context must be an Activity, because init() casts it to look up views; the two layouts
     * are toggled when the recording view appears.
     */
    public VoiceRecordManager(Context context, RelativeLayout animAreaLayout, RelativeLayout cancelAreaLayout) {
        this.context = context;
        this.animAreaLayout = animAreaLayout;
        this.cancelAreaLayout = cancelAreaLayout;
    }

    /**
     * Call before start(), stop() or the hint methods; until then the view fields are null.
     */
    public void init() {
        initView((Activity) context);
    }

    /**
     * Initialize the view
     */
    private void initView(Activity activity) {
        volumeAnimView = activity.findViewById(R.id.voice_rcd_hint_anim2);
        cancelRecordTv = activity.findViewById(R.id.cancel_rcd_tv);
        voiceView = activity.findViewById(R.id.void_rcd_hint_window);
        volumeIv = activity.findViewById(R.id.voice_rcd_hint_anim);
        tooShortLayout = activity.findViewById(R.id.voice_rcd_hint_tooshort);
        loadingLayout = activity.findViewById(R.id.voice_rcd_hint_loading);
        recordAudioLayout = activity.findViewById(R.id.voice_rcd_hint_rcding);
    }

    @Override
    public void handleMessage(Message msg) {
        // Where each value is posted from: 17 by the recorder's volume callback, 1 by timer ticks
        // from second 50, and 256 by the tick at 60 seconds or later.
        switch (msg.what) {
            case 17:
                String volume = msg.obj.toString();
                if (volume == null || "".equals(volume)) {
                    break;
                }
                // The volume arrives as a boxed int, so its text form parses back to the level
                // handed to the animation.
                int voice = Integer.parseInt(msg.obj.toString());
                volumeAnimView.updateAnim(voice);
                break;
            case 1:
                // The sound plays only for the tick whose arg1 is exactly 50, not on the later
                // hint ticks.
                if (msg.arg1 == 50) {
                    MediaPlayerUtil.playPlayFinishRecordVoice(context);
                }
                String msgStr = msg.obj.toString();
                if (msgStr == null || "".equals(msgStr)) {
                    break;
                }
                cancelRecordTv.setText(msgStr);
                break;
            case 256:
                // Recording limit reached: stop and send what was recorded
                stopRecordCountDown();
                // The countdown is already stopped and the hint reset; the cache flag is set and
                // stop() halts the recorder before its file path is handed on.
                CacheUtil.getInstance().setCountDown(true);
                recordAudioLayout.setVisibility(View.GONE);
                stop();
                MediaPlayerUtil.playSendOverRecordVoice(context);
                if (NetWorkUtil.isNetworkConnected(context)) {
                    // The sent audio is the file created by the last start(). Without a network
                    // connection nothing is sent and only a toast is shown, but the overlay is
                    // still hidden below.
                    String audioPath = voiceFile.getPath();
                    String fileName = FilePathUtil.getInstance().getFileName(audioPath);
                    messageListViewManager.sendAudioMessage(fileName, audioPath, "60", null);
                } else {
                    DialogUtil.showCustomToast(context,"网络尝试重连，请稍后再试!", Gravity.CENTER);
                }
                voiceView.setVisibility(View.GONE);
                break;
        }
        super.handleMessage(msg);
    }

    /**
     * Start the countdown of recording limit
     */
    public void startRecordCountDown() {
        // Cancels any earlier timer so two countdowns never run together, and resets the hint
        // text.
        stopRecordCountDown();
        recordTimer = new Timer();
        startRecord = System.currentTimeMillis();

        TimerTask recordTask = new TimerTask() {
            @Override
            public void run() {
                overRecord = System.currentTimeMillis();
                // Elapsed time is taken from the wall clock on each tick rather than by counting
                // ticks, so a late tick still reports the true second.
                recordSecond = (int) ((overRecord - startRecord) / 1000);
                // 60 or more triggers the automatic stop and send once. Seconds 50 to 59 only
                // update the remaining-time hint.
                if (recordSecond >= 60) {
                    // Cancels only this task; the Timer itself is cancelled when the handler runs
                    // stopRecordCountDown() for message 256.
                    cancel();
                    Message msg = new Message();
                    msg.what = 256;
                    sendMessage(msg);
                } else if (recordSecond >= 50) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = recordSecond;
                    // Remaining time is 60 minus elapsed, so at 53 seconds the hint shows 7.
                    msg.obj = "还可以说" + (60 - recordSecond) + "秒";
                    sendMessage(msg);
                }
            }
        };
        // Ticks every 1000 ms, starting immediately, on the Timer's own thread; sendMessage hands
        // the results back to the handler.
        recordTimer.schedule(recordTask, 0, 1000);
    }

    public void stopRecordCountDown() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        // Runs even when no timer was active, so the hint text is always restored.
        setCancelRecordText();
    }

    /**
     * The voice stops recording
     */
    public void stopSpeexRecord() {
        if (null != recorderInstance) {
            recorderInstance.setRecording(false);
            recorderInstance.stopRecord();
        }
    }

    /**
     * stop playing voice
     */
    public void stopPlay() {
        try {
            SpeexPlayer.getIntance().stopPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start(String chatId, MessageListViewManager messageListViewManager) {
        this.chatId = chatId;
        this.messageListViewManager = messageListViewManager;
        // Shows the loading state first; the recording view is swapped in 300 ms later.
        recordAudioLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        voiceView.setVisibility(View.VISIBLE);
        tooShortLayout.setVisibility(View.GONE);
        //300 MS
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Show the recording view unless the recording was already judged too short
                if (!CacheUtil.getInstance().isVoiceTooShort()) {
                    loadingLayout.setVisibility(View.GONE);
                    cancelRecordTv.setText(context.getResources().getString(R.string.chatfooter_cancel_rcd));
                    animAreaLayout.setVisibility(View.VISIBLE);
                    cancelAreaLayout.setVisibility(View.GONE);
                    recordAudioLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 300);

        // Each recording gets a new random name under the audio directory, and voiceFile and the
        // recorder both use that path.
        recordFileName = FileUtil.getRandomFileName();

        voiceFile = new File(FilePathUtil.getInstance().getAudioPath()+ recordFileName);

        // A recorder still left from an earlier start() is stopped before it is replaced.
        if (recorderInstance != null) {
            recorderInstance.stopRecord();
            recorderInstance = null;
        }
        recorderInstance = new SpeexRecorder(FilePathUtil.getInstance().getAudioPath() + recordFileName);
        recorderInstance.setSpeechListener(new SpeexListener() {
            @Override
            public void recordingVolume(int volume) {
                Message msg = new Message();
                msg.what = 17;
                // The volume is stored as a boxed Integer; handleMessage reads it back through
                // toString().
                msg.obj = volume;
                sendMessage(msg);
            }
        });
        // The recorder runs on its own thread, and setRecording(true) is called after that thread
        // has started.
        new Thread(recorderInstance).start();
        recorderInstance.setRecording(true);
        // The countdown starts here, so the 60-second limit counts from the end of start().
        startRecordCountDown();
    }

    public void stop() {
        recordAudioLayout.setVisibility(View.GONE);
        voiceView.setVisibility(View.GONE);
        // Removes any pending mSleepTask so it cannot call stop() again later.
        removeCallbacks(mSleepTask);
        stopSpeexRecord();
        // Resets the volume image to its first frame for the next recording.
        volumeIv.setImageResource(R.drawable.amp1);
    }

    private Runnable mSleepTask = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    /**
     * Set the cancel text
     */
    public void setCancelRecordText() {
        // Returns quietly when called before init(), as stopRecordCountDown() may be.
        if (cancelRecordTv == null) {
            return;
        }

        cancelRecordTv.setText(context.getResources().getString(R.string.chatfooter_cancel_rcd));
    }


    /**
     * Short voice to prompt page display
     */
    public void showRecordShortLayout() {
        loadingLayout.setVisibility(View.GONE);
        tooShortLayout.setVisibility(View.VISIBLE);

        // After 500 ms the hint and overlay are hidden, the recorder stops and the too-short flag
        // in the cache is cleared. Clearing the flag lets the next start() show its recording view
        // again.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                tooShortLayout.setVisibility(View.GONE);
                voiceView.setVisibility(View.GONE);
                stopSpeexRecord();
                CacheUtil.getInstance().setVoiceTooShort(false);
            }
        }, 500);
    }

    /**
     * Null until the first start().
     */
    public File getVoiceFile() {
        return voiceFile;
    }
}
