/*
 * Lists message content kinds, each with a fixed int code read through getValue; the codes are not
 * contiguous and jump from 5 to 102.
 */
package com.velnevik.icolleague2.cmp.message.service.entity;

/**
 * 消息类型
 *
 */
public enum MimeEntityType {
	
	/**
	 * 文本
	 */
	TEXT(0),
	
	/**
	 * 音频
	 */
	AUDIO(1),
	
	/**
	 * 图片
	 */
	IMAGE(2),
	
	/**
	 * 视频
	 */
	VIDEO(3),
	
	/**
	 * 应用
	 */
	APPLICATION(4),
	
	/**
	 * 定位
	 */
	LOCATION(5),
	
	/**
	 * 系统消息
	 */
	EXPANDTEXT(102);

	private MimeEntityType(int value) {
		this.value = value;
	}
	
	private int value;
	
	public int getValue() {
		return value;
	}
	
}
