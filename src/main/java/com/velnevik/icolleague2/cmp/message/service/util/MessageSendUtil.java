/*
 * Sends the current user's outgoing chat messages and builds the MessageUiVo objects that show
 * them. Each send first writes the message locally with SENDING status. It then waits for a server
 * receipt on MessageSubject or an upload result on ResourceMessageSubject, through an observer
 * that recognises its own temporary UUID. The observer updates the database or sends the follow-up
 * message, posts the optional success or error toast on the activity's UI thread, and on the paths
 * noted below removes itself. Shared content takes three steps: get a chat id (creating a private
 * chat if needed), upload the content as a rich-text resource, then send an attachment message
 * pointing at the uploaded id.
 */
package com.velnevik.icolleague2.cmp.message.service.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.DelayMessagesProcessTask;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.QueueType;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.MimeEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.SendEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.request.CreatePrivateChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.resource.IResourceObserver;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessage;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessageSubject;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTask;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceTaskMethod;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.AttachDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.CommandType;
import com.velnevik.icolleague2.utils.cmp.message.MessageStatus;
import com.velnevik.icolleague2.utils.cmp.message.MessageType;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.view.CustomDialog;

import java.io.File;
import java.util.Date;

public class MessageSendUtil {
    /**
     * Created on the first getInstance call and reused afterwards; the null check is not guarded
     * by a lock.
     */
    private static MessageSendUtil mInstance;

    public static MessageSendUtil getInstance() {
        if (mInstance == null) {
            mInstance = new MessageSendUtil();
        }
        return mInstance;
    }

    /**
     * Each field holds the listener from the latest send; a new send replaces the previous
     * reference. A callback unsubscribes itself and clears the field only while it still holds it.
     */
    private IMessageObserver messageObserver;
    private IResourceObserver iResourceObserver;

    // 分享的消息是先建聊天后会回来一个sessionId,创建分享消息[要考虑uuid是否重复]，上传，最后发送。
    public void sendExpandMessage(int targetType, String targetId, final String message, final Activity activity, final String warnSucessText, final String warnErrorText) {
        LogUtil.getInstance().info(LogLevel.INFO, "分享消息 = " + message);
        // Two separate ids are used. tempMessageId keys the local message row and its upload.
        // tempId goes into the create-chat request and comes back in the receipt, which is how the
        // observer below recognises its own chat.
        final String tempMessageId = UUIDBuilder.getInstance().getRandomUUID();
        final String tempId = UUIDBuilder.getInstance().getRandomUUID();
        if (NetWorkUtil.isNetworkConnected(activity)) {
            // The dialog stays up through chat creation and upload. The create-chat observer
            // cancels it on the fallthrough path; otherwise the upload observer in
            // sendExpandAttach cancels it when the upload result arrives.
            DialogUtil.getInstance().showProgressDialog(activity);
            // 创建聊天的回执
            messageObserver = new IMessageObserver() {

                @Override
                public void receive(IcolleagueProtocol.Message responseMessage) {
                    IcolleagueProtocol.Response response = responseMessage.getResponse();
                    // 10: 创建聊天回执
                    if (responseMessage.getType().getNumber() != IcolleagueProtocol.MSG.CreateChat_Response_VALUE) {
                        // Receipts of any other message type are ignored and leave this observer
                        // subscribed.
                        return;
                    }
                    IcolleagueProtocol.CreateChatResponse my = response.getCreateChat();
                    // A create-chat receipt carrying another request's tempId skips both branches
                    // and falls through to the cleanup below.
                    if (my.getChat() != null && TextUtils.equals(my.getChat().getTempId(), tempId)) {
                        if (response.getResultFlag()) {
                            // 创建成功后发送扩展消息
                            sendExpandAttach(activity, my.getChat().getChatId(), tempMessageId, message, warnSucessText, warnErrorText);

                            try {
                                // Removes this callback itself, as the field may already hold a
                                // later send's; the return skips the shared cleanup below.
                                MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.CreateChat_Response);

                            } catch (Exception e) {
                            }
                            if (messageObserver == this) {
                                messageObserver = null;
                            }
                            return;
                        } else {
                            // 创建失败时提示错误
                            if (!TextUtils.isEmpty(warnErrorText)) {
                                try {
                                    // The toast is posted through runOnUiThread so it is shown on
                                    // the main thread, whichever thread delivers the receipt; any
                                    // exception from posting is ignored.
                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, warnErrorText, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (Exception e) {

                                }

                            }
                        }
                    }

                    // Reached for a failed receipt with this tempId and for any create-chat
                    // receipt with a different tempId; both close the dialog and end this
                    // observer's subscription.
                    DialogUtil.getInstance().cancelProgressDialog();

                    try {
                        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.CreateChat_Response);
                    } catch (Exception e) {
                    }
                    if (messageObserver == this) {
                        messageObserver = null;
                    }

                }

            };
            // 订阅
            MessageSubject.getInstance().addObserver(messageObserver, IcolleagueProtocol.MSG.CreateChat_Response);
            // targetType selects how the chat id is found. For 1, targetId is looked up as a chat
            // creator id and, if no chat is found, is sent as the peer of a new private chat. For
            // 3 and 4, targetId is used directly as the chat id. Any other value sends nothing.
            switch (targetType) {
                case 1:
                    // 单聊：先查询已有的聊天
                    ChatRoomVo chat = ChatDBUtil.getInstance().queryChatRoomByCreaterId(targetId);
                    // An existing chat row with a non-empty chat id is reused at once, so this
                    // send does not wait for a create-chat receipt.
                    if (chat != null && !TextUtils.isEmpty(chat.getChatId())) {
                        sendExpandAttach(activity, chat.getChatId(), tempMessageId, message, warnSucessText, warnErrorText);
                    } else {
                        // The upload goes on only when the CreateChat_Response echoing this tempId
                        // reaches the observer above with a success flag.
                        IcolleagueProtocol.Message requestMessage = CreatePrivateChatRequestTool.buildCreatePrivateChatRequestMessage(tempId, targetId);
                        IColleagueClient.getInstance().sendMessage(requestMessage, QueueType.FIRST);
                    }
                    break;
                case 3:
                case 4:
                    // 已有会话直接发送
                    sendExpandAttach(activity, targetId, tempMessageId, message, warnSucessText, warnErrorText);
                    break;
                default:
                    break;
            }
        } else {
            // Offline, nothing is stored, subscribed or sent, and only a short toast is shown;
            // sendTextMessage opens a settings dialog instead.
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存扩展消息并上传其内容，上传成功后发送
     *
     * @param activity 当前界面
     * @param targetId 会话ID
     * @param message  扩展消息内容
     */
    public void sendExpandAttach(final Activity activity, final String targetId, final String tempMessageId, final String message, final String warnSucessText, final String warnErrorText) {
        // Fresh id for this one upload. The resource observer below accepts only results carrying
        // it, and the attach row is later updated under it.
        final String tempAttachId = UUIDBuilder.getInstance().getRandomUUID();
        // The same local time stamps the stored message and the chat-room preview.
        long sendTime = System.currentTimeMillis();
        // 添加消息
        MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService().getChatRoomControlLocalService().addExpandMessage(targetId, ChatEntityType.COLLEAGUE, tempAttachId, tempMessageId, sendTime, SendEntityStatus.SENDING, message);
        // 添加附件
        MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService().getChatRoomControlLocalService().addExpandAttach(targetId);
        // 更新聊天
        MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService().getChatRoomControlLocalService().updateChatRoom(targetId, message, tempMessageId, sendTime, SendEntityStatus.SENDING, MimeEntityType.EXPANDTEXT);
        // 上传文件
        ResourceTask resourceTask = new ResourceTask();
        // 當前系統時間
        Date date = new Date();
        // 時間戳
        resourceTask.setAdded(date);
        // 消息ID
        resourceTask.setMessageId(tempMessageId);
        // 會話ID
        resourceTask.setChatId(targetId);
        // 臨時上傳id
        resourceTask.setTempAttachId(tempAttachId);
        // 文件本地絕對路徑
        resourceTask.setSourceFilePath("");
        // 上傳指令
        resourceTask.setMethod(ResourceTaskMethod.UPLOAD);
        // 上傳url
        resourceTask.setUrl(ConfigUtil.getInst().getFileUploadUrl());
        // 上傳文件類型

        resourceTask.setMimeType(IcolleagueProtocol.AttachmmentType.RICHTEXT);

        // The message text itself is the uploaded content: the source file path above is empty and
        // the attachment type is RICHTEXT.
        resourceTask.setCont(message);
        // 添加监听
        iResourceObserver = new IResourceObserver() {

            @Override
            public void notifyMessage(ResourceMessage resourceMessage) {
                // Results for other uploads skip all handling here but still reach the cleanup at
                // the end of this method.
                if (TextUtils.equals(tempAttachId, resourceMessage.getTempAttachId())) {
                    if (resourceMessage.isSuccess()) {
                        // A successful result for any method other than UPLOAD changes nothing and
                        // only runs the cleanup.
                        if (resourceMessage.getMethod().equals(ResourceTaskMethod.UPLOAD)) {
                            String chatId = resourceMessage.getChatId();
                            String messageId = resourceMessage.getMessageId();
                            // The uploaded resource's id arrives in getAttachId. The attachment
                            // message and both database rows point to it afterwards.
                            String url = resourceMessage.getAttachId();

                            // A first attempt sends the attachment message right away. A retried
                            // upload hands sending to DelayMessagesProcessTask for this message
                            // and chat.
                            if (!resourceMessage.isRetry()) {
                                // 发送附件消息
                                MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService().getChatRoomControlNetService().sendAttachMessage(chatId, messageId, url, resourceMessage.getContent());
                            } else {
                                // 重试时交给延时任务处理
                                new DelayMessagesProcessTask(messageId, chatId).execute();
                            }
                            // Both local rows get the uploaded id on either path, so the stored
                            // message and attach reference the server resource.
                            MessageDBUtil.getInstance().updateAttachMessage(messageId, url);
                            AttachDBUtil.getInstance().updateAttach(tempAttachId, url);
                            if (!TextUtils.isEmpty(warnSucessText)) {
                                try {
                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, warnSucessText, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (Exception e) {
                                }

                            }
                        }

                    } else {
                        // A failed upload shows only the error toast; this observer changes no
                        // database row in that case.
                        if (!TextUtils.isEmpty(warnErrorText)) {
                            try {
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, warnErrorText, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (Exception e) {
                            }

                        }
                    }

                }
                // Runs for every notification delivered to this observer, whether or not the temp
                // attach id matched. It unsubscribes with the same two ids it was registered
                // under.
                try {
                    ResourceMessageSubject.getInstance().removeObserver(tempAttachId, tempMessageId, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iResourceObserver == this) {
                    iResourceObserver = null;
                }
                DialogUtil.getInstance().cancelProgressDialog();
            }

        };
        // 添加监听消息
        ResourceMessageSubject.getInstance().addObserver(iResourceObserver, tempAttachId, tempMessageId);

        // The observer is registered before the upload starts, so a result cannot arrive while
        // nobody is listening.
        MessageBizControl.getInstance().getIcResourceControl().upload(targetId, resourceTask);

    }

    /**
     * 处理发送文本消息控制
     *
     * @param activity 当前界面
     * @param targetId 目标ID
     * @param content  发送消息
     */
    public void sendTextMessage(final Activity activity, String targetId, final String content, final String warnSuccesText, final String warnErrorText) {
        // 请检查网络
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            // Offline sends are refused before anything is stored or subscribed, and the user is
            // offered the system settings screen.
            OpenDialog(activity);
            return;
        }
        // 生成消息ID
        // 当前系统时间
        final String tempMessageId = UUIDBuilder.getInstance().getRandomUUID();
        // Local time for the SENDING row. The same tempMessageId goes into the network request,
        // the local row and the chat-room preview, and a matching SayResponse carries it back as
        // its tempId.
        long sendTime = System.currentTimeMillis();
        // 添加消息回执
        messageObserver = new IMessageObserver() {

            // The observer is subscribed before the text is sent, so the Say_Response cannot
            // arrive unobserved; it matches by tempMessageId alone.
            @Override
            public void receive(IcolleagueProtocol.Message message) {
                IcolleagueProtocol.Response response = message.getResponse();
                // 4: 发送消息回执
                if (message.getType().getNumber() == IcolleagueProtocol.MSG.Say_Response_VALUE) {
                    // 修改发送消息的状态为已发送
                    IcolleagueProtocol.SayResponse sayResponse = message.getResponse().getSay();
                    // Receipts for other messages are ignored and leave this observer subscribed.
                    if (TextUtils.equals(tempMessageId, sayResponse.getTempId())) {
                        if (response.getResultFlag()) {
                            // The server-assigned message id and send time are passed to the
                            // database together with SEND_SUCCESS.
                            String messageId = sayResponse.getMsgId();
                            long sendTime = sayResponse.getSendTime();
                            MessageDBUtil.getInstance().updateSendMessage(messageId, sendTime, SendEntityStatus.SEND_SUCCESS);

                            try {
                                MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.Say_Response);
                            } catch (Exception e) {
                            }

                            if (messageObserver == this) {
                                messageObserver = null;
                            }

                            if (!TextUtils.isEmpty(warnSuccesText)) {
                                try {
                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, warnSuccesText, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (Exception e) {
                                }

                            }
                        } else {
                            // A rejected send only shows the error toast. On this branch the
                            // observer is not removed and the field is not cleared.
                            if (!TextUtils.isEmpty(warnErrorText)) {
                                try {
                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, warnErrorText, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (Exception e) {
                                }

                            }
                        }
                    }
                }

            }
        };
        // 添加订阅
        MessageSubject.getInstance().addObserver(messageObserver, IcolleagueProtocol.MSG.Say_Response);
        // 发送消息
        MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService().getChatRoomControlNetService().sendTextMessage(targetId, tempMessageId, content);
        // 添加到消息数据库
        MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService().getChatRoomControlLocalService().addTextMessage(targetId, ChatEntityType.COLLEAGUE, content, tempMessageId, sendTime, SendEntityStatus.SENDING);
        // 添加到聊天窗口
        MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService().getChatRoomControlLocalService().updateChatRoom(targetId, content, tempMessageId, sendTime, SendEntityStatus.SENDING, MimeEntityType.TEXT);
    }

    /**
     * 设置消息状态
     *
     * @param messageUiVo ui层实体
     */
    public MessageUiVo setMessageUnReadStatus(MessageUiVo messageUiVo, ChatRoomVo chatRoomVo) {
        // Sets the UNREAD value on the given object and returns that same instance; a null
        // argument is returned as null.
        if (messageUiVo != null) {
            // 设置消息状态为未读
            messageUiVo.setMessageStatus(MessageStatus.UNREAD.getValue());

        }
        return messageUiVo;
    }

    /**
     * 构建文本UI实体
     *
     * @param targetId    目标ID
     * @param message     消息
     * @param messageId   消息ID
     * @param sendTime    时间
     * @param sendStatus  发送状态
     */
    public MessageUiVo buildTextMessageUiVo(String targetId, String message, String messageId, long sendTime, SendStatus sendStatus) {
        // Outgoing text item. The sender is the cached current user, the chat type is COLLEAGUE
        // and no command type is set.
        MessageUiVo messageItem = new MessageUiVo();

        messageItem.setChatId(targetId);
        messageItem.setChatType(ChatType.COLLEAGUE);
        messageItem.setContent(message);
        messageItem.setMessageId(messageId);
        messageItem.setMessageType(MessageType.INFO);
        messageItem.setSenderId(CacheUtil.getInstance().getUserId());
        messageItem.setSendStatus(sendStatus);
        messageItem.setSendTime(sendTime);
        messageItem.setMimeType(MimeType.TEXT);
        return messageItem;
    }

    /**
     * 构建聊天@ UI实体
     *
     * @param targetId    目标ID
     * @param message     消息
     * @param messageId   消息ID
     * @param sendTime    时间
     * @param sendStatus  发送状态
     */
    public MessageUiVo buildChatAtTextMessageUiVo(String targetId, String message, String messageId, long sendTime, SendStatus sendStatus) {
        // Same as the plain text item; the CHATING_AT command type is the only difference.
        MessageUiVo messageItem = new MessageUiVo();

        messageItem.setChatId(targetId);
        messageItem.setChatType(ChatType.COLLEAGUE);
        messageItem.setContent(message);
        messageItem.setMessageId(messageId);
        messageItem.setCommandType(CommandType.CHATING_AT);
        messageItem.setMessageType(MessageType.INFO);
        messageItem.setSenderId(CacheUtil.getInstance().getUserId());
        messageItem.setSendStatus(sendStatus);
        messageItem.setSendTime(sendTime);
        messageItem.setMimeType(MimeType.TEXT);
        return messageItem;
    }

    // 构建图片消息的MessageUiVo
    public MessageUiVo buildImageMessageUiVo(String targetId, String messageId, long sendTime, SendStatus sendStatus, String url, String attachName, String attachPath, String md5) {
        // Media items carry no text content. The url goes into attachId, and the local path, name
        // and md5 describe the file.
        MessageUiVo messageItem = new MessageUiVo();
        messageItem.setChatId(targetId);
        messageItem.setChatType(ChatType.COLLEAGUE);
        messageItem.setMessageId(messageId);
        messageItem.setMessageType(MessageType.INFO);
        messageItem.setSenderId(CacheUtil.getInstance().getUserId());
        messageItem.setSendStatus(sendStatus);
        messageItem.setSendTime(sendTime);
        messageItem.setMimeType(MimeType.IMAGE);
        messageItem.setAttachId(url);
        messageItem.setFileName(attachName);
        messageItem.setFilePath(attachPath);
        messageItem.setMd5(md5);
        return messageItem;
    }

    // 构建语音消息的MessageUiVo
    public MessageUiVo buildAudioMessageUiVo(String targetId, String messageId, long sendTime, SendStatus sendStatus, String url, String attachName, String attachPath, String md5, String voiceTime) {
        // Differs from the image item only by the AUDIO mime type and the extra voiceTime string.
        MessageUiVo messageItem = new MessageUiVo();
        messageItem.setChatId(targetId);
        messageItem.setChatType(ChatType.COLLEAGUE);
        messageItem.setMessageId(messageId);
        messageItem.setMessageType(MessageType.INFO);
        messageItem.setSenderId(CacheUtil.getInstance().getUserId());
        messageItem.setSendStatus(sendStatus);
        messageItem.setSendTime(sendTime);
        messageItem.setMimeType(MimeType.AUDIO);
        messageItem.setAttachId(url);
        messageItem.setFileName(attachName);
        messageItem.setFilePath(attachPath);
        messageItem.setMd5(md5);
        messageItem.setVoiceTime(voiceTime);
        return messageItem;
    }

    // 构建视频消息的MessageUiVo
    public MessageUiVo buildVideoMessageUiVo(String targetId, String messageId, long sendTime, SendStatus sendStatus, String url, String attachName, String attachPath, String md5) {
        // Identical to the image item except for the VIDEO mime type.
        MessageUiVo messageItem = new MessageUiVo();
        messageItem.setChatId(targetId);
        messageItem.setChatType(ChatType.COLLEAGUE);
        messageItem.setMessageId(messageId);
        messageItem.setMessageType(MessageType.INFO);
        messageItem.setSenderId(CacheUtil.getInstance().getUserId());
        messageItem.setSendStatus(sendStatus);
        messageItem.setSendTime(sendTime);
        messageItem.setMimeType(MimeType.VIDEO);
        messageItem.setAttachId(url);
        messageItem.setFileName(attachName);
        messageItem.setFilePath(attachPath);
        messageItem.setMd5(md5);
        return messageItem;
    }

    // 构建文件消息的MessageUiVo
    public MessageUiVo buildFileMessageUiVo(String targetId, String messageId, long sendTime, SendStatus sendStatus, String url, String attachName, String attachPath, String md5) {
        MessageUiVo messageItem = new MessageUiVo();
        messageItem.setChatId(targetId);
        messageItem.setChatType(ChatType.COLLEAGUE);
        messageItem.setMessageId(messageId);
        messageItem.setMessageType(MessageType.INFO);
        messageItem.setSenderId(CacheUtil.getInstance().getUserId());
        messageItem.setSendStatus(sendStatus);
        messageItem.setSendTime(sendTime);
        messageItem.setMimeType(MimeType.APPLICATION);
        messageItem.setAttachId(url);
        messageItem.setFileName(attachName);
        messageItem.setFilePath(attachPath);

        // Only file items compute a size, read from the local path when the item is built.
        // attachPath must be non-null, since new File(null) throws NullPointerException.
        messageItem.setFileSize(FileUtil.getFileSize(new File(attachPath)));
        messageItem.setMd5(md5);
        return messageItem;
    }

    /**
     * 构建位置ui实体
     */
    public MessageUiVo buildLocationMessageUiVo(String targetId, String message, String messageId, long sendTime, SendStatus sendStatus) {
        // Like the text item, it stores the message string as content, but with the LOCATION mime
        // type.
        MessageUiVo messageItem = new MessageUiVo();

        messageItem.setChatId(targetId);
        messageItem.setChatType(ChatType.COLLEAGUE);
        messageItem.setContent(message);
        messageItem.setMessageId(messageId);
        messageItem.setMessageType(MessageType.INFO);
        messageItem.setSenderId(CacheUtil.getInstance().getUserId());
        messageItem.setSendStatus(sendStatus);
        messageItem.setSendTime(sendTime);
        messageItem.setMimeType(MimeType.LOCATION);
        return messageItem;
    }

    /**
     * 构建扩展内容ui实体
     */
    public MessageUiVo buildExpandMessageUiVo(String targetId, String message, String messageId, long sendTime, SendStatus sendStatus) {
        // Builds the item for the EXPANDTEXT shared content that sendExpandAttach stores and
        // uploads.
        MessageUiVo messageItem = new MessageUiVo();

        messageItem.setChatId(targetId);
        messageItem.setChatType(ChatType.COLLEAGUE);
        messageItem.setContent(message);
        messageItem.setMessageId(messageId);
        messageItem.setMessageType(MessageType.INFO);
        messageItem.setSenderId(CacheUtil.getInstance().getUserId());
        messageItem.setSendStatus(sendStatus);
        messageItem.setSendTime(sendTime);
        messageItem.setMimeType(MimeType.EXPANDTEXT);
        return messageItem;
    }

    // 网络断开时提示用户打开设置
    private void OpenDialog(final Context context) {
        // The context both builds the dialog and starts the settings activity.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示").setMessage("您的网络已断开，请检查网络设置?").setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // 跳转到系统设置界面
                Intent mIntent;
                // API levels above 10 open the general settings screen; older levels open the
                // wireless settings screen.
                if (Build.VERSION.SDK_INT > 10) {
                    mIntent = new Intent("android.settings.SETTINGS");
                } else {
                    mIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                }
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
