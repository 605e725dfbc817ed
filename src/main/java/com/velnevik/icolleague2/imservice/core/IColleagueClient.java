/*
 * Drives request and response traffic through a lazily created singleton. init builds a new
 * request sender, response dispatcher and their threads, and start launches them with the
 * request-timeout timer, so start follows init. sendMessage puts outgoing messages on the first or
 * normal request queue and registers any with a request in the timeout checker. When the network
 * is down, it reinitializes and waits before queuing. receiveMessage acknowledges incoming
 * messages, sorts them into response queues and notifies the timeout checker; close tears the
 * pieces down.
 */
package com.velnevik.icolleague2.imservice.core;

import android.text.TextUtils;
import android.util.Log;

import com.velnevik.icolleague2.imservice.request.MsgReceivedRequestTool;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * @description 负责数据请求
 */
public class IColleagueClient {

	public static final String TAG = "IColleagueClient";

    public static final int NORMAL_NOTIFY_SEQUENCE = 0;// 普通推送消息

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile IColleagueClient instance;

	/**
	 * Starts true; receiveMessage sets it to true again on each heartbeat response.
	 */
	private boolean isActive = true;

	private RequestSender resquestSender;
	private ResponseDispitcher responseDispitcher;

	// 请求线程
	private Thread resquestSenderThread;
	//  解析线程
	private Thread responseDispitcherThread;

	/**
	 * @return
	 * @functionDescription 是否存活
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * @param active
	 * @functionDescription 设置是否存活
	 */
	public void setActive(boolean active,String reason) {
		isActive = active;
	}

	/**
	 * 得到单例
	 *
	 * @return IColleagueClient
	 */
	public static IColleagueClient getInstance() {
		if (instance == null) {
			synchronized (IColleagueClient.class) {
				if (instance == null) {
					instance = new IColleagueClient();
				}
			}
		}
		return instance;
	}

	private IColleagueClient() {

	}

	/**
	 * Quits the previous sender and interrupts the old threads, then creates new ones without
	 * starting them; callers chain start() to run them.
	 */
	public synchronized IColleagueClient init(String msg) {
		if (resquestSender != null) {
			resquestSender.quit();
			resquestSender = null;
		}
		resquestSender = new RequestSender();
		resquestSender.setMsg(msg);
		if (resquestSenderThread != null) {
			resquestSenderThread.interrupt();
			resquestSenderThread = null;
		}
		resquestSenderThread = new Thread(resquestSender);
		responseDispitcher = new ResponseDispitcher();

		if (responseDispitcherThread != null) {
			responseDispitcherThread.interrupt();
			responseDispitcherThread = null;
		}
		responseDispitcherThread = new Thread(responseDispitcher);
		return this;
	}



	/**
	 * 连接channel
	 */
	public void connectChannel(final String msg) {
		// JQIMNetWork.connect blocks on the socket handshake, so it runs on its own thread and
		// this method returns at once.
		new Thread() {
			@Override
			public void run() {
				super.run();
				JQIMNetWork.getInstance().connect(msg);
			}
		}.start();

	}

	/**
	 * 处理收到的服务器消息
	 * @param message
	 */
	public void receiveMessage(IcolleagueProtocol.Message message) {

		// Type number 2 is handled as the heartbeat response and marks the client active.
		if ((message.getType().getNumber() == 2)) {
			JQIMLogUtil.getInstance().debugLog("收到响应心跳包  " + message.toString());
			setActive(true,"pingSuccess");
		}
		String msgid = message.getMsgid();
		// Each message with a non-empty msgid is acknowledged to the server before it is queued.
		if(!TextUtils.isEmpty(msgid)) {
			sendMessage(MsgReceivedRequestTool.buildRequestMessage(msgid));
		}

        // Sequence 0 marks a server push and goes to the normal queue; any other sequence answers
        // a request and goes to the first queue.
        if (message.getSequence() == NORMAL_NOTIFY_SEQUENCE) {// 普通推送消息
            QueueContext.getInstance().getNormalResponseQueue().add(message);
        } else {
            QueueContext.getInstance().getFirstResponseQueue().add(message);
        }

       RequestTimeoutChecker.getInstance().notifyResponse(message);
    }

	/**
	 * 发送socket消息
	 * @param message  消息
	 * @param type 消息发送优先级
	 */
	public boolean sendMessage(final IcolleagueProtocol.Message message, QueueType type) {
		try {
			if(JQIMNetWork.getInstance().isConnected()){

                // FIRST goes to the priority queue; any other type goes through the one-argument
                // overload to the normal queue.
                if (type == QueueType.FIRST) {
                    QueueContext.getInstance().getFirstRequestQueue().add(message);

                    if (message.hasRequest()) {
                        RequestTimeoutChecker.getInstance().addRequest(message);
                    }
                } else {
                    sendMessage(message);
                }

            }else {
				// No active channel, so the sender and dispatcher threads are rebuilt and started.
				synchronized (this) {
					init("发消息方法 "+message.getType().name()).start();
				}

				// Gives the new threads 300 ms before queuing; the message is queued whether or
				// not the connection came up.
				Thread.sleep(300);
				
				if (type == QueueType.FIRST) {
					QueueContext.getInstance().getFirstRequestQueue().add(message);

					if (message.hasRequest()) {
						RequestTimeoutChecker.getInstance().addRequest(message);
					}
				} else {
					sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			JQIMLogUtil.getInstance().errorLog("发送消息异常  "+e.getMessage()+"\n"+message.toString());
			return false;
		}
		// Returns true only when no exception was caught.
		return true;
	}

    public void sendMessage(final IcolleagueProtocol.Message message) {
        QueueContext.getInstance().getNormalRequestQueue().add(message);

        if (message.hasRequest()) {
            RequestTimeoutChecker.getInstance().addRequest(message);
        }
    }

	/**
	 * 关闭服务
	 */
	public void close(String tag) {

		if (resquestSender != null) {
			resquestSender.close();
			resquestSender = null;
		}

		if (responseDispitcher != null) {
			responseDispitcher.close();
			responseDispitcher = null;
		}

		//关闭常规请求超时检查定时器
		RequestTimeoutChecker.getInstance().stopCheckRequestTimeoutTimer();

		JQIMNetWork.getInstance().disConnect(tag);

		// Request numbering restarts on the next connection; queued messages stay until
		// clearQueueMessage.
		SequenceContext.getInstance().resetRequestSequenceMap();

	}
	//启动收发线程
	public synchronized void start() {
		try{
			JQIMService.disConnect = false;
			// A Thread can start only once, so each start needs a fresh init; a repeated start
			// throws, and the catch below logs it.
			if (null != resquestSenderThread) {
				resquestSenderThread.start();
			}

			if (null != responseDispitcherThread) {
				responseDispitcherThread.start();
			}
			RequestTimeoutChecker.getInstance().startCheckRequestTimeoutTimer();

		}
		catch (Exception e){
			e.printStackTrace();
			JQIMLogUtil.getInstance().errorLog("启动连接线程异常 " + e.getMessage()+"\n"+ Log.getStackTraceString(e));
		}
	}

	/**
	 * 清空消息队列并重置请求序号
	 */
	public void clearQueueMessage() {
		QueueContext.getInstance().clearQueueMessage();

		SequenceContext.getInstance().resetRequestSequenceMap();
	}

}
