/*
 * Plays a chat voice message when asked, fetching the audio file first if it is not yet on disk.
 * startPlayVoice stores the message and sender side, then posts play code 3 to the view's handler.
 * The handler plays a non-empty local .spx file, or starts a download and subscribes this view for
 * its result. When that download succeeds, notifyMessage unsubscribes and posts code 3 again, so
 * the file check runs a second time. During playback the image is an animation, and the player's
 * stop callback posts a code that brings back the still image for the sender's side.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.velnevik.icolleague.portal.recorder.SpeexPlayer;
import com.velnevik.icolleague.portal.recorder.SpeexPlayerListener;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.resource.IResourceObserver;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessage;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessageSubject;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTask;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTaskMethod;
import com.velnevik.icolleague2.cmp.message.service.util.MediaPlayerUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.FilePathUtil;

import java.io.File;
import java.util.Date;

/**
 * 语音播放的图片 分为播放動畫和静止图片
 */
public class AudioImageView extends ImageView implements IResourceObserver{
	/**
	 * Kept from whichever constructor ran; used to play the finish sound and to send the start
	 * broadcast.
	 */
	private Context context;
	private boolean isSelf;
	/**
	 * Set only by startPlayVoice, and the handler's code 3 reads it, so that method must run
	 * before any play request is handled.
	 */
	private MessageUiVo messageUiVo;
	public static final String TAG = "AudioImageView";

	public AudioImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
	}

	public AudioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public AudioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AudioImageView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void notifyMessage(ResourceMessage resourceMessage) {
		Log.i(TAG, "progress:" + resourceMessage.getProgress());
		ResourceTaskMethod method = resourceMessage.getMethod();
		boolean isSuccess = resourceMessage.isSuccess();
		// 如果是下载成功，那么显示文件
		if (isSuccess && method.equals(ResourceTaskMethod.DOWNLOAD)) {
			disposeDownloadMessage(resourceMessage);
		}
	}

	/**
	 * 接收文件下载的改变
	 */
	private void disposeDownloadMessage(ResourceMessage resourceMessage) {
		String messageId = resourceMessage.getMessageId();
		String tempAttachId = resourceMessage.getTempAttachId();
		// Unregisters under the same attachment and message keys that downloadVoiceFile used, so
		// this view gets no more notices for the finished download.
		ResourceMessageSubject.getInstance().removeObserver(tempAttachId, messageId);
		Message message = new Message();
		message.what = 3;
		handler.sendMessage(message);
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * the view, and messages posted from any thread are handled there. Codes 0 and 1 bring back
	 * the other side's and the own still image, 3 plays or downloads, and any other code only
	 * redraws.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					setImageResource(R.drawable.skin_aio_ptt_record_friend_nor);
					break;
				case 1:
					setImageResource(R.drawable.skin_aio_ptt_record_user_nor);
					break;
				//触发播放
				case 3:
					String filename = messageUiVo.getFileName();
					String voiceTime = messageUiVo.getVoiceTime();
					String audioFilePath = FilePathUtil.getInstance().getAudioPath() + filename;
					File file = new File(audioFilePath);
                    // A zero-length file counts as missing and starts a new download; an existing
                    // file whose name lacks .spx is neither played nor downloaded.
                    if(file.exists() && file.length() > 0){
						//开始播放
						if(filename.contains(".spx")){
							playVoice(filename, isSelf, context, voiceTime);
						}
					}
					else{
						downloadVoiceFile(messageUiVo);
					}
					break;
				default:
					invalidate();
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 开始播放语音
	 * @param messageUiVo
	 * @param isSelf
     */

	public void startPlayVoice(MessageUiVo messageUiVo, boolean isSelf){
		this.messageUiVo = messageUiVo;
		this.isSelf = isSelf;
		Message message = new Message();
		message.what = 3;
		handler.sendMessage(message);
	}

	/**
	 * 下载音频文件
     * @param messageUiVo
     */
	private void downloadVoiceFile(MessageUiVo messageUiVo) {
		String messageId = messageUiVo.getMessageId();
		String attachId = messageUiVo.getAttachId();
		String chatId = messageUiVo.getChatId();
		String fileName =messageUiVo.getFileName();
		String filePath =  FilePathUtil.getInstance().getAudioPath() +fileName;//存储到本地创建的文件名

		ResourceTask task = new ResourceTask();
		task.setAdded(new Date());//设置添加下载任务的时间
		task.setMessageId(messageId);
		task.setChatId(chatId);
		task.setTempAttachId(attachId);//文件的唯一标识：TempAttachId
		task.setSourceFilePath(filePath);//存储到本地创建的文件
		task.setMethod(ResourceTaskMethod.DOWNLOAD);//下载任务类型 方法：
		task.setUrl(ConfigUtil.getInst().getDownloadUrl(attachId));
		//添加下载任务成功之后，就开始进行了
		// 文件的订阅监听
		ResourceMessageSubject.getInstance().addObserver(this, attachId,
                messageId);
        MessageBizControl.getInstance().getIcResourceControl().download(chatId, task);
	}
	private void playVoice(String filename, boolean isSelf, final Context context, String voiceTime) {
		int time;
		if(!TextUtils.isEmpty(voiceTime)){
            // Quote marks are stripped before parsing, so a stored value of 12" gives 12; a null
            // or empty value falls back to 3.
            time = Integer.parseInt(voiceTime.replaceAll("\"", ""));
		}
		else{
			time = 3;
		}
		if(isSelf){
			setImageResource(R.drawable.self_record_animation_list);
		}
		else{
			setImageResource(R.drawable.other_record_animation_list);
		}
		// The cast relies on both animation-list resources above giving an AnimationDrawable;
		// stopping a running one first lets start run it again.
		final AnimationDrawable animation = (AnimationDrawable) getDrawable();
		animation.setOneShot(false);
		if(animation.isRunning()){
			animation.stop();
		}
		animation.start();
		try {
			// On stop it plays the finish sound, halts the animation, and posts code 1 for own
			// messages or 0 for others, so the still image is set back on the handler's thread.
			SpeexPlayer.getIntance().setSpeexPlayerListener(new SpeexPlayerListener() {
				@Override
				public void stopPlay() {
					MediaPlayerUtil.playPlayFinishRecordVoice(context);
					if(animation.isRunning()){
						animation.stop();
					}
					Message message = new Message();
					if(isSelf){
						message.what = 1;
					}
					else{
						message.what = 0;
					}
					handler.sendMessage(message);
				}
			});
			//点击的时候，需要知道，是保存这个语音，还是取查询
			String lasgSpx = CacheUtil.getInstance().getLasgSpx();
			String audioFilePath =  FilePathUtil.getInstance().getAudioPath() + filename;

			// The cached path of the last played file picks the call: the same path goes to
			// startReplay, while a new path is saved as the last one and goes to startPlay.
			if(lasgSpx.equals(audioFilePath)){
				SpeexPlayer.getIntance().startReplay(audioFilePath);
			}
			else{
				CacheUtil.getInstance().saveLastSpx(audioFilePath);
				SpeexPlayer.getIntance().startPlay(audioFilePath);
			}
			//播放之后，需要发送广播
			Intent intent = new Intent();
			// Receivers of this action get the clip length under the key time.
			intent.setAction(Constants.getStartPlayVoiceReceiverAction(context));
			// Carries the parsed duration in seconds, or 3 when none was given.
			intent.putExtra("time", time);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while setting up playback stops the animation and shows the sender-side
			// still image at once.
			if(animation.isRunning()){
				animation.stop();
			}
			setImageResource(isSelf ? R.drawable.skin_aio_ptt_record_user_nor : R.drawable.skin_aio_ptt_record_friend_nor);
		}
	}
}
