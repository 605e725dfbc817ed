/*
 * Provides one lazily created DataMgr for the process and parses a check response. parseData
 * resets dataList, reads msg and status, and for status "1" reads attr.qrInfo; any other status,
 * and any exception, shows a toast.
 */
package com.renrirex.commerceonline.fwyz.dataMgr;

import android.content.Context;

import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.fwyz.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 防伪验证数据管理类
 * 
 * 
 */
public class DataMgr extends BaseViewDataMgr {

	/**
	 * Set on the first getInstance call and then kept for the rest of the process.
	 */
	public static DataMgr self; // 单例

	private List<DataInfo> dataList;

	public DataMgr(Context context) {
		this.context = context;
	}

	public static DataMgr getInstance(Context context) {
		// Later calls return the existing instance and ignore their context argument.
		if (self == null)
			self = new DataMgr(context);
		return self;
	}

	@Override
	public void reSetParentAct(BaseActivity parentAct) {

	}

	/**
	 * 解析数据
	 * 
	 * @param dataJson
	 */
	public void parseData(JSONObject dataJson) {
		// Replaced with a new empty list on every call, even when dataJson is null.
		dataList = new ArrayList<DataInfo>();
		if (dataJson != null) {
			try {
				String msg = dataJson.getString("msg");
				String status = dataJson.getString("status");

				if ("1".equals(status)) {
					JSONObject attr = dataJson.getJSONObject("attr");
					String qrInfo = attr.getString("qrInfo");
				}else{
					MyToast.showToast(context, "服务器无数据返回!");
				}

			} catch (Exception e) {
				// Catching Exception covers missing keys, a missing "attr" object and a missing
				// "qrInfo".
				e.printStackTrace();
				MyToast.showToast(context, "获取数据异常,请稍后再试");
			}
		}
	}



}
