/*
 * Passes the phone-binding requests of the screens to the static calls of PhoneBindNetEngineAgent
 * and adds nothing but the call itself. Results reach the caller only through the NetCallBack it
 * hands in.
 */
package com.renrirex.commerceonline.phonebind.dataMgr;

import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.phonebind.entity.PhoneInfo;

/**
 * 手机绑定，数据管理类
 */
public class PhoneBindDataMgr extends BaseViewDataMgr {

	private PhoneBindDataMgr() {
	}

	/**
	 * Each call creates a new instance. The class holds no fields, so instances share no state and
	 * any one of them serves.
	 */
	public static PhoneBindDataMgr getInstance() {
		return new PhoneBindDataMgr();
	}

	/**
	 * Left empty, since this manager keeps no reference to an activity.
	 */
	@Override
	public void reSetParentAct(BaseActivity baseActivity) {

	}
	
	/**
	 * 获取短信验证码
	 */
	public void sendVerificationCode(NetCallBack callBack, String mobile) {
		PhoneBindNetEngineAgent.sendVerificationCode(callBack, mobile);
	}
	
	/**
	 * 绑定设备
	 */
	public void bingUserDeviceInfo(NetCallBack callBack, String verificationCode) {
		PhoneBindNetEngineAgent.bingUserDeviceInfo(callBack, verificationCode);
	}

	/**
	 * 获取所有绑定设备信息
	 */
	public void getAllUserBingDeviceInfo(NetCallBack callBack) {
		PhoneBindNetEngineAgent.getAllUserBingDeviceInfo(callBack);
	}
	
	/**
	 * 替绑设备
	 */
	public void replaceUserDeviceInfo(NetCallBack callBack, PhoneInfo phoneInfo, String verificationCode) {
		PhoneBindNetEngineAgent.replaceUserDeviceInfo(callBack, phoneInfo, verificationCode);
	}
	
	/**
	 * 保存申请绑定提交记录
	 */
	public void saveDeviceApply(NetCallBack callBack) {
		PhoneBindNetEngineAgent.saveDeviceApply(callBack);
	}
}
