/*
 * Entry point for security policy. applySecpolicy builds the state from LeagClientAction and the
 * caller's IClientAction, keeps it in a static field and applies it through SecurityCheckPolicy.
 * receiveSecpolicyInfo saves incoming rules, and removeSecpolicy hands removal to
 * SecurityCheckPolicy.
 */
package com.seldarex.mobilemanager.secpolicy;

import android.content.Context;

import com.seldarex.mobilemanager.secpolicy.apply.SecurityCheckPolicy;
import com.seldarex.mobilemanager.secpolicy.impl.LeagClientAction;
import com.seldarex.mobilemanager.secpolicy.impl.SecpolicyStateAction;
import com.seldarex.mobilemanager.secpolicy.inter.IClientAction;
import com.seldarex.mobilemanager.secpolicy.inter.ISecpolicyState;
import com.seldarex.smartice.SIMsgBasic;

import java.util.Map;

/**
 *	安全策略控制，初始化安全客户端
 * */
public class Secpolicy {

	//系统安全策略状态控制
	public static ISecpolicyState state;
	
	/**
	 * 安全策略初始化， 获取管理端提供的接口
	 * **/
	public static void applySecpolicy(Context context,IClientAction obj){
		
		/*
		 * 传入整体安全客户端动作接口
		 * **/
		state=SecpolicyStateAction.getInstance(LeagClientAction.getInstance(),obj);
		
		/*
		 * 应用安全策略
		 * **/
		SecurityCheckPolicy.applySecpolicy(context,state);
		
	}
	
	/**
	 * 保存策略到存储器
	 * */
	public static void receiveSecpolicyInfo(SIMsgBasic recvinfo ,Context context){

		
		String resid = recvinfo.str1;
		String ruleid = recvinfo.str2;
		Map<String, String> args = recvinfo.ms;
		
		// Only messages whose first string is "902" are saved; any other value is ignored without
		// a log line.
		if("902".equals(resid)){
			SecurityCheckPolicy.saveSecpolicy(ruleid, args, context);
		}
	}
	
	
	public static void removeSecpolicy(Context context){
		SecurityCheckPolicy.removeSecpolicy(context);
	}
}
