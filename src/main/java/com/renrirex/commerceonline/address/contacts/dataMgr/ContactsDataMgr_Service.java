/*
 * Fetches colleague and contact-directory data for the current user and stores it in local SQLite
 * tables. Colleagues come straight from a web-service JSON reply and are saved with path "0". The
 * directory comes as a versioned zip package, and its steps run in a fixed order: the package-info
 * query compares the server version with the name of the local .zip, then download, key request,
 * unzip, decrypt and import follow in turn. Each step starts the next, and they pass the URL,
 * version, password and the two file lists through instance fields. Searches and image-path
 * updates build WHERE clauses limited to the userId read at construction.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renrirex.commerceonline.address.DesUtils;
import com.renrirex.commerceonline.address.FileManage;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;

import java.io.BufferedReader;
import java.io.Closeable;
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

public class ContactsDataMgr_Service {
	
	public final static int OBTAINDATAFAIL=1;
	public final static int QUERYCOLLEAGUES=2;
	public final static int QUERYDATAPACKAGEINFO=3;
	public final static int DOWNLOADFAIL=4;
	public final static int DOWNLOADSUCESS=5;
	public final static int UNFILE_SUCCESS=6;
	public final static int UNFILE_FAIL=7;
	public final static int NOSDCARD=8;
	public final static int PWDISOK=9;
	public final static int PWDISFAIL=10;
	public final static int NONEEDUPDATE=11;
	public final static int REFRESHCOMPLETE=12;
	
	/**
	 * Checked after every buffer read in the download loop; setting it false from another thread
	 * stops the copy, leaves the partial cach.temp unrenamed and skips the key, unzip and import
	 * steps.
	 */
	public  boolean isDownLoad=true;
	
	public final static int ORGANIZATION_QUERY_SUCCESS = 13;
	public final static int ORGANIZATION_QUERY_FAIL = 14;
	
	//下载地址，数据包版本，解压密钥
	private String handSmartDownloadURL;
	/**
	 * Set by the package-info and key requests and read by later steps on other threads; the
	 * version also names the local package file "<version>.zip", whose name the next version check
	 * compares against the server's.
	 */
	private String handSmartPackageVersion,password;
	private String userId; //当前用户id
	/**
	 * Filled by getContactsBySortLetter and read through getDataList.
	 */
	private List<Contacts> dataList=new ArrayList<Contacts>();
	/**
	 * Filled by UnZIP with targetPath plus entry name for every entry, directories included, and
	 * consumed by decryptionFiles.
	 */
	private List<String> encryptionFileList=new ArrayList<String>();//解压出的加密文件列表
	/**
	 * Flat paths directly under the contacts directory, filled by decryptionFiles and consumed in
	 * order by readDecryptionFiles.
	 */
	private List<String> decryptionFileList=new ArrayList<String>(); //解密后的文件列表
	private Context mContext;
	public static ContactsDataMgr_Service self;
	public ContactsDataMgr_Service(Context context){
		this.mContext=context;
		// Read once here; every query and update below filters on this id, so a different user
		// needs a new instance.
		userId=Utils.getUserId(mContext);
	}
	public List<Contacts> getColleaguesList(){
		List<Contacts> contactInfoList = new ArrayList<Contacts>();
		contactInfoList = ContactsDBService.getColleaguesInfoList(" where USERID='"+userId+"'");
		return contactInfoList;
		
	}
	public List<Contacts> getDataList() {
		return dataList;
	}
	public void setDataList(List<Contacts> dataList) {
		this.dataList = dataList;
	}
	
	/**
	 * 查询同事数据
	 */
	public void queryColleagues(){
		// Runs the query synchronously on the calling thread: the query is posted first and the
		// quit second, so loop() runs the query and then returns; Looper.prepare throws if the
		// thread already has a Looper, so call this from a thread without one.
		Looper.prepare();
		new Handler().post(new QueryColleaguesRunnable());
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Looper.myLooper().quit();
			}
		});
		Looper.loop();
	}
	/**
	 * 查询同事数据,方法用于同事页面刷新数据时使用
	 */
	public void queryColleagues_Refresh(){
		
			// Same query, but on a new thread, so this returns at once.
			new Thread(new QueryColleaguesRunnable()).start();
		
		
	}
	
	/**
	 * Replaces nothing itself; the parsed rows are handed to the colleagues insert with path "0",
	 * where package rows get "1".
	 */
	public class QueryColleaguesRunnable implements Runnable{
		@Override
		public void run() {
			List<Contacts> contactslist=new ArrayList<Contacts>();
			String methodName = "queryColleagues";
			String url = ConstantData.TXL_QUERYCOLLEAGUES_URL;
			String targetNameSpace = "http://handSmart.com";
			WebServiceRequest request = new WebServiceRequest();
			List<String[]> pars = new ArrayList<String[]>();
			// The request body is a single-quoted JSON-like string with userId concatenated in.
			String[] map = {"data","{'data':{'strJson':{'userId':'"+userId+"'}}}"
							};
			pars.add(map);
			String json =  (String) WebServiceRequest.CallWebService(methodName,
					targetNameSpace, pars,url);
			try {
				JSONObject object=new JSONObject(json);
				// getString throws on a missing required field, and because the insert follows the
				// loop, one bad record means no record of the reply is saved; optString gives ""
				// for a missing address or companyordept.
				JSONArray jsonArray=object.getJSONArray("data");
				for(int i=0;i<jsonArray.length();i++){
					Contacts contacts=new Contacts();
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					contacts.setCellphone(jsonObject.getString("mobile"));
					contacts.setCompany(jsonObject.getString("company"));
					contacts.setDepartment(jsonObject.getString("dept"));
					contacts.setEmail(jsonObject.getString("email"));
					contacts.setName(jsonObject.getString("name"));
					contacts.setPosition(jsonObject.getString("position"));
					contacts.setTelephone(jsonObject.getString("telephone"));
					contacts.setWorknumber(jsonObject.getString("worknumber"));
					contacts.setPath("0");
					contacts.setUserId(userId);
					contacts.setAddress(jsonObject.optString("address"));
					contacts.setCompanyordept(jsonObject.optString("companyordept"));
					contactslist.add(contacts);
				}
				ContactsDBService.insterColleaguesTblInfo(contactslist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 查询数据包更新信息
	 */
	public void queryContacts_Refresh(){
		
		new Thread(new QueryDataPackageInfoRunnable()).start();
	}
	
	public void queryDataPackageInfo(){
		new Thread(new QueryDataPackageInfoRunnable()).start();
	}
	/**
	 * 查询数据包更新信息
	 */
	public class QueryDataPackageInfoRunnable implements Runnable{

		@Override
		public void run() {
			String methodName = "queryDataPackageInfo";
			String url = ConstantData.TXL_QUERYDATAPACKAGEINFO_URL;
			String targetNameSpace = "http://handSmart.com";
			WebServiceRequest request = new WebServiceRequest();
			List<String[]> pars = new ArrayList<String[]>();
			String[] map = {"data","{'data':{'strJson':{'userId':'"+userId+"'}}}"};
			pars.add(map);
			String json =  (String) WebServiceRequest.CallWebService(methodName,
					targetNameSpace, pars,url);
			try {
				JSONObject jsonObject=new JSONObject(json);
				// Both keys are required; they are kept in fields for the download and unzip
				// steps.
				handSmartDownloadURL=jsonObject.getString("handSmartDownloadURL");
				handSmartPackageVersion=jsonObject.getString("handSmartPackageVersion");
				String saveURL = FileManage.getContactsFileDir();
				String oldVersion="";
				File file=new File(saveURL);
				// No contacts directory yet means no local package, so download.
				if(!file.exists()){
					downLoadDataPackageInfo();
				}else{
					File[] files=file.listFiles();
					// oldVersion is the name between the last "/" and ".zip", e.g. ".../v3.zip"
					// gives "v3"; if several zips exist, the last one listed wins.
					for(File ffile:files){
						String fileName=ffile.getAbsolutePath();
						if(fileName.contains(".zip"))
							oldVersion=fileName.substring(fileName.lastIndexOf("/")+1, fileName.lastIndexOf(".zip"));
					}
					// A different version triggers a download; the same version with the
					// completion flag unset (it is set only after every decrypted file is
					// imported) re-requests the key and re-extracts the existing zip; otherwise
					// nothing runs.
					if(!oldVersion.equals(handSmartPackageVersion)){
						downLoadDataPackageInfo();
					}else if(!Utils.getContactsDownLoadCompleteFlag()){
						getPassword();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void downLoadDataPackageInfo(){
		// Same Looper pattern as queryColleagues; called from the package-info thread, which has
		// no Looper, so the download runs synchronously there.
		Looper.prepare();
		new Handler().post(new DownLoadDataPackageInfoRunnable());
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Looper.myLooper().quit();
			}
		});
		Looper.loop();
	}
	/**
	 * 从服务器下载数据包
	 */
	public class DownLoadDataPackageInfoRunnable implements Runnable{

		@Override
		public void run() {
			// Without an SD card nothing is downloaded and no later step runs.
			if(BaseTools.hasSdCard()){
				InputStream is1 = null;
				OutputStream os1 = null;
				try {
					String cachURLPath = FileManage.getContactsFileDir()+"cach.temp";
					URL url = new URL(handSmartDownloadURL); // 获取url地址
					URLConnection openConnection = url.openConnection(); // 获取连接对象
					// The content length is only logged and never used to check completeness.
					long fileLength = openConnection.getContentLength();// 根据url获取到文件总长度
					System.out.println("文件长度"+fileLength);
					File file = new File(cachURLPath); // 本地缓存文件
					if(!file.exists()){
						FileManage.createDipPath(cachURLPath);// 创建缓存文件
					}else{
						file.delete();
						FileManage.createDipPath(cachURLPath);// 重新下载
					}
					is1 = openConnection.getInputStream(); // 获取输入流
					byte[] b1 = new byte[1024]; // 定义缓冲区字节数组，作用：为获取os做准备，缓存读取的输入流
					int i1 = 0;
					os1 = new FileOutputStream(cachURLPath); // 定义输出流
					while ((i1 = is1.read(b1)) != -1&&isDownLoad) {
						os1.write(b1, 0, i1);
					}
					os1.close();
					is1.close();
					// i1 is -1 only when the stream ended; if isDownLoad stopped the loop, i1
					// holds the last byte count and the method returns without renaming.
					if (i1 != -1) {
						return;
					}
					File rename = new File(cachURLPath);
					// "<version>.zip" is the name both the next version check and UnZipRunnable
					// look for.
					File newName=new File(FileManage.getContactsFileDir()+handSmartPackageVersion+".zip");
					rename.renameTo(newName);
					getPassword();// 得到解压密钥
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// These cover the exception path, where the explicit closes above were
					// skipped.
					closeQuietly(os1);
					closeQuietly(is1);
				}
			}
		}
		
	}
	
	/**
	 * 获取数据解密密钥
	 */
	
	public void getPassword(){
		// Runs on a new thread; GetPasswordRunnable then runs unZip on that same thread.
		new Thread(new GetPasswordRunnable()).start();
	}
	public class GetPasswordRunnable implements Runnable{

		@Override
		public void run() {
			String methodName = "getPackageKey";
			String url = ConstantData.TXL_GETPACKAGEKEY_URL;
			String targetNameSpace = "http://idrMonitoringPlatform.com";
			WebServiceRequest request = new WebServiceRequest();
			List<String[]> pars = new ArrayList<String[]>();
			// Fixed systemType parameter; no user id is sent.
			String[] map = {"data","{'data':{'systemType':'ZSMJYGB_ios'}}"};
			pars.add(map);
			String json =  (String) WebServiceRequest.CallWebService(methodName,
					targetNameSpace, pars,url);
			try {
				JSONObject jsonObject=new JSONObject(json);
				JSONObject userJsonObject=jsonObject.getJSONObject("data");
				// Stored for decryptionFiles, which runs later on this thread through unZip.
				password=userJsonObject.getString("password");
				unZip();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
	public void unZip(){
		// Same Looper pattern: UnZipRunnable runs synchronously on the calling thread before this
		// returns.
		Looper.prepare();
		new Handler().post(new UnZipRunnable());
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Looper.myLooper().quit();
			}
		});
		Looper.loop();
	}
	/**
	 * 解压文件
	 */
	public class UnZipRunnable implements Runnable{

		@Override
		public void run() {
			// Extracts "<dir><version>.zip" into "<dir>cach/".
			boolean isSuccess=UnZIP(FileManage.getContactsFileDir()+handSmartPackageVersion+ ".zip", FileManage.getContactsFileDir() + "cach/");
			if(isSuccess){
				Log.v("Log", "读取解压文件");
				// Decryption must come first because readDecryptionFiles reads decryptionFileList,
				// which decryptionFiles fills.
				decryptionFiles();// 对解压出来的数据包进行解密
				readDecryptionFiles();// 读取解密后的文件，将数据保存到sqlite
			}
		}
		
	}
	
	/**
	 * 解压zip文件
	 */
	@SuppressWarnings("unchecked")
	public boolean UnZIP(String zipPath, String targetPath) {
		// 拿到zip，以及zip中的所有文件
		boolean result = false;
		// Cleared so only this archive's entries are decrypted; result turns true only after every
		// entry is written, and on an IOException the entries already extracted stay on disk and
		// in the list.
		encryptionFileList.clear();
		ZipFile zip = null;
		try {
			zip = new ZipFile(new File(zipPath));
			Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zip
					.entries();
			byte[] buf = new byte[2048];
			// Canonical base for rejecting entries whose resolved path leaves the target, e.g.
			// "../x" resolves outside, throws ZipException and ends extraction with false.
			String basePath = new File(targetPath).getCanonicalPath();
			// 遍历所有实体
			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = entries.nextElement();
				File file = new File(targetPath + zipEntry.getName());
				String filePath = file.getCanonicalPath();
				if (!filePath.equals(basePath)
						&& !filePath.startsWith(basePath + File.separator)) {
					throw new ZipException("Entry outside target directory: " + zipEntry.getName());
				}
				// Added before the directory check, so directory entries reach decryptionFiles as
				// well.
				encryptionFileList.add(targetPath + zipEntry.getName());
				// 是文件夹则创建并跳过
				if (zipEntry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// 是文件就创建相应的文件
				if (!file.getParentFile().exists()) {
					// Parent folders are created because an entry may precede its directory entry
					// or have none.
					file.getParentFile().mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				InputStream input = null;
				try {
					input = zip.getInputStream(zipEntry);
					int len = 0;
					while ((len = input.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					closeQuietly(input);
					closeQuietly(out);
				}
			}
			// Closing again in finally has no effect on an already closed ZipFile.
			zip.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private static void closeQuietly(Closeable c) {
		// Null is a no-op and a close failure is only printed, so cleanup in finally never
		// replaces the exception already in flight.
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解密文件
	 */
	public void decryptionFiles(){
		decryptionFileList.clear();
		for(int i=0;i<encryptionFileList.size();i++){
			DesUtils desUtils=new DesUtils();
			// Only the part after the last "/" is kept, so output is flat, e.g. ".../cach/a/b.txt"
			// becomes "<dir>b.txt".
			int startIndex=encryptionFileList.get(i).lastIndexOf("/");
			String decryptionFileName=encryptionFileList.get(i).substring(startIndex+1);
			try {
				String decryptionFilePath=FileManage.getContactsFileDir()+decryptionFileName;
				Log.v("解密后的文件路径", decryptionFilePath);
				// Added before decryption, so a path whose copy fails still stays in the list for
				// readDecryptionFiles.
				decryptionFileList.add(decryptionFilePath);
				File file=new File(decryptionFilePath);
				if(!file.exists()){
					file.createNewFile();
				}else{
					file.delete();
					file.createNewFile();
				}
				desUtils.copy(new File(encryptionFileList.get(i)), file,password);
				// Reached only if the copy returns normally; on an exception the encrypted file
				// stays.
				boolean isSucess=FileManage.deleteFile(encryptionFileList.get(i)); // 删除原始的加密文件
				Log.v("删除文件", encryptionFileList.get(i)+"---"+isSucess);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 读取解密后的文件
	 */
	public void readDecryptionFiles(){
		String string;
		try {
			//先删除contacts表的所有数据
			Location_DBHelper.getDBHelper().delete("tbl_contacts","");
			for(int i=0;i<decryptionFileList.size();i++){
				StringBuilder stringBuilder=new StringBuilder();
				// Lines are joined without separators and the whole file is parsed as one JSON
				// object with a "data" array.
				BufferedReader reader=new BufferedReader(new FileReader(decryptionFileList.get(i)));
				try {
					while((string=reader.readLine())!=null){
						stringBuilder.append(string);
					}
				} finally {
					reader.close();
				}
				//读取字符串中的数组
				JSONObject jsonObject=new JSONObject(stringBuilder.toString());
				JSONArray jsonArray=jsonObject.getJSONArray("data");
				List<Contacts> contactslist=new ArrayList<Contacts>();
				for(int j=0;j<jsonArray.length();j++){
					Contacts contacts=new Contacts();
					JSONObject jsonObject2=jsonArray.getJSONObject(j);
					contacts.setCellphone(jsonObject2.getString("mobile"));
					contacts.setCompany(jsonObject2.getString("company"));
					contacts.setDepartment(jsonObject2.getString("dept"));
					contacts.setEmail(jsonObject2.getString("email"));
					contacts.setName(jsonObject2.getString("name"));
					contacts.setPosition(jsonObject2.getString("position"));
					contacts.setTelephone(jsonObject2.getString("telephone"));
					contacts.setWorknumber(jsonObject2.getString("worknumber"));
					contacts.setPath("1");
					contacts.setUserId(userId);
					contacts.setAddress(jsonObject2.optString("address"));
					contacts.setCompanyordept(jsonObject2.optString("companyordept"));
					contactslist.add(contacts);
				}
				ContactsDBService.insterContactsTblInfo(contactslist);
				boolean isSucess=FileManage.deleteFile(decryptionFileList.get(i));// 删除解密后的文件
				System.out.println("删除文件"+isSucess);
				// One try wraps the whole loop, so any failure stops the remaining files and
				// leaves the flag unset; an empty list never sets it either; an unset flag makes
				// the next same-version check redo key, unzip and import.
				if(i==decryptionFileList.size()-1){
					Utils.setContactsDownLoadCompleteFlag(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 搜索同事
	 */
	public List<Contacts> searchForColleagues(String name) {
		List<Contacts> contactInfoList = new ArrayList<Contacts>();
			String pingying = "";
			// Both branches add "%" before each character: "abc" gives "%a%b%c", and the query
			// appends "%", so PINYIN matches when it holds a, b, c in that order.
			for (int i = 0; i < name.length(); i++) {
				if (i + 1 < name.length()) {
					pingying = pingying + "%" + name.charAt(i);
				} else {
					pingying = pingying + "%" + name.charAt(i);
				}
			}
			// 转义单引号，防止拼接的SQL被破坏
			String keyword = name.replace("'", "''");
			pingying = pingying.replace("'", "''");
			contactInfoList = ContactsDBService.getColleaguesInfoList("where "
					+ "(NAME like '%" + keyword + "%' "
					+ "or WORKNUMBER like '%" + keyword + "%' "
					+ "or cellphone like '%" + keyword + "%' "
					+ "or PINYIN like '" + pingying + "%') "
					+ "and USERID='"+userId+"'");

		
		return contactInfoList;
	}
	
	/**
	 * Same pattern building as searchForColleagues, but against the contacts table, with an exact
	 * work-number match and no cellphone match.
	 */
	public List<Contacts> searchForBsteelColleagues(String name) {
		List<Contacts> contactInfoList = new ArrayList<Contacts>();
			String pingying = "";
			for (int i = 0; i < name.length(); i++) {
				if (i + 1 < name.length()) {
					pingying = pingying + "%" + name.charAt(i);
				} else {
					pingying = pingying + "%" + name.charAt(i);
				}
			}
			// 转义单引号，防止拼接的SQL被破坏
			String keyword = name.replace("'", "''");
			pingying = pingying.replace("'", "''");
			contactInfoList = ContactsDBService.getContactsInfoList("where "
					+ "(NAME like '%" + keyword + "%' "
					+ "or WORKNUMBER='" + keyword + "' "
					+ "or PINYIN like '" + pingying + "%') "
					+ "and USERID='"+userId+"'");

		
		return contactInfoList;
	}

	public void getContactsBySortLetter(String sortLetter) {
		// Replaces dataList rather than returning the rows.
		dataList=ContactsDBService.getContactsInfoList(" where SORTLETTER='"+sortLetter+"' and USERID='"+userId+"'");
	}
	
	/**
	 * 将图片路径保存到数据库中
	 * 
	 * @param workNo
	 * @param imgpath
	 */
	
	public boolean saveImgPath(String workNo,String imgpath){
		boolean colleaguesUpdated = false;
		boolean imgpathUpdated = false;
		boolean contactsUpdated = false;
		Map<String,String> map = new HashMap<String, String>();
		map.put("IMGPATH", imgpath);
		// IMGPATH is updated in three tables; the result is true if any of the three updates
		// reports success.
		colleaguesUpdated = ContactsDBService.updateColleaguesInfo(map, " where USERID='"+userId+"' and WORKNUMBER='"+workNo+"'");
		imgpathUpdated = ContactsDBService.updateContactsImgpathInfo(map, " where USERID='"+userId+"' and WORKNUMBER='"+workNo+"'");
		contactsUpdated = ContactsDBService.updateContactsInfo(map, " where USERID='"+userId+"' and WORKNUMBER='"+workNo+"'");
		return colleaguesUpdated||imgpathUpdated||contactsUpdated;
	}
	
	public boolean isRecordExit(){
			// An empty condition asks whether the contacts table holds any record.
			return ContactsDBService.isRecordExitInContacts("");
	}
	
	
	/**
	 * The copy step runs after the insert on the same thread, so the copied data includes the rows
	 * just inserted.
	 */
	public class SaveImgPathToWorkNumber implements Runnable{

		@Override
		public void run() {
			System.out.println("添加宝钢名录工号列表到本地表");
			ContactsDBService.insterContactsImgpathTblInfo(userId);
			System.out.println("复制宝钢名录图片对应表的数据至宝钢名录表");
			ContactsDBService.copyContactsImgPathInformation(userId);	
		}
		
	}
	
	public void saveImgPathToWorkNumber(){
			new Thread(new SaveImgPathToWorkNumber()).start();
	}
	
}
