/*
 * Records a short video with the device camera into a file, lets the user play it back or retake
 * it, and returns to the caller once it is sent. The surface callbacks open the camera and start
 * the preview, and the centre button's tag drives a cycle of record, stopRecord, startPlay and
 * stopPlay. The side buttons retake, cancel, or finish with RESULT_OK after saving the file name
 * through CacheUtil. While recording, timeRun ticks about once a second on the main Handler,
 * refreshing the time and size labels, and it stops the recording at the 10-second mark.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.view.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoActivity extends BaseActivity implements SurfaceHolder.Callback,
        View.OnClickListener {

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 555;
    private Handler handler;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private Camera camera;
    private MediaRecorder recorder;
    /**
     * Set true only after recorder.start() succeeds, and reset to false whenever the recorder is
     * released; startRecorder proceeds only while it is false.
     */
    private boolean recording;
    /**
     * Elapsed recording counters advanced by timeRun and reset to 0 each time the recorder is
     * released.
     */
    private int minute = 0;
    private int second = 0;
    private TextView tvTime;
    private TextView tvSize;
    private TextView mLeftOperateTv;
    private TextView mRightOperateTv;
    private ImageView mOperateIv;
    private ImageView mChangeIv;
    private ImageView mFlashIv;
    private String time = "";
    private String size = "";
    private MediaPlayer mediaPlayer1;
    /**
     * Created on the first recording only and cleared only in onDestroy, so a retake writes to the
     * same fileName again.
     */
    private File myRecVideoFile;
    private String fileName;
    /**
     * Bare file name, without the directory, that the send button passes to CacheUtil; it stays
     * empty until a recording has been set up.
     */
    private String name = "";
    private int totalTime = 0;
    /**
     * Chooses the front or back camera through getCameraIndex; the front camera skips autofocus
     * and initCamera and gets a 270-degree orientation hint instead of 90.
     */
    private boolean isForntCamera = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Portrait is locked to match the fixed 90-degree preview rotation and recording hints
        // used below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        handler = new Handler();
        mSurfaceView = (SurfaceView) this.findViewById(R.id.videoView);
        tvTime = (TextView) this.findViewById(R.id.tv_video_time);
        tvSize = (TextView) this.findViewById(R.id.tv_video_size);
        mLeftOperateTv = (TextView) this.findViewById(R.id.message_vedio_left_operate_tv);
        mRightOperateTv = (TextView) this.findViewById(R.id.message_vedio_right_operate_tv);
        mOperateIv = (ImageView) this.findViewById(R.id.message_vedio_operate_iv);
        mChangeIv = (ImageView) this.findViewById(R.id.message_vedio_change_iv);
        mFlashIv = (ImageView) this.findViewById(R.id.message_vedio_touch_mode_iv);
        // Initial state of the centre button's tag cycle; onClick dispatches on this string.
        mOperateIv.setTag("record");
        mLeftOperateTv.setOnClickListener(this);
        mRightOperateTv.setOnClickListener(this);
        mOperateIv.setOnClickListener(this);
        mChangeIv.setOnClickListener(this);
        mFlashIv.setOnClickListener(this);
        try {
            mSurfaceHolder = mSurfaceView.getHolder();
            mSurfaceHolder.addCallback(this);
            // Push buffers are required for a camera preview surface on older Android versions and
            // are ignored on newer ones.
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mSurfaceHolder.setKeepScreenOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After 800 ms the operation bar is shown, and the camera-switch button appears only when
        // FindFrontCamera returns an index above -1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    findViewById(R.id.operate_layout).setVisibility(View.VISIBLE);
                    int flag = FindFrontCamera();
                    if(flag>-1){
                        mChangeIv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 800);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message_vedio_operate_iv) {
            // A missing tag becomes "", which falls through to the default branch and does
            // nothing.
            String tag = (v.getTag() != null ? v.getTag().toString() : "");
            switch (tag) {
                case "record":
                    startRecorder();
                    break;
                case "stopRecord":
                    stopRecord();
                    break;
                case "startPlay":
                    startPlay();
                    break;
                case "stopPlay":
                    stopPlay();
                    break;
                default:
                    break;
            }
        } else if (v.getId() == R.id.message_vedio_left_operate_tv) {
            // 重拍
            if (TextUtils.equals(mLeftOperateTv.getText().toString(), getString(R
                    .string.message_vedio_remake))) {
                // The left text reads "remake" only after stopRecord has set it; in any other
                // state it is the cancel label and the screen closes.
                recordAgain();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.message_vedio_right_operate_tv) {
            // 发拍
            if (recorder != null) {
                releaseMediaRecorder();
                minute = 0;
                second = 0;
                recording = false;
            }
            if (handler != null) {
                handler.removeCallbacks(timeRun);
            }
            if (!TextUtils.isEmpty(name)) {
                CacheUtil.getInstance().saveVideoFileName(name);
            }
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.message_vedio_change_iv) {
            // 前后摄像头切换
            try {
                // Flips between the front and back camera; recordAgain then reopens the camera on
                // the new index.
                isForntCamera = !isForntCamera ? true : false;
                recordAgain();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.message_vedio_touch_mode_iv) {
            // 闪光灯控制
            try {
                // The camera is null after stopRecord, so flash clicks are ignored during
                // playback.
                if (camera == null) {
                    return;
                }
                Camera.Parameters pm = camera.getParameters();
                // Cycles the flash mode auto to on to off to auto, and any mode other than auto or
                // on goes back to auto, with the icon updated to match.
                if (pm.getFlashMode().equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
                    pm.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    mFlashIv.setImageResource(R.drawable.camera_btn_flash_on);
                    camera.setParameters(pm);
                } else if (pm.getFlashMode().equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON)) {
                    pm.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(pm);
                    mFlashIv.setImageResource(R.drawable.camera_btn_flash_off);
                } else {
                    pm.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    camera.setParameters(pm);
                    mFlashIv.setImageResource(R.drawable.camera_btn_flash_auto);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * 重拍
     */
    private void recordAgain() {
        // Resets the controls to the pre-recording state, drops any player, and reopens the camera
        // so that a camera switch takes effect; the back camera then applies initCamera once
        // autofocus succeeds.
        mOperateIv.setVisibility(View.VISIBLE);
        mOperateIv.setImageResource(R.drawable.camera_btn_record);
        mOperateIv.setTag("record");
        mChangeIv.setVisibility(View.VISIBLE);
        mRightOperateTv.setVisibility(View.INVISIBLE);
        mLeftOperateTv.setText(R.string.message_vedio_cancel);
        releaseMediaPlayer();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        camera = Camera.open(getCameraIndex());
        try {
            camera.setPreviewDisplay(mSurfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setDisplayOrientation(90);
        camera.startPreview();

        if (!isForntCamera) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        initCamera();
                        camera.cancelAutoFocus();
                    }
                }
            });
        }
    }

    /**
     * 停止录像
     */
    private void stopRecord() {
        // Releases the recorder and the camera so the surface is free for playback, then turns the
        // centre button into play, the left button into retake, and shows send.
        if (recorder != null) {
            releaseMediaRecorder();
            minute = 0;
            second = 0;
            recording = false;
        }
        freeCameraResource();
        mOperateIv.setTag("startPlay");
        mOperateIv.setImageResource(R.drawable.video_btn_play);
        mLeftOperateTv.setText(R.string.message_vedio_remake);
        mRightOperateTv.setVisibility(View.VISIBLE);
        if (handler != null) {
            handler.removeCallbacks(timeRun);
        }
        // timeRun's first tick, about 10 ms after the start, shows "00:00" and the next tick comes
        // about a second later, so a clip stopped before roughly one second is rejected and
        // retaken at once.
        if (TextUtils.isEmpty(tvTime.getText().toString()) || TextUtils.equals("00:00", tvTime
                .getText().toString())) {
            Toast.makeText(this, "录制时间过短", Toast.LENGTH_SHORT).show();
            recordAgain();
        }
    }

    /**
     * 开始播放视频
     */
    private void startPlay() {
        try {
            mOperateIv.setTag("stopPlay");
            mOperateIv.setImageResource(R.drawable.video_btn_pause);
            // A new player is created only when none is held; reset() then returns an existing or
            // fresh player to its idle state so that it can be configured again.
            if (mediaPlayer1 == null) {
                mediaPlayer1 = new MediaPlayer();
                mediaPlayer1.seekTo(0);
            }
            mediaPlayer1.reset();
            mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer1.setDataSource(fileName);
            mediaPlayer1.setDisplay(mSurfaceHolder);
            // prepare() is synchronous, so the file at fileName must already be finalized by the
            // recorder's stop.
            mediaPlayer1.prepare();
            mediaPlayer1.start();
            mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    tvTime.setVisibility(View.VISIBLE);
                    mOperateIv.setImageResource(R.drawable.video_btn_play);
                    mOperateIv.setTag("startPlay");
                    // Releasing the player on completion means the next startPlay builds a new one
                    // and plays from the beginning.
                    releaseMediaPlayer();

                }
            });
            tvTime.setVisibility(View.INVISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放视频
     */
    private void stopPlay() {
        // The player is paused or started according to its state and is then released in either
        // case, so the next play starts over from the beginning.
        mOperateIv.setTag("startPlay");
        mOperateIv.setImageResource(R.drawable.video_btn_play);
        if (mediaPlayer1.isPlaying()) {
            mediaPlayer1.pause();
            tvTime.setVisibility(View.VISIBLE);
        } else {
            mediaPlayer1.start();
            tvTime.setVisibility(View.INVISIBLE);
        }
        if (handler != null) {
            handler.removeCallbacks(timeRun);
        }
        releaseMediaPlayer();

    }

    /**
     * Worked sizes use integer division: 1,536 bytes gives 1536/1024 = 1, shown as "1K/10M", and
     * 3,000,000 bytes gives 3000000/1024/1024 = 2, shown as "2M/10M". A zero-length file leaves
     * the previous size text in place.
     */
    private Runnable timeRun = new Runnable() {
        public void run() {
            try{
                if (myRecVideoFile != null) {
                    long sizeNumber = myRecVideoFile.length();
                    if (sizeNumber < 1024 && sizeNumber > 0) {
                        size = String.format("%dB/10M", sizeNumber);
                    } else if (sizeNumber >= 1024 && sizeNumber < 1024 * 1024) {
                        long tempSize = sizeNumber / 1024;
                        size = String.format("%dK/10M", tempSize);
                    } else if (sizeNumber >= 1024 * 1024) {
                        long tempSize = sizeNumber / 1024 / 1024;
                        size = String.format("%dM/10M", tempSize);
                    }
                }
                time = String.format("%02d:%02d", minute, second);
                tvSize.setText(size);
                tvTime.setText(time);
                // The limit is checked before rescheduling, so no further tick is posted, and the
                // return skips the increment; the label then reads "00:10", so stopRecord does not
                // treat the clip as too short.
                if (second == 10) {
                    stopRecord();
                    showWarnning();
                    return;
                } else if (handler != null) {
                    handler.postDelayed(timeRun, 1000);
                }
                // The counter advances after it is displayed, so each tick shows the count from
                // before the increment: the tick at about 1 s shows "00:01".
                second++;
                if (second == 60) {
                    minute++;
                    second = 0;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        try {
            if (camera == null) {
                try {
                    camera = Camera.open(getCameraIndex());
                    camera.setPreviewDisplay(mSurfaceHolder);
                    if (!isForntCamera) {
                        initCamera();
                    }
                    camera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException from setPreviewDisplay releases the camera here, while any
                    // other failure, such as Camera.open throwing, reaches the outer catch.
                    camera.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The surface is hidden and a camera-failure message is passed to
            // showMissingPermissionDialog.
            if (mSurfaceView != null) {
                mSurfaceView.setVisibility(View.GONE);
            }
            showMissingPermissionDialog("摄像头启动失败，", true);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j,
                               int k) {
        try {
            // The preview is restarted on every surface change, and the back camera then
            // autofocuses and applies initCamera once focus succeeds.
            camera.startPreview();
            if (!isForntCamera) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            try {
                                initCamera();
                                camera.cancelAutoFocus();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets JPEG pictures, continuous-picture focus and the display rotation, then reapplies them;
     * setParameters throws on a device that rejects a value, and that is caught so the defaults
     * stay in place.
     */
    private void initCamera() {
        try {
            camera.getParameters();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            setDispaly(parameters, camera);
            camera.setParameters(parameters);
            camera.startPreview();
            camera.cancelAutoFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Build.VERSION.SDK is a string, parsed here; from API 8 on the display is rotated through
     * reflection, otherwise only the JPEG rotation is set.
     */
    private void setDispaly(Camera.Parameters parameters, Camera camera) {
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                setDisplayOrientation(camera, 90);
            } else {
                parameters.setRotation(90);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void setDisplayOrientation(Camera camera, int i) {
        Method downPolymorphic;
        try {
            // Looks up Camera.setDisplayOrientation(int) by reflection and invokes it, and any
            // lookup or invoke failure is silently ignored.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation",
                    new Class[]{int.class});
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[]{i});
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制超过限制时间给出提示
     */
    private void showWarnning() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("已达到此视频的最大长度限制");
        // Retake resets to a fresh preview and starts recording again at once; confirm only
        // dismisses, which keeps the 10-second clip ready to play or send.
        builder.setNegativeButton("重拍", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                recordAgain();
                startRecorder();
            }
        });
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 查找前置摄像头
     */
    private int FindFrontCamera() {
        // Returns the first camera index whose facing is front, or -1 when there is none or the
        // query throws.
        int cameraCount = 0;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            cameraCount = Camera.getNumberOfCameras();

            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return camIdx;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 查找后置摄像头
     */
    private int FindBackCamera() {
        // Same search as FindFrontCamera, but for the first back-facing camera.
        int cameraCount = 0;

        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            cameraCount = Camera.getNumberOfCameras();

            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return camIdx;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取摄像头index
     */
    private int getCameraIndex() {
        if (isForntCamera) {
            return FindFrontCamera();
        } else {
            return FindBackCamera();
        }
    }

    /**
     * 释放播放资源
     */
    private void releaseMediaPlayer() {
        // Stops the player only when it is playing, since stop() is valid only in certain states,
        // then releases it and clears the field.
        if (mediaPlayer1 != null) {
            try {
                if (mediaPlayer1.isPlaying()) {
                    mediaPlayer1.stop();
                }
                mediaPlayer1.release();
                mediaPlayer1 = null;
            } catch (Exception e) {
            }
        }

    }

    /**
     * 释放录制资源
     */
    private void releaseMediaRecorder() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop() throws when no valid data was recorded; the empty catch
                // then leaves the field set, and startRecorder's reset branch reuses that
                // recorder.
                recorder.stop();
                recorder.release();
                recorder = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 释放摄像头资源
     */
    private void freeCameraResource() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                // lock() takes the camera back from MediaRecorder after startRecorder's unlock,
                // before it is released.
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRecorder() {
        // Clears any previous recorder and counters so that recording below always starts from
        // zero.
        if (recorder != null) {
            releaseMediaRecorder();
            minute = 0;
            second = 0;
            recording = false;
        }
        if (!recording) {
            try {
                mChangeIv.setVisibility(View.GONE);
                if (recorder == null) {
                    recorder = new MediaRecorder();
                } else {
                    recorder.reset();
                }
                // Relies on a camera opened by surfaceCreated or recordAgain; unlock hands it to
                // the recorder, which setCamera requires.
                camera.unlock();
                recorder.setCamera(camera);
                // MediaRecorder needs its sources set before the output format, the format before
                // the encoders and video size, and prepare before start.
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // Orientation hints store the rotation in the file so playback appears upright in
                // portrait: 90 for the back camera and 270 for the front.
                if (!isForntCamera) {
                    recorder.setOrientationHint(90);
                } else {
                    recorder.setOrientationHint(270);
                }
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                String model = android.os.Build.MANUFACTURER;
                // Uses the 480p profile, falling back to QVGA when the device reports none.
                CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                if (profile == null) {
                    profile = CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA);
                }
                // When the manufacturer is exactly "samsung", the whole profile is applied with
                // AMR-NB audio; other devices get explicit MPEG-4, AAC and H.264 at the profile's
                // frame size.
                if (model.equals("samsung")) {
                    profile.audioCodec = MediaRecorder.AudioEncoder.AMR_NB;
                    recorder.setProfile(profile);
                } else {
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                    recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
                    // Caps the bitrate at 1024*1024 = 1,048,576 bit/s: a profile rate of 2,000,000
                    // is lowered to the cap, while 500,000 is kept as is.
                    if (profile.videoBitRate > 1024 * 1024) {
                        recorder.setVideoEncodingBitRate(1024 * 1024);
                    } else {
                        recorder.setVideoEncodingBitRate(profile.videoBitRate);
                    }
                }
                recorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());

                if (myRecVideoFile == null) {
                    Date now = new Date();
                    // The name is "VID_" plus the current local time in yyyyMMdd_HHmmss form plus
                    // ".mp4", placed under FilePathUtil's video path.
                    name = "VID_"
                            + new SimpleDateFormat("yyyyMMdd_HHmmss").format(now)
                            + ".mp4";
                    fileName = FilePathUtil.getInstance().getVideoPath() + name;
                    myRecVideoFile = new File(fileName);
                }
                recorder.setOutputFile(fileName);
                recorder.prepare();
                recorder.start();
                recording = true;
                mOperateIv.setTag("stopRecord");
                mOperateIv.setImageResource(R.drawable.camera_btn_stop);
                mLeftOperateTv.setText(R.string.message_vedio_cancel);
                mRightOperateTv.setVisibility(View.INVISIBLE);
                tvTime.setVisibility(View.VISIBLE);

                if (handler != null) {
                    // The first tick after 10 ms shows "00:00" right away; later ticks reschedule
                    // themselves every 1000 ms.
                    handler.postDelayed(timeRun, 10);
                }
            } catch (Exception e) {
                // On any failure the error is only logged; recording stays false and the tag stays
                // "record", so the centre button tries again on the next tap.
                Log.i("info", "camar = " + e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, then the recorder, then the camera, so the recorder stops before
        // the camera is locked and released; pending ticks are removed before the fields are
        // cleared.
        releaseMediaPlayer();
        releaseMediaRecorder();
        freeCameraResource();
        try {
            if (handler != null) {
                handler.removeCallbacks(timeRun);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        myRecVideoFile = null;
        mSurfaceView = null;
        mSurfaceHolder = null;
        tvTime = null;
        tvSize = null;
        mLeftOperateTv = null;
        mRightOperateTv = null;
        mOperateIv = null;
        mChangeIv = null;
        mFlashIv = null;
        recorder = null;
        handler = null;
        camera = null;
        timeRun = null;
        mediaPlayer1 = null;
        super.onDestroy();
    }
}
