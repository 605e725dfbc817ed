package com.velnevik.icolleague2.imservice.bean;

/**
 * 观察者类型
 */
public enum JQIMObserverType {

	//登录观察者
	LOGIN,
	//消息同步观察者
	SYN,
	//日志观察者 用于外部子线程日志输出
	LOG,
	//用户状态观察者，用于监听用户是否是登录状态
	USER_STATUS,
	//EMM消息监听
	EMM_MESSAGE,
	//IC消息监听
	IC_MESSAGE,
	//socket连接结果
	SOCKET_CONNETCT
}
