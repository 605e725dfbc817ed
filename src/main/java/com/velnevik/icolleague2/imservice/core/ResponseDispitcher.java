/*
 * Runs a polling loop on its own thread. The loop takes protocol messages from two QueueContext
 * response queues, always trying the first (priority) queue before the normal one, and hands each
 * to process. process switches on the message type number to do one or more of three things:
 * update the cached status in JQIMCacheUtil, notify JQIMObserverManager observers by observer
 * type, or pass message records to processMessage. A successful system-sync response also moves
 * the cached last-sync time forward and then sends an online request through JQIMMessageService.
 * The loop ends only after close clears the running flag.
 */
package com.velnevik.icolleague2.imservice.core;

import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQIMMessageService;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.response.InitResponseTool;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * msg消息接收处理处理者
 */
public class ResponseDispitcher implements Runnable {
    /**
     * Volatile so that a close call made from another thread is seen by the polling loop.
     */
    private volatile boolean isRunning;
    /**
     * Holds the message most recently polled by run, as instance state shared across iterations.
     */
    private IcolleagueProtocol.Message message;
    /**
     * Reset at the start of each pass, and stays true only when both queues were empty, which
     * makes the loop sleep.
     */
    private boolean needSleepForTask;

    @Override
    public void run() {
        // Set here rather than at construction, so a close call made before run starts is
        // overwritten and the loop still runs.
        isRunning = true;
        //自循环
        while (isRunning) {
            needSleepForTask = true;
            //1、从响应队列中获取消息，优先队列先处理
            if (!QueueContext.getInstance().getFirstResponseQueue().isEmpty()) {
                // If the queue empties between the check and the poll, a null is passed on, and
                // process returns at once on null.
                message = QueueContext.getInstance().getFirstResponseQueue().poll();
                process(message);
                needSleepForTask = false;
            } else if (!QueueContext.getInstance().getNormalResponseQueue().isEmpty()) {
                message = QueueContext.getInstance().getNormalResponseQueue().poll();
                process(message);
                needSleepForTask = false;
            }

            // With both queues empty the thread waits 500 ms before polling again, so a new
            // response waits at most about half a second. An interrupt only ends that wait early
            // and does not stop the loop.
            if (needSleepForTask) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }
            }
        }
    }

    /**
     * Only clears the flag. The loop exits after its current message or sleep, so the thread may
     * keep running for up to about 500 ms.
     */
    public void close() {
        isRunning = false;
    }

    //根据消息类型，判断该如何处理
    public void process(IcolleagueProtocol.Message message) {
        // All failures, including those thrown by observers, are caught and printed here, so one
        // bad message does not end the dispatch loop.
        try {
            // Messages without a type are dropped before anything is logged.
            if (message == null || message.getType() == null) {
                return;
            }
            // The timestamp and formatter are used only in the debug logs below, and a new
            // formatter is built on each call.
            Date time = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss:SSS");
            JQIMLogUtil.getInstance().infoLog("消息响应  "+ message.toString());
            // Every type number not listed here falls to default, which handles its records with
            // the notify flag already set.
            switch (message.getType().getNumber()) {
                // Types 2 and 1103 are logged above but get no further handling.
                case 2:
                case 1103:
                    // 不处理
                    break;
                case 24://系统同步消息
                    JQIMLogUtil.getInstance().debugLog("系统同步消息响应【" + format.format(time) + "】");
                    processSynSysMessageResponse(message);
                    break;
                case 1102://登出响应
                    JQIMLogUtil.getInstance().debugLog("登出响应【" + format.format(time) + "】");
                    JQIMCacheUtil.getInstance().setStatusCode(StatusCode.UNLOGIN);
                    if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.USER_STATUS)){
                        JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.USER_STATUS, StatusCode.UNLOGIN);
                    }
                    break;
                case 1000://msg消息推送
                    // Pushed messages start with the notify flag off, and processMessage turns it
                    // on when any record needs it.
                    processMessage(message, message.getIndication().getMsg().getMessageRecordList(), false);
                    break;

                case 8://online响应
                    IcolleagueProtocol.Response onlineResponse = message.getResponse();
                    JQIMLogUtil.getInstance().debugLog("online请求响应 resulet = " + onlineResponse.getResultFlag() + "【" + format.format(time) + "】");
                    // The result flag is stored as network availability before the status is set,
                    // so both reflect the same response.
                    JQIMCacheUtil.getInstance().setIsNetWorkAvailable(onlineResponse.getResultFlag());
                    if(onlineResponse.getResultFlag()) {// online
                        JQIMCacheUtil.getInstance().setStatusCode(StatusCode.ONLINE);
                        // 通知观察者用户的状态已经变化
                        if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.USER_STATUS)){
                            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.USER_STATUS, StatusCode.ONLINE);
                        }
                        // SYN observers hear onlineSuccess only on a positive result; a negative
                        // result notifies USER_STATUS observers only.
                        if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SYN)){
                            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SYN, "onlineSuccess");
                        }
                    } else {// offline

                        JQIMCacheUtil.getInstance().setStatusCode(StatusCode.OFFLINE);
                        if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.USER_STATUS)){
                            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.USER_STATUS, StatusCode.OFFLINE);
                        }
                    }
                    break;
                case 16://init响应
                    JQIMLogUtil.getInstance().debugLog("init响应【" + format.format(time) + "】");
                    InitResponseTool.processInitResponse(message);
                    break;
                case 6://登录响应
                    JQIMLogUtil.getInstance().debugLog("登录响应【" + format.format(time) + "】");
                    IcolleagueProtocol.Response loginResponse = message.getResponse();
                    // The status becomes LOGINED only when the flag is set and a login payload is
                    // present. LOGIN observers get the whole message either way, so they must
                    // check the result themselves.
                    if(loginResponse.getResultFlag() && loginResponse.getLogin() != null) {
                        JQIMCacheUtil.getInstance().setStatusCode(StatusCode.LOGINED);
                        // 通知观察者用户的状态已经变化
                        if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.USER_STATUS)){
                            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.USER_STATUS, StatusCode.LOGINED);
                        }
                    }
                    if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.LOGIN)){
                        JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.LOGIN,message);
                    }

                    break;
                default:
                    // Unlisted types are read as indications with records, handled like sync
                    // messages, so notification starts on.
                    processMessage(message, message.getIndication().getMsg().getMessageRecordList(), true);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //系统消息同步分发
    public synchronized void processSynSysMessageResponse(IcolleagueProtocol.Message message) {
        // This method is synchronized on the dispatcher instance. On failure it notifies SYN
        // observers with the error description and logs it, with no status change and no online
        // request.
        boolean resultFalag = message.getResponse().getResultFlag();
        if(resultFalag){
            IcolleagueProtocol.SynSysMessageResponse synSysMessage = message.getResponse().getSynSysMessage();

            long serverTime = synSysMessage.getServerTime();
            // A server time of 0 is replaced with the local clock, so the stored sync time still
            // moves forward.
            if(serverTime == 0) {
                serverTime = System.currentTimeMillis();
            }
            // The stored time only moves forward. For example, a cached 1000 with a server time of
            // 900 keeps 1000.
            if(JQIMCacheUtil.getInstance().getLastSynMsgTime() < serverTime) {
                JQIMCacheUtil.getInstance().saveLastSynMsgTime(serverTime);
            }

            List<IcolleagueProtocol.MessageRecord> messageRecordList = synSysMessage.getMessageRecordList();
            // A positive chat count makes processMessage start with the notify flag on. With 0,
            // only records that need it set the flag.
            int chatCount = synSysMessage.getChatCount();
            processMessage(message,messageRecordList,chatCount>0);

            // SYN observers hear synSuccess after the records are dispatched, and the online
            // request is sent only after that.
            if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SYN)){
                JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SYN, "synSuccess");
            }

            // 系统同步结束之后，需要发送一次状态
            JQIMClient.getService(JQIMMessageService.class).onlineRequest();
        } else {
            if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SYN)){
                JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SYN, "synFail", message.getResponse().getErrorDescription());
            }
            JQIMLogUtil.getInstance().errorLog("系统消息同步 异常  "+ message.getResponse().getErrorDescription());
        }
    }

    /**
     * Value of the JSON type field that sends a type-399 record to EMM_MESSAGE observers instead
     * of counting it toward notification.
     */
    public static final String EMM_MSG_CONTROL = "EmmMsgControl";

    /**
     * Scans the records to decide the notify flag, then gives IC_MESSAGE observers the whole
     * message once. For type-399 records, JSON whose type equals EMM_MSG_CONTROL goes to
     * EMM_MESSAGE observers, any other type value sets the flag, and JSON with no type field
     * changes nothing. All other record types set the flag. For example, with isSynMessage false,
     * records [399 control, 399 other] give true.
     */
    private void processMessage(IcolleagueProtocol.Message message, List<IcolleagueProtocol.MessageRecord> messageRecordList, boolean isSynMessage) {
        boolean isNeedNoti = isSynMessage;
        boolean notifySuccess = false;
        boolean notifyEmmSuccess = false;
        try {
            // A null list skips both notifications, and the result log still runs with both
            // results false.
            if (messageRecordList != null) {
                for (IcolleagueProtocol.MessageRecord messageRecord : messageRecordList) {
                    if (messageRecord.getType().getNumber() == 399) {
                        String content = messageRecord.getContent();
                        // Content that is not valid JSON throws here. That skips this record's
                        // sync-time update, the remaining records and the IC_MESSAGE notification.
                        JSONObject emmJsonObject = new JSONObject(content);
                        if (emmJsonObject.has("type")) {
                            if (TextUtils.equals(EMM_MSG_CONTROL, emmJsonObject.getString("type"))) {
                                if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.EMM_MESSAGE)) {
                                    // notifyEmmSuccess keeps only the result of the last control
                                    // record handled.
                                    notifyEmmSuccess = JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.EMM_MESSAGE, messageRecord, content);
                                }else {
                                    JQIMLogUtil.getInstance().errorLog("EMM_MESSAGE　监听为 null");
                                }
                            } else {
                                isNeedNoti = true;
                            }
                        }
                        // Every parsed type-399 record moves the cached last-sync time forward to
                        // its send time if that is later.
                        long localSynMsgTime = JQIMCacheUtil.getInstance().getLastSynMsgTime();
                        if (localSynMsgTime < messageRecord.getSendtime()) {
                            JQIMCacheUtil.getInstance().saveLastSynMsgTime(messageRecord.getSendtime());
                        }
                    } else {
                        isNeedNoti = true;
                    }
                }

                // Sent once after the scan, even when every record was a control record, in which
                // case the flag is just the caller's value.
                if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.IC_MESSAGE)) {
                    notifySuccess = JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.IC_MESSAGE, message, isNeedNoti);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each result stays false when its notification was not attempted, had no observer, or the
        // scan threw first.
        JQIMLogUtil.getInstance().infoLog("消息分发结果 emmResult = " + notifyEmmSuccess + "  ;  icResult = "+notifySuccess);
    }

}
