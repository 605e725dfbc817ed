package com.renrirex.iplat4mlibrary.core.ei.agent;

import com.renrirex.iplat4mlibrary.core.ei.eiinfo.EiInfo;

/**
 * 服务代理 调用者
 * 
 */
public class EiServiceAgent {

	private AbstractEiServiceAgent callAgent;// 具体的实现代理

	public EiHttpAgent httpAgent = null;// agent的代理

	public EiServiceAgent() {
		httpAgent = new EiHttpAgent();

	}


	/**
	 * 同步调用
	 * 
	 * @param info
	 * @return info
	 * 
	 */
	public Object callSync(Object info) {
		initalAgent(info);
		return callAgent.callSync(info);
	}

	private void initalAgent(Object info) {
		callAgent = AgentMap.getClazz().get(info.getClass().getName());
		callAgent.setHttpAgent(httpAgent);
	}

	/**
	 * @param info
	 * @return info
	 */
	public EiInfo login(EiInfo info) {
		initalAgent(info);
		return callAgent.login(info);
	}

	/**
	 * 异步调用
	 * 
	 * @param info
	 * @param callback
	 * @param serviceName
	 */
	public void callService(Object info, Object callback, String serviceName) {
		callAgent = AgentMap.getClazz().get(info.getClass().getName());
		callAgent.setHttpAgent(httpAgent);
		callAgent.callService(info, callback, serviceName);
	}

	/**
	 * 登录
	 * @param info
	 * @param callback
	 * @param serviceName
	 */
	public void loginAsyn(Object info, Object callback, String serviceName) {
		EiInfo eiInfo = (EiInfo) info;
		callAgent = AgentMap.getClazz().get(eiInfo.getClass().getName());
		callAgent.setHttpAgent(httpAgent);
		callAgent.loginAsyn(eiInfo, callback, serviceName);
	}

}
