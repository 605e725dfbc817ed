/*
 * Client facade linking the network layer to the request and response queues. init makes NetWork
 * deliver incoming messages here and builds sender and dispatcher workers on new threads, which
 * run only once start is called. close stops the workers, the timeout timer and the connection and
 * resets sequence state. Incoming messages are acknowledged by their server id, routed to the
 * normal or first response queue, and reported to the timeout checker. Outgoing messages go into
 * the first or normal request queue and, when they carry a request, are registered for timeout
 * tracking.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.IMessageReceiver;
import com.velnevik.icolleague2.cmp.message.service.request.MsgReceivedRequestTool;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class IColleagueClient implements IMessageReceiver {

    public static final String TAG = "IColleagueClient";

    private static IColleagueClient instance;

    public static synchronized IColleagueClient getInstance() {
        if (instance == null) {
            instance = new IColleagueClient();
        }
        return instance;
    }

    private NetWork network;
    private RequestSender resquestSender;
    private ResponseDispitcher responseDispitcher;
    private Thread resquestSenderThread;
    private Thread responseDispitcherThread;
    private RequestTimeoutChecker requestTimeoutChecker;
    private IColleagueClient() {

    }

    /**
     * A previous sender is told to quit and old threads are interrupted before replacements are
     * built. The new threads are only created here; they run once start is called, as
     * HeartBeatService does after close.
     */
    public IColleagueClient init(){
        network = NetWork.getInstance();
        network.setMessageReceiver(this);
        if(resquestSender!=null){
            resquestSender.quit();
            resquestSender=null;
        }
        resquestSender = new RequestSender();
        resquestSender.setNetwork(network);
        if(resquestSenderThread!=null){
            resquestSenderThread.interrupt();
            resquestSenderThread = null;
        }
        resquestSenderThread = new Thread(resquestSender);
        responseDispitcher = new ResponseDispitcher();
        if(responseDispitcherThread!=null){
            responseDispitcherThread.interrupt();
            responseDispitcherThread = null;
        }
        responseDispitcherThread = new Thread(responseDispitcher);
        requestTimeoutChecker = RequestTimeoutChecker.getInstance();
        requestTimeoutChecker.setNetwork(network);
        LogUtil.getInstance().info(LogLevel.INFO,"IColleagueClient->init()");
        return this;
    }


    @Override
    public void receiveMessage(IcolleagueProtocol.Message message) {
        String messageIdFromServer = message.getMsgid();
        LogUtil.getInstance().infoClient(LogLevel.DEBUG,"icolleague2.TAG","收到的 messageId ==" + messageIdFromServer);
        // Every message with a non-empty server id is acknowledged through the normal request
        // queue before routing, whatever its sequence.
        if(!TextUtils.isEmpty(messageIdFromServer)){
            //发送消息消息已确认

            IcolleagueProtocol.Message msgReceived = MsgReceivedRequestTool.buildRequestMessage(messageIdFromServer);
            IColleagueClient.getInstance().sendMessage(msgReceived);
            LogUtil.getInstance().infoClient(LogLevel.DEBUG,"icolleague2.TAG","messageId ==" + messageIdFromServer+"   =="+"已发送消息已确认"+"=="+"tempId=="+message.getResponse().getSay().getTempId());
        }
        //服务器响应的sequence为0的消息是服务器主动推送过来的消息
        if(message.getSequence()== 0){
            QueueContext.getInstance().getNormalResponseQueue().add(message);
            LogUtil.getInstance().infoClient(LogLevel.DEBUG,"icolleague2.TAG","Constants.NORMAL_NOTIFY_SEQUENCE ==" + messageIdFromServer+"   =="+"服务器主动推过来的消息 "+ "message==" +  message.getMsgid()+"=="+"type=="+message.getType()+"=="+"message=="+message.toString());
        }else{
            //推入优先级高的队列，客户端每发起一个请求给服务器都有一个唯一的sequence

            LogUtil.getInstance().infoClient(LogLevel.DEBUG,"icolleague2.TAG","收到请求响应消息   准备分发......"+ "message ==" +  messageIdFromServer+"=="+"type=="+message.getType()+"=="+"tempId=="+message.getResponse().getSay().getTempId()+"=="+"message=="+message.toString());

            QueueContext.getInstance().getFirstResponseQueue().add(message);
        }

        //通知超时机制，已收到该序号请求的响应，无需在超时登记中记录
        if(requestTimeoutChecker!=null){
            requestTimeoutChecker.notifyResponse(message);
        }

        LogUtil.getInstance().info(LogLevel.INFO,"IColleagueClient->receiveMessage()");
    }

    /**
     * Only QueueType.FIRST selects the first request queue. Any other value, null included, falls
     * back to the normal queue through the one-argument overload.
     */
    public void sendMessage(IcolleagueProtocol.Message message, QueueType queueType){
        if(queueType == QueueType.FIRST){
            QueueContext.getInstance().getFirstRequestQueue().add(message);
            // A message without a request part is queued but not tracked for timeouts.
            if(requestTimeoutChecker!=null && message.hasRequest()){
                requestTimeoutChecker.addRequest(message);
            }
            LogUtil.getInstance().info(LogLevel.INFO,"IColleagueClient->sendFirstMessage()");
        }else{
            sendMessage(message);
        }

    }

    public void sendMessage(IcolleagueProtocol.Message message){
        QueueContext.getInstance().getNormalRequestQueue().add(message);
        if(requestTimeoutChecker!=null && message.hasRequest()){
            requestTimeoutChecker.addRequest(message);
        }
        LogUtil.getInstance().info(LogLevel.INFO,"IColleagueClient->sendNormalMessage()");
    }

    /**
     * Stops both workers, the timeout timer and the connection, then clears the request sequence
     * map. Threads are not recreated here, so init must run before start is called again.
     */
    public void close(){
        if(resquestSender!=null){
            resquestSender.close();
        }
        if (responseDispitcher != null) {
            responseDispitcher.close();
        }
        requestTimeoutChecker.stopCheckRequestTimeoutTimer();
        NetWork.getInstance().disConnect();
        SequenceContext.getInstance().resetRequestSequenceMap();
        LogUtil.getInstance().info(LogLevel.INFO,"IColleagueClient->close()");
    }

    /**
     * Starts the threads built by the latest init. A Thread can be started only once, so calling
     * start twice without an init in between throws IllegalThreadStateException.
     */
    public void start(){
        if(resquestSenderThread!=null){
            resquestSenderThread.start();
        }
        if(responseDispitcherThread!=null){
            responseDispitcherThread.start();
        }

        requestTimeoutChecker.startCheckRequestTimeoutTimer();
        LogUtil.getInstance().info(LogLevel.INFO,"IColleagueClient->start()");

    }

    /**
     * Drops queued messages and resets request sequences without touching the workers or the
     * connection.
     */
    public void clearQueueMessage() {
        QueueContext.getInstance().clearQueueMessage();
        SequenceContext.getInstance().resetRequestSequenceMap();

    }
}
