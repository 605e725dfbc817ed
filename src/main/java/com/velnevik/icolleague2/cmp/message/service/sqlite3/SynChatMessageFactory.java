/*
 * Turns per-chat last-action data into SynChatMessageVo objects, and those into protocol
 * SynChatMessage messages. A Cursor row becomes a vo through setSynChatMessageVo, and a list of
 * vos becomes a list of protocol messages through setSynChatMessageList, one builder per element.
 * The factory is a lazily created singleton.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.database.Cursor;

import com.velnevik.icolleague2.cmp.message.service.vo.SynChatMessageVo;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.SynChatMessage;

import java.util.ArrayList;
import java.util.List;

public class SynChatMessageFactory {

	private static SynChatMessageFactory instance;

	// 私有化构造函数
	private SynChatMessageFactory() {

	}

	/**
	 * 单例模式
	 */
	public synchronized static SynChatMessageFactory getInstance() {
		if (instance == null) {
			instance = new SynChatMessageFactory();
		}
		return instance;
	}

	/**
	 * Reads only the current row and does not move the cursor: column 0 must hold the chat id and
	 * column 1 the last action time as a long.
	 */
	public SynChatMessageVo setSynChatMessageVo(Cursor cursor) {
		SynChatMessageVo synChatMessageVo = new SynChatMessageVo();
		synChatMessageVo.setChatId(cursor.getString(0));
		synChatMessageVo.setMessageLastAction(cursor.getLong(1));
		return synChatMessageVo;
	}

	public SynChatMessage setSynChatMessage(SynChatMessageVo synChatMessageVo) {
		SynChatMessage.Builder builder = SynChatMessage.newBuilder();
		builder.setChatId(synChatMessageVo.getChatId());
		builder.setLastAction(synChatMessageVo.getMessageLastAction());
		return builder.build();
	}

	/**
	 * The output keeps the input order, one message per vo, and an empty input gives an empty
	 * list.
	 */
	public List<SynChatMessage> setSynChatMessageList(List<SynChatMessageVo> synChatMessageVoList) {
		List<SynChatMessage> synChatMessageList = new ArrayList<SynChatMessage>();
		for (SynChatMessageVo synChatMessageVo : synChatMessageVoList) {
			SynChatMessage synChatMessage = setSynChatMessage(synChatMessageVo);
			synChatMessageList.add(synChatMessage);
		}
		return synChatMessageList;
	}
}
