/*
 * Plays a short chat video and downloads it first when no complete local copy exists. playVideo
 * and playVideoByUrl store their arguments and post a message to handler, which checks the target
 * file under the video directory. If the file is missing or too short, handler registers this view
 * as a resource observer and queues a download task. Download progress and completion come back
 * through notifyMessage, which posts progress and play messages to the same handler. Playback
 * turns the view's background black during a download and clears it to transparent 400 ms after
 * start().
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.resource.IResourceObserver;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessage;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessageSubject;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTask;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTaskMethod;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.AttachDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.view.RoundProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 小视频播放控件，本地没有视频文件时先下载再播放
 */
public class LittleVideoView extends VideoSurfaceView implements IResourceObserver {
    public static final String TAG = "LittleVideoView";
    /**
     * Message codes handled by handler: the two start codes carry the video source, and the other
     * three drive playback, progress display and clearing the background.
     */
    public static final int START_PLAY_VIDEO = 0;
    public static final int START_PLAY_VIDEO_BY_URL = 1;

    public final static int PLAY_VIDEO = 11;
    public final static int VIDEO_DOWNLAOD_PROGRESS = 12;
    public final static int SET_VIDEO_BACKGROUND = 13;
    /**
     * Optional; each update to it is skipped when it has not been set.
     */
    private RoundProgressBar mRoundProgressBar;//下载显示的控件
    
    /**
     * Passed to setVideoPath on every playback path; it is set by both play methods before they
     * post.
     */
    private Boolean isSilence;

    private MessageUiVo messageUiVo;
    private String videoFileName = "";
    /**
     * Used only by URL playback. While the size is -1 or any value <= 0, the file is downloaded
     * even if it already exists.
     */
    private long videoFileSize = -1;//文件大小
    public LittleVideoView(Context context) {
        super(context);
    }

    public LittleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LittleVideoView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRoundProgressBar(RoundProgressBar roundProgressBar){
        this.mRoundProgressBar = roundProgressBar;
    }

    @Override
    public void notifyMessage(ResourceMessage resourceMessage) {
        Log.i(TAG,"progress:"+resourceMessage.getProgress());

        //获取任务方法（上传或者下载）
        ResourceTaskMethod method = resourceMessage.getMethod();

        //显示进度
        Message mgs = new Message();
        mgs.what = VIDEO_DOWNLAOD_PROGRESS;
        // The progress is truncated to an int for the bar, so 42.9 becomes 42.
        mgs.arg1 = (int)resourceMessage.getProgress();
        handler.sendMessage(mgs);

        //请求成功
        if(resourceMessage.isSuccess()){
            //如果是下载，则取下载路径，如果是上传，那么保存上传后返回的附件id
            if(method.equals(ResourceTaskMethod.DOWNLOAD)){
                disposeDownloadMessage(resourceMessage);
            }else{
                disposeUploadMessage(resourceMessage);
            }
        }
    }

    /**
     * After an upload, the observer registered under the temporary attachment id is removed, the
     * video message is sent with the server attachment id, and the temporary id is replaced in the
     * message and attachment tables.
     */
    private void disposeUploadMessage(ResourceMessage resourceMessage){
        String chatId = resourceMessage.getChatId();
        String messageId = resourceMessage.getMessageId();
        String attachId = resourceMessage.getAttachId();
        String tempAttachId = resourceMessage.getTempAttachId();

        //删除当前任务的观察者
        ResourceMessageSubject.getInstance().removeObserver(tempAttachId,messageId);

        //发送消息
        MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService().getChatRoomControlNetService().sendVideoMessage(chatId,messageId,attachId);

        //更新数据库
        MessageDBUtil.getInstance().updateAttachMessage(messageId,attachId);
        AttachDBUtil.getInstance().updateAttach(tempAttachId,attachId);
    }

    /**
     * Only the downloaded file path is used; it is posted as PLAY_VIDEO so playback starts through
     * handler.
     */
    private void disposeDownloadMessage(ResourceMessage resourceMessage){
        String messageId = resourceMessage.getMessageId();
        String tempAttachId = resourceMessage.getTempAttachId();

        String filePath =  resourceMessage.getSourceFilePath();

        Message msg = new Message();
        msg.what = PLAY_VIDEO;
        msg.obj = filePath;
        handler.sendMessage(msg);
    }

    /**
     * The message object is stored in the field as well as sent with the message.
     */
    public void playVideo(MessageUiVo messageUiVo, Boolean isSilence) {
        this.messageUiVo = messageUiVo;
        this.isSilence = isSilence;
        Message message = new Message();
        message.what = START_PLAY_VIDEO;
        message.obj = messageUiVo;
        handler.sendMessage(message);
    }

    public void playVideoByUrl(String videoUrl,String videoFileName,long videoFileSize, Boolean isSilence) {
        this.isSilence = isSilence;
        Message message = new Message();
        message.what = START_PLAY_VIDEO_BY_URL;
        message.obj = videoUrl;
        // The name and size are stored before the message is posted, because the handler reads
        // them from the fields and not from the message.
        this.videoFileName = videoFileName;
        this.videoFileSize = videoFileSize;
        handler.sendMessage(message);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the view. All view changes from the observer callbacks go through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case START_PLAY_VIDEO:// 播放
                {
                    messageUiVo = (MessageUiVo) msg.obj;

                    String fileTempPath= messageUiVo.getFileName();
                    File file = new File(FilePathUtil.getInstance().getVideoPath() + fileTempPath);
                    // A file name that resolves outside the video directory, for example
                    // "../x.mp4", stops handling without playing or downloading.
                    if (!isInsideDir(FilePathUtil.getInstance().getVideoPath(), file)) {
                        break;
                    }

                    // The file is incomplete when it is shorter than the size recorded on the
                    // message; for example, 300 KB on disk against an expected 512 KB triggers a
                    // new download.
                    if(!file.exists() || (file.length() < messageUiVo.getFileSize())){// 不存在文件 下载
                        setBackgroundColor(Color.BLACK);
                        downloadVideo(messageUiVo);
                    }else{ // 文件存在
                        if(mRoundProgressBar != null){
                            mRoundProgressBar.setVisibility(View.GONE);
                        }
                        setVideoPath(file.getAbsolutePath(),isSilence);
                        requestFocus();
                        start();
                        // The black background covers the surface while a download runs and is
                        // cleared 400 ms after start.
                        handler.sendEmptyMessageDelayed(SET_VIDEO_BACKGROUND,400);
                    }

                    break;
                }

                case START_PLAY_VIDEO_BY_URL://根据url播放视频
                {
                    String videoUrl = (String) msg.obj;
                    if(TextUtils.isEmpty(videoFileName)){
                        // With no name given, the url itself plus ".mp4" becomes the local file
                        // name.
                        videoFileName = videoUrl+".mp4";
                    }
                    String fileTempPath = videoFileName;

                    String filePath = FilePathUtil.getInstance().getVideoPath() + fileTempPath;
                    File file = new File(filePath);
                    if (!isInsideDir(FilePathUtil.getInstance().getVideoPath(), file)) {
                        break;
                    }
                    if(!file.exists() || videoFileSize <= 0 || file.length() < videoFileSize){// 不存在文件 下载
                        try {
                            // An empty file is created before downloading; a failure here is only
                            // printed, and the download is still queued.
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        setBackgroundColor(Color.BLACK);
                        // The url is passed as the id argument, so it also serves as the message,
                        // chat and attachment id of the task.
                        downloadVideoById(videoUrl, filePath);
                    }else{ // 文件存在
                        if(mRoundProgressBar != null){
                            mRoundProgressBar.setVisibility(View.GONE);
                        }
                        setVideoPath(file.getAbsolutePath(),isSilence);
                        requestFocus();
                        start();
                        handler.sendEmptyMessageDelayed(SET_VIDEO_BACKGROUND,400);
                    }

                    break;
                }

                case PLAY_VIDEO:// 播放
                {
                    if(mRoundProgressBar != null){
                        mRoundProgressBar.setVisibility(View.GONE);
                    }
                    String filepath = (String) msg.obj;
                    try {
                        // A failure to set the path or start playback shows a short "播放失败" toast
                        // instead of throwing.
                        setVideoPath(filepath,isSilence);
                        requestFocus();
                        start();

                        handler.sendEmptyMessageDelayed(SET_VIDEO_BACKGROUND, 400);
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(getContext(),"播放失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case VIDEO_DOWNLAOD_PROGRESS:// 下载进度
                {
                    if(mRoundProgressBar != null){
                        mRoundProgressBar.setProgress(msg.arg1);
                    }
                    break;
                }
                case SET_VIDEO_BACKGROUND:{
                    // Colour 0 is fully transparent, which reveals the video surface.
                    setBackgroundColor(0);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Downloads the message's attachment to the video directory under the message's file name; a
     * name that escapes that directory queues nothing.
     */
    public void downloadVideo(MessageUiVo confId){
        String messageId = confId.getMessageId();
        String attachId = confId.getAttachId();
        String chatId = confId.getChatId();
        String tempFileName = confId.getFileName();

        String sourceFile = FilePathUtil.getInstance().getVideoPath() +tempFileName;
        if (!isInsideDir(FilePathUtil.getInstance().getVideoPath(), new File(sourceFile))) {
            return;
        }
        ResourceTask resourceTask = new ResourceTask();
        resourceTask.setAdded(new Date());
        resourceTask.setMessageId(messageId);
        resourceTask.setChatId(chatId);
        // The stored attachment id serves as the task's temporary attachment id, and
        // disposeUploadMessage reads back the same field from the result.
        resourceTask.setTempAttachId(attachId);
        resourceTask.setSourceFilePath(sourceFile);
        resourceTask.setMethod(ResourceTaskMethod.DOWNLOAD);
        resourceTask.setUrl(ConfigUtil.getInst().getDownloadUrl(attachId));

        //添加观察者
        ResourceMessageSubject.getInstance().addObserver(this, attachId, messageId);
        //下载
        MessageBizControl.getInstance().getIcResourceControl().download(chatId, resourceTask);
        //设置下载聊天室id
        MessageBizControl.getInstance().getIcResourceControl().setFirstTaskChatId(chatId);
    }

    /**
     * Resolves both paths canonically, so "..", "." and symbolic links are resolved before
     * comparing. An IOException counts as outside, and a null base falls back to the canonical
     * form of "".
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator prevents prefix matches on sibling folders: with base
            // /v/video, the file /v/video2/a.mp4 does not match /v/video/.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a download task in which the one given id is used as the message, chat and attachment
     * id; the download url comes from that id and the result is written to sourceFile.
     */
    public void downloadVideoById(String messageId,String sourceFile){
        String attachId = messageId;
        String chatId = messageId;
        ResourceTask resourceTask = new ResourceTask();
        resourceTask.setAdded(new Date());
        resourceTask.setMessageId(messageId);
        resourceTask.setChatId(chatId);
        resourceTask.setTempAttachId(attachId);
        resourceTask.setSourceFilePath(sourceFile);
        resourceTask.setMethod(ResourceTaskMethod.DOWNLOAD);
        resourceTask.setUrl(ConfigUtil.getInst().getDownloadUrl(attachId));

        //添加观察者
        ResourceMessageSubject.getInstance().addObserver(this, attachId, messageId);
        //下载
        MessageBizControl.getInstance().getIcResourceControl().download(chatId, resourceTask);
        //设置下载聊天室id
        MessageBizControl.getInstance().getIcResourceControl().setFirstTaskChatId(chatId);
    }
}
