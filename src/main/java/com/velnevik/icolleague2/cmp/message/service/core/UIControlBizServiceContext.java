/*
 * Lazily builds one shared holder that gathers six service singletons so UI code can reach them
 * through one object. getInstance is synchronized; on the first call it creates the holder and
 * runs init before returning it. The holder keeps the references fetched at that moment for its
 * lifetime and never refreshes them.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import com.velnevik.icolleague2.cmp.message.service.impl.ChatRoomControlBizService;
import com.velnevik.icolleague2.cmp.message.service.impl.DiscussControlBizService;
import com.velnevik.icolleague2.cmp.message.service.impl.GroupControlBizService;
import com.velnevik.icolleague2.cmp.message.service.impl.MessageManagerService;
import com.velnevik.icolleague2.cmp.message.service.impl.PingControlBizService;
import com.velnevik.icolleague2.cmp.message.service.impl.PrivateChatControlBizService;

/**
 * UI之间调用 单例上下文类
 */
public class UIControlBizServiceContext {

	/**
	 * Null until the first getInstance call, then set once under the class lock.
	 */
	private static UIControlBizServiceContext instance;
	
	private PrivateChatControlBizService chatControlBizService;
	
	private DiscussControlBizService discussControlBizService;
	
	private PingControlBizService pingControlBizService;
	
	private MessageManagerService messageManagerService;

	private ChatRoomControlBizService chatRoomControlBizService;

	private GroupControlBizService groupControlBizService;


    private UIControlBizServiceContext() {

    }

    public static synchronized UIControlBizServiceContext getInstance() {
        if (instance == null) {
        	instance = new UIControlBizServiceContext();
            // instance is assigned before init fills it, but both steps run inside the
            // synchronized method, so other callers wait and never receive a half-filled holder.
            instance.init();
        }
        return instance;
    }

    /**
     * Each field keeps the reference that the service's own getInstance returns at this first
     * access.
     */
    private void init() {
		chatControlBizService = PrivateChatControlBizService.getInstance();
		discussControlBizService = DiscussControlBizService.getInstance();
		pingControlBizService = PingControlBizService.getInstance();
		messageManagerService = MessageManagerService.getInstance();
		chatRoomControlBizService = ChatRoomControlBizService.getInstance();
		groupControlBizService = GroupControlBizService.getInstance();
    }

	/**
	 * 获取私聊业务调用
	 * @return
	 */
	public PrivateChatControlBizService getChatControlBizService() {
		return chatControlBizService;
	}

	/**
	 * 获取讨论组业务调用
	 * @return
	 */
	public DiscussControlBizService getDiscussControlBizService() {
		return discussControlBizService;
	}

	/**
	 * 获取ping业务调用
	 * @return
	 */
	public PingControlBizService getPingControlBizService() {
		return pingControlBizService;
	}
	
	/**
	 * 消息管理服务接口控制
	 * @return
	 */
	public MessageManagerService getMessageManagerService(){
		return messageManagerService;
	}

	public ChatRoomControlBizService getChatRoomControlBizService() {
		return chatRoomControlBizService;
	}

	public GroupControlBizService getGroupControlBizService() {
		return groupControlBizService;
	}
}
