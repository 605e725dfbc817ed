/*
 * Builds a download ResourceTask from the MessageUiVo passed in the Intent, registers itself as
 * the observer for that attachment and message, and hands the task and chat id to the resource
 * control. Results come back through notifyMessage: success removes the observer, opens the saved
 * file and finishes, while a download that finishes without success closes the screen on the UI
 * thread. onDestroy removes the observer again for any exit that happens before success.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.base.tools.JQFileOpenHelper;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.resource.IResourceObserver;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessage;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessageSubject;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTask;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTaskMethod;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;

import java.io.File;
import java.util.Date;

/**
 * Downloads one message attachment into the app's file directory, opens it, and closes. A progress
 * dialog covers the screen until the download finishes; a failed one closes it with a toast.
 */
public class FileDownloadActivity extends BaseActivity implements IResourceObserver {

    private ProgressBar progressBar;

    private TextView mTitleTv;

    /**
     * Set only when initData finds the extra; onDestroy checks it to know whether an observer was
     * registered.
     */
    private MessageUiVo item;

    private String chatId;
    /**
     * attachId and messageId together key the observer registration and both removals.
     */
    private String attachId;
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_file_download);
        initView();
        initData();
    }

    private void initView(){
        progressBar = (ProgressBar) findViewById(R.id.progressLayout);
    }

    private void initData(){
        Intent intent = getIntent();
        // The caller must put the message under the key messageUiVo; without it the screen shows a
        // toast and closes.
        item = (MessageUiVo) intent.getSerializableExtra("messageUiVo");
        if (item != null) {
            this.chatId = item.getChatId();
            messageId = item.getMessageId();
            this.attachId = item.getAttachId();
            ResourceTask task = new ResourceTask();
            task.setAdded(new Date());
            task.setMessageId(messageId);
            task.setChatId(chatId);
            task.setTempAttachId(attachId);
            // The saved file goes into the app file directory and keeps only the last segment of
            // the attachment name, so any folder part of the name is dropped.
            String filePath = FilePathUtil.getInstance().getFilePath() + localFileName(item.getFileName());
            task.setSourceFilePath(filePath);
            task.setMethod(ResourceTaskMethod.DOWNLOAD);
            // The download URL is derived from the attachment id.
            task.setUrl(ConfigUtil.getInst().getDownloadUrl(attachId));
            task.setMimeType(IcolleagueProtocol.AttachmmentType.APPLICATION);
            // The observer is keyed by attachment id and message id. It is removed in the success
            // branch of notifyMessage, or in onDestroy.
            ResourceMessageSubject.getInstance().addObserver(this, attachId,messageId);
            // The dialog is shown before the download starts, so it is already up when the first
            // result arrives.
            DialogUtil.getInstance().showProgressDialog(this);
            MessageBizControl.getInstance().getIcResourceControl().download(chatId, task);
        }else{
            Toast.makeText(this,"下载文件失败",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private static String localFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Keeps the text after the last '/' or '\\'; for example, "docs\\sub/a.pdf" gives "a.pdf".
        // When neither appears, both lastIndexOf calls return -1, the start index becomes 0, and
        // the whole name is kept.
        String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        return new File(name).getName();
    }

    @Override
    public void notifyMessage(ResourceMessage resourceMessage) {
        // Logged for every notification, including the final one.
        Log.i("info","progress:" + resourceMessage.getProgress());
        ResourceTaskMethod method = resourceMessage.getMethod();
        // Progress updates are only logged; the dialog stays and the screen remains open. A
        // finish without success (it comes on the download's thread) closes the screen with a toast.
        if(resourceMessage.isSuccess()){
            String messageId = resourceMessage.getMessageId();
            String attachId = resourceMessage.getTempAttachId();
            // Removal is keyed by the ids carried in the notification rather than by this
            // activity's fields.
            ResourceMessageSubject.getInstance().removeObserver(attachId, messageId);
            DialogUtil.getInstance().cancelProgressDialog();
            // Opens the file at the path the task saved it to, then closes the screen without
            // waiting for the viewer.
            JQFileOpenHelper.open(this,new File(resourceMessage.getSourceFilePath()));
            finish();
        }else if(resourceMessage.isFinish()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().cancelProgressDialog();
                    Toast.makeText(FileDownloadActivity.this,"下载文件失败",Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (item != null) {
            // This removal also passes this, and it covers exits before success such as Back or a
            // failed download; after a success the observer is already gone.
            ResourceMessageSubject.getInstance().removeObserver(attachId, messageId, this);
        }
        progressBar = null;
        mTitleTv = null;
        item = null;
        chatId = null;
        attachId = null;
        messageId = null;
    }
}
