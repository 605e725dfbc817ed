/*
 * Keeps a per-user SQLite store of app records keyed by app_code, holding follow, push and red-dot
 * flags and a latest message id, and reads followed modules from moduletbl. A lazily created
 * singleton binds an AppStoreDBOpenHelper to the user id CacheUtil holds at first use. Each data
 * method is synchronized on the instance, opens a database from the helper for that one call and
 * catches exceptions, reporting failure as -1, null or an empty list. The update and delete
 * methods notify AppStoreDBObserver of appinfotbl only when a row changed; the add methods never
 * notify.
 */
package com.velnevik.icolleague2.cmp.appstore.service.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.appstore.service.bean.AppBean;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.AppInfoVo;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;
import com.velnevik.icolleague2.utils.cmp.appstore.ModuleVo;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.ArrayList;
import java.util.List;

/*****
 * 
 * @Description:用于操作应用信息表的工具类，关注、推送开关，是否有小红点，最新信息
 *
 */
public class AppInfoDBUtil {
	private static AppInfoDBUtil instance;

	private Context context;
	/**
	 * Bound to the user id read in init, so a different user's data needs destory followed by
	 * getInstance.
	 */
	private AppStoreDBOpenHelper helper;

	private AppInfoDBUtil() {

	}

	/**
	 * Locking the class ensures that concurrent first calls create and init only one instance.
	 */
	public synchronized static AppInfoDBUtil getInstance() {
		if (instance == null) {
			instance = new AppInfoDBUtil();
			instance.init();
		}
		return instance;
	}

	private void init() {
		context = ICContext.getInstance().getAndroidContext();
		helper = new AppStoreDBOpenHelper(context, CacheUtil.getInstance().getUserId());
	}

	/**
	 * Only clears the static reference; the next getInstance builds a new helper for whichever
	 * user is current then.
	 */
	public void destory() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * 添加/更新 批量应用
	 */
	public synchronized long addAppInfos(List<AppBean> appBeans) {
		// Upserts each bean by app_code and returns the result of the last write that completed: a
		// row id after an insert, a row count after an update, -1 for a null or empty list.
		long ret = -1;
		try {
			if (appBeans != null) {
				SQLiteDatabase db = helper.getWritableDatabase();
				Cursor cursor = null;
				for (int index = 0; index < appBeans.size(); index++) {
					AppBean appBean = appBeans.get(index);
					// Closes the cursor left open by the previous bean before the variable is
					// reused.
					if (cursor != null) {
						cursor.close();
					}
					cursor = db.query("appinfotbl", null, "app_code=?",
							new String[]{appBean.appCode}, null, null, null, "1");
					AppInfoVo tempAppInfoVo = null;
					if (cursor != null && cursor.moveToNext()) {
						tempAppInfoVo = AppInfoFactory.getInstance().transformAppInfoByTimeCursorToVo(cursor);
					}
					// A stored non-empty latest message id overrides the bean's own and is written
					// into the caller's bean, e.g. stored m1 and bean m2 write m1.
					if (tempAppInfoVo != null
							&& (!TextUtils.isEmpty(tempAppInfoVo.getLatestMsgID()))) {
						appBean.latestMsgID = tempAppInfoVo.getLatestMsgID();
					}
					ContentValues values = AppInfoFactory.getInstance().buildAddValues(appBean);
					if (cursor != null) {
						cursor.close();
					}
					// 查询本地数据库原始是否存在该条记录
					try {
						// A second query without the row limit decides between update and insert;
						// a count above zero means the app_code is already stored.
						cursor = db.query("appinfotbl", null, "app_code=?",
								new String[]{appBean.appCode}, null, null, null);
						if (cursor != null && cursor.getCount() > 0) {
							// 更新本地数据库中已有的数据
							ret = db.update("appinfotbl", values, "app_code=?",
									new String[]{appBean.appCode});

						} else {
							try {
								// 插入本地数据库没有的数据
								ret = db.insert("appinfotbl", null, values);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Closes the cursor from the last bean, which the loop leaves open.
				if (cursor != null) {
					cursor.close();
				}

				if (db != null) {
					db.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public synchronized long addAppInfo(AppBean appBean) {
		// Unlike addAppInfos, this does not copy the stored latest message id into the bean before
		// building the values.
		long ret = -1;
		ContentValues values = AppInfoFactory.getInstance().buildAddValues(appBean);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			Cursor cursor = null;

			try {
				cursor = db.query("appinfotbl", null, "app_code=?",
						new String[]{appBean.appCode}, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					ret = db.update("appinfotbl", values, "app_code=?",
							new String[]{appBean.appCode});
				} else {
					ret = db.insert("appinfotbl", null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}

	public synchronized long updateAppInfo(AppBean appBean) {
		long ret = -1;
		SQLiteDatabase db = null;
		// Dropping is_concerned leaves the stored follow flag unchanged, so refreshing app data
		// cannot follow or unfollow an app.
		ContentValues values = AppInfoFactory.getInstance().buildAddValues(appBean);
		values.remove("is_concerned");
		try {
			db = helper.getWritableDatabase();
			// 更新本地数据库中已有的数据
			ret = db.update("appinfotbl", values, "app_code=?",
					new String[]{appBean.appCode});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (ret > 0) {
			AppStoreDBObserver.getInstance().notifyObserver("appinfotbl");
		}
		return ret;
	}

	/**
	 * 查询所有已经关注
	 * 
	 * @return appInfoVos
	 */
	public synchronized List<AppInfoVo> queryAllConcernedApps() {
		// Rows are matched on the integer 1 that the update methods store for true.
		List<AppInfoVo> appInfoVos = new ArrayList<>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			try {
				cursor = db.query("appinfotbl", null, "is_concerned=1", null, null,
						null, null, null);
				while (cursor.moveToNext()) {
					AppInfoVo tempAppInfoVo = AppInfoFactory.getInstance().transformAppInfoByTimeCursorToVo(
							cursor);
					appInfoVos.add(tempAppInfoVo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return appInfoVos;
	}

	/**
	 * 查询所有已经关注的store模块
	 * 
	 * @return moduleVoList
	 */
	public synchronized List<ModuleVo> queryAllConcernedModules() {
		// Modules come from moduletbl with module_status 1 and are built by ModuleFactory rather
		// than AppInfoFactory.
		List<ModuleVo> moduleVoList = new ArrayList<>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			try {
				cursor = db.query("moduletbl", null, "module_status=1", null, null, null,
						null, null);
				while (cursor.moveToNext()) {
					ModuleVo tempModuleVo = ModuleFactory.getInstance().transformModuleCursorToVo(cursor);
					moduleVoList.add(tempModuleVo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return moduleVoList;
	}

	/**
	 * 查询所有已经关注&推送的应用<br>
	 * 
	 * @return appInfoVos
	 */
	public synchronized List<AppInfoVo> queryPushEnableApps() {
		List<AppInfoVo> appInfoVos = new ArrayList<>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			try {
				// Both the push flag and the follow flag must be 1.
				cursor = db.query("appinfotbl", null, "is_push=1 and appinfotbl.is_concerned=1",
						null, null, null, null, null);

				while (cursor.moveToNext()) {
					AppInfoVo tempAppInfoVo = AppInfoFactory.getInstance()
							.transformAppInfoByTimeCursorToVo(cursor);
					appInfoVos.add(tempAppInfoVo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return appInfoVos;
	}

	/**
	 * 查询所有收到信息&允许推送 的应用<br>
	 * 
	 * @return appInfoVos
	 */
	public synchronized List<AppInfoVo> queryPushEnableAndGotMsgApps() {
		List<AppInfoVo> appInfoVos = new ArrayList<>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			try {
				// The inner join drops apps with no row in messagetbl, and grouping by app_code
				// leaves one row per app.
				String sql = "select * from ("
						+ "SELECT * FROM appinfotbl"
						+ " INNER JOIN messagetbl"
						+ " ON appinfotbl.app_code = messagetbl.app_code"
						+ " WHERE appinfotbl.is_push = 1 AND appinfotbl.is_concerned = 1"
						+ " ORDER BY messagetbl.send_time "
						+ ") ss group by ss.app_code";

				cursor = db.rawQuery(sql, new String[]{});

				while (cursor.moveToNext()) {
					AppInfoVo tempAppInfoVo = AppInfoFactory.getInstance().transformAppInfoCursorToVo(
							cursor);
					appInfoVos.add(tempAppInfoVo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return appInfoVos;
	}

	/**
	 * 根据AppCode查询应用
	 * 
	 * @param appCode
	 * @return appInfoVo
	 */
	public synchronized AppInfoVo queryAppInfo(String appCode) {
		// Returns null when no row matches or a step throws.
		AppInfoVo appInfoVo = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			try {
				cursor = db.query("appinfotbl", null, "app_code=?", new String[]{appCode},
						null, null, null, "1");
				if (cursor.moveToNext()) {
					appInfoVo = AppInfoFactory.getInstance().transformAppInfoByTimeCursorToVo(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return appInfoVo;
	}

	/**
	 * 更新应用的最新消息<br/>
	 * 
	 * @param appMsgVo
	 * @return long
	 */
	public synchronized long updateAppLatestMsg(AppMsgVo appMsgVo) {
		long ret = -1;
		// A null message returns -1 without opening the database.
		if (appMsgVo == null) {
			return ret;
		}
		ContentValues values = new ContentValues();
		// Only the message id is stored, on the row whose app_code matches the message's app code.
		values.put("latest_msg", appMsgVo.getMessageId());
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// 更新本地数据库中已有的数据
			ret = db.update("appinfotbl", values, "app_code=?",
					new String[]{appMsgVo.getAppCode()});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (ret > 0) {
			AppStoreDBObserver.getInstance().notifyObserver("appinfotbl");
		}
		return ret;
	}

	/**
	 * 更新应用的是否有小红点更新状态
	 * 
	 * @param appCode
	 * @param hasRedDot
	 * @return long
	 */
	public synchronized long updateAppRedDotStatus(String appCode, boolean hasRedDot) {
		// Returns the number of rows changed, 0 when the app_code is not stored, -1 on error.
		long ret = -1;
		ContentValues values = new ContentValues();
		values.put("has_red_dot", hasRedDot ? 1 : 0);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// 更新本地数据库中已有的数据
			ret = db.update("appinfotbl", values, "app_code=?", new String[]{appCode});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (ret > 0) {
			AppStoreDBObserver.getInstance().notifyObserver(
					"appinfotbl");
		}
		return ret;
	}

	/**
	 * <br/>
	 * 更新应用的推送属性
	 * 
	 * @param appCode <br/>
	 * @param pushEnable <br/>
	 * @return long
	 */
	public synchronized long updateAppPushEnable(String appCode, boolean pushEnable) {
		long ret = -1;
		ContentValues values = new ContentValues();
		// Stored as 1 or 0 so the is_push=1 filters in the query methods match it.
		values.put("is_push", pushEnable ? 1 : 0);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// 更新本地数据库中已有的数据
			ret = db.update("appinfotbl", values, "app_code=?", new String[]{appCode});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (ret > 0) {
			AppStoreDBObserver.getInstance().notifyObserver(
					"appinfotbl");
		}
		return ret;
	}

	/**
	 * 更新应用的关注状态
	 * 
	 * @param appCode
	 * @param isConcerned
	 * @return long
	 */
	public synchronized long updateAppConcerned(String appCode, boolean isConcerned) {
		long ret = -1;
		ContentValues values = new ContentValues();
		// Stored as 1 or 0 so the is_concerned=1 filters match; a 0 removes the app from the
		// followed and push lists.
		values.put("is_concerned", isConcerned ? 1 : 0);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// 更新本地数据库中已有的数据
			ret = db.update("appinfotbl", values, "app_code=?", new String[]{appCode});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (ret > 0) {
			AppStoreDBObserver.getInstance().notifyObserver(
					"appinfotbl");
		}
		return ret;
	}

	/**
	 * <br/>
	 * 删除应用
	 * 
	 * @param appCode
	 * @return long
	 */
	public synchronized long deleteApp(String appCode) {
		// Returns the number of rows deleted; observers hear of it only when that count is above
		// zero.
		long ret = -1;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();

			// 删除本地数据库中的该应用
			ret = db.delete("appinfotbl", "app_code=?", new String[]{appCode});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (ret > 0) {
			AppStoreDBObserver.getInstance().notifyObserver(
					"appinfotbl");
		}
		return ret;
	}

}
