/*
 * Keeps the ids of added accounts as one string in a private SharedPreferences file, with each id
 * followed by SEPARATOR, so "5&&7&&" holds ids 5 and 7. Saving appends an id, deleting rewrites
 * the string without one id, and clearAllAccuountData reads the list and asks Controller to delete
 * each listed account. Every write uses commit, so it is synchronous and returns whether it
 * succeeded.
 */
package com.velnevik.email.activity.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.velnevik.email.Controller;

public class AccountUtil {

     
     /**
      * Name of the SharedPreferences file that every method here opens.
      */
     private static final String DatanName = "velnevik.mail.accountid";
    
    /**
     * Ends each stored id, including the last one, so every id sits between separators once a
     * separator is put in front.
     */
    public static final  String SEPARATOR = "&&";
	
     /**多个账户id以分隔符拼接后保存在该键下*/
     private static  final String ACCOUNT_ID ="accountId";
     private static final String  TAG = ">>>>>>>>>>>>>>>>AccountUtil<<<<<<<<<<<<<";
    
    
    /**
     * 保存账户id到data中,
     * 该方法将账户id拼接到已保存的账户id之后;
     * @param context
     * @param accountId
     * 
     */
    public static  boolean  saveAccountId(Context context,String accountId){
    	SharedPreferences dataSh = context.getSharedPreferences(DatanName, Context.MODE_PRIVATE);
    	// Appends without checking for duplicates: with "5&&" stored, saving "7" writes "5&&7&&".
    	String serverData =getAccountId(context)+accountId+SEPARATOR;
    	
    	 Editor edit =  dataSh.edit();
    	  	 boolean result = edit.putString(ACCOUNT_ID, serverData).commit();
    	 	  
    	return  result;
    }
    
    
    /**
     * 获取已保存的账户id拼接串
     * @param context
     * @return
     * 
     */
    public static String  getAccountId(Context context){
    	
    	SharedPreferences  dataSh=context.getSharedPreferences(DatanName,Context.MODE_PRIVATE);
    	// An empty string stands for no saved accounts, so callers can append to it without a null
    	// check.
    	return dataSh.getString(ACCOUNT_ID, "");
    }
      
    
    
    /**
     * 清除data数据
     * 
     * 
     * @param context
     * @return
     * 
     */
    public static  boolean  clearAccountId(Context context){
    	SharedPreferences dataSh = context.getSharedPreferences(DatanName, Context.MODE_PRIVATE);
    	Editor edit =  dataSh.edit();
    	// Removes every key in this preferences file, not only ACCOUNT_ID.
    	return edit.clear().commit();
    }
    
    
    /**
     * 用户删除邮箱 
     *  1.取出data内保存的账户id
     *  2.去掉该id
     *  3.重新装入到data内
     *  
     * @param context
     * @return
     * 
     */
    public static boolean deleteAccount(Context context,long accountId){
    	SharedPreferences dataSh = context.getSharedPreferences(DatanName, Context.MODE_PRIVATE);
    	String serverAccount = getAccountId(context);
    	// 前置分隔符,只匹配完整的id
    	serverAccount= (SEPARATOR+serverAccount).replace(SEPARATOR+accountId+SEPARATOR, SEPARATOR).substring(SEPARATOR.length());
    	Editor edit =  dataSh.edit();
    	return edit.putString(ACCOUNT_ID, serverAccount).commit();
    }
    
    
    /**删除数据库内的所有数据*/
    public static  void  clearAllAccuountData(Context context){
    	  String accountId = AccountUtil.getAccountId(context);
          if (!TextUtils.isEmpty(accountId)){
              // split drops the trailing empty piece, and the isEmpty check skips any other empty
              // one.
              String[] split = accountId.split(AccountUtil.SEPARATOR);
              for (String string : split) {
                  if (!TextUtils.isEmpty(string)){
                      // Each id is parsed and deleted on its own, so a bad id or a failed delete
                      // only logs and the loop goes on.
                      try {
                          Controller.getInstance(context).deleteAccount(Long.parseLong(string));
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }
              }
          }
    }
    
   
}
