package com.velnevik.icolleague2.imservice.bean;

/**
 * 日志等级
 */
public enum LogLevel {

	//debug
	DEBUG,
	//info
	INFO,
	//warn
	WARN,
	//error
	ERROR
}
