/*
 * Processes each incoming server message and then notifies observers. The singleton is built and
 * initialised lazily, creating the server and task message processors, a resource control and a
 * reference to the UI service context. process hands the message to ServerMessageProcessor first
 * and only then notifies MessageSubject observers, so observers such as HeartBeatService see a
 * message after it has been processed. Resource task progress and completion are forwarded to the
 * task processor.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import com.velnevik.icolleague2.cmp.message.service.IMessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.resource.ICResourceControl;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessage;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class MessageBizControl implements IMessageBizControl {

    private static MessageBizControl instance;

    public static synchronized MessageBizControl getInstance(){
        if(instance==null){
            instance = new MessageBizControl();
            instance.init();
        }
        return instance;
    }
    private MessageBizControl(){

    }

    private ServerMessageProcessor serverMessageProcessor;
    private TaskMessageProcessor taskMessageProcessor;
    private ICResourceControl icResourceControl;
    private UIControlBizServiceContext uiControlBizServiceContext;
    private void init(){
        icResourceControl = new ICResourceControl();
        serverMessageProcessor = new ServerMessageProcessor();
        taskMessageProcessor = new TaskMessageProcessor();
        uiControlBizServiceContext = UIControlBizServiceContext.getInstance();
    }

    public UIControlBizServiceContext getUiControlBizServiceContext(){
        return uiControlBizServiceContext;
    }

    /**
     * Both resource callbacks use taskMessageProcessor, which init creates when getInstance first
     * builds the singleton.
     */
    public void notifyResourceTaskFinished(ResourceMessage message){
        taskMessageProcessor.processResourceTaskFinished(message);
    }

    public void notifyResourceTaskProgress(ResourceMessage message){
        taskMessageProcessor.processResourceTaskProgress(message);
    }

    public ICResourceControl getIcResourceControl(){
        return icResourceControl;
    }

    @Override
    public void process(IcolleagueProtocol.Message message) {
        // If the field is empty, init runs again and recreates every component, not only the
        // server processor.
        if(serverMessageProcessor == null){
            init();
        }
        serverMessageProcessor.process(message);

            LogUtil.getInstance().infoClient(LogLevel.DEBUG,"icolleague2.TAG","处理所有消息,保存本地数据库......"+ "message==" +  message.getMsgid()+"=="+"type=="+message.getType()+"=="+"tempId=="+message.getResponse().getSay().getTempId());
        MessageSubject.getInstance().notifyObservers(message);
        LogUtil.getInstance().infoClient(LogLevel.DEBUG,"icolleague2.TAG","通知所有观察者更新......"+ "message==" +  message.getMsgid()+"=="+"type=="+message.getType()+"=="+"tempId=="+message.getResponse().getSay().getTempId());


    }

}
