/*
 * Stores and reads app store messages in the SQLite table messagetbl through one lazily created
 * shared instance; one method also updates the owning app's row in appinfotbl. Each method gets a
 * database from AppMsgManager and runs one insert, query, update or delete. In finally it closes
 * any cursor first, then calls closeDatabase, but only if the open returned a database. Rows are
 * built and read through AppMsgFactory, and two queries take their app codes from AppInfoDBUtil.
 * Writes that change at least one row notify AppStoreDBObserver with the table name once the
 * database has been closed.
 */
package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnevik.icolleague2.utils.cmp.appstore.AppInfoVo;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用商店消息数据层
 */
public class AppMsgDBUtil {

	private AppStoreDBOpenHelper helper;
	
	private Context context;
	
	/**
	 * The shared instance returned by getInstance; destory clears it so that the next getInstance
	 * call builds a fresh one.
	 */
	private static AppMsgDBUtil instance;
	
	private AppMsgDBUtil() {
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot each create their own instance.
	 */
	public static synchronized AppMsgDBUtil getInstance(){
		if(instance==null){
			instance=new AppMsgDBUtil();
			instance.init();
		}
		return instance;
	}
	
	/**
	 * Only drops the static reference; callers that already hold the old instance can keep using
	 * it, since every method opens its own database.
	 */
	public void destory(){
		if(instance!=null){
			instance=null;
		}
	}
	
	private void init(){
	}

	/**
	 * 添加应用消息
	 */
	public long addAppMessage(AppMsgVo msgVo) {
		// Stays -1 if building the values, opening the database or inserting throws, because the
		// exception is caught below.
		long exist = -1;
		ContentValues values = AppMsgFactory.getInstance().buildAddValues(msgVo);
		SQLiteDatabase db=null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
			exist = db.insert("messagetbl", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		// Observers are told about messagetbl only when the insert produced a row id, and only
		// after the database has been closed.
		if(exist>0){
			AppStoreDBObserver.getInstance().notifyObserver("messagetbl");
		}
		return exist;
	}
	
	/**
	 * 用于处理应用通知类型的消息
	 * 增加消息的同时修改应用的红点标志
	 */
	public long addAppNoticeMessage(AppMsgVo msgVo){
		// There is no catch block here, so any exception from the database reaches the caller
		// after finally has returned the database.
		ContentValues values = AppMsgFactory.getInstance().buildAddValues(msgVo);
		SQLiteDatabase db=null;
		long result=-1;
		try {
			db=AppMsgManager.getInstance().openDatabase();
			// The row id from this insert is not kept. The method's result comes from the
			// appinfotbl update below.
			db.insert("messagetbl", null, values);
			
			ContentValues mValues=new ContentValues();
			// Records the new message id as the app's latest message and raises its red-dot flag
			// in the same open session as the insert.
			mValues.put("latest_msg", msgVo.getMessageId());
			mValues.put("has_red_dot", 1);
			
			result=db.update("appinfotbl", mValues, "app_code=?", 
					new String[]{msgVo.getAppCode()});
			
		}finally{
			if(db!=null){
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		// Only messagetbl is notified, and only when an appinfotbl row with this app_code was
		// updated. If no app row matches, the message is still inserted but nothing is notified
		// and 0 is returned.
		if(result>0){
			AppStoreDBObserver.getInstance().notifyObserver("messagetbl");
		}
		return result;
	}

	/**
	 * 查询应用消息内容
	 */
	public AppMsgVo queryMessage(String appMsgId) {
		AppMsgVo appMsgVO = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			String whereClause = "message_id=?";
			String[] whereArgs = new String[] { appMsgId };
			cursor = db.query("messagetbl", null, whereClause, whereArgs, null, null, null, null);
			// message_id is matched exactly, so only the first matching row is read. If nothing
			// matches, null is returned.
			if (cursor.moveToNext()) {
				appMsgVO = AppMsgFactory.getInstance().transformAppMsgCursorToVo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		return appMsgVO;
	}
	
	/**
	 * 查询单个应用的消息列表
	 * @param appCode 应用编码
	 */
	public List<AppMsgVo> queryAppMsg(String appCode) {
		List<AppMsgVo> list = new ArrayList<AppMsgVo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			String whereClause = "app_code = ? ";
			String[] whereArgs = new String[] { appCode };
			// Newest first, so index 0 of the returned list holds the app's most recent message.
			String orderBy = "send_time desc";
			cursor = db.query("messagetbl", null, whereClause, whereArgs,
					null, null, orderBy, null);
			while (cursor.moveToNext()) {
				list.add(AppMsgFactory.getInstance().transformAppMsgCursorToVo(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		return list;
	}

	/**
	 * 查询全部支持消息推送的应用列表的所有消息
	 */
	public List<AppMsgVo> queryAllPushEnableAppMsg(){
		StringBuffer sb=new StringBuffer();
		List<String> appCodes=new ArrayList<String>();
		// Called outside the try below, so an exception raised while loading the app list is not
		// caught here.
		List<AppInfoVo> appList = AppInfoDBUtil.getInstance().queryPushEnableApps();
		for(AppInfoVo vo:appList){
			// Adds one placeholder per push-enabled app and passes its code as a separate
			// argument, so the codes are bound as values, not pasted into the SQL.
			sb.append("?,");
			appCodes.add(String.valueOf(vo.getAppCode()));
		}
		// Removes the trailing comma. For example, three apps give "?,?,?," and then "?,?,?",
		// which matches the three entries in whereArgs.
		if(sb.length()>1){
			sb.deleteCharAt(sb.length()-1);
		}
		// whereArgs has the same order and length as the placeholders, because both were filled in
		// the same loop.
		String[] whereArgs=appCodes.toArray(new String[appCodes.size()]);
		List<AppMsgVo> list = new ArrayList<AppMsgVo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			String whereClause="app_code in ("+sb+")";
			String orderBy = "send_time desc";
			cursor = db.query("messagetbl", null, whereClause, whereArgs,
					null, null, orderBy, null);
			while (cursor.moveToNext()) {
				list.add(AppMsgFactory.getInstance().transformAppMsgCursorToVo(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		return list;
	}
	
	/**
	 * 查询不属于某个应用的最新一条可见消息，以列表返回
	 * @param appid
	 */
	public List<AppMsgVo> queryAppMsgListByappid(String appid) {

		List<AppMsgVo> appList = new ArrayList<AppMsgVo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			// Excludes the given app and keeps only visible rows. Limit 1 together with the
			// descending send_time makes the list hold at most one message, the newest such one.
			String whereClause = "app_code != ? and is_visible = 1";
			String[] whereArgs = new String[] { appid };
			String orderBy = "send_time desc";
			String limit="1";
			cursor = db.query("messagetbl", null, whereClause, whereArgs,
					null, null, orderBy, limit);

			while (cursor.moveToNext()) {
				appList.add(AppMsgFactory.getInstance().transformAppMsgCursorToVo(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		return appList;
	}

	/**
	 * 查询最新的一条可见应用消息，不属于某个应用
	 * @param appid
	 */
	public AppMsgVo queryLatestAppMsgByappid(String appid) {

		AppMsgVo appMsg = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			// Same query as queryAppMsgListByappid, but it returns the single message itself, or
			// null if none matches.
			String whereClause = "app_code != ? and is_visible = 1";
			String[] whereArgs = new String[] { appid };
			String orderBy = "send_time desc";
			String limit="1";
			cursor = db.query("messagetbl", null, whereClause, whereArgs,
					null, null, orderBy, limit);

			// With limit 1 the loop runs at most once, so appMsg is either null or the newest
			// visible message of the other apps.
			while (cursor.moveToNext()) {
				appMsg=AppMsgFactory.getInstance().transformAppMsgCursorToVo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		return appMsg;
	}

	/**
	 * 查询某个应用最新的一条可见消息
	 * @param appid
	 */
	public AppMsgVo queryLatestMsgByappid(String appid) {

		AppMsgVo appMsg = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			// Unlike the two methods above, this keeps only the given app's visible messages
			// instead of excluding them.
			String whereClause = "app_code = ? and is_visible = 1";
			String[] whereArgs = new String[] { appid };
			String orderBy = "send_time desc";
			String limit="1";
			cursor = db.query("messagetbl", null, whereClause, whereArgs,
					null, null, orderBy, limit);

			while (cursor.moveToNext()) {
				appMsg=AppMsgFactory.getInstance().transformAppMsgCursorToVo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		return appMsg;
	}
	
	/** 
	 * 查询最新的一条应用消息
	 * 这里查的是全部支持消息推送的应用下的可见消息
	 */
	public AppMsgVo queryLatestAppMessage() {

		AppMsgVo appMsg = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			StringBuffer sb=new StringBuffer();
			List<String> appCodes=new ArrayList<String>();
			// Inside the try here, so a failure while loading the app list is printed and the
			// method returns null.
			List<AppInfoVo> appList = AppInfoDBUtil.getInstance().queryPushEnableApps();
			for(AppInfoVo appVo:appList){
				sb.append("?,");
				appCodes.add(String.valueOf(appVo.getAppCode()));
			}
			if(sb.length()>1){
				sb.deleteCharAt(sb.length()-1);
			}
			String[] whereArgs=appCodes.toArray(new String[appCodes.size()]);
			
			db = AppMsgManager.getInstance().openDatabase();
			// Combines the visibility filter with the same IN-list pattern as
			// queryAllPushEnableAppMsg. Ordering by send_time desc with limit 1 picks the newest
			// visible message across all push-enabled apps.
			String whereClause = "is_visible=1 and app_code in ("+sb+")";
			
			String orderBy = "send_time desc";
			String limit="1";
			cursor = db.query("messagetbl", null, whereClause, whereArgs,
					null, null, orderBy, limit);

			while (cursor.moveToNext()) {
				appMsg=AppMsgFactory.getInstance().transformAppMsgCursorToVo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		return appMsg;
	}
	
	/**
	 * 查询应用的可见消息数量（最多返回 1）
	 */
	public int queryAppUnreadNum(String appid) {
		
		int count = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			String whereClause = "app_code = ? and is_visible = 1";
			String[] whereArgs = new String[] { appid };
			// Because of limit 1 the cursor holds at most one row. The result is therefore 0 or 1,
			// telling whether the app has any visible message, not how many it has.
			String limit="1";
			cursor = db.query("messagetbl", null, whereClause, whereArgs,
					null, null, null, limit);
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		return count;
	}
	
	/**
	 * Counts every visible message across all apps with no limit. Each matching row is loaded into
	 * the cursor just to read getCount, and 0 is returned if the query fails.
	 */
	public int queryUnreadNum(){
		int number = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			String whereClause = "is_visible = 1";
			cursor = db.query("messagetbl", null, whereClause, null,
					null, null, null);
			number = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		return number;
	}
	

	/**
	 * 查询应用上可见的消息列表
	 */
	public List<AppMsgVo> queryVisibleAppMessages(String appCode){
		List<AppMsgVo> list=new ArrayList<AppMsgVo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			String whereClause = "app_code = ? and is_visible=1";
			String[] whereArgs=new String[]{appCode};
			// Ascending send_time, so oldest first, the reverse of the other list queries.
			String orderBy = "send_time";
			cursor = db.query("messagetbl", null, whereClause, whereArgs,
					null, null, orderBy);
			while (cursor.moveToNext()) {
				list.add(AppMsgFactory.getInstance().transformAppMsgCursorToVo(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		return list;
	}
	
	/**
	 * Counts the app's rows with is_read = 0 regardless of is_visible. A hidden unread message is
	 * still counted here but not in queryAppUnreadNum.
	 */
	public int queryAppBadgeNum(String appCode) {
		
		int count = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			String whereClause = "app_code = ?  and is_read = 0";
			String[] whereArgs = new String[] { appCode };
			cursor = db.query("messagetbl", null, whereClause, whereArgs,
					null, null, null);
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		return count;
	}

	/**
	 * 修改应用消息中已读未读的状态
	 * @param msgId
	 * @param isRead
	 */
	public long updateAppMsgReadStatus(String msgId, boolean isRead) {
		ContentValues values = new ContentValues();
		// Stored as the integer 1 or 0, the same form that queryAppBadgeNum's is_read = 0 filter
		// tests.
		values.put("is_read", isRead?1:0);
		long result = -1;
		SQLiteDatabase db = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			result = db.update("messagetbl", values,
					"message_id=?", new String[] { msgId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		if(result>0){
			AppStoreDBObserver.getInstance().notifyObserver("messagetbl");
		}
		return result;
	}
	
	/**
	 * 将所有应用消息修改为已读状态
	 */
	public long updateAllAppMsgRead(){
		ContentValues values=new ContentValues();
		values.put("is_read", 1);
		long result = -1;
		SQLiteDatabase db = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			// A null where clause updates every row in messagetbl. The result is the number of
			// rows changed, which is 0 on an empty table, and then no notification is sent.
			result = db.update("messagetbl", values,null,null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		if(result>0){
			AppStoreDBObserver.getInstance().notifyObserver("messagetbl");
		}
		return result;
	}
	
	/**
	 * 应用消息的可见性
	 */
	public long updateAppMessageVisibility(AppMsgVo msgVo,boolean show){
		// Returns -1 before opening the database when there is no message or message id to match
		// on, the same value a failed update leaves.
		if(msgVo==null||msgVo.getMessageId()==null) return -1;
		ContentValues values=new ContentValues();
		values.put("is_visible", (show)?1:0);
		long result = -1;
		SQLiteDatabase db = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			result = db.update("messagetbl", values,"message_id=?",
					new String[]{msgVo.getMessageId()});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		if(result>0){
			AppStoreDBObserver.getInstance().notifyObserver("messagetbl");
		}
		return result;
	}
	
	/**
	 * 删除所有消息 物理
	 */
	public long deleteAllMsg(){
		long result = -1;
		SQLiteDatabase db = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			// A null where clause deletes every row. An empty table returns 0 and sends no
			// notification.
			result = db.delete("messagetbl", null,null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		
		if(result>0){
			AppStoreDBObserver.getInstance().notifyObserver("messagetbl");
		}
		return result;
	}
	
	/**
	 * 删除应用上的所有消息(物理删除)
	 * 删除完毕后同时通知应用信息的观察者
	 * @param appCode
	 */
	public long deleteAppAllMsg(String appCode){
		long result = -1;
		SQLiteDatabase db = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			// Removes all of one app's messages in a single delete. The result is the number of
			// rows removed.
			result = db.delete("messagetbl", "app_code=?",
					new String[]{appCode});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		if(result>0){
			AppStoreDBObserver.getInstance().notifyObserver("messagetbl");
			// appinfotbl observers are notified too, but only when at least one message row was
			// deleted.
			AppStoreDBObserver.getInstance().notifyObserver("appinfotbl");
		}
		return result;
	}

	/**
	 * Deletes the message with this id and notifies messagetbl observers only if a row was
	 * removed. Returns -1 if the delete throws.
	 */
	public long deleteAppMsg(String msgId) {
		long result = -1;
		SQLiteDatabase db = null;
		try {
			db = AppMsgManager.getInstance().openDatabase();
			result = db.delete("messagetbl", "message_id=?",
					new String[]{msgId});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				AppMsgManager.getInstance().closeDatabase();
			}
		}
		
		if(result>0){
			AppStoreDBObserver.getInstance().notifyObserver("messagetbl");
		}
		return result;
	}
}
