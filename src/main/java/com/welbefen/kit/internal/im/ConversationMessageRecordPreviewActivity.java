/*
 * Shows a recorded or received video on a SurfaceView and lets the user play, pause, save a copy,
 * send, delete or leave. onCreate reads the Intent extras and resolves the local file. If that
 * file is missing, it marks the video for download, and initView then starts the download and
 * plays the video once it finishes. A local file instead plays as soon as the surface is created.
 * The single MediaPlayer in player is shared by the listeners and is released and set to null on
 * completion, error, surface loss or exit. The playing and paused flags track whether a later
 * start should resume, restart or build a new player.
 */
package com.welbefen.kit.internal.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.MessageCenter;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DownloadTask;
import com.welbefen.kit.DownloadListener;
import com.welbefen.kit.DownloadManager;
import com.welbefen.kit.StorageUtils;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConversationMessageRecordPreviewActivity extends BaseActivity {

    private ImageButton cancelButton = null;
    private Button saveButton = null;
    private Button sendButton = null;
    private Button deleteButton = null;
    private ImageButton playButton = null;
    private TextView lengthText = null;
    private TextView sizeText = null;
    private SurfaceView surfaceView = null;
    private ImageView previewView = null;
    private LinearLayout downloadMask = null;
    private ImageView downloadingView = null;

    private MediaPlayer player = null;
    private SurfaceHolder surfaceHolder = null;
    private String fileName = null;
    private File videoFile = null;
    // 视频下载地址
    private String downloadUrl = null;
    /**
     * -999 means the id was not supplied; onSuccess skips the database update while either id
     * still holds it.
     */
    private int messageID = -999;
    private int conversationID = -999;
    /**
     * Expected size from the "video_length" extra, shown through formatSize while the file is
     * still downloading.
     */
    private double videoLength = 0;

    private boolean playing = false;
    private boolean paused = false;
    /**
     * From "is_preview"; when false the send button is hidden and leaving never asks to delete the
     * file.
     */
    private boolean previewMode = true; // 是否仅预览
    /**
     * Set in onCreate from whether the file already exists; while true, surface creation does not
     * start playback.
     */
    private boolean needDownload = false; // 是否需要下载
    private boolean downloadDone = false; // 是否已经下载完成并显示缩略图
    private boolean alreadySaved = false; // 是否已经保存
    private boolean needUpdate = true; // 是否需要更新原始数据库
    /**
     * From "INTENT_KEY_CANCELABLE"; when true the delete button replaces send, save is disabled
     * and leaving skips the delete prompt.
     */
    private boolean cancelable = false; // 是否可以取消

    /**
     * Returned to the caller as IMAGE_REMOVE_POSITION when delete is pressed; -1 when the extra is
     * absent.
     */
    private int fileIndex = -1; // 视频的数组位置
    private DownloadManager downloader;
    private int resultCode = Activity.RESULT_CANCELED;

    /**
     * The delete prompt appears only for a local file in preview mode that is not cancelable.
     * Every other case leaves at once, first cancelling any download that has not finished.
     */
    private void confirmExit() {
        // 预览视频在没有下载，没有取消的情况下，提示删除视频
        if (!previewMode || needDownload || cancelable) {
            // downloadUrl is assigned only when needDownload is true, so for local files no task
            // is cancelled here.
            if (downloadUrl != null && !"".equals(downloadUrl) && !downloadDone) {
                downloader.cancelTask(downloadUrl);// 移除任务
                CommonUtils.showToast(getApplicationContext(), "下载已取消", Toast.LENGTH_SHORT);
            }
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.mx_ask_delete_record);
            builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The player is stopped and released first so no playback still reads the file
                    // deleted on the next line.
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null;
                    }
                    videoFile.delete();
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
     * Returns RESULT_OK with no data, which the caller can tell apart from the delete result that
     * carries IMAGE_REMOVE_POSITION.
     */
    private void sendResult() {
        resultCode = Activity.RESULT_OK;

        setResult(resultCode, null);
        finish();
    }

    /**
     * Shows the spinner mask and downloads into the video directory under fileName, the same path
     * onCreate builds for videoFile when the fileName extra is given.
     */
    private void startDownload() {
        downloadMask.setVisibility(View.VISIBLE);

        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.mx_loading);
        downloadingView.startAnimation(operatingAnim);

        downloader.download(downloadUrl, fileName, StorageUtils.getVideoDir() + File.separator,
                new DownloadListener() {

                    @Override
                    public void onStart(DownloadTask task) {
                        CommonUtils.showToast(ConversationMessageRecordPreviewActivity.this, "正在加载视频文件", Toast.LENGTH_SHORT);
                        // The listener starts the task itself once the manager reports it created.
                        downloader.startTask(task);
                    }

                    @Override
                    public void onCancel(DownloadTask task) {
                        downloader.removeTask(task);
                    }

                    @Override
                    public void onFailure(DownloadTask task, Throwable t) {
                        downloadingView.clearAnimation();
                        downloadMask.setVisibility(View.GONE);
                        saveButton.setEnabled(false);
                        CommonUtils.showToast(ConversationMessageRecordPreviewActivity.this, getResources().getString(R.string.mx_toast_load_data_fail), Toast.LENGTH_SHORT);
                        downloader.removeTask(task);
                    }

                    @Override
                    public void onSuccess(DownloadTask task) {
                        downloadDone = true;
                        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), Thumbnails.MINI_KIND);
                        if (needUpdate && messageID != -999 && conversationID != -999) {
                            // 更新原始数据库
                            ConversationMessage msg = MessageCenter.getInstance().getMessage(conversationID, messageID);
                            if (msg != null) {
                                msg.setPreview_url(videoFile.getAbsolutePath());
                            } else {
                                // When MessageCenter has no such message, a new object holding
                                // only the id and local path is passed to updateMessage.
                                msg = new ConversationMessage();
                                msg.setMessage_id(messageID);
                                msg.setPreview_url(videoFile.getAbsolutePath());
                            }
                            ConversationStore.getInstance(ConversationMessageRecordPreviewActivity.this).updateMessage(msg);
                        }
                        downloadingView.clearAnimation();
                        downloadMask.setVisibility(View.GONE);
                        previewView.setImageBitmap(thumb);
                        previewView.setVisibility(View.VISIBLE);
                        startPlayback();
                        // Each terminal callback removes the task so the manager does not keep
                        // finished entries.
                        downloader.removeTask(task);
                    }

                    @Override
                    public void onProgress(DownloadTask task) {
                    }
                }

        );
    }

    /**
     * Reuses an existing player and just restarts it, which is how a paused video resumes.
     * Otherwise it builds a player, attaches the surface, registers listeners and prepares it
     * synchronously from the file descriptor.
     */
    private void startPlayback() {
        if (player == null) {
            player = new MediaPlayer();
            try {
                // If the surface cannot be attached, the player is dropped and playing stays
                // false, so the play button can retry.
                player.setDisplay(surfaceHolder);
            } catch (Exception e) {
                player.release();
                player = null;
                return;
            }

            player.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing on completion makes the next play press build a fresh player from
                    // the beginning.
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null;
                    }
                    playing = false;

                    playButton.setVisibility(View.VISIBLE);
                    previewView.setVisibility(View.VISIBLE);
                }
            });

            player.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null;
                    }

                    playing = false;
                    // An error closes the screen. Returning false lets MediaPlayer also call the
                    // completion listener, which finds player already null.
                    finish();

                    return false;
                }
            });

            // The stream is closed in finally whether prepare succeeded or threw.
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(videoFile);
                player.setDataSource(fis.getFD());
                player.prepare();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                failPlayback();
                return;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                failPlayback();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                failPlayback();
                return;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        playing = true;
        player.start();
        playButton.setVisibility(View.GONE);
        previewView.setVisibility(View.GONE);
    }

    /**
     * Called only after the player was created in startPlayback. It frees the player and restores
     * the thumbnail and play button so the user can try again.
     */
    private void failPlayback() {
        player.release();
        player = null;
        playing = false;
        playButton.setVisibility(View.VISIBLE);
        previewView.setVisibility(View.VISIBLE);
        CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_load_data_fail), Toast.LENGTH_SHORT);
    }

    /**
     * Saving is offered only when the file has not already been saved and the screen is not in
     * cancelable mode.
     */
    private void updateSaveButton() {
        if (alreadySaved || cancelable) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    private void initView() {
        cancelButton = (ImageButton) findViewById(R.id.videorecord_cancel);
        saveButton = (Button) findViewById(R.id.videorecord_save_btn);
        sendButton = (Button) findViewById(R.id.videorecord_send);
        deleteButton = (Button) findViewById(R.id.videorecord_delete);

        playButton = (ImageButton) findViewById(R.id.video_play_btn);

        surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
        previewView = (ImageView) findViewById(R.id.video_recorder_play_view);

        // A thumbnail can be made only from an existing file; downloads get theirs in onSuccess.
        if (videoFile != null && videoFile.exists()) {
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), Thumbnails.MINI_KIND);
            previewView.setImageBitmap(thumb);
            previewView.setVisibility(View.VISIBLE);
        }

        downloadMask = (LinearLayout) findViewById(R.id.download_mask);
        downloadingView = (ImageView) findViewById(R.id.downloading);

        lengthText = (TextView) findViewById(R.id.video_recorder_length);
        sizeText = (TextView) findViewById(R.id.video_recorder_size);

        if (cancelable) {
            deleteButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete hands the index back and leaves; the file itself is not touched here.
                Intent intent = new Intent();
                intent.putExtra("IMAGE_REMOVE_POSITION", fileIndex);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Local files autoplay as soon as there is a surface to draw on.
                if (!needDownload) {
                    startPlayback();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Losing the surface releases the player and clears both flags, so the next play
                // press rebuilds the player from the start.
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }
                playing = false;
                paused = false;
                playButton.setVisibility(View.VISIBLE);
                previewView.setVisibility(View.VISIBLE);
            }
        });

        // Push-buffer type is required on older Android releases for MediaPlayer output to a
        // SurfaceView and is ignored on newer ones.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the video pauses it only while a player exists and is not already
                // paused; resuming goes through the play button.
                if (!paused && player != null) {
                    player.pause();
                    playButton.setVisibility(View.VISIBLE);

                    paused = true;
                }
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies to the camera root under "Video_" plus a yyyyMMdd_HHmmss timestamp, only
                // if the file exists and is non-empty. The button is disabled either way.
                if (videoFile.exists() && videoFile.length() > 0) {
                    String name = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
                    File saveFile = new File(MXKit.getInstance().getKitConfiguration().getCameraroot(), name);

                    CommonUtils.copyFile(videoFile, saveFile);
                    CommonUtils.showToast(ConversationMessageRecordPreviewActivity.this, "文件已保存到" + saveFile.getAbsolutePath(), Toast.LENGTH_SHORT);
                }

                saveButton.setEnabled(false);
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If playing and paused, it resumes or restarts; if playing and not paused, it
                // does nothing; if not playing, it builds a new player.
                if (playing) {
                    if (paused) {
                        playButton.setVisibility(View.GONE);

                        int position = player.getCurrentPosition();
                        int duration = player.getDuration();
                        // For example, duration 10000 ms at position 9700 ms gives a delta of 300,
                        // below 500, so the player is rebuilt and plays from the start. At
                        // position 5000 ms the delta is 5000 and playback simply resumes.
                        int delta = duration - position;

                        // 如果剩余播放时间小于500毫秒,则重新播放
                        if (delta < 500) {
                            player.stop();
                            player.release();
                            player = null;
                            startPlayback();
                        } else {
                            player.start();
                        }
                        paused = false;
                    }
                } else {
                    startPlayback();
                }
            }
        });

        // The length label comes straight from the "previewFileLength" extra.
        lengthText.setText(getIntent().getStringExtra("previewFileLength"));
        if (videoFile != null && videoFile.exists()) {
            sizeText.setText(CommonUtils.formatFileSize(videoFile.length()));
        }

        // Send is wired only in preview mode; otherwise it is hidden.
        if (previewMode) {
            sendButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendResult();
                }
            });
        } else {
            sendButton.setVisibility(View.GONE);
        }

        updateSaveButton();

        // The download metadata is read here, after the views exist, because startDownload and its
        // callbacks use the mask, thumbnail and save button.
        if (needDownload) {
            downloadUrl = getIntent().getStringExtra("video_donwload_url");
            messageID = getIntent().getIntExtra("message_id", -999);
            conversationID = getIntent().getIntExtra("conversation_id", -999);
            videoLength = getIntent().getDoubleExtra("video_length", 0);
            sizeText.setText(CommonUtils.formatSize(videoLength));
            startDownload();
        } else {
            // For local files the size label is set from the actual file length.
            sizeText.setText(CommonUtils.formatFileSize(videoFile.length()));
        }
    }

    /**
     * Prefers fileName inside the video directory, then previewFilePath. With neither, it finishes
     * before any view is wired. The downloader is fetched before initView because initView may
     * start a download.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mx_video_recorder_preview);

        fileName = getIntent().getStringExtra("fileName");
        previewMode = getIntent().getBooleanExtra("is_preview", true);
        alreadySaved = getIntent().getBooleanExtra("is_already_saved", false);
        needUpdate = getIntent().getBooleanExtra("is_need_update", true);
        cancelable = getIntent().getBooleanExtra("INTENT_KEY_CANCELABLE", false);
        fileIndex = getIntent().getIntExtra("INTENT_KEY_FILE_INDEX", -1);

        String filePath = getIntent().getStringExtra("previewFilePath");
        if (fileName != null && !"".equals(fileName)) {
            videoFile = new File(StorageUtils.getVideoDir() + File.separator + fileName);
        } else if (filePath != null && !"".equals(filePath)) {
            videoFile = new File(filePath);
        } else {
            finish();
            return;
        }

        if (videoFile != null && videoFile.exists()) {
            needDownload = false;
        } else {
            needDownload = true;
        }

        downloader = DownloadManager.getInstance(this);

        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
