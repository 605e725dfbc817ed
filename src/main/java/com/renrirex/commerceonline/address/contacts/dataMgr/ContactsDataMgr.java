/*
 * Keeps one user's contacts directory in step between web services, a downloadable data package
 * and the local database, and answers searches from that database. Long-running steps each run on
 * a new thread and report by posting a message code to ContractHandler, which turns each code into
 * a ContactsAct callback. Some codes chain to the next step: DOWNLOADSUCESS starts the password
 * fetch and UNFILE_SUCCESS starts the image-path copy. The package steps share static version and
 * download URL values plus the password field, so unZip must run only after the package query and
 * the password fetch have both set them. The dataList field is written by several threads and read
 * by the fragment through getDataList.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrirex.commerceonline.address.DesUtils;
import com.renrirex.commerceonline.address.FileManage;
import com.renrirex.commerceonline.address.contacts.act.ContactsAct;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsDataMgr {
	/**
	 * Some paths assign a new list here and others clear and refill the current one, so a
	 * reference taken from getDataList before an assignment no longer follows later results.
	 */
	private List<Contacts> dataList = new ArrayList<Contacts>(); // 联系人信息链表
	/**
	 * UnZIP fills this with the extracted path of every zip entry, directories included, in
	 * archive order; decryptionFiles walks it.
	 */
	private List<String> encryptionFileList = new ArrayList<String>(); // 加密文件列表
	/**
	 * decryptionFiles fills this with one target path per extracted entry; readDecryptionFiles
	 * parses each one as a JSON file.
	 */
	private List<String> decryptionFileList = new ArrayList<String>();// 解密文件列表
	/**
	 * Set only by the private constructor. Instances made with the public constructor have no
	 * handler or fragment, so only the methods that post no messages should be used on them.
	 */
	private ContractHandler handler; // 消息处理器
	private ContactsAct fragment;
	/**
	 * Holds the instance from the latest getInstance call; each call replaces it.
	 */
	public static ContactsDataMgr self;

	/**
	 * Message codes posted to ContractHandler. Each maps to one fragment callback, except
	 * DOWNLOADSUCESS, which starts the password fetch instead.
	 */
	public static final int OBTAINDATAFAIL = 1; // 获取文件数据信息失败
	public static final int QUERYCOLLEAGUES = 2; // 查询联系人信息
	public static final int QUERYDATAPACKAGEINFO = 3; // 查询数据包信息
	public static final int DOWNLOADFAIL = 4; // 下载失败
	public static final int DOWNLOADSUCESS = 5; // 下载成功
	public static final int UNFILE_SUCCESS = 6; // 解压文件成功
	public static final int UNFILE_FAIL = 7; // 解压文件失败
	public static final int NOSDCARD = 8; // 本机没有SD卡
	public static final int PWDISOK = 9; // 获取解压包密码信息成功
	public static final int PWDISFAIL = 10; // 获取解压包密码信息失败
	public static final int NONEEDUPDATE = 11; // 不需要更新
	public static final int REFRESHCOMPLETE = 12; // 查询同事信息刷新完成
	public static final int ORGANIZATION_QUERY_SUCCESS = 13; // 根据公司、部门、姓名、工号手机号获取的信息成功的消息
	public static final int ORGANIZATION_QUERY_FAIL = 14; // 根据公司、部门、姓名、工号手机号获取的信息失败的消息

	/**
	 * The download loop checks this before each write. Setting it false from another thread stops
	 * the transfer, and the partial file is deleted without posting any message.
	 */
	public boolean isDownLoad = true;
	private String userId;
	/**
	 * Set by GetPasswordRunnable and passed to DesUtils.copy for each extracted entry.
	 */
	private String password;

	/**
	 * new Handler() binds to the calling thread's Looper, so getInstance must be called on a
	 * thread that has one, and all fragment callbacks then run on that thread.
	 */
	private ContactsDataMgr(ContactsAct fragment, String userId) {
		this.fragment = fragment;
		handler = new ContractHandler();
		this.userId = userId;
	}

	/**
	 * 获取ContractDataMgr实例
	 * 
	 * @param fragment
	 * @return
	 */
	public static ContactsDataMgr getInstance(ContactsAct fragment, String userId) {
		// Builds a fresh manager on every call rather than reusing self, so state from an earlier
		// instance such as the password or dataList is not carried over.
		return (self = new ContactsDataMgr(fragment, userId));
	}

	/**
	 * 构造方法
	 * 
	 * @param userId用户工号
	 */
	public ContactsDataMgr(String userId) {
		this.userId = userId;
	}

	public List<Contacts> getColleaguesList() {
		List<Contacts> contactsList = new ArrayList<Contacts>();

		// Reads the colleagues table filtered by this manager's userId; the empty list allocated
		// above is discarded.
		contactsList = ContactsDBService.getColleaguesInfoList(" where USERID='" + userId + "'");

		return contactsList;

	};

	public List<Contacts> getColleaguesListByParentId(String parentId) {
		List<Contacts> contactsList = new ArrayList<>();
		// Reads the organization colleague table for direct children of the given parentID.
		contactsList = OrganizationColleagueDBService.getContactslist(" where parentID='" + parentId + "'");
		return contactsList;

	}

	public List<Contacts> getColleaguesListByParentIdAndPage(String parentId, String page) {
		List<Contacts> contactsList = new ArrayList<>();
		// Narrows the parentID query to one stored page; page is matched as a string value.
		contactsList = OrganizationColleagueDBService
				.getContactslist(" where parentID='" + parentId + "' and page='" + page + "'");
		return contactsList;

	}

	/**
	 * 获取信息链表
	 * 
	 * @return
	 */
	public List<Contacts> getDataList() {
		return dataList;
	}

	public void setDataList(List<Contacts> dataList) {
		this.dataList = dataList;
	}

	public void queryColleagues() {
		// Starts the same runnable as queryColleagues_Refresh, which posts QUERYCOLLEAGUES on
		// success or OBTAINDATAFAIL on a parse failure.
		new Thread(new QueryColleaguesRunnable()).start(); // 获取同事信息线程
	}

	public void queryColleagues_Refresh() {
		new Thread(new QueryColleaguesRunnable()).start(); // 获取同事信息线程
	}

	public void queryContacts_Refresh() {
		// Unlike queryDataPackageInfo, this always asks the server for package info even when
		// local data is complete, and it finishes with REFRESHCOMPLETE.
		new Thread(new QueryDataPackageInfoRunnable()).start(); // 获取数据包信息线程
	}

	public void queryContactsByCompanyAndDept(String company, String dept) {
		new Thread(new QueryContactsByCompanyAndDept(company, dept)).start(); // 按公司、部门查询信息线程
	}

	/**
	 * 查询数据包信息
	 */
	public void queryDataPackageInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A server query is needed if any one of three checks fails: no contact rows exist
				// for this user, the download-complete flag is false, or the contacts directory is
				// empty. Only when all three pass is local data reused.
				if (!ContactsDBService
						.isRecordExitInContacts(" where USERID='" + userId + "'")
						|| !Utils.getContactsDownLoadCompleteFlag()
						|| !checkZipFileIsExit()) {
					new Thread(new QueryDataPackageInfoRunnable()).start(); // 获取数据包信息线程
				} else {
					// Loads only the contacts under letter A and posts NONEEDUPDATE, with no
					// network call.
					dataList = ContactsDBService
							.getContactsInfoList(" where SORTLETTER='A' and USERID='"
									+ userId + "'");
					handler.obtainMessage(NONEEDUPDATE).sendToTarget(); // 本地数据已完整，读取数据发送到消息处理器
				}
			}
		}).start();
	}

	// 检查是否存在ZIP文件
	public boolean checkZipFileIsExit() {
		// Counts any entry in the contacts directory, zip or not, so a leftover file of any kind
		// counts as present.
		File file = new File(FileManage.getContactsFileDir());
		File[] files = file.listFiles();

		if (files.length > 0)
			return true;
		else
			return false;
	}

	/**
	 * 下载数据包信息
	 */
	public void downLoadDataPackageInfo(ProgressDialog downLoadDialog) {
		// The runnable updates the dialog's progress from its worker thread while bytes arrive.
		new Thread(new DownLoadDataPackageInfoRunnable(downLoadDialog)).start();
	}

	/**
	 * 获取压缩包密码
	 */
	public void getPassword() {
		new Thread(new GetPasswordRunnable()).start();
	}

	/**
	 * 解压包
	 */
	public void unZip(ProgressDialog downLoadDialog) {
		new Thread(new UnZipRunnable(downLoadDialog)).start(); // 解压压缩包信息

	}
	
	public void saveImgPathToWorkNumber(){
		new Thread(new SaveImgPathToWorkNumber()).start();
	}

	/**
	 * 查询默信息（HRP）
	 */
	public void queryContactsByCompanyAndDept(String keyword, String id, String lmt, final NetCallBack listener) {
		// The one keyword fills name, worknumber and mobile, so the server can match it against
		// any of them. id is the page number and lmt the page size, both sent as strings.
		String url = ConstantData.TXL_GETEMPLOYEES_URL;
		Gson gson = new Gson();
		// 搜索条件
		Map<String, String> strJsonMap = new HashMap<String, String>();
		strJsonMap.put("name", keyword);
		strJsonMap.put("worknumber", keyword);
		strJsonMap.put("mobile", keyword);
		strJsonMap.put("currentPage", id);
		strJsonMap.put("limit", lmt);
		strJsonMap.put("user", Utils.getUserId(ExitApplication.context));
		strJsonMap.put("systemType", "GTX");
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("data", strJsonMap);
		tempMap.put("workNumber", Utils.getUserId(ExitApplication.context));
		tempMap.put("token", Utils.getToken());
		tempMap.put("systemType", "GTX");

		NetEngine.getInstance().send("http://service.example", "getEmployees", url, gson.toJson(tempMap),
				new NetCallBack() {

					@Override
					public void onSucess(Object obj) {
						// getString fails if any required field is missing, which turns the whole
						// page into the generic failure. address and companyordept use optString
						// and default to empty.
						List<Contacts> contactlist = new ArrayList<Contacts>();
						try {
							JSONObject dataObject = (JSONObject) obj;
							JSONArray jsonArray = dataObject.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								Contacts cons = new Contacts();
								JSONObject jsonobj = jsonArray.getJSONObject(i);
								cons.setCellphone(jsonobj.getString("mobile"));
								cons.setCompany(jsonobj.getString("company"));
								cons.setDepartment(jsonobj.getString("dept"));
								cons.setEmail(jsonobj.getString("email"));
								cons.setName(jsonobj.getString("name"));
								cons.setPosition(jsonobj.getString("position"));
								cons.setTelephone(jsonobj.getString("telephone"));
								cons.setWorknumber(jsonobj.getString("worknumber"));
								cons.setPath(jsonobj.getString("photopath"));
								cons.setUserId(userId);
								cons.setAddress(jsonobj.optString("address"));
								cons.setCompanyordept(jsonobj.optString("companyordept"));
								contactlist.add(cons);
							}
							// The listener receives a List<Contacts>; nothing is stored in
							// dataList or the database.
							listener.onSucess(contactlist);
							
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onFail(new AppErr().setErrMsg("获取数据异常，请稍后再试"));
						}
						
						
					}

					@Override
					public void onFail(AppErr err) {
						listener.onFail(err);
					}
				});

	}

	/**
	 * 按工号 查询默信息（HRP）
	 */
	public void queryContactsByWorkNumber(String workNumber, String id, String lmt, final NetCallBack listener) {
		// Sends the same request shape as the keyword search, but with only worknumber set and
		// name and mobile sent as empty strings.
		String url = ConstantData.TXL_GETEMPLOYEES_URL;
		Gson gson = new Gson();
		// 搜索条件
		Map<String, String> strJsonMap = new HashMap<String, String>();
		strJsonMap.put("name", "");
		strJsonMap.put("worknumber", workNumber);
		strJsonMap.put("mobile", "");
		strJsonMap.put("currentPage", id);
		strJsonMap.put("limit", lmt);
		strJsonMap.put("user", Utils.getUserId(ExitApplication.context));
		strJsonMap.put("systemType", "GTX");
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("data", strJsonMap);
		tempMap.put("workNumber", Utils.getUserId(ExitApplication.context));
		tempMap.put("token", Utils.getToken());
		tempMap.put("systemType", "GTX");

		NetEngine.getInstance().send("http://service.example", "getEmployees", url, gson.toJson(tempMap),
				new NetCallBack() {

					@Override
					public void onSucess(Object obj) {
						List<Contacts> contactlist = new ArrayList<Contacts>();
						try {
							JSONObject dataObject = (JSONObject) obj;
							JSONArray jsonArray = dataObject.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								Contacts cons = new Contacts();
								JSONObject jsonobj = jsonArray.getJSONObject(i);
								cons.setCellphone(jsonobj.getString("mobile"));
								cons.setCompany(jsonobj.getString("company"));
								cons.setDepartment(jsonobj.getString("dept"));
								cons.setEmail(jsonobj.getString("email"));
								cons.setName(jsonobj.getString("name"));
								cons.setPosition(jsonobj.getString("position"));
								cons.setTelephone(jsonobj.getString("telephone"));
								cons.setWorknumber(jsonobj.getString("worknumber"));
								cons.setPath(jsonobj.getString("photopath"));
								cons.setUserId(userId);
								cons.setAddress(jsonobj.optString("address"));
								cons.setCompanyordept(jsonobj.optString("companyordept"));
								contactlist.add(cons);
							}
							listener.onSucess(contactlist);
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onFail(new AppErr().setErrMsg("获取数据异常，请稍后再试"));
						}
					}

					@Override
					public void onFail(AppErr err) {
						listener.onFail(err);
					}
				});

	}

	/**
	 * 查询默信息（HRP）
	 */
	// 按单位和部门查同事的请求数据
	private static String employeesQuery(String company, String dept) {
		Map<String, String> strJsonMap = new HashMap<String, String>();
		strJsonMap.put("company", company);
		strJsonMap.put("dept", dept);
		strJsonMap.put("user", Utils.getUserId(ExitApplication.context));
		strJsonMap.put("systemType", "GTX");
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("data", strJsonMap);
		return new Gson().toJson(tempMap);
	}

	public void queryContactsByCompanyAndDept(String company, String dept, final NetCallBack listener) {
		String url = ConstantData.TXL_GETEMPLOYEES_URL;
		// 搜索条件
		String strJsonStr = employeesQuery(company, dept);
		NetEngine.getInstance().send("http://service.example", "getEmployees", url, strJsonStr, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				// dataList is cleared before parsing, so if a record fails to parse it keeps the
				// records added before that point.
				dataList.clear();
				List<Contacts> contactlist = new ArrayList<Contacts>();
				try {
					JSONObject dataObject = (JSONObject) obj;
					JSONArray jsonArray = dataObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						Contacts cons = new Contacts();
						JSONObject jsonobj = jsonArray.getJSONObject(i);
						cons.setCellphone(jsonobj.getString("mobile"));
						cons.setCompany(jsonobj.getString("company"));
						cons.setDepartment(jsonobj.getString("dept"));
						cons.setEmail(jsonobj.getString("email"));
						cons.setName(jsonobj.getString("name"));
						cons.setPosition(jsonobj.getString("position"));
						cons.setTelephone(jsonobj.getString("telephone"));
						cons.setWorknumber(jsonobj.getString("worknumber"));
						cons.setPath(jsonobj.getString("photopath"));
						cons.setUserId(userId);
						cons.setAddress(jsonobj.optString("address"));
						cons.setCompanyordept(jsonobj.optString("companyordept"));
						dataList.add(cons);
						contactlist.add(cons);
					}
					// 将联系人信息 插入数据库
					if(contactlist.size()!=0){
						ContactsDBService.insterContactsTblInfo_organization(contactlist);
					}
					
					listener.onSucess(null);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onFail(new AppErr().setErrMsg("获取数据异常，请稍后再试"));
				}
			}

			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});

	}

	/**
	 * 查询同事信息
	 * 
	 * @param listener
	 *            结果回调
	 */
	public void queryColleagues(final NetCallBack listener) {
		String url = ConstantData.TXL_QUERYCOLLEAGUES_URL;
		Gson gson = new Gson();
		Map<String, String> strJsonMap = new HashMap<String, String>();
		strJsonMap.put("userId", userId);
		Map<String, Object> handSmartJsonMap = new HashMap<String, Object>();
		handSmartJsonMap.put("strJson", strJsonMap);
		Map<String, Object> tempMap = new HashMap<String, Object>();
		tempMap.put("data", handSmartJsonMap);
		tempMap.put("workNumber", Utils.getUserId(ExitApplication.context));
		tempMap.put("token", Utils.getToken());
		tempMap.put("systemType", "GTX");
		NetEngine.getInstance().send("http://service.example", "queryColleagues", url, gson.toJson(tempMap),
				new NetCallBack() {
					@Override
					public void onSucess(Object obj) {
						// Parsed colleagues replace dataList and are written to the colleagues
						// table before the listener receives the raw JSON object. Because the
						// catch takes any Exception, a database error also reports the generic
						// failure.
						dataList.clear();
						try {
							JSONObject dataObject = (JSONObject) obj;
							JSONArray jsonArray = dataObject.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								Contacts cons = new Contacts();
								JSONObject jsonobj = jsonArray.getJSONObject(i);
								cons.setCellphone(jsonobj.getString("mobile"));
								cons.setCompany(jsonobj.getString("company"));
								cons.setDepartment(jsonobj.getString("dept"));
								cons.setEmail(jsonobj.getString("email"));
								cons.setName(jsonobj.getString("name"));
								cons.setPosition(jsonobj.getString("position"));
								cons.setTelephone(jsonobj.getString("telephone"));
								cons.setWorknumber(jsonobj.getString("worknumber"));
								cons.setPath(jsonobj.getString("photopath"));
								cons.setUserId(userId);
								cons.setAddress(jsonobj.optString("address"));
								cons.setCompanyordept(jsonobj.optString("companyordept"));
								dataList.add(cons);
							}
							ContactsDBService.insterColleaguesTblInfo(dataList);
							listener.onSucess(obj);
						} catch (Exception e) {
							e.printStackTrace();
							listener.onFail(new AppErr().setErrMsg("获取数据异常，请稍后再试"));
						}
					}

					@Override
					public void onFail(AppErr err) {
						listener.onFail(err);
					}
				});
	}

	/**
	 * 查询数据包信息线程
	 * 
	 */
	public class QueryDataPackageInfoRunnable implements Runnable {

		@Override
		public void run() {
			Message message;
			String url = ConstantData.TXL_QUERYDATAPACKAGEINFO_URL;
			WebServiceRequest webService = new WebServiceRequest();
			String[] strJsonParamter = new String[2];
			String strJsonStr = "";
			strJsonParamter[0] = "data";
			// Builds the body with single-quoted JSON and userId placed directly in the text.
			strJsonStr = "{'data':{'strJson':{'userId':'" + userId + "'}}}";
			strJsonParamter[1] = strJsonStr;
			List<String[]> paramterList = new ArrayList<String[]>();
			paramterList.add(strJsonParamter);
			String object = (String) webService.CallWebService("queryDataPackageInfo", "http://service.example",
					paramterList, url);
			try {
				JSONObject obj = new JSONObject(object);
				// Stores the download URL and version in static ConstantData fields, where
				// DownLoadDataPackageInfoRunnable and UnZipRunnable read them later.
				ConstantData.handSmartDownloadURL = obj.getString("handSmartDownloadURL");
				ConstantData.handSmartPackageVersion = obj.getString("handSmartPackageVersion");

				// 先判断是否存在zip文件，如果存在在判断是否最新，不存在直接下载
				String currentVersion = "";
				// The local version is the base name of a zip file in the contacts directory. For
				// example, a file named v3.zip gives "v3". If there are several zips the last one
				// listed wins, and if there is none the value stays empty and never equals the
				// server version.
				File file = new File(FileManage.getContactsFileDir());// 获取本地文件版本号

				// With no contacts directory there is no local package, so the fragment is asked
				// to start a download.
				if (!file.exists()) {
					message = handler.obtainMessage(ContactsDataMgr.QUERYDATAPACKAGEINFO);
					handler.sendMessage(message);
				} else {
					File[] files = file.listFiles();
					for (File file_cur : files) {
						String name = file_cur.getAbsolutePath();
						if (name.contains(".zip"))
							currentVersion = name.substring(name.lastIndexOf("/") + 1, name.lastIndexOf(".zip"));
					}
					// A different version name means the local zip is stale, so a download is
					// requested.
					if (!currentVersion.equals(ConstantData.handSmartPackageVersion)) {
						message = handler.obtainMessage(ContactsDataMgr.QUERYDATAPACKAGEINFO);
						handler.sendMessage(message);
					} else {
						// 如果表中记录为0或者下载完成标志为false 读取本地的压缩包文件进行覆盖操作
						if (ContactsDBService
								.isRecordExitInContacts(" where USERID='" + userId + "'")
								&& Utils.getContactsDownLoadCompleteFlag()) {
							dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='A' and USERID='"
									+ userId + "'");
							message = handler.obtainMessage(NONEEDUPDATE);
							handler.sendMessage(message);
						} else {
							message = handler.obtainMessage(DOWNLOADSUCESS);
							handler.sendMessage(message);
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				message = handler.obtainMessage(OBTAINDATAFAIL);
				handler.sendMessage(message);
			}
			// Posted after whichever message above, including the JSON failure path, so the
			// fragment can always end its refresh indicator.
			message = handler.obtainMessage(REFRESHCOMPLETE);
			handler.sendMessage(message);
		}
	}

	/**
	 * 查询同事信息线程
	 */
	public class QueryColleaguesRunnable implements Runnable {

		@Override
		public void run() {
			// dataList is cleared before the request, so it stays empty while the call is in
			// progress.
			dataList.clear();
			Message message;
			String url = ConstantData.TXL_QUERYCOLLEAGUES_URL;
			WebServiceRequest webService = new WebServiceRequest();
			String[] strJsonParamter = new String[2];
			String strJsonStr = "";
			strJsonParamter[0] = "data";
			strJsonStr = "{'data':{'strJson':{'userId':'" + userId + "'}}}";
			strJsonParamter[1] = strJsonStr;
			List<String[]> paramterList = new ArrayList<String[]>();
			paramterList.add(strJsonParamter);
			String object = (String) webService.CallWebService("queryColleagues", "http://service.example", paramterList,
					url);

			try {
				JSONObject dataObject = new JSONObject(object);
				JSONArray jsonArray = dataObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					Contacts cons = new Contacts();
					JSONObject jsonobj = jsonArray.getJSONObject(i);
					cons.setCellphone(jsonobj.getString("mobile"));
					cons.setCompany(jsonobj.getString("company"));
					cons.setDepartment(jsonobj.getString("dept"));
					cons.setEmail(jsonobj.getString("email"));
					cons.setName(jsonobj.getString("name"));
					cons.setPosition(jsonobj.getString("position"));
					cons.setTelephone(jsonobj.getString("telephone"));
					cons.setWorknumber(jsonobj.getString("worknumber"));
					cons.setPath(jsonobj.getString("photopath"));
					cons.setUserId(userId);
					cons.setAddress(jsonobj.optString("address"));
					cons.setCompanyordept(jsonobj.optString("companyordept"));
					dataList.add(cons);
				}
				// The full parsed list replaces nothing here; it is handed to
				// insterColleaguesTblInfo before QUERYCOLLEAGUES is posted.
				ContactsDBService.insterColleaguesTblInfo(dataList);
				message = handler.obtainMessage(QUERYCOLLEAGUES);
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				message = handler.obtainMessage(OBTAINDATAFAIL);
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 查询HRP默信息线程
	 * 
	 */
	public class QueryContactsByCompanyAndDept implements Runnable {
		private String company;
		private String dept;

		public QueryContactsByCompanyAndDept(String company1, String dept1) {
			this.company = company1;
			dept = dept1;
		}

		@Override
		public void run() {
			// Results stay only in dataList. Unlike the callback overload, this runnable does not
			// write them to the database.
			dataList.clear();
			Message message;
			String url = ConstantData.TXL_GETEMPLOYEES_URL;
			WebServiceRequest webService = new WebServiceRequest();
			String[] strJsonParamter = new String[2];
			String strJsonStr = "";
			strJsonParamter[0] = "data";
			// Uses the same body as the callback overload, sent as the single data parameter.
			strJsonStr = employeesQuery(company, dept);
			strJsonParamter[1] = strJsonStr;
			List<String[]> paramterList = new ArrayList<String[]>();
			paramterList.add(strJsonParamter);
			String object = (String) webService.CallWebService("getEmployees", "http://service.example", paramterList,
					url);

			List<Contacts> contactlist = new ArrayList<Contacts>();
			try {
				JSONObject dataObject = new JSONObject(object);
				JSONArray jsonArray = dataObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					Contacts cons = new Contacts();
					JSONObject jsonobj = jsonArray.getJSONObject(i);
					cons.setCellphone(jsonobj.getString("mobile"));
					cons.setCompany(jsonobj.getString("company"));
					cons.setDepartment(jsonobj.getString("dept"));
					cons.setEmail(jsonobj.getString("email"));
					cons.setName(jsonobj.getString("name"));
					cons.setPosition(jsonobj.getString("position"));
					cons.setTelephone(jsonobj.getString("telephone"));
					cons.setWorknumber(jsonobj.getString("worknumber"));
					cons.setPath(jsonobj.getString("photopath"));
					cons.setUserId(userId);
					cons.setAddress(jsonobj.optString("address"));
					cons.setCompanyordept(jsonobj.optString("companyordept"));
					dataList.add(cons);
				}
				message = handler.obtainMessage(ORGANIZATION_QUERY_SUCCESS);
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				message = handler.obtainMessage(ORGANIZATION_QUERY_FAIL);
				handler.sendMessage(message);
			}
		}

	}

	/**
	 * 下载数据包信息线程
	 */
	public class DownLoadDataPackageInfoRunnable implements Runnable {
		private ProgressDialog downLoadDialog;

		public DownLoadDataPackageInfoRunnable(ProgressDialog downLoadDialog) {
			this.downLoadDialog = downLoadDialog;
		}

		@Override
		public void run() {
			// Reset at the start of each run so an earlier cancel does not stop this download.
			isDownLoad = true;
			Message message;
			if (BaseTools.hasSdCard()) {
				try {

					// Bytes go to cach.temp and are renamed to <version>.zip only after a complete
					// read, so a partial transfer never carries the name the version check looks
					// for.
					String path1 = FileManage.getContactsFileDir() + "cach.temp";
					URL url = new URL(ConstantData.handSmartDownloadURL);
					URLConnection connection = url.openConnection();
					// URLConnection reports -1 when the server gives no length, and in that case
					// the dialog maximum is set to -1.
					int fileLength = connection.getContentLength();
					System.out.println("文件长度" + connection.getContentLength());
					// 如果文件存在就删除，再创建
					File tempFile = new File(path1);
					// Any stale temp file from an earlier attempt is deleted before its path is
					// created again.
					if (!tempFile.exists()) {
						FileManage.createDipPath(path1);
					} else {
						tempFile.delete();
						FileManage.createDipPath(path1);
					}
					InputStream inputStream = connection.getInputStream();
					byte[] buff = new byte[1024];
					int length = 0;
					int size = 0;
					downLoadDialog.setMax(fileLength);
					downLoadDialog.setProgress(0);
					OutputStream ops = null;
					try {
						ops = new FileOutputStream(path1);
						// Reads up to 1024 bytes at a time and tracks a running total. For
						// example, a 2500-byte body with full reads shows progress 1024, then
						// 2048, then 2500.
						while ((length = inputStream.read(buff)) != -1) {
							if (!isDownLoad)
								break;
							size += length;
							downLoadDialog.setProgress(size);
							ops.write(buff, 0, length);
						}
					} finally {
						try {
							if (ops != null)
								ops.close();
						} finally {
							inputStream.close();
						}
					}
					// After a cancel the partial temp file is removed and the method returns
					// without posting a message.
					if (!isDownLoad) {
						new File(path1).delete();
						return;
					}
					File f = new File(path1);
					File t = new File(
							FileManage.getContactsFileDir() + ConstantData.handSmartPackageVersion + ".zip");
					// The final name combines the contacts directory with the version, which is
					// the same path UnZipRunnable opens.
					f.renameTo(t);
					message = handler.obtainMessage(DOWNLOADSUCESS);
					handler.sendMessage(message);

				} catch (Exception e) {
					e.printStackTrace();
					message = handler.obtainMessage(DOWNLOADFAIL);
					handler.sendMessage(message);
				}

			} else {
				message = handler.obtainMessage(NOSDCARD);
				handler.sendMessage(message);

			}

		}
	}

	/**
	 * 解压包线程
	 */
	public class UnZipRunnable implements Runnable {
		private ProgressDialog downLoadDialog;

		public UnZipRunnable(ProgressDialog downLoadDialog) {
			this.downLoadDialog = downLoadDialog;
		}

		@Override
		public void run() {

			// Encrypted entries are extracted under the cach/ subfolder, and the decrypted files
			// are written to the contacts directory itself.
			String zip_target = FileManage.getContactsFileDir() + ConstantData.handSmartPackageVersion + ".zip";
			String unzip_target = FileManage.getContactsFileDir() + "cach/";
			Message message;
			boolean istrue = UnZIP(zip_target, unzip_target);
			if (istrue) {
				Log.v("Log", "读取解压文件");
				// Order matters: decryptionFiles fills decryptionFileList, which
				// readDecryptionFiles then consumes.
				decryptionFiles(); // 解密
				readDecryptionFiles(downLoadDialog); // 读取解密文件
				dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='A' and USERID='"
						+ userId + "'");
				// Success is judged by the completion flag, which readDecryptionFiles sets only
				// after its last file. An exception partway, or an archive with no entries, leaves
				// the flag false and posts UNFILE_FAIL.
				message = handler.obtainMessage(Utils.getContactsDownLoadCompleteFlag() ? UNFILE_SUCCESS : UNFILE_FAIL);
				handler.sendMessage(message);
			} else {
				message = handler.obtainMessage(UNFILE_FAIL);
				handler.sendMessage(message);
			}

		}

	}

	/**
	 * 获取解压包密码信息线程
	 * 
	 */
	public class GetPasswordRunnable implements Runnable {

		@Override
		public void run() {
			Message message;
			String url = ConstantData.TXL_GETPACKAGEKEY_URL;
			WebServiceRequest webService = new WebServiceRequest();
			String[] strJsonParamter = new String[2];
			String strJsonStr = "";
			strJsonParamter[0] = "data";
			// Sends a fixed request body that includes no user data.
			strJsonStr = "{'data':{'systemType':'ZSMJYGB_ios'}}";
			strJsonParamter[1] = strJsonStr;
			List<String[]> paramterList = new ArrayList<String[]>();
			paramterList.add(strJsonParamter);
			String object = (String) webService.CallWebService("getPackageKey", "http://platform.example",
					paramterList, url);
			try {
				JSONObject dataObject = new JSONObject(object);
				JSONObject jsonobj = dataObject.getJSONObject("data");
				// Kept in the field for decryptionFiles. PWDISOK then tells the fragment to
				// continue.
				password = jsonobj.getString("password");
				message = handler.obtainMessage(PWDISOK);
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				message = handler.obtainMessage(PWDISFAIL);
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 自定义消息处理器
	 * 
	 */
	public class ContractHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OBTAINDATAFAIL: // 查询联系人信息，执行失败
				fragment.getColleaguesInfoFail();
				break;
			case QUERYCOLLEAGUES: // 查询联系人信息，执行成功
				fragment.setColleaguesView();
				break;
			case QUERYDATAPACKAGEINFO: // 获取数据包信息，执行成功
				fragment.downDataPackageInfo();
				break;
			case DOWNLOADFAIL: // 下载信息失败
				fragment.downLoadFail();
				break;
			case UNFILE_FAIL: // 解压文件失败
				fragment.unZipFail();
				break;
			case DOWNLOADSUCESS: // 下载信息成功
				// No fragment callback here: a finished download, or a reusable local zip, moves
				// straight on to fetching the password.
				getPassword();
				break;
			case UNFILE_SUCCESS: // 解压文件成功
				fragment.unZipSuccess();
				// After a successful load, a background thread fills the image-path table and
				// copies its paths into the contacts table.
				saveImgPathToWorkNumber();
				break;
			case NOSDCARD: // 没有SD卡
				fragment.noSDcard();
				break;
			case PWDISOK: // 获取解压文件密码成功
				fragment.downLoadSuccess();
				break;
			case PWDISFAIL: // 获取解压文件密码失败
				fragment.getPasswordFail();
				break;
			case NONEEDUPDATE: // 不需要更新
				fragment.noNeedToUpdate();
				break;
			case REFRESHCOMPLETE: // 通讯录刷新加载同事信息完成
				fragment.bsteelColleaguesRefreshComplete();
				break;
			case ORGANIZATION_QUERY_SUCCESS:
				fragment.queryContactsByCompanyAndDept_Success();
				break;
			case ORGANIZATION_QUERY_FAIL:
				fragment.queryContactsByCompanyAndDept_Fail();
				break;
			}

		}
	}

	/**
	 * 解压zip到指定目录
	 * 
	 * @param zipFilePath
	 *            压缩包的路径
	 * @param targetDir
	 *            　要解压缩路径
	 */

	@SuppressWarnings("rawtypes")
	public boolean UnZIP(String zipFilePath, String targetDir) {
		// Returns true only if every entry is extracted. Both file lists are cleared first, so
		// names from an earlier run are not decrypted again.
		boolean success = false;
		encryptionFileList.clear();
		decryptionFileList.clear();
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(new File(zipFilePath));
			Enumeration e = zipFile.entries();
			ZipEntry zipEnt = null;
			byte[] buf1 = new byte[2048];
			// The canonical base path resolves . and .. segments, so each entry can be compared by
			// prefix.
			String basePath = new File(targetDir).getCanonicalPath();
			while (e.hasMoreElements()) {
				zipEnt = (ZipEntry) e.nextElement();
				File file = new File(targetDir + zipEnt.getName());
				String entryPath = file.getCanonicalPath();
				// An entry passes only if it resolves to the base itself or to a path under base
				// plus a separator. For example, with base /d/cach, an entry resolving to
				// /d/cachX/a fails because it lacks the /d/cach/ prefix. A failure throws and ends
				// with false.
				if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
					zipFile.close();
					throw new IOException("Zip entry outside target directory: " + zipEnt.getName());
				}
				String name = targetDir + zipEnt.getName();
				// 把压缩包中的文件名添加到文件列表仓库中
				encryptionFileList.add(name);
				if (zipEnt.isDirectory()) {
					// 目录
					file.mkdirs();
				} else {
					File parent = file.getParentFile();
					// Archives may list a file without its folder entry, so missing parent folders
					// are created here.
					if (!parent.exists()) {
						parent.mkdirs();
					}
					OutputStream os = new FileOutputStream(file);
					InputStream is = null;
					try {
						is = zipFile.getInputStream(zipEnt);
						int readLen = 0;
						while ((readLen = is.read(buf1)) > 0) {
							os.write(buf1, 0, readLen);
						}
					} finally {
						try {
							if (is != null)
								is.close();
						} finally {
							os.close();
						}
					}
				}
			}
			zipFile.close();
			success = true;
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (ZipException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return success;
	}

	/**
	 * 对文件解密并移动到指定目录下
	 */
	public void decryptionFiles() {
		// Each entry is written to the contacts directory under its base name only, so subfolders
		// are flattened. For example, cach/a/emp1 becomes <contactsDir>emp1, and two entries with
		// the same name in different folders map to the same target.
		for (int i = 0; i < encryptionFileList.size(); i++) {
			DesUtils desUtils = new DesUtils();
			// 截取当前路径的文件名称
			int index = encryptionFileList.get(i).lastIndexOf("/");
			String fileDirName = encryptionFileList.get(i).substring(index + 1);
			try {
				// 重新定义一个路径
				String name = FileManage.getContactsFileDir() + fileDirName;
				Log.v("解密后的文件路径", name);
				// The target is recorded before decryption runs, so it stays in decryptionFileList
				// even if the copy below throws.
				decryptionFileList.add(name);
				// 在制定目录下创建文件
				File distinFile = new File(name);
				// Any existing target is deleted and then recreated empty before it is written.
				if (!distinFile.exists()) {
					distinFile.createNewFile();
				} else {
					distinFile.delete();
					distinFile.createNewFile();
				}
				// 解密文件
				desUtils.copy(new File(encryptionFileList.get(i)), distinFile, password);
				boolean b = FileManage.deleteFile(encryptionFileList.get(i));
				Log.v("删除文件", encryptionFileList.get(i) + "---" + b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取解密文件到数据库
	 */
	public void readDecryptionFiles(ProgressDialog downLoadDialog) {
		// The completion flag is cleared before tbl_contacts is emptied, so an interrupted reload
		// leaves the data marked as incomplete.
		try {
			Utils.setContactsDownLoadCompleteFlag(false);
			// Progress counts files, not records.
			downLoadDialog.setMax(decryptionFileList.size());
			downLoadDialog.setProgress(0);
			Location_DBHelper.getDBHelper().delete("tbl_contacts", "");
			// Each file's lines are joined without newlines and parsed as an object with a data
			// array. Its records are inserted and the file is then deleted.
			for (int i = 0, j = decryptionFileList.size(); i < j; i++) {
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(new FileReader(decryptionFileList.get(i)));
				String temp;
				try {
					while ((temp = br.readLine()) != null) {
						sb.append(temp);
					}
				} finally {
					br.close();
				}
				JSONObject jsonObject = new JSONObject(sb.toString());
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// This local list hides the dataList field, so the field is not changed by the
				// load.
				List<Contacts> dataList = new ArrayList<Contacts>();
				for (int k = 0; k < jsonArray.length(); k++) {
					Contacts cons = new Contacts();
					JSONObject jsonobj = jsonArray.getJSONObject(k);
					cons.setCellphone(jsonobj.getString("mobile"));
					cons.setCompany(jsonobj.getString("company"));
					cons.setDepartment(jsonobj.getString("dept"));
					cons.setEmail(jsonobj.getString("email"));
					cons.setName(jsonobj.getString("name"));
					cons.setPosition(jsonobj.getString("position"));
					cons.setTelephone(jsonobj.getString("telephone"));
					cons.setWorknumber(jsonobj.getString("worknumber"));
					// Every record from the package gets the fixed path "1" instead of a JSON
					// photopath.
					cons.setPath("1");
					cons.setUserId(userId);
					cons.setAddress(jsonobj.optString("address"));
					cons.setCompanyordept(jsonobj.optString("companyordept"));
					dataList.add(cons);

				}

				ContactsDBService.insterContactsTblInfo(dataList);
				boolean b = FileManage.deleteFile(decryptionFileList.get(i));
				System.out.println("删除文件" + b);

				int current = i + 1;
				downLoadDialog.setProgress(current);
				// 全部读取完成后进行后续操作
				if (i == j - 1) {
					Log.v("ContactsDataMgr", "示例公司名录数据保存完成");
					Utils.setContactsDownLoadCompleteFlag(true);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据名称，工号，手机号，姓名首字母查询同事信息
	 * 
	 */
	public List<Contacts> searchForColleagues(String str) {
		List<Contacts> dataList = new ArrayList<Contacts>();
		String pinpinStr = "";
		// Builds a subsequence pattern from the input. For example, "zs" becomes "%z%s", and with
		// the trailing % added in the query it matches any PINYIN with z followed later by s.
		for (int i = 0; i < str.length(); i++) {
			pinpinStr = pinpinStr + "%" + str.charAt(i);
		}
		// 转义单引号，防止SQL注入
		String safeStr = str.replace("'", "''");
		pinpinStr = pinpinStr.replace("'", "''");

		// NAME, WORKNUMBER and cellphone match as substrings, and PINYIN matches by the
		// subsequence pattern, all within this user's rows in the colleagues table.
		dataList = ContactsDBService.getColleaguesInfoList("where USERID='" + userId
				+ "' and (NAME like '%" + safeStr + "%'" + " or WORKNUMBER like '%" + safeStr + "%'" + " or cellphone like '%" + safeStr + "%'" + " or PINYIN like '"
				+ pinpinStr + "%')");
		return dataList;
	}

	/**
	 * 根据名称，工号，姓名首字母查询名录信息
	 * 
	 */
	public List<Contacts> searchForBsteelColleagues(String str) {
		List<Contacts> dataList = new ArrayList<Contacts>();
		String pinpinStr = "";
		for (int i = 0; i < str.length(); i++) {
			pinpinStr = pinpinStr + "%" + str.charAt(i);
		}
		// 转义单引号，防止SQL注入
		String safeStr = str.replace("'", "''");
		pinpinStr = pinpinStr.replace("'", "''");
		// Searches the package contacts table rather than colleagues. The work number must match
		// exactly, and cellphone is not searched.
		dataList = ContactsDBService.getContactsInfoList("where USERID='" + userId
				+ "' and (NAME like '%" + safeStr + "%'" + " or WORKNUMBER='" + safeStr + "'" + " or PINYIN like '" + pinpinStr + "%')");
		return dataList;
	}

	/**
	 * 根据首字母查询名录详细信息
	 * 
	 * @param sortLetter
	 *            　首字母字符
	 */

	public void getContactsBySortLetter(String sortLetter) {
		// Replaces dataList with this user's contacts under the given letter; the caller then
		// reads them through getDataList.
		dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='" + sortLetter + "' and USERID='"
				+ userId + "'");
	}

	/**
	 * Writes IMGPATH for one work number into the colleagues, image-path and contacts tables. The
	 * result is true if any one of the three updates reports true.
	 */
	public boolean saveImgPath(String workNumber, String imgPath) {
		Map<String, String> whereMap = new HashMap<String, String>();
		whereMap.put("IMGPATH", imgPath);
		boolean cons_b = ContactsDBService.updateColleaguesInfo(whereMap," where USERID='" + userId
				+ "' and WORKNUMBER='" + workNumber + "'");
		boolean contactsImgPath_b = ContactsDBService.updateContactsImgpathInfo(whereMap," where USERID='"
				+ userId + "' and WORKNUMBER='" + workNumber + "'");
		boolean contacts_b = ContactsDBService.updateContactsInfo(whereMap," where USERID='" + userId
				+ "' and WORKNUMBER='" + workNumber + "'");
		return (cons_b || contactsImgPath_b || contacts_b);
	}

	// 按工号重新查询搜索缓存中的联系人，并更新缓存
	public void updateContactsSearchCache() {
		final ContactsSearchCacheDataMgr contactsSearchCacheDataMgr = new ContactsSearchCacheDataMgr();
		List<Contacts> list = contactsSearchCacheDataMgr.getAllSearchCacheList();
		// For each cached contact, asks the server for page 1 with a limit of 1 by work number.
		// Replies arrive asynchronously and update the cache one entry at a time.
		for (int i = 0; list != null && i < list.size(); i++) {
			Contacts contacts = list.get(i);
			try {
				queryContactsByWorkNumber(contacts.getWorknumber(), "1", "1", new NetCallBack() {
					
					@Override
					public void onSucess(Object obj) {
						// Only the first returned record is used. Failures and thrown exceptions
						// are ignored, so an entry that cannot be refreshed keeps its old cached
						// data.
						List<Contacts>  dataList=(List<Contacts>) obj;
						if(dataList!=null&&dataList.size()>0){
							Contacts contacts=dataList.get(0);
							contactsSearchCacheDataMgr.updateContactsSearchCache(contacts);
						}
					}

					@Override
					public void onFail(AppErr err) {
						
					}
				});
			} catch (Exception ex) {
			}
	}}
	
	public void delete(){
		// Clears the organization colleague table.
		OrganizationColleagueDBService.deleteContacts();
	}
	
	
	/**
	 * 添加名录工号列表到本地表
	 */
	public class SaveImgPathToWorkNumber implements Runnable {

		@Override
		public void run() {
			// Order matters: the image-path table is filled with this user's work numbers first,
			// and only then are its paths copied into the contacts table.
			System.out.println("添加示例公司名录工号列表到本地表");
			ContactsDBService.insterContactsImgpathTblInfo(userId);
			
			System.out.println("复制示例公司名录图片对应表的数据至示例公司名录表");
			ContactsDBService.copyContactsImgPathInformation(userId);
		}
		
	}
	
}
