/*
 * Records one short video clip from the device camera into a file and returns it, along with a
 * JPEG thumbnail, to the calling activity. When the preview surface is created, the surface
 * callback opens the camera and prepares a MediaRecorder. The control button starts a take,
 * TimerHandler ticks once a second to count it, and either the button or the recorder's
 * max-duration event ends it. After a take the user can play it in a preview activity, copy it to
 * the camera folder, or send it. The shared flags recording, needsPrepare and recordedLength, plus
 * the elapsedSeconds counter, decide which path each callback takes.
 */
package com.welbefen.kit.internal.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.StorageUtils;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConversationMessageCameraActivity extends BaseActivity {

    private ImageButton cancelButton = null;

    private Button saveButton = null;

    private ImageButton controlButton = null;

    private Button sendButton = null;

    private ImageView recordingIcon = null;

    private TextView recordedTimeText = null;

    private TextView startHintText = null;

    private TextView timeLimitText = null;

    private ImageButton playButton = null;

    private TextView lengthText = null;

    private TextView sizeText = null;

    private SurfaceView surfaceView = null;

    private ImageView previewView = null;

    private MediaRecorder recorder = null;

    private SurfaceHolder surfaceHolder = null;

    /**
     * After a take starts, the control button stays disabled until this many timer ticks have
     * passed, so a take cannot be stopped in under about two seconds.
     */
    private static final int MIN_RECORD_SECONDS = 2;

    /**
     * True from just before recorder.start() until stopRecording runs; the timer, confirmExit and
     * the control button all branch on it.
     */
    private boolean recording = false;

    /**
     * Built when the activity is constructed, so its delayed tick messages run on the thread that
     * created the activity.
     */
    private Handler handler = new TimerHandler();

    private Bitmap thumbnail = null;

    /**
     * Counts timer ticks rather than wall-clock time, and is reset to 0 when a take ends.
     */
    private int elapsedSeconds = 0;

    /**
     * Flipped on every UI update, so the recording icon alternates between its two drawables once
     * per second.
     */
    private boolean iconLight = true;

    private Camera camera = null;

    /**
     * Holds the current take's output file; prepareRecorder deletes the previous one before
     * creating a new one.
     */
    private File videoFile = null;
    /**
     * A null value means there is no finished take; once a take ends it holds that take's length
     * in "0:ss" form.
     */
    private String recordedLength = null;

    /**
     * Set after a take ends. It makes startRecording reopen the camera and rebuild the recorder,
     * and it makes surfaceCreated skip its own setup.
     */
    private boolean needsPrepare = false;

    private int resultCode = 0;

    private Intent resultIntent = new Intent();

    private static final int REQUEST_PREVIEW = 10001;

    /**
     * Passed to the preview activity and reset for each new take; only the save button sets it.
     */
    private boolean alreadySaved = false;

    /**
     * Starts a take. On the first take, surfaceCreated has already opened the camera and prepared
     * the recorder. After a finished take, needsPrepare is set, and this method repeats that setup
     * here before starting.
     */
    private void startRecording() {

        if (needsPrepare) {
            try {
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                camera = Camera.open();
                camera.setDisplayOrientation(90);
                camera.unlock();
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(getApplicationContext(), "无法打开相机，请重新设置或重启手机", Toast.LENGTH_SHORT);
                finish();
            }
            catch (Throwable e) {
                e.printStackTrace();
                CommonUtils.showToast(getApplicationContext(), "无法打开相机，请重新设置或重启手机", Toast.LENGTH_SHORT);
                finish();
            }

            try {
                prepareRecorder();
                startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(getApplicationContext(), "无法打开相机，请重新设置或重启手机", Toast.LENGTH_SHORT);
                finish();
            }
        }

        // Set before start() and cleared again if start() throws, so the timer and control button
        // see a consistent state.
        recording = true;

        try {
            // Blocks the calling thread for one second before start(); the callers are click
            // handlers, so that thread is the UI thread.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recording = false;
            CommonUtils.showToast(getApplicationContext(), "无法打开相机，请重新设置或重启手机", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Cancel and control are disabled for the duration of the take. updateRecordingUi
        // re-enables control once MIN_RECORD_SECONDS is reached, and stopRecording re-enables
        // cancel.
        cancelButton.setEnabled(false);
        startHintText.setVisibility(View.GONE);
        controlButton.setEnabled(false);

        // Schedules the first tick. elapsedSeconds is 0 both on the first start and after
        // onRecordingFinished, so this check passes in both cases.
        if (elapsedSeconds < 30) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        sendButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
    }

    /**
     * Runs on each timer tick, once from onCreate and once after a take ends. It refreshes the
     * elapsed time, blinks the icon, and manages the countdown and control-button state.
     */
    private void updateRecordingUi() {
        recordedTimeText.setText(formatElapsed());

        if (iconLight) {
            recordingIcon.setImageResource(R.drawable.mx_recording_icon_light);
            iconLight = false;
        } else {
            recordingIcon.setImageResource(R.drawable.mx_recording_icon_nor);
            iconLight = true;
        }

        // The countdown shows during the last 15 of the 30 seconds. For example, at elapsedSeconds
        // 20 the pattern is formatted with 10 seconds remaining; below 15 the countdown is hidden.
        if (elapsedSeconds >= 30 - 15) {
            String timeLimitPattern = ConversationMessageCameraActivity.this.getString(R.string.mx_videorecord_time_limit);
            String timeLimit = String.format(timeLimitPattern, 30 - elapsedSeconds);
            timeLimitText.setText(timeLimit);
            timeLimitText.setVisibility(View.VISIBLE);
        } else {
            timeLimitText.setVisibility(View.GONE);
        }

        // Re-enables the control button only once per take, the first time the threshold is
        // reached, and swaps its icon to the recording-state drawable.
        if (elapsedSeconds >= MIN_RECORD_SECONDS) {
            if (!controlButton.isEnabled()) {
                controlButton.setEnabled(true);
                controlButton.setImageResource(R.drawable.mx_btn_video_recording);
            }
        }
    }

    /**
     * stop() is called only while a take is running, but the recorder is reset and released in
     * every case. Each take therefore needs a new recorder from prepareRecorder. A second call
     * does nothing to the recorder, because it is already null.
     */
    private void stopRecording() {
        if (recording) {
            if (recorder != null) {
                recorder.stop();
            }
            recording = false;
        }

        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }

        cancelButton.setEnabled(true);
    }

    /**
     * Ends a take and switches the screen to review mode. The order matters: the length text is
     * captured before elapsedSeconds is reset, and the following updateRecordingUi then shows
     * "0:00" and hides the countdown.
     */
    private void onRecordingFinished() {
        stopRecording();

        controlButton.setImageResource(R.drawable.mx_video_recorder_start_btn);

        iconLight = true;
        recordedLength = formatElapsed();
        elapsedSeconds = 0;
        updateRecordingUi();

        sendButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        saveButton.setEnabled(true);
        alreadySaved = false;

        // The previous take's bitmap is recycled before a MINI_KIND thumbnail is decoded from the
        // new file; saveThumbnail relies on this bitmap still being valid.
        if (thumbnail != null) {
            thumbnail.recycle();
        }
        thumbnail = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

        previewView.setImageBitmap(thumbnail);

        recordedTimeText.setVisibility(View.GONE);
        recordingIcon.setVisibility(View.GONE);

        lengthText.setVisibility(View.VISIBLE);
        lengthText.setText(recordedLength);

        sizeText.setVisibility(View.VISIBLE);
        sizeText.setText(CommonUtils.formatFileSize(videoFile.length()));

        // The listener is set again after each take, so it captures the current videoFile and
        // recordedLength.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder and camera are released before the preview activity is launched.
                // When the surface comes back, surfaceCreated returns early because needsPrepare
                // is set, and the next startRecording reopens the camera.
                stopRecording();

                if (camera != null) {
                    camera.release();
                    camera = null;
                }

                Intent previewIntent = new Intent(ConversationMessageCameraActivity.this, ConversationMessageRecordPreviewActivity.class);
                previewIntent.putExtra("previewFilePath", videoFile.getAbsolutePath());
                previewIntent.putExtra("previewFileLength", recordedLength);
                previewIntent.putExtra("is_already_saved", alreadySaved);
                startActivityForResult(previewIntent, REQUEST_PREVIEW);
            }
        });
    }

    /**
     * Writes the current thumbnail as a quality-30 JPEG into the cache directory, using a name
     * built from the current milliseconds. The bitmap is recycled afterwards, so this must run
     * once per take, after onRecordingFinished. If the file cannot be opened, nothing is written
     * but the path is still returned.
     */
    private String saveThumbnail() {
        FileOutputStream thumbOut = null;
        File thumbailFile = new File(StorageUtils.getCacheDir(), "thumbail_" + System.currentTimeMillis());

        try {
            thumbailFile.createNewFile();
            thumbOut = new FileOutputStream(thumbailFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (thumbOut != null) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 30, thumbOut);
        }

        try {
            if (thumbOut != null) {
                thumbOut.flush();
                thumbOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        thumbnail.recycle();

        return thumbailFile.getAbsolutePath();
    }

    /**
     * Switches the UI back to recording mode and configures a new recorder on the already unlocked
     * camera. MediaRecorder requires this order: sources, then output format, then encoders and
     * output file, and prepare() last, which happens in startPreview.
     */
    private void prepareRecorder() {
        previewView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        lengthText.setVisibility(View.GONE);
        sizeText.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);

        startHintText.setVisibility(View.VISIBLE);
        recordedTimeText.setVisibility(View.VISIBLE);
        recordingIcon.setVisibility(View.VISIBLE);
        recordedLength = null;

        recorder = new MediaRecorder();
        recorder.setCamera(camera);

        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Sets the audio to 16 kHz at 24 kbit/s and the video to 1.3 Mbit/s at 30 fps. That is
        // roughly 1.32 Mbit/s, so 30 seconds comes to about 5 MB, close to the file-size limit
        // below.
        recorder.setAudioSamplingRate(16000);
        recorder.setAudioEncodingBitRate(24000);
        recorder.setVideoEncodingBitRate(1300000);
        recorder.setVideoFrameRate(30);

        if (videoFile != null && videoFile.exists()) {
            videoFile.delete();
        }
        // Each take gets a new file in the video directory, named with the current milliseconds
        // and ending in .mp4.
        videoFile = new File(StorageUtils.getVideoDir(), (System.currentTimeMillis() + ".mp4"));
        try {
            videoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        recorder.setOutputFile(videoFile.getAbsolutePath());

        // Limits each take to 30 seconds and 5 MiB (5,242,880 bytes). The listener reacts only to
        // the duration event, handling it the same way as a manual stop.
        recorder.setMaxDuration(30 * 1000);
        recorder.setMaxFileSize(1024 * 1024 * 5);
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    onRecordingFinished();

                    needsPrepare = true;
                }
            }

        });

        // Cleared so that the next startRecording uses this prepared recorder instead of building
        // another one.
        needsPrepare = false;
    }

    /**
     * Attaches the preview surface and sets a 90-degree rotation hint that matches the camera's
     * display orientation. It then calls prepare(), after which start() is allowed.
     */
    private void startPreview() {
        try {
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(getApplicationContext(), "无法打开相机，请重新设置或重启手机", Toast.LENGTH_SHORT);
            finish();
        }

        try {
            recorder.setOrientationHint(90);
            recorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Does nothing while a take is running. With no finished take, it deletes the file without
     * asking and finishes; with a finished take, it asks before deleting.
     */
    private void confirmExit() {
        if (recording) {
            return;
        }

        if (recordedLength == null) {
            if (videoFile != null && videoFile.exists()) {
                videoFile.delete();
            }
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ConversationMessageCameraActivity.this);
            builder.setMessage(R.string.mx_ask_delete_record);
            builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (videoFile != null && videoFile.exists()) {
                        videoFile.delete();
                    }
                    finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Formats only minutes of zero, which is enough because takes are capped at 30 seconds. For
     * example, 7 becomes "0:07" and 25 becomes "0:25".
     */
    private String formatElapsed() {
        return elapsedSeconds < 10 ? ("0:0" + elapsedSeconds) : ("0:" + elapsedSeconds);
    }

    /**
     * Returns the video path and the new thumbnail's path under the keys "send_file_path" and
     * "thumbail_path", then finishes with RESULT_OK.
     */
    private void sendResult() {
        resultIntent.putExtra("send_file_path", videoFile.getAbsolutePath());
        resultIntent.putExtra("thumbail_path", saveThumbnail());
        resultCode = Activity.RESULT_OK;
        setResult(resultCode, resultIntent);
        finish();
    }

    private void initView() {
        cancelButton = (ImageButton) findViewById(R.id.videorecord_cancel);
        saveButton = (Button) findViewById(R.id.videorecord_save_btn);
        controlButton = (ImageButton) findViewById(R.id.videorecord_control_btn);
        sendButton = (Button) findViewById(R.id.videorecord_send);
        recordingIcon = (ImageView) findViewById(R.id.video_recorder_recording_icon);
        recordedTimeText = (TextView) findViewById(R.id.video_recorder_recorded_time);
        startHintText = (TextView) findViewById(R.id.videorecord_start_hint);
        timeLimitText = (TextView) findViewById(R.id.videorecord_time_limit_tv);
        playButton = (ImageButton) findViewById(R.id.video_play_btn);
        surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
        previewView = (ImageView) findViewById(R.id.video_recorder_play_view);
        lengthText = (TextView) findViewById(R.id.video_recorder_length);
        sizeText = (TextView) findViewById(R.id.video_recorder_size);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        surfaceHolder = surfaceView.getHolder();

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                // A finished take is kept; startRecording reopens the camera for the next take.
                if (needsPrepare) {
                    return;
                }

                // Otherwise the camera is reopened when the surface is created. On failure it returns
                // early so that no recorder is prepared without a camera.
                try {
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    camera = Camera.open();
                    camera.setDisplayOrientation(90);
                    camera.unlock();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getApplicationContext(), "无法打开相机，请重新设置或重启手机", Toast.LENGTH_SHORT);
                    finish();
                    return;
                }
                catch (Throwable e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getApplicationContext(), "无法打开相机，请重新设置或重启手机", Toast.LENGTH_SHORT);
                    finish();
                    return;
                }

                try {
                    prepareRecorder();
                    startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getApplicationContext(), "无法打开相机，请重新设置或重启手机", Toast.LENGTH_SHORT);
                    finish();
                }

            }

            // Stop recording and release the camera when the preview surface goes away.
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                stopRecording();

                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        // Push-buffer surfaces are what older Android versions require for camera preview; newer
        // versions set the type automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single button toggles between starting and stopping a take. needsPrepare is
                // set after the stop, so the next start rebuilds the recorder.
                if (recording) {
                    onRecordingFinished();

                    needsPrepare = true;
                } else {
                    // If a finished take exists, the user must confirm discarding it before a new
                    // take starts; with no finished take, recording starts immediately.
                    if (recordedLength != null && !"".equals(recordedLength)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ConversationMessageCameraActivity.this);
                        builder.setMessage(R.string.mx_ask_delete_record);
                        builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (camera != null) {
                                    camera.release();
                                    camera = null;
                                }

                                startRecording();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        startRecording();
                    }
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies a non-empty take into the configured camera folder with a timestamped
                // name such as Video_yyyyMMdd_HHmmss.mp4. The button is then disabled until the
                // next take, even if nothing was copied.
                if (videoFile.exists() && videoFile.length() > 0) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String fName = "Video_" + dateFormat.format(new Date()) + ".mp4";
                    File targetFile = new File(MXKit.getInstance().getKitConfiguration().getCameraroot(), fName);
                    CommonUtils.copyFile(videoFile, targetFile);
                    CommonUtils.showToast(ConversationMessageCameraActivity.this, "文件已保存到" + targetFile.getAbsolutePath(), Toast.LENGTH_SHORT);
                    alreadySaved = true;
                }

                saveButton.setEnabled(false);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the preview activity returns RESULT_OK, the take is sent exactly as if Send had been
        // pressed.
        if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_OK) {
            sendResult();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mx_video_recorder);

        initView();

        // Shows "0:00" with the countdown hidden before any take starts.
        updateRecordingUi();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            // The back key always goes through confirmExit and is always consumed, so it has no
            // effect while a take is running.
            case KeyEvent.KEYCODE_BACK: {
                confirmExit();
                handled = true;
                break;
            }
            default: {
                handled = super.onKeyDown(keyCode, event);
                break;
            }
        }

        return handled;
    }

    /**
     * Produces one tick per second while a take runs. A tick that arrives after recording is
     * cleared does nothing, and no further tick is scheduled once elapsedSeconds reaches 30.
     */
    class TimerHandler extends Handler {
        private TimerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (recording) {
                    elapsedSeconds++;
                    updateRecordingUi();

                    if (elapsedSeconds < 30) {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }
        }
    }
}
