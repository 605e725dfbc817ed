/*
 * Shows a saved voice message in a list row and plays it when tapped. refreshView reads the
 * attachment id, file name, duration and remark from the bean's JSON content. It then sends a tap
 * to downloadFile and a long press to the adapter callback. downloadFile plays a non-empty .spx
 * file already in the audio folder. Otherwise it queues a download with a progress dialog and
 * registers this holder as the resource observer. notifyFinished then closes the dialog and calls
 * playVoice, which animates the icon, starts the Speex player and broadcasts the duration.
 */
package com.velnevik.icolleague2.cmp.mine.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague.portal.MediaPlayerUtil;
import com.velnevik.icolleague.portal.recorder.SpeexPlayer;
import com.velnevik.icolleague.portal.recorder.SpeexPlayerListener;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.core.AttachmmentType;
import com.velnevik.icolleague2.utils.core.ICResourceControl;
import com.velnevik.icolleague2.utils.core.NetResourceObserver;
import com.velnevik.icolleague2.utils.core.ResourceMessageSubject;
import com.velnevik.icolleague2.utils.core.ResourceTask;
import com.velnevik.icolleague2.utils.core.ResourceTaskMethod;
import com.velnevik.icolleague2.utils.core.ResourceTaskResult;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Audio row holder: adds the audio views to the shared header and receives download completion
 * through NetResourceObserver.
 */
public class CollectionHolderViewAudio extends CollectionHolderViewBase implements NetResourceObserver {

    public ImageView mImageViewIv;
    public TextView mTotalTimeTv;
    public RelativeLayout mAudioLayout;

    /**
     * Filled by refreshView and read later by the click handler, downloadFile and notifyFinished,
     * so they always hold the values of the most recently bound bean.
     */
    public String remark;
    public String fileName;
    public String attactId;
    public String voiceTime;

    /**
     * The row view must contain the three audio ids as well as the header ids that the base
     * constructor looks up.
     */
    public CollectionHolderViewAudio(Context context, View convertView) {
        super(context, convertView);
        mImageViewIv = (ImageView) convertView.findViewById(R.id.content_audio_iv);
        mTotalTimeTv = (TextView)convertView.findViewById(R.id.content_audio_tv);
        mAudioLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        if (mCollectionBean != null) {
            try {
                // The content must hold voiceTime, attachId, fileName and remark; a missing key
                // makes getString throw, which skips the remaining steps, including setting the
                // listeners, and is only printed below.
                JSONObject jsonObject = new JSONObject(mCollectionBean.content);
                // The duration gets a trailing double quote as a seconds mark, so a voiceTime of
                // "12" shows as 12".
                mTotalTimeTv.setText(jsonObject.getString("voiceTime") + "\"");
                attactId = jsonObject.getString("attachId");
                fileName = jsonObject.getString("fileName");
                voiceTime = jsonObject.getString("voiceTime");
                remark = jsonObject.getString("remark");

                mAudioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The handler reads the fields when the tap happens, not when it was
                        // created, so it uses whatever bean was bound last.
                        downloadFile(attactId, fileName);
                    }
                });
                mAudioLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Hands the row position to the adapter and returns true to consume the
                        // long press.
                        if(mAdapterOnItemOperate != null){
                            mAdapterOnItemOperate.onItemOperate(position);
                        }
                        return true;
                    }
                });
                // Replaces any source name set by super.refreshView with the remark and shows it,
                // even when the remark is empty.
                mFromTv.setText(remark);
                mFromTv.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void downloadFile(String attachId, String fileName) {
        File destFile = new File(FilePathUtil.getInstance().getAudioPath() + fileName);
        File file = new File(FilePathUtil.getInstance().getAudioPath() + fileName);
        // The canonical-path check makes a name such as "../a.spx" that resolves outside the audio
        // folder return without playing or downloading.
        if (!isInsideFolder(FilePathUtil.getInstance().getAudioPath(), destFile)) {
            return;
        }

        // Local playback needs an existing, non-empty file whose name contains ".spx"; any other
        // case, such as a zero-length file, is downloaded again to the same path.
        if (file.exists() && file.length() > 0 && fileName.contains(".spx")) {
            playVoice(fileName, voiceTime);
        } else {
            if (NetWorkUtil.isNetworkConnected(mContext)) {
                // Each tap builds a new task with fresh random message and temp attach ids, the
                // "wc" chat key and destFile's absolute path as the target.
                ResourceTask task = new ResourceTask();
                task.setAdded(new Date());
                task.setMessageId(UUID.randomUUID().toString());
                task.setChatId("wc");
                task.setTempAttachId(UUID.randomUUID().toString());
                task.setSourceFilePath(destFile.getAbsolutePath());
                task.setMethod(ResourceTaskMethod.DOWNLOAD);
                task.setUrl(ConfigUtil.getInst().getDownloadUrl(attachId));
                task.setMimeType(AttachmmentType.AUDIO);
                // The observer is registered before the download starts so the completion callback
                // can reach notifyFinished on this holder.
                ICResourceControl.getInstance().setNetResourceObserver(this);

                DialogUtil.getInstance().showProgressDialog(mContext);
                // Cancelling the progress dialog removes the observer stored under the same "wc"
                // key that is passed to download.
                DialogUtil.getInstance().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ResourceMessageSubject.getInstance().removeObserver("wc");
                    }
                });
                ICResourceControl.getInstance().download("wc", task);
            } else {
                // With no network connection, only a short toast is shown and nothing is queued.
                Toast.makeText(mContext, "请查检网络", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void notifyFinished(final ResourceTask resourceTask) {
        // The dialog and the player are touched on the UI thread. This requires mContext to be
        // an Activity; any other Context throws a ClassCastException, which is caught and only
        // printed.
        if (mContext != null) {
            try {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceTaskMethod method = resourceTask.getMethod();
                        ResourceTaskResult result = resourceTask.getResult();

                        DialogUtil.getInstance().cancelProgressDialog();
                        // On a successful download, the cancel listener is cleared and the file is
                        // played under the task's source file name, using the duration of the bean
                        // bound at that moment; a failure only closes the dialog and clears the
                        // listener.
                        if (result.isResult()) {
                            if (method.equals(ResourceTaskMethod.DOWNLOAD)) {
                                DialogUtil.getInstance().setOnCancelListener(null);
                                playVoice(resourceTask.getSourceFileName(), voiceTime);
                            }
                        } else {
                            DialogUtil.getInstance().setOnCancelListener(null);
                            DialogUtil.getInstance().cancelProgressDialog();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyProgress(ResourceTask resourceTask, float progress) {

    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * so that "/sd/audio2/x" does not match the folder "/sd/audio". For example,
     * "/sd/audio/../a.spx" becomes "/sd/a.spx" and gives false; an IOException also gives false.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


    private void playVoice(String fileName, String voiceTime) {
        // The default of 3 (seconds) is used when voiceTime is empty. Otherwise the quote marks
        // are stripped before parsing, so "12\"" gives 12.
        int time = 3;
        if (!TextUtils.isEmpty(voiceTime)) {
            voiceTime = voiceTime.replaceAll("\"", "");
            time = Integer.parseInt(voiceTime);
        }

        // Loading the animation list again on every play and turning off one-shot makes it loop
        // until stopPlay stops it.
        mImageViewIv.setImageResource(R.drawable.other_record_animation_list);
        final AnimationDrawable animation = (AnimationDrawable) mImageViewIv.getDrawable();
        animation.setOneShot(false);

        if (animation.isRunning()) {
            animation.stop();
        }
        animation.start();

        try {
            // A new listener is set on every play. When playback ends it plays the finish sound,
            // stops the animation and posts the reset to the idle icon onto the UI thread through
            // the Activity.
            SpeexPlayer.getIntance().setSpeexPlayerListener(new SpeexPlayerListener() {
                @Override
                public void stopPlay() {
                    try {
                        MediaPlayerUtil.playPlayFinishRecordVoice(mContext);
                        if (animation.isRunning()) {
                            animation.stop();
                        }
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mImageViewIv.setImageResource(R.drawable.skin_aio_ptt_record_friend_nor);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // If the path matches the last file played, it is replayed. Otherwise the path is
            // saved as the new last file and played from the start.
            String flagSpx = CacheUtil.getInstance().getLasgSpx();
            String filePath = FilePathUtil.getInstance().getAudioPath() + fileName;
            if (flagSpx.equals(filePath)) {
                SpeexPlayer.getIntance().startReplay(filePath);
            } else {
                // 设置当前的语音文件地址
                CacheUtil.getInstance().saveLastSpx(filePath);
                SpeexPlayer.getIntance().startPlay(filePath);
            }

            // Broadcasts the duration in seconds as the "time" extra, using the action built for
            // this context.
            Intent intent = new Intent();
            intent.setAction(Constants.getStartPlayVoiceReceiverAction(mContext));
            intent.putExtra("time", time);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
