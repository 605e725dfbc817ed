/*
 * Keeps a per-user contacts directory in two local tables. Colleagues come from a web service call
 * and are cached in the colleagues table. The larger directory arrives as a versioned zip package:
 * the worker threads download it, fetch a key, unzip it into cach/, decrypt each file with that
 * key and load the JSON records into the contacts table. Each long step runs on its own Thread and
 * reports a message code to ContractHandler, which calls the matching ContactsAct method or chains
 * the next step. dataList, password, the static package version and URL in ConstantData, and the
 * two file path lists are shared state that worker threads write and later steps read.
 */
package com.renrirex.commerceonline.contacts.dataMgr;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.address.DesUtils;
import com.renrirex.commerceonline.address.FileManage;
import com.renrirex.commerceonline.contacts.entity.Contacts;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;
import com.renrirex.commerceonline.address.contacts.act.ContactsAct;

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

public class GTXContactsDataMgr {
	/**
	 * Holds only the most recent instance, because getInstance overwrites it on every call.
	 */
	public static GTXContactsDataMgr self;
	private ContactsAct fragment;
	private ContractHandler handler;
	private String userId;
	//数据包解密密钥
	private String password;
	
	
	/**
	 * Result list that the worker threads fill, clear or replace and the activity reads through
	 * getDataList after a completion message.
	 */
	private List<Contacts> dataList = new ArrayList<Contacts>();
	
	/**下载继续标识，置为false时中断下载*/
	public  boolean isDownLoad = true;
	
	/**
	 * Message codes posted by the worker threads and dispatched in ContractHandler.handleMessage;
	 * each code selects one callback or follow-up step.
	 */
	public static final int OBTAINDATAFAIL = 1;
	public static final int QUERYCOLLEAGUES = 2;
	public static final int QUERYDATAPACKAGEINFO = 3;
	public static final int DOWNLOADFAIL = 4;
	public static final int DOWNLOADSUCESS = 5;
	public static final int UNFILE_SUCCESS = 6;
	public static final int UNFILE_FAIL = 7;
	public static final int NOSDCARD = 8;
	public static final int PWDISOK = 9;
	public static final int PWDISFAIL = 10;
	public static final int NONEEDUPDATE = 11;// 数据不需要更新标识
	public static final int REFRESHCOMPLETE = 12;//同事名录刷新完毕
	public static final int ORGANIZATION_QUERY_SUCCESS = 13;//按部门查询同事信息成功
	public static final int ORGANIZATION_QUERY_FAIL = 14;//按部门查询同事信息失败
	
	
	/**
	 * The Handler built here uses the Looper of the constructing thread, so the constructor must
	 * run on a thread with a Looper (normally the main thread) for the activity callbacks to run
	 * there.
	 */
	private GTXContactsDataMgr(ContactsAct activity,String userId){
		fragment = activity;
		handler = new ContractHandler();
		this.userId = userId;
	}
	
	/**
	 * Builds a fresh instance on every call instead of reusing self, so any state a previous
	 * instance held is not carried over.
	 */
	public static GTXContactsDataMgr getInstance(ContactsAct activity,String userId){
		self = new GTXContactsDataMgr(activity,userId);
		return self;
	}
	
	/**
	 * Runs the local query synchronously on the caller's thread; the empty list created first is
	 * replaced by whatever the service returns.
	 */
	public List<Contacts> getColleaguesList(){
		List<Contacts> colleaguesList = new ArrayList<Contacts>();
		colleaguesList = 
			ContactsDBService.getColleaguesInfoList(" where USERID='" + userId +"'");
		return colleaguesList;
	}
	
	public List<Contacts> getDataList() {
		return dataList;
	}

	public void setDataList(List<Contacts> dataList) {
		this.dataList = dataList;
	}

	/**
	 * A cached colleague row for this user skips the network: QUERYCOLLEAGUES is posted at once.
	 * Otherwise a worker fetches and caches the list first.
	 */
	public void queryColleagues(){
		boolean exit =
				ContactsDBService.isRecordExitInColleagues(" where USERID='" + userId +"'");
		
		if(exit){
			Message msg = handler.obtainMessage(QUERYCOLLEAGUES);
			msg.sendToTarget();
		}else{
			Thread queryColleaguesThread = new Thread(new QueryColleaguesRunnable());
			queryColleaguesThread.start();
		}
		
			
	}
	
	/**
	 * Always goes to the network, whatever the local cache holds.
	 */
	public void queryColleagues_Refresh(){
		Thread queryColleaguesThread = new Thread(new QueryColleaguesRunnable());
		queryColleaguesThread.start();
	}
	
/**
 * Always runs the package version check, skipping the local readiness test that
 * queryDataPackageInfo performs first.
 */
public void queryContacts_Refresh(){
		
		Thread queryDataPackageInfoThread = new Thread(new QueryDataPackageInfoRunnable());
		queryDataPackageInfoThread.start();
	}
	
	public class QueryColleaguesRunnable implements Runnable{
		@Override
		public void run() {
			// Empties the shared list first so that, on success, it holds only the rows from this
			// response.
			dataList.clear();
			
			String nameSpace = "http://contacts-service.example";
	        String methodName = "queryColleagues";
	        String URL = ConstantData.TXL_QUERYCOLLEAGUES_URL;

//	        userId: 	用户的userID
			WebServiceRequest service = new WebServiceRequest();
	        String[] dataArgs = new String[2];
			dataArgs[0] = "data";
			// Request body nests the user id under data.strJson with single quotes; user id u1
			// gives {'data':{'strJson':{'userId':'u1'}}}.
			dataArgs[1] = "{'data':{'strJson':" + "{'userId':" + "'" + userId +"'" +"}" +"}" +"}";
			List<String[]> data = new ArrayList<String[]>();
			data.add(dataArgs);
			String result = (String)(service.CallWebService(methodName, nameSpace,data,URL));
			
			JSONArray jsonArray;
			try {
				// A response without a data array, or any record missing one of the eight keys,
				// ends in OBTAINDATAFAIL. Rows parsed before the failure stay in dataList but are
				// not inserted.
				jsonArray = new JSONObject(result).getJSONArray("data");
				for(int i=0;i<jsonArray.length();i++){
					 Contacts c = new Contacts();
					 JSONObject jsonO = jsonArray.getJSONObject(i);
					 c.setCellphone(jsonO.getString("mobile"));//手机号码
					 c.setCompany(jsonO.getString("company"));//公司
					 c.setDepartment(jsonO.getString("dept"));//部门
					 c.setEmail(jsonO.getString("email"));//邮箱
					 c.setName(jsonO.getString("name"));//姓名
					 c.setPosition(jsonO.getString("position"));//职务
					 c.setTelephone(jsonO.getString("telephone"));//电话号码
					 c.setWorknumber(jsonO.getString("worknumber"));//工号
					 c.setPath("0");
					 c.setUserId(userId);
					 dataList.add(c);
				 }
				// The whole batch is written to the colleagues table before the activity is told
				// to show it, so the view can rely on the cache.
				ContactsDBService.insterColleaguesTblInfo(dataList);
				Message msg = handler.obtainMessage(QUERYCOLLEAGUES);
				msg.sendToTarget();
				
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(OBTAINDATAFAIL);
	        	msg.sendToTarget();
	        	
			}
			 
		}
		
	}
	
	/**
	 * 获取标识辅助类
	 * */
	public class QueryDataPackageInfoRunnable implements Runnable{

		@Override
		public void run() {
			String nameSpace = "http://contacts-service.example";
	        String methodName = "queryDataPackageInfo";
	        String URL = ConstantData.TXL_QUERYDATAPACKAGEINFO_URL;
	        
	        //包版本信息
	        WebServiceRequest service = new WebServiceRequest();
	        String[] dataArgs = new String[2];
			dataArgs[0] = "data";
			dataArgs[1] = "{'data':{'strJson':" + "{'userId':" + "'" + userId +"'" +"}" +"}" +"}";
			List<String[]> data = new ArrayList<String[]>();
			data.add(dataArgs);
			String result = (String)(service.CallWebService(methodName, nameSpace,data,URL));
			
			try {
				JSONObject json = new JSONObject(result);
				// These static fields are what the download and unzip steps read later, so this
				// query has to succeed first in the same process.
				ConstantData.handSmartDownloadURL = json.getString("handSmartDownloadURL");
				ConstantData.handSmartPackageVersion = json.getString("handSmartPackageVersion");
				String filePath = FileManage.getContactsFileDir();
				File f = new File(filePath);
				String localVersion = "";
				// Derives the local version from a zip file name: ".../2.3.zip" gives lastSplit at
				// the final "/" and endType at ".zip", so localVersion is "2.3". With several
				// zips, the last one listed wins. With none, localVersion stays empty.
				if(f.exists()){
					File[] files = f.listFiles();
					for(File file:files){
						String filePathStr = file.getAbsolutePath();
						if(filePathStr.contains(".zip")){
							int lastSplit = filePathStr.lastIndexOf("/");
							int endType = filePathStr.lastIndexOf(".zip");
							localVersion = filePathStr.substring(lastSplit + 1, endType);
						}
					}
					// A differing version asks the activity to start a download through
					// QUERYDATAPACKAGEINFO.
					if(!localVersion.equals(ConstantData.handSmartPackageVersion)){
						Message msg = handler.obtainMessage(QUERYDATAPACKAGEINFO);
						msg.sendToTarget();
					}else{
						// Same version: if rows exist and the completion flag is set, letter A is
						// loaded and NONEEDUPDATE sent. Otherwise DOWNLOADSUCESS reruns the key
						// fetch and unpack on the zip already present, without downloading again.
						boolean exit =
								ContactsDBService.isRecordExitInContacts(" where USERID='" + userId +"'");
						if(exit && Utils.getContactsDownLoadCompleteFlag()){
							dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='A' and USERID='" + userId + "'");
							Message msg = handler.obtainMessage(NONEEDUPDATE);
							msg.sendToTarget();
						}else{
							Message msg = handler.obtainMessage(DOWNLOADSUCESS);
							msg.sendToTarget();
						}
						
					}
				}else{
					//发送消息，开始下载包
					Message msg = handler.obtainMessage(QUERYDATAPACKAGEINFO);
					msg.sendToTarget();
				}
		
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(OBTAINDATAFAIL);
		        msg.sendToTarget();
			}
			
			// Sits outside the try, so it follows the outcome message in both branches and after a
			// JSON failure as well.
			handler.obtainMessage(REFRESHCOMPLETE).sendToTarget();
		}
		
	}
	
	/**
	 * 检查数据包是否存在
	 */
	public boolean checkZipFileIsExit(){
		// Counts any file in the directory, not only zips; listFiles gives null when the directory
		// is missing, which yields false.
		String filePath = FileManage.getContactsFileDir();
		File f = new File(filePath);
		File[] files = f.listFiles();
		return (files!=null && files.length>0)?true:false;
	}
	/**
	 * 下载数据包
	 */
	public void downLoadDataPackageInfo(ProgressDialog dialog){
		Thread downLoadDataPackageInfoThread = new Thread(new DownLoadDataPackageInfoRunnable(dialog));
		downLoadDataPackageInfoThread.start();
	}
	
	public class DownLoadDataPackageInfoRunnable implements Runnable{
		private ProgressDialog dialog;
		
		public DownLoadDataPackageInfoRunnable(ProgressDialog d){
			this.dialog = d;
		}
		
		@Override
		public void run() {
			// Reset at the start so an earlier cancellation doesn't stop this download. Another
			// thread sets it to false to stop the loop.
			isDownLoad = true;
			if(BaseTools.hasSdCard()){
				try {
					int process=0;
					String filePath = FileManage.getContactsFileDir();
					// Data goes to a temporary cach.temp and gets its .zip name only when
					// complete, so the version check never reads a partial download as a package.
					filePath = filePath + "cach.temp";
					URL mUrl = new URL(ConstantData.handSmartDownloadURL);
					URLConnection conn = mUrl.openConnection();
					// URLConnection reports -1 when the length is unknown, and the dialog maximum
					// is then -1.
					int length = conn.getContentLength();
					System.out.println("文件长度"+conn.getContentLength());
					File f = new File(filePath);
					// A leftover temp file from an earlier attempt is deleted before the path is
					// prepared again.
					if(!f.exists()){
						FileManage.createDipPath(filePath);
					}else{
						f.delete();
						FileManage.createDipPath(filePath);
					}
					InputStream is = conn.getInputStream();
					OutputStream os = null;
					try {
						byte[] buffer = new byte[1024];
						int len;
						dialog.setMax(length);
						dialog.setProgress(0);
						os = new FileOutputStream(filePath);
						// The read runs before the flag test, so after a cancellation one chunk is
						// read but not written.
						while((len=is.read(buffer))!=-1&&isDownLoad){
							process = process+len;
							dialog.setProgress(process);
							os.write(buffer, 0, len);
						}
					} finally {
						if(os!=null){
							os.close();
						}
						is.close();
					}
					// A cancelled download removes the temp file and returns without sending any
					// message.
					if(!isDownLoad){
						f.delete();
						return;
					}
					File file = new File(filePath);
					// Version 2.3 gives "2.3.zip", the name the version check parses and
					// UnZipRunnable opens.
					file.renameTo(new File(FileManage.getContactsFileDir() + ConstantData.handSmartPackageVersion + ".zip"));
					Message msg = handler.obtainMessage(DOWNLOADSUCESS);
					msg.sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(DOWNLOADFAIL);
					msg.sendToTarget();
				}
			}
			else{
				Message msg = handler.obtainMessage(NOSDCARD);
				msg.sendToTarget();
			}
			
			
		}
	}
	
	public void queryDataPackageInfo(){
		Thread getDataPackageInfoThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Local readiness needs three things: rows for this user, the completion flag, and
				// a non-empty contacts directory. Only if one of them is missing does it start the
				// server version query, on a further thread.
				boolean exit =
						ContactsDBService.isRecordExitInContacts(" where USERID='" + userId +"'");
				if(exit && Utils.getContactsDownLoadCompleteFlag() &&checkZipFileIsExit()){
					dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='A' and USERID='" + userId + "'");
					Message msg = handler.obtainMessage(NONEEDUPDATE);
					msg.sendToTarget();
				}else{
					Thread queryDataPackageInfoThread = new Thread(new QueryDataPackageInfoRunnable());
					queryDataPackageInfoThread.start();
				}

				
				
			}
		});
		getDataPackageInfoThread.start();
		
	}
	
	/**
	 * 获取解密密钥线程
	 * **/
	public class GetPasswordRunnable implements Runnable{

		@Override
		public void run() {
			String nameSpace = "http://key-service.example";
	        String methodName = "getPackageKey";
	        String URL = ConstantData.TXL_GETPACKAGEKEY_URL;


			WebServiceRequest service = new WebServiceRequest();
	        String[] dataArgs = new String[2];
			dataArgs[0] = "data";
			// The request body is the same for every user, and the returned key applies to the
			// whole package.
			dataArgs[1] = "{'data':{'systemType':" +  "'" + "ZSMJYGB_" + "ios'" + "}"  + "}";
			List<String[]> data = new ArrayList<String[]>();
			data.add(dataArgs);
			String result = (String)(service.CallWebService(methodName, nameSpace,data,URL));
			try {
				// Expects the shape {"data":{"password":...}}. The key is kept in the field that
				// decryptionFiles passes to DesUtils, so this must finish before unpacking.
				JSONObject pdJson = new JSONObject(result).getJSONObject("data");
				password = pdJson.getString("password");
				Message msg = handler.obtainMessage(PWDISOK);
				msg.sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(PWDISFAIL);
				msg.sendToTarget();
			}
			
		}
		
	}
	
	public void getPassword(){
		Thread getPwThread = new Thread(new GetPasswordRunnable());
		getPwThread.start();
	}
	
	
	//存放解压文件路径
	private List<String> encryptionFileList = new ArrayList<String>();
	/**
	 * 解压文件
	 * **/
	public boolean UnZIP(String FileName, String SavePath){
		// SavePath must end with a separator because entry names are appended to it, e.g.
		// ".../cach/" plus "a.txt". Returns false on any IO or zip error, but paths extracted
		// before the error stay in encryptionFileList.
		boolean isOK = true;
		try {
			ZipFile zf = new ZipFile(new File(FileName));
			try {
			Enumeration<?> entries = zf.entries();
			byte[] buffer = new byte[2048];
			while(entries.hasMoreElements()){
				ZipEntry ze = (ZipEntry)entries.nextElement();
				File f = new File(SavePath + ze.getName());
				// Canonical paths are compared, so an entry such as "../x" that resolves outside
				// SavePath is neither written nor listed.
				if(!isInsideDir(new File(SavePath), f))
					continue;
				// Directory entries are listed too, not only files.
				encryptionFileList.add(SavePath + ze.getName());
				if(ze.isDirectory())
					f.mkdirs();
				else{
					// Creates missing parent folders, because a file entry can come before its
					// directory entry or have none.
					if(!f.getParentFile().exists())
						f.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(f);
					InputStream is = null;
					try {
					is = zf.getInputStream(ze);
					int len = 0;
					while((len=is.read(buffer))>0)					                      
						os.write(buffer,0,len);
					} finally {
						if(is!=null)
							is.close();
						os.close();
					}
				}
				
			}
			} finally {
				zf.close();
			}
		} catch (FileNotFoundException e) {
			isOK = false;
			e.printStackTrace();
		} catch (ZipException e) {
			isOK = false;
			e.printStackTrace();
		} catch (IOException e) {
			isOK = false;
			e.printStackTrace();
		}
		return isOK;
	}
	/**
	 * Canonical paths resolve ".." and symbolic links. Appending the separator stops sibling
	 * prefixes from matching: base /d/cach would otherwise accept /d/cachx/f. Equality admits the
	 * base itself.
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String base = baseDir.getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}
	//存放解密文件路径
	private List<String> decryptionFileList = new ArrayList<String>();
	//解密及读取是否成功
	private boolean unFileOK = true;
	//解密
	public void decryptionFiles(){
		// Each extracted file is decrypted into the contacts directory under its last path
		// segment, then the extracted copy is deleted. Subfolders are flattened, e.g.
		// ".../cach/sub/p1.txt" becomes ".../contacts/p1.txt".
		for(int i=0;i<encryptionFileList.size();i++){
			DesUtils desUtils = new DesUtils();
			File cachFile;
			int lastSplit = encryptionFileList.get(i).lastIndexOf("/");
			String fileName = encryptionFileList.get(i).substring(lastSplit+1);
			try {
				String filePath = FileManage.getContactsFileDir() + fileName;
				Log.v("解密后的文件路径", filePath);
				// The path is recorded before the copy, so a file that failed stays listed.
				// unFileOK being false then keeps readDecryptionFiles from running.
				decryptionFileList.add(filePath);
				cachFile = new File(filePath);
				// Any existing output file is deleted and recreated empty before the copy writes
				// into it.
				if(!cachFile.exists()){
					cachFile.createNewFile();
				}else{
					cachFile.delete();
					cachFile.createNewFile();
				}
				File f = new File(encryptionFileList.get(i));
				desUtils.copy(f, cachFile, password);
				boolean deleteState = FileManage.deleteFile(encryptionFileList.get(i));
				Log.v("删除文件", encryptionFileList.get(i)+"---" + deleteState);
				
			} catch (Exception e) {
				e.printStackTrace();
				// A failure marks the whole pass as failed but does not stop the remaining files
				// from being processed.
				unFileOK = false;
			}
			
		}
		
		
	}

	/**
	 * 读取解密文件
	 * **/
	public void readDecryptionFiles(ProgressDialog dialog){
		// Clears tbl_contacts, then loads the files one by one. The progress maximum is the file
		// count, so 3 files give progress 1, 2, 3. The completion flag is set only after the last
		// file. Any exception stops the remaining files and clears the flag, while rows already
		// inserted stay.
		try {
			dialog.setMax(decryptionFileList.size());
			dialog.setProgress(0);
			int fileCount = 0;
			Location_DBHelper.getDBHelper().delete("tbl_contacts", "");
			for(int i=0,length = decryptionFileList.size();i<length;i++){
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(new FileReader(decryptionFileList.get(i)));
				try {
					String str;
					// Lines are joined without separators, so each file must hold one JSON object
					// of the form {"data":[...]}.
					while((str=br.readLine())!=null){
						sb.append(str);
					}
				} finally {
					br.close();
				}
				JSONArray jsonArray = new JSONObject(sb.toString()).getJSONArray("data");
				List<Contacts> contactsList = new ArrayList<Contacts>();
				for(int j=0;j<jsonArray.length();j++){
					 Contacts c = new Contacts();
					 JSONObject jsonO = jsonArray.getJSONObject(j);
					 c.setCellphone(jsonO.getString("mobile"));
					 c.setCompany(jsonO.getString("company"));
					 c.setDepartment(jsonO.getString("dept"));
					 c.setEmail(jsonO.getString("email"));
					 c.setName(jsonO.getString("name"));
					 c.setPosition(jsonO.getString("position"));
					 c.setTelephone(jsonO.getString("telephone"));
					 c.setWorknumber(jsonO.getString("worknumber"));
					 // Path "1" marks records loaded from the package; network rows use "0".
					 c.setPath("1");
					 c.setUserId(userId);
					 contactsList.add(c);
				 }
				ContactsDBService.insterContactsTblInfo(contactsList);
				boolean result = FileManage.deleteFile(decryptionFileList.get(i));
				System.out.println("删除文件" + result);
				fileCount = fileCount + 1;
				dialog.setProgress(fileCount);
				if(i==(length-1)){
					Log.v("ContactsDataMgr", "集团名录数据保存完成");
					Utils.setContactsDownLoadCompleteFlag(true);
				}
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			unFileOK = false;
			Utils.setContactsDownLoadCompleteFlag(false);
		}
	}

	/**
	 * 开启解压线程
	 * **/
	public void unZip(ProgressDialog downLoadDialog){
		// Runs the unzip, decrypt and load chain off the caller's thread, feeding the dialog into
		// the loading step.
		Thread unZipThread = new Thread(new UnZipRunnable(downLoadDialog));
		unZipThread.start();
		
	}

	public class UnZipRunnable implements Runnable{
		private ProgressDialog downLoadDialog;
		public UnZipRunnable (ProgressDialog d){
			this.downLoadDialog = d;
		}
		@Override
		public void run() {
			boolean zipRresult;
			// Opens "<version>.zip" in the contacts directory and extracts into its cach/
			// subfolder. The version comes from the last package info query.
			zipRresult = UnZIP(FileManage.getContactsFileDir()+ConstantData.handSmartPackageVersion+".zip", FileManage.getContactsFileDir()+"cach/");
			if(zipRresult){
				Log.v("Log","读取解压文件");
				// Reset before decrypting so an earlier failure doesn't block this run.
				unFileOK = true;
				decryptionFiles();
				if(unFileOK){
					readDecryptionFiles(downLoadDialog);
				}
				// Letter A is reloaded whether or not loading succeeded, so a failure message can
				// arrive with partial data in dataList.
				dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='A' and USERID='" + userId + "'");
				Message msg = handler.obtainMessage(unFileOK ? UNFILE_SUCCESS : UNFILE_FAIL);
				msg.sendToTarget();
			}else{
				Message msg = handler.obtainMessage(UNFILE_FAIL);
				msg.sendToTarget();
			}
		}
		
	}
	
	
	/**
	 * Puts "%" before each character: "zs" gives "%z%s", and the query adds a trailing "%", so
	 * PINYIN matches z then s anywhere, in order. Name, work number and cellphone are matched as
	 * substrings in the colleagues table.
	 */
	public List<Contacts> searchForColleagues(String strKeyWord){
		List<Contacts> searchList = new ArrayList<Contacts>();
		String pinyinRegular = "";
		for(int i = 0;i<strKeyWord.length();i++){
			pinyinRegular = pinyinRegular + "%" + strKeyWord.charAt(i);
		}
		//转义单引号，防止SQL注入
		String keyWord = strKeyWord.replace("'", "''");
		pinyinRegular = pinyinRegular.replace("'", "''");
		searchList = ContactsDBService.getColleaguesInfoList("where (NAME like '%" + keyWord +"%'" + " or WORKNUMBER like "+"'%" + keyWord+"%'"+ " or cellphone like '%" + keyWord + "%'" + " or PINYIN like '" + pinyinRegular+"%')" + " and USERID='" + userId + "'" );
		return searchList;
	}
	
	/**
	 * Searches the contacts table instead. Here the work number must match exactly, while name and
	 * pinyin match as in searchForColleagues.
	 */
	public List<Contacts> searchForBsteelColleagues(String strKeyWord){
		List<Contacts> searchList = new ArrayList<Contacts>();
		String pinyinRegular = "";
		for(int i = 0;i<strKeyWord.length();i++){
			pinyinRegular = pinyinRegular + "%" + strKeyWord.charAt(i);
		}
		//转义单引号，防止SQL注入
		String keyWord = strKeyWord.replace("'", "''");
		pinyinRegular = pinyinRegular.replace("'", "''");
		searchList = ContactsDBService.getContactsInfoList("where USERID='" + userId + "' and NAME like '%" + keyWord +"%'" + " or USERID='" + userId + "' and WORKNUMBER="+"'" + keyWord+"'"
																			+" or PINYIN like '" + pinyinRegular+"%'" 
																			+" and USERID='" + userId + "'");
		return searchList;
	}
	
	/**
	 * 通过sortLetter获取联系人
	 */
	public void getContactsBySortLetter(String sortLetter){	
		// Replaces dataList synchronously on the caller's thread, with no message sent.
		dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='" + sortLetter + "' and USERID='" + userId + "'");
	}
	
	
	/**
	 * Runs on the handler's Looper thread. DOWNLOADSUCESS calls no activity method; it chains to
	 * getPassword, so the activity hears downLoadSuccess only after the key arrives.
	 * UNFILE_SUCCESS also starts the image path sync.
	 */
	public class ContractHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case OBTAINDATAFAIL:
					fragment.getColleaguesInfoFail();
					break;
				case QUERYCOLLEAGUES:
					fragment.setColleaguesView();
					break;
				case QUERYDATAPACKAGEINFO:{
					fragment.downDataPackageInfo();
					break;
				}
				case DOWNLOADFAIL:{
					fragment.downLoadFail();
				}
				case UNFILE_FAIL:
					fragment.unZipFail();
					
					break;
				case DOWNLOADSUCESS:
					getPassword();
					break;
				case UNFILE_SUCCESS:
					fragment.unZipSuccess();
					saveImgPathToWorkNumber();
					break;
				case NOSDCARD:
					fragment.noSDcard();
					break;
				case PWDISOK:
					fragment.downLoadSuccess();
					
					break;
				case PWDISFAIL:
					fragment.getPasswordFail();
					break;
				case NONEEDUPDATE:
					fragment.noNeedToUpdate();
					break;
				case REFRESHCOMPLETE:
					fragment.bsteelColleaguesRefreshComplete();
					break;
				case ORGANIZATION_QUERY_SUCCESS:
					fragment.queryContactsByCompanyAndDept_Success();
					break;
				case ORGANIZATION_QUERY_FAIL:
					fragment.queryContactsByCompanyAndDept_Fail();
					break;
				default:
					break;
			}
		}
		
	}

	/**
	 * 查询某个公司或者号码公司相关的部门下面的所有联系人
	 */
	public void queryContactsByCompanyAndDept(String company,String dept){
		Thread thread = new Thread(new QueryContactsByCompanyAndDept(company, dept));
		thread.start();
	}
	
	
	/**
	 * Fetches the employees of one company and department. Results go into dataList for display
	 * and into a separate list that is stored only when it is non-empty.
	 */
	public class QueryContactsByCompanyAndDept implements Runnable{
		private String company;
		private String dept;
		public QueryContactsByCompanyAndDept(String company,String dept){
			this.company = company;
			this.dept = dept;
		}
		@Override
		public void run() {
			dataList.clear();
			String nameSpace = "http://contacts-service.example";
			String methodName = "getEmployees";
			String URL = ConstantData.TXL_GETEMPLOYEES_URL;
			
			WebServiceRequest service = new WebServiceRequest();
			String[] dataArgs = new String[2];
			dataArgs[0] = "data";
			// Company C1 and department D2 give {'data':{'company':'C1','dept':'D2'}}.
			dataArgs[1] = "{'data':{'company':" +  "'" + company + "'"+",'dept':"+"'"+dept+"'" + "}"  + "}";
			List<String[]> data = new ArrayList<String[]>();
			data.add(dataArgs);
			String result = (String)(service.CallWebService(methodName, nameSpace,data,URL));
			List<Contacts> cachList = new ArrayList<Contacts>();
			try {
				JSONObject json = new JSONObject(result);
				JSONArray jsonArray = json.getJSONArray("data");
				for(int i=0;i<jsonArray.length();i++){
					 Contacts c = new Contacts();
					 JSONObject jsonO = jsonArray.getJSONObject(i);
					 c.setCellphone(jsonO.getString("mobile"));
					 c.setCompany(jsonO.getString("company"));
					 c.setDepartment(jsonO.getString("dept"));
					 c.setEmail(jsonO.getString("email"));
					 c.setName(jsonO.getString("name"));
					 c.setPosition(jsonO.getString("position"));
					 c.setTelephone(jsonO.getString("telephone"));
					 c.setWorknumber(jsonO.getString("worknumber"));
					 //通过path区分从网络取得的数据和本地的数据 0表示从网络获取的数据 1表示本地数据
					 c.setPath("0");
					 c.setUserId(userId);
					 dataList.add(c);
					 cachList.add(c);
				 }
				if(cachList.size()!=0){
					ContactsDBService.insterContactsTblInfo_organization(cachList);
				}
				
				Message msg = handler.obtainMessage(ORGANIZATION_QUERY_SUCCESS);
				msg.sendToTarget();
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(ORGANIZATION_QUERY_FAIL);
				msg.sendToTarget();
			}
		}
		
	}

	/**
	 * Writes IMGPATH for this user and work number into three tables and returns true if any of
	 * the three updates reports success.
	 */
	public boolean saveImgPath(String worknumber,String imgPath){
		boolean colleaguesTbl=false,imgPathTbl=false,contactsTbl=false;
		boolean blResult = false;
		Map<String,String> updateFileds = new HashMap<String, String>();
		updateFileds.put("IMGPATH", imgPath);
		colleaguesTbl = ContactsDBService.updateColleaguesInfo(updateFileds, " where USERID='" + userId + "' and WORKNUMBER='" + worknumber+"'");
		imgPathTbl = ContactsDBService.updateContactsImgpathInfo(updateFileds, " where USERID='" + userId + "' and WORKNUMBER='" + worknumber+"'");
		contactsTbl = ContactsDBService.updateContactsInfo(updateFileds, " where USERID='" + userId + "' and WORKNUMBER='" + worknumber+"'");
		if(colleaguesTbl||imgPathTbl||contactsTbl ){
			blResult = true;
		}
		return blResult;
	}
	
	/**
	 * Started from the UNFILE_SUCCESS branch after each successful unpack, once the contacts table
	 * has been reloaded.
	 */
	public void saveImgPathToWorkNumber(){
		Thread thread = new Thread(new SaveImgPathToWorkNumber());
		thread.start();
	}
	public class SaveImgPathToWorkNumber implements Runnable{
		@Override
		public void run() {
			System.out.println("添加集团名录工号列表到本地表");
			// Runs the two service calls in this fixed order on a background thread, with no
			// message reporting completion.
			ContactsDBService.insterContactsImgpathTblInfo(userId);
			System.out.println("复制集团名录图片对应表的数据至集团名录表");
			ContactsDBService.copyContactsImgPathInformation(userId);
		}
		
	}
}
