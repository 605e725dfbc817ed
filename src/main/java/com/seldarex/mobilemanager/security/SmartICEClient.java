/*
 * Sets up a background device client. initAndStart stores the context and callback service in
 * static fields and schedules two repeating checks on a five-thread pool. It then records the
 * server address and login data in shared XML state, starts a connection thread and waits for it
 * to end. That thread's run calls autoConn, which configures the single shared TCP client from the
 * static fields and connects, retrying on failure. Location listening starts only after the
 * connection thread ends, and all state is static, so every task and caller sees the same context,
 * server and client.
 */
package com.seldarex.mobilemanager.security;

import android.content.Context;
import android.util.Log;

import com.seldarex.common.ClientShareXMLUtils;
import com.seldarex.common.log.LogUtils;
import com.seldarex.common.taskpool.TaskPoolManager;
import com.seldarex.mobilemanager.deviinfo.DeviceControlUtil;
import com.seldarex.mobilemanager.gps.BaiduLocatior;
import com.seldarex.mobilemanager.taskimpl.AppCheckTask;
import com.seldarex.mobilemanager.taskimpl.SecpolicyCheckTask;
import com.seldarex.smartice.SITcpClient;

public class SmartICEClient extends Thread { // 继承线程类，实现线程的生命周期
	private String logTag = "SmartICEClient.log";
	private static Context context;// 上下文
	private static String serverIp;
	private static int serverPort;
	private static IClientService handService;// 接口
	private static SITcpClient tcpClient; // 通讯服务的句柄,必须为线程安全的

	/**
	 * Context is stored before the tasks are submitted because both start at once (initial delay
	 * 0) and read it through getContext.
	 */
	protected static void initAndStart(String serverIp, String port,
			IClientService handService, Context context, String username,
			String userpassword) {

		LogUtils.setNeedwriteLog(true);

		SmartICEClient.context = context;
		SmartICEClient.handService = handService;
		// 初始化线程池，并提交定时任务
		TaskPoolManager.iniTaskPool(5);
		TaskPoolManager.submitSchedualeTaskRate("checksecpolicy",// 任务名称
				new SecpolicyCheckTask(), 0, // 当前任务的初始化时间（单位毫秒）
				5 * 60 * 1000);// 调度周期（单位毫秒）
		TaskPoolManager.submitSchedualeTaskRate("checkappstate",// 任务名称
				new AppCheckTask(), 0, // 当前任务的初始化时间（单位毫秒）
				1 * 60 * 1000);// 调度周期（单位毫秒）
		ClientShareXMLUtils.clear();
		//指定Smarice的服务器地址

		setServerIp(serverIp);
		// A non-numeric port throws NumberFormatException here, after the tasks are already
		// scheduled.
		setServerPort(Integer.parseInt(port));
		String deviceId = DeviceControlUtil.getDeviceID(SmartICEClient
				.getContext());
		ClientShareXMLUtils.strusername = username;
		ClientShareXMLUtils.uidmobiledevid = deviceId;
		ClientShareXMLUtils.userinfo.setStrusername(username);
		ClientShareXMLUtils.userinfo.setStrpassword(userpassword);
		// 启动smartice
		SmartICEClient client = new SmartICEClient();
		client.start();

		// 阻塞客户端线程
		try {

			// Blocks the caller until run returns, that is until a connect returns 0 or six
			// attempts have failed, which adds up to about 25 seconds of retry sleep plus connect
			// time.
			client.join();

		} catch (InterruptedException e) {
			LogUtils.writeLogStr("SmartICEClient", "client.join() :"
					+ e.getMessage());
			// An interrupted wait returns early, so location listening is not started.
			return;
		}

		// 启动定位服务
		BaiduLocatior.getInstance(SmartICEClient.getContext().getApplicationContext())
				.startGPSListenner();
	}

	public static int autoConn() {

		tcpClient = getTc();
		tcpClient.m_user_param.mstr_app_id = DeviceControlUtil
				.getDeviceID(context);
		tcpClient.m_user_param.mi_server_port = serverPort;
		tcpClient.m_user_param.mstr_server_ip = serverIp;
		tcpClient.m_user_param.mb_use_internal_heartbeat = true;// 使用smartICE内部心跳
		// 设置回调
		tcpClient.set_callback(new Mycallback(context, handService));

		// 客户端连接服务器
		return tcpClient.connect();

	}

	public static Context getContext() {
		return context;
	}

	public static IClientService getHandservice() {
		return handService;
	}

	public static String getServerIp() {
		return serverIp;
	}

	public static int getServerPort() {
		return serverPort;
	}

	/**
	 * Lazily creates one client under the class lock; autoConn assigns the same instance back to
	 * tcpClient.
	 */
	public static synchronized SITcpClient getTc() {
		if (tcpClient == null) {
			synchronized (SITcpClient.class) {
				if (tcpClient == null) {
					tcpClient = new SITcpClient();
				}
			}
		}
		return tcpClient;
	}

	/**
	 * Needs tcpClient to have been set by autoConn or getTc first.
	 */
	public static int heartconn() {
		return tcpClient.heartbeat_connect();
	}

	public static void setContext(Context context) {

		SmartICEClient.context = context;

	}

	public static void setHandservice(IClientService handService) {

		SmartICEClient.handService = handService;

	}

	public static void setServerIp(String serverIp) {
		SmartICEClient.serverIp = serverIp;
	}

	public static void setServerPort(int serverPort) {
		SmartICEClient.serverPort = serverPort;

	}

	@Override
	public void run() {// 程序入口点

		// 客户端连接服务器
		int r_connect = autoConn();
		LogUtils.writeLogStr("SmartICEClient", "connect:" + r_connect);
		Log.i(logTag, "result：" + r_connect);

		// 循环工作
		int count = 0;
		// Each failure waits 5 s and retries; count runs from 1 to 5, so there are at most five
		// retries after the first attempt, and an interrupted sleep does not count as one.
		while (r_connect != 0 && count < 5) {// 失败，拨号五次

			try {
				Thread.sleep(5000);
				count++;

				r_connect = autoConn();
				LogUtils.writeLogStr("SmartICEClient", "connect:" + r_connect);
			} catch (InterruptedException e) {
				Log.e(logTag, "Exception：" + e.getMessage());
				LogUtils.writeLogStr("SmartICEClient",
						"autoConn :" + e.getMessage());
			}
		}

		Log.i(logTag, "连接成功！");
		LogUtils.writeLogStr("SmartICEClient", "connect:" + "succes");

	}

}
