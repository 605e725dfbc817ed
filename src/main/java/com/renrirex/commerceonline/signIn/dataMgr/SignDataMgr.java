/*
 * Keeps one month of sign-in records in a shared static list and answers day lookups against it.
 * getSignDataList normalizes the month, asks SignInNetEngineAgent for the records, and stores the
 * reply in dataList before passing it on; on failure it stores an empty list instead.
 * insertSignInfo only forwards the outcome of an insert and leaves the list alone. The lookup
 * methods read whichever month was loaded last, so their answers depend on a finished
 * getSignDataList call.
 */
package com.renrirex.commerceonline.signIn.dataMgr;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.signIn.entity.SignData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SignDataMgr {

	public static List<SignData> dataList;

	/** 获取某个月份的签到信息(当月的签到信息这里没做缓存) */
	public static void getSignDataList(final NetCallBack listener, String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		try {
			// Re-formats the text as yyyy-MM, so a longer year-month-day string is cut to year and
			// month and a one-digit month gets zero-padded; if parsing fails, the text is sent
			// unchanged.
			time = sdf.format(sdf.parse(time));
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		SignInNetEngineAgent.findSignInfoByMonth(new NetCallBack() {
			@Override
			public void onSucess(Object response) {
				dataList = (List<SignData>) response;
				listener.onSucess(dataList);
			}

			@Override
			public void onFail(AppErr err) {
				// Replacing the list with an empty one makes later day lookups return false
				// instead of answering from the month loaded before.
				dataList = new ArrayList<SignData>();
				listener.onFail(err);
			}
		}, time);
	}

	public static void insertSignInfo(final NetCallBack listener, SignData data) {
		SignInNetEngineAgent.insertSignInfo(new NetCallBack() {
			@Override
			public void onSucess(Object response) {
				listener.onSucess(response);
			}

			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		}, data);
	}

	public static List<SignData> getDataList() {
		if (dataList == null) {
			return new ArrayList<SignData>();
		} else {
			return dataList;
		}
	}

	public static boolean isSignedByDay(String day) {
		if (dataList == null) {
			return false;
		}
		boolean bl = false;
		for (int i = 0; i < dataList.size(); i++) {
			SignData signData = dataList.get(i);
			// The day is the text after the last dash, so a record ending in -07 matches "07" but
			// not "7".
			String signDay = signData.getGetDataTime().substring(signData.getGetDataTime().lastIndexOf("-") + 1);
			if (day.equals(signDay)) {
				bl = true;
				break;
			}
		}
		return bl;
	}

	public static boolean isClickedByDay(String day) {
		if (dataList == null) {
			return false;
		}
		boolean bl = false;
		for (int i = 0; i < dataList.size(); i++) {
			SignData signData = dataList.get(i);
			String signDay = signData.getGetDataTime().substring(signData.getGetDataTime().lastIndexOf("-") + 1);
			if (day.equals(signDay)&&signData.getIsClicked().equals("1")) {
				bl = true;
			}
		}
		return bl;
	}

	public static void clearClickedState() {
		for (int i = 0; i < dataList.size(); i++) {
			SignData signData = dataList.get(i);
			signData.setIsClicked("0");
		}
	}

	public static boolean isSignedByTime(String time) {
		if (dataList == null) {
			return false;
		}
		boolean bl = false;
		for (int i = 0; i < dataList.size(); i++) {
			SignData signData = dataList.get(i);
			if (time.equals(signData.getGetDataTime())) {
				bl = true;
				break;
			}
		}
		return bl;
	}
}
