/*
 * Wraps outgoing messages for the SmartICE client. Each method ensures the message's string map
 * exists and tags it with the same "uidmobiledevid" entry and 30000 in i2. It then makes a
 * blocking call through SmartICEClient.getTc() with a timeout argument of 30000.
 */
package com.seldarex.mobilemanager.security;

import com.seldarex.smartice.IntegerHolder;
import com.seldarex.smartice.SIMsg1;
import com.seldarex.smartice.SIMsgBasic;

import java.util.HashMap;

public class MsgSender {

	/*
	 * 发送最基本信息
	 */
	public static final SIMsgBasic sendBasicInfo(SIMsgBasic sendbasic) {
		SIMsg1 msg = new SIMsg1();
		msg.m.m1 = sendbasic;
		IntegerHolder reason = new IntegerHolder(0);
		if (msg.m.m1.ms == null) {
			msg.m.m1.ms = new HashMap<String, String>();
		}
		msg.m.m1.i2 = 30000;
		msg.m.m1.ms.put("uidmobiledevid", "webserver");
		SIMsg1 msgRe = SmartICEClient.getTc().call(msg, 30000, reason);
		// A null reply is passed back as null rather than thrown; callers treat it as a timeout or
		// failure.
		if (msgRe != null) {
			return msgRe.m.m1;
		} else {
			return null;
		}
	}

	/**
	 * Unlike the other two methods, this is an instance method, and it relies on a new SIMsg1
	 * already holding a non-null m.m1.
	 */
	public SIMsg1 sendMsgInfo(String sendstr) {
		SIMsg1 msg = new SIMsg1();
		msg.m.m1.str_name = "sendstr";
		msg.m.m1.str1 = sendstr;
		IntegerHolder reason = new IntegerHolder(0);
		if (msg.m.m1.ms == null) {
			msg.m.m1.ms = new HashMap<String, String>();
		}
		msg.m.m1.i2 = 30000;
		msg.m.m1.ms.put("uidmobiledevid", "webserver");
		return SmartICEClient.getTc().call(msg, 30000, reason);
	}

	public static final SIMsg1 sendMsgOut(SIMsg1 msg, int i) {
		IntegerHolder reason = new IntegerHolder(0);
		// Overwrites the caller's str_name with "sendstr" and changes the passed message in place.
		msg.m.m1.str_name = "sendstr";
		if (msg.m.m1.ms == null) {
			msg.m.m1.ms = new HashMap<String, String>();
		}
		msg.m.m1.i2 = 30000;
		msg.m.m1.ms.put("uidmobiledevid", "webserver");
		return SmartICEClient.getTc().call(msg, 30000, reason);
	}


}
