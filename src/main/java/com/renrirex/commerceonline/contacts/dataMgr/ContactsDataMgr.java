/*
 * Loads a user's colleague list and a larger contact directory, keeping both in local database
 * tables and telling a contacts fragment when each stage ends. Public methods start work on new
 * threads, and the results return as message codes on ContractHandler, which calls back into the
 * fragment. The directory is refreshed in a chain: query the package version and download URL,
 * download the zip, fetch the decryption password, then extract, decrypt and load the files into
 * the database. The steps share instance fields (download URL, package version, password, file
 * lists, readOk and dataList), so each step relies on the fields an earlier step of the same
 * instance has set.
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
import com.renrirex.commerceonline.navigation.fragment.ContactsFragment;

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
	 * Holds the instance from the most recent getInstance call; each call replaces it.
	 */
	public static ContactsDataMgr self;
	//handler what 
	public static final int OBTAINDATAFAIL = 1;    //获取数据失败。
	public static final int QUERYCOLLEAGUES = 2;	    //获取同事数据成功
	public static final int QUERYDATAPACKAGEINFO = 3; 	//获取数据包信息成功
	public static final int DOWNLOADFAIL = 4;  //数据包下载失败
	public static final int DOWNLOADSUCESS = 5;   //数据包下载成功
	public static final int UNFILE_SUCCESS = 6;      //解压成功
	public static final int UNFILE_FAIL = 7;  //解压失败
	public static final int NOSDCARD = 8;  //无SD卡
	public static final int PWDISOK = 9; //获取密码成功
	public static final int PWDISFAIL = 10;    //获取密码失败
	public static final int NONEEDUPDATE = 11;     //不需要更新
	public static final int REFRESHCOMPLETE = 12;	   //同事数据刷新
	public static final int ORGANIZATION_QUERY_SUCCESS = 13;   //保存部门及公司的工号 成功
	public static final int ORGANIZATION_QUERY_FAIL = 14;    //保存部门及公司的工号 失败
	/**
	 * Checked on each chunk of the download loop; setting it false stops the loop, deletes the
	 * partial file and returns without posting a message.
	 */
	public boolean isDownLoad = true;
	private ContactsFragment fragment;
	/**
	 * Replaced or cleared by background runnables and read by the fragment after it is told the
	 * query finished.
	 */
	private List<Contacts> dataList = new ArrayList<Contacts>(); //当前查询的用户列表 
	/**
	 * Filled in by QueryDataPackageInfoRunnable; used as the zip file's base name by the download
	 * and unzip steps, so those must run after it.
	 */
	private String handSmartPackageVersion;
	private String handSmartDownloadURL;
	private ContractHandler handler;
	private String userId;
	/**
	 * Absolute paths built by UnZIP and consumed by decryptionFiles; both lists are cleared at the
	 * start of each UnZIP.
	 */
	private List<String> encryptionFileList = new ArrayList<String>();  //解压缩后的加密文件列表
	private List<String> decryptionFileList = new ArrayList<String>();      //解密文件列表
	/**
	 * Set by GetPasswordRunnable and passed as the key to DesUtils.copy, so decryption needs a
	 * completed password fetch first.
	 */
	private String password;
	/**
	 * Result of readDecryptionFiles, read by UnZipRunnable to choose UNFILE_SUCCESS or
	 * UNFILE_FAIL.
	 */
	private boolean readOk;
	
	private ContactsDataMgr(ContactsFragment fragment,String userId){
		this.fragment = fragment;
		// Handler() with no arguments binds to the Looper of the constructing thread, so
		// getInstance must run on a thread with a Looper (normally the main thread) for fragment
		// callbacks to run there.
		handler = new ContractHandler();
		this.userId = userId;
	}
	public static ContactsDataMgr getInstance(ContactsFragment fragment,
			String userId) {
		// Not a cached singleton: every call builds a fresh manager with its own handler and empty
		// state.
		self = new ContactsDataMgr(fragment, userId);
		return self;
	}

	public List<Contacts> getColleaguesList() {
		List<Contacts> list = new ArrayList<Contacts>();
		list = ContactsDBService.getColleaguesInfoList(" where USERID='"+userId+"'");
		return list;
	}
	
	public List<Contacts> getDataList(){
		return dataList;
	}
	public void setDataList(List<Contacts> list){
		dataList = list;
	}
	
	public void queryColleagues(){
		// When colleagues for this user are already stored, success is posted straight away with
		// no network call; otherwise the web service is queried on a new thread.
		boolean isExit = ContactsDBService.isRecordExitInColleagues(" where USERID='"+userId+"'");
		if(isExit){
			Message msg = handler.obtainMessage(QUERYCOLLEAGUES);
			msg.sendToTarget();
		}else{
			new Thread(new QueryColleaguesRunnable()).start();
		}
	}
	/**
	 * Always calls the web service, whatever is already stored.
	 */
	public void queryColleagues_Refresh(){
		new Thread(new QueryColleaguesRunnable()).start();
	}
	public void queryContacts_Refresh(){
		new Thread(new QueryDataPackageInfoRunnable()).start();
	}
	
	public void queryContactsByCompanyAndDept(String company,String department){
		new Thread(new QueryContactsByCompanyAndDept(company,department)).start();
	}
	
	public void queryDataPackageInfo(){
		new Thread(new Runnable(){
			public void run(){
				boolean isExit = ContactsDBService.isRecordExitInContacts(" where USERID='"+userId+"'");
				//本地已有完整数据时  直接读取显示字母A的数据
				boolean fileIsExit = Utils.getContactsDownLoadCompleteFlag();
				// Skips the network only when contact rows exist, the completion flag is set and
				// the contacts directory is not empty; failing any of these starts a fresh version
				// check.
				if(isExit && fileIsExit && checkZipFileIsExit()){
					dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='A' and USERID='"+userId+"'");
					Message msg = handler.obtainMessage(NONEEDUPDATE);
					msg.sendToTarget();
				}else{
					new Thread(new QueryDataPackageInfoRunnable()).start();
				}
				
			}
		}).start();
	}
	
	/**
	 * True when the contacts directory holds at least one entry of any kind; it does not check for
	 * a zip name.
	 */
	public boolean checkZipFileIsExit(){
		String file = FileManage.getContactsFileDir();
		File f = new File(file);
		boolean isExit = false;
		File[] files = f.listFiles();
		if(files.length>0){
			isExit = true;
		} 
		return isExit;
	}
	
	public void downLoadDataPackageInfo(ProgressDialog dialog){
		new Thread(new DownLoadDataPackageInfoRunnable(dialog)).start();
	}
	
	public void getPassword(){
		new Thread(new GetPasswordRunnable()).start();
	}
	
	public void unZip(ProgressDialog downLoadDialog){
		new Thread(new UnZipRunnable(downLoadDialog)).start();
	}
	public void saveImgPathToWorkNumber(){
		new Thread(new SaveImgPathToWorkNumber()).start();
	}
	
	/**
	 * Extracts every file entry of zipFileName under unzipFileName and returns true only when the
	 * whole loop and close finish without an IOException; unzipFileName must end with a separator
	 * because names are appended directly.
	 */
	public boolean UnZIP(String zipFileName, String unzipFileName) {
		encryptionFileList.clear();
		decryptionFileList.clear();
		ZipFile zipFile = null;
		boolean result = false;		
		try {
			zipFile = new ZipFile(new File(zipFileName));
			Enumeration<?> emu = zipFile.entries();
			byte[] buffer = new byte[2048];
			// The trailing separator stops a sibling such as ".../cach2/x" from matching the
			// prefix ".../cach".
			String basePath = new File(unzipFileName).getCanonicalPath() + File.separator;
			while (emu.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) emu.nextElement();
			
					File unzipFile = new File(unzipFileName + entry.getName());
					// Entries whose canonical path resolves outside the target directory are
					// skipped; for example "../x.txt" under ".../cach/" resolves to the parent
					// directory and is not written.
					if (!unzipFile.getCanonicalPath().startsWith(basePath)) {
						continue;
					}
					// Directory entries only create folders; they are not added to the encrypted
					// file list.
					if (entry.isDirectory()) {
						unzipFile.mkdirs();
						continue;
					} else {
						// Stores the joined string, not the canonical path; decryptionFiles later
						// takes the name after its last '/'.
						encryptionFileList.add(unzipFileName+entry.getName());
						if (!unzipFile.getParentFile().exists()) {
							unzipFile.getParentFile().mkdirs();
						}
						OutputStream os = new FileOutputStream(unzipFile);
						try {
							InputStream is = zipFile.getInputStream(entry);
							int readLen = 0;
							// Copies in 2048-byte chunks until read returns no more data.
							while ((readLen = is.read(buffer)) > 0) {
								os.write(buffer, 0, readLen);
							}
							is.close();
						} finally {
							os.close();
						}
					}
			}
			zipFile.close();
			
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;		
		} catch (ZipException e) {
			e.printStackTrace();
			result = false;	
		} catch (IOException e) {
			e.printStackTrace();
			result = false;	
		}
		// Releases the zip file on the exception path, where the close inside the try was never
		// reached.
		if (zipFile != null) {
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Decrypts each extracted file into the root of the contacts directory under the same file
	 * name, then deletes the encrypted copy; for example ".../cach/sub/p1.txt" becomes contactsDir
	 * + "p1.txt".
	 */
	public void decryptionFiles(){		
		for(int i=0;i<this.encryptionFileList.size();i++){
				DesUtils server =new DesUtils();
				int index = encryptionFileList.get(i).lastIndexOf("/");  //根据路径获取 文件名
				String fileName = encryptionFileList.get(i).substring(index+1);
				try {			
					String decryptionFile = FileManage.getContactsFileDir()+fileName;
					Log.v("解密后的文件路径", decryptionFile);
					File cachFile = new File(decryptionFile);
					// Leaves an empty new file at the target whether or not one was there before,
					// so the copy never appends to old content.
					if(!cachFile.exists()){
						cachFile.createNewFile();
					}else{
						cachFile.delete();
						cachFile.createNewFile();
					}
					File copyFile = new File(this.encryptionFileList.get(i));
					server.copy(copyFile, cachFile, this.password);
					decryptionFileList.add(decryptionFile);
					
					boolean isOk = FileManage.deleteFile(this.encryptionFileList.get(i));
					Log.v("删除文件", encryptionFileList.get(i)+"---"+isOk);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Empties tbl_contacts, then parses each decrypted file as a JSON object whose "data" array
	 * holds one contact per element, inserts that file's contacts and deletes the file, advancing
	 * the dialog by one per file.
	 */
	public void readDecryptionFiles(ProgressDialog dialog){
		
		try {
			// readOk starts true, so an empty file list counts as success even though the
			// completion flag is then never set.
			readOk = true;
			dialog.setMax(this.decryptionFileList.size());
			dialog.setProgress(0);
			int progress = 0;
			Location_DBHelper.getDBHelper().delete("tbl_contacts", "");
			//逐个文件存储到本地表当中
				for(int i=0;i<this.decryptionFileList.size();i++){
					StringBuilder sb = new StringBuilder();
				    BufferedReader br = new BufferedReader(new FileReader(this.decryptionFileList.get(i)));
				    try {
				    String line = "";
				    while ((line = br.readLine()) != null) {
				      // Lines are joined without separators, which is enough for JSON text but
				      // drops line breaks inside string values.
				      sb.append(line);
				    }
				    } finally {
				    br.close();
				    }
				    JSONObject json = new JSONObject(sb.toString());
					JSONArray jsonArray = json.getJSONArray("data");
					List<Contacts> cachList = new ArrayList<Contacts>();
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
						// Rows loaded from the package get path "1", while the web-service loaders
						// below use "0".
						c.setPath("1");
						c.setUserId(userId);
						cachList.add(c);
					}
					ContactsDBService.insterContactsTblInfo(cachList);
					boolean isDelete = FileManage.deleteFile(this.decryptionFileList.get(i));
					System.out.println("删除文件"+isDelete);
					progress++;
					dialog.setProgress(progress);
					// The completion flag is set only after the last file is stored, so a failure
					// partway leaves it unset and a later queryDataPackageInfo will not skip the
					// update.
					if(i == this.decryptionFileList.size()-1){
						Log.v("ContactsDataMgr", "宝钢名录数据保存完成");
						Utils.setContactsDownLoadCompleteFlag(true);
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
			readOk = false;
		}
	}
	
	/**
	 * Matches colleagues by substring of name, work number or cellphone, or by a pinyin pattern,
	 * always limited to the current user.
	 */
	public List<Contacts> searchForColleagues(String conditon){
		List<Contacts> _dataList = new ArrayList<Contacts>();
		//转义单引号，防止拼接SQL出错
		conditon = conditon.replace("'", "''");
		String pinyinStr = "";
		for(int i=0;i<conditon.length();i++){
			// Puts a wildcard before each character; "zs" becomes "%z%s" and, with the trailing
			// "%", matches any PINYIN with a 'z' somewhere before an 's'.
			pinyinStr+="%"+conditon.charAt(i);
		}
		_dataList = ContactsDBService.getColleaguesInfoList("where (NAME like '%"+conditon+"%' or " +
				"WORKNUMBER like '%"+conditon+"%' or " +
				"cellphone like '%"+conditon+"%' or " +
				"PINYIN like '"+pinyinStr+"%') and USERID='"+userId+"'");
		return _dataList;
	}
	
	/**
	 * Same search over the contact directory table, except that the work number must match exactly
	 * and cellphone is not searched.
	 */
	public List<Contacts> searchForBsteelColleagues(String conditon){
		List<Contacts> _dataList = new ArrayList<Contacts>();
		//转义单引号，防止拼接SQL出错
		conditon = conditon.replace("'", "''");
		String pinyinStr = "";
		for(int i=0;i<conditon.length();i++){
			pinyinStr+="%"+conditon.charAt(i);
		}
		_dataList = ContactsDBService.getContactsInfoList("where (NAME like '%"+conditon+"%' or " +
				"WORKNUMBER='"+conditon+"' or " +
				"PINYIN like '"+pinyinStr+"%') and USERID='"+userId+"'");
		return _dataList;
	}
	
	public void getContactsBySortLetter(String sort){
		// Replaces dataList with the directory rows of one index letter for the current user.
		dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='"+sort+"' and USERID='"+userId+"'");
	}
	
	/**
	 * Writes the image path for one work number into three tables and returns true if any one of
	 * the three updates reports success.
	 */
	public boolean saveImgPath(String workNumber,String path){
		boolean flag1 =false;
		boolean flag2 = false;
		boolean flag3 = false;
		Map<String,String> map = new HashMap<String, String>();
		map.put("IMGPATH",path);
		flag1 = ContactsDBService.updateColleaguesInfo(map, " where USERID='"+userId+"' and WORKNUMBER='"+workNumber+"'");
		flag2 = ContactsDBService.updateContactsImgpathInfo(map, " where USERID='"+userId+"' and WORKNUMBER='"+workNumber+"'");
		flag3 = ContactsDBService.updateContactsInfo(map, " where USERID='"+userId+"' and WORKNUMBER='"+workNumber+"'");
		if(flag1||flag2||flag3){
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces dataList with the colleagues returned by the web service, saves them to the
	 * colleagues table and posts QUERYCOLLEAGUES, or OBTAINDATAFAIL when the reply can't be
	 * parsed.
	 */
	public class QueryColleaguesRunnable implements Runnable{

		public void run() {
			// Cleared first, so during the request the fragment sees an empty list rather than the
			// old rows.
			dataList.clear();
			String metdodName = "queryColleagues";
			String namespace = "http://handSmart.com";
			String url = ConstantData.TXL_QUERYCOLLEAGUES_URL;
			new WebServiceRequest();
			// The request body is a single-quoted JSON-like string with userId inserted directly.
			String[] params = {"data" ,"{'data':{'strJson':{'userId':'"+userId+"'}}}"};
			List<String[]> paramList = new ArrayList<String[]>();
			paramList.add(params);
			String res = (String) WebServiceRequest.CallWebService(metdodName, namespace, paramList,url);
			JSONObject json;
			try {
				json = new JSONObject(res);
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
					// Web-service rows get path "0", unlike the package rows loaded by
					// readDecryptionFiles.
					c.setPath("0");
					c.setUserId(userId);
					dataList.add(c);
				}					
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
	
	//查询数据包信息
	public class QueryDataPackageInfoRunnable implements Runnable{

		/**
		 * Reads the download URL and package version, then compares the version with the base name
		 * of a zip already in the contacts directory to decide whether a download is needed.
		 */
		public void run() {
			String metdodName = "queryDataPackageInfo";
			String namespace = "http://handSmart.com";
			String url = ConstantData.TXL_QUERYDATAPACKAGEINFO_URL;
			new WebServiceRequest();
			String[] params = {"data" ,"{'data':{'strJson':{'userId':'"+userId+"'}}}"};
			List<String[]> paramList = new ArrayList<String[]>();
			paramList.add(params);
			String res = (String) WebServiceRequest.CallWebService(metdodName, namespace, paramList,url);
			JSONObject json;
			try {
				json = new JSONObject(res);
				handSmartDownloadURL = json.getString("handSmartDownloadURL");
				handSmartPackageVersion = json.getString("handSmartPackageVersion");				
				String filePath = FileManage.getContactsFileDir();
				File f = new File(filePath);
				String fileName = "";
				if(f.exists()){
					File[] files = f.listFiles();
					for(File file:files){	
						String filePathStr = file.getAbsolutePath();
						// If several zips are present, the last one listed sets fileName;
						// ".../v12.zip" gives "v12".
						if(filePathStr.contains(".zip")){
							int index = filePathStr.lastIndexOf("/");
							int index1 = filePathStr.lastIndexOf(".zip");
							fileName = filePathStr.substring(index+1,index1);
						}
					}
					// Any difference, including no zip at all (empty fileName), asks the fragment
					// to start a download.
					if(!fileName.equals(handSmartPackageVersion)){
						Message msg = handler.obtainMessage(QUERYDATAPACKAGEINFO);
						msg.sendToTarget();
					}else{
						boolean isExit = ContactsDBService.isRecordExitInContacts(" where USERID='"+userId+"'");
						boolean fileIsExit = Utils.getContactsDownLoadCompleteFlag();
						//本地已有完整数据时  直接读取显示字母A的数据
						if(isExit && fileIsExit){
							dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='A' and USERID='"+userId+"'");
							Message msg = handler.obtainMessage(NONEEDUPDATE);
							msg.sendToTarget();
						}else{
							// The zip for this version is already on disk but the data is
							// incomplete, so DOWNLOADSUCESS is posted without a download, which
							// leads the handler to fetch the password as it would after a real
							// download.
							Message msg = handler.obtainMessage(DOWNLOADSUCESS);
							msg.sendToTarget();		
						}
					}
				}else{
					//本地目录不存在 通知下载数据包
					Message msg = handler.obtainMessage(QUERYDATAPACKAGEINFO);
					msg.sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(OBTAINDATAFAIL);
				msg.sendToTarget();			
			}
			// Posted after every outcome, including the JSON failure, and always after the result
			// message.
			handler.obtainMessage(REFRESHCOMPLETE).sendToTarget();
		}		
	}
	
	public class DownLoadDataPackageInfoRunnable implements Runnable{
		private ProgressDialog dialog;
		public DownLoadDataPackageInfoRunnable(ProgressDialog dialog){
			this.dialog = dialog;
		}

		/**
		 * Streams the package to cach.temp and renames it to the version's zip name only after a
		 * full, uncancelled read, so a broken download never leaves a file under the version name.
		 */
		public void run() {
			isDownLoad = true;
			if(BaseTools.hasSdCard()){
				InputStream is = null;
				OutputStream os = null;
				try {
					String filePath = FileManage.getContactsFileDir()+"cach.temp";
					URL mUrl = new URL(handSmartDownloadURL);
					URLConnection conn = mUrl.openConnection();
					// The content length becomes the dialog maximum; progress is counted in bytes.
					int length =  conn.getContentLength();
					System.out.println("文件长度"+ conn.getContentLength());
					File f = new File(filePath);
					if(!f.exists()){
						FileManage.createDipPath(filePath);
					}else{
						f.delete();
						FileManage.createDipPath(filePath);
					}
					
					int process = 0;
				    //获取服务器数据  
					is = conn.getInputStream();
					byte[] bs = new byte[1024];
					int len;
				    
				    this.dialog.setMax(length);
				    this.dialog.setProgress(process);
				    
					//读取到的数据存入FileOutputStream  
				    os= new FileOutputStream(filePath);
				    
				    while((len = is.read(bs))!= -1 && isDownLoad){	  	 
				    	process += len;
				    	this.dialog.setProgress(process);
				    	os.write(bs, 0, len);
				    }
				    os.close();
				    is.close();
				    // A cancelled download deletes the partial file and posts no message at all.
				    if(!isDownLoad){
				    	f.delete();
				    	return;
				    }
				    File file = new File(filePath);
				    file.renameTo(new File(FileManage.getContactsFileDir()+handSmartPackageVersion+".zip"));
					// The handler answers this by starting the password fetch rather than
					// notifying the fragment directly.
					Message msg = handler.obtainMessage(DOWNLOADSUCESS);
				    msg.sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					// On failure both streams are closed if opened before DOWNLOADFAIL is posted.
					if (os != null) {
						try {
							os.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					Message msg = handler.obtainMessage(DOWNLOADFAIL);
					msg.sendToTarget();				
				}
			}else{
				Message msg = handler.obtainMessage(NOSDCARD);
				msg.sendToTarget();
			}
		}		
	}

	/**
	 * Runs extraction, decryption and database loading in order on one thread, each step using the
	 * lists the previous step filled.
	 */
	public class UnZipRunnable implements Runnable{
		private ProgressDialog downLoadDialog;
		public UnZipRunnable(ProgressDialog downLoadDialog){
			this.downLoadDialog = downLoadDialog;
		}
		public void run() {
			// Uses the zip named after handSmartPackageVersion and extracts into the cach
			// subdirectory, so the version query must have run on this instance.
			boolean zipRresult = UnZIP(FileManage.getContactsFileDir()+handSmartPackageVersion+".zip", FileManage.getContactsFileDir()+"cach/");
			if(zipRresult){
				Log.v("Log", "读取解压文件");
				decryptionFiles();
				readDecryptionFiles(downLoadDialog);
				//读取显示字母A的数据
				dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='A' and USERID='"+userId+"'");
				Message msg = handler.obtainMessage(readOk ? UNFILE_SUCCESS : UNFILE_FAIL);
				msg.sendToTarget();
			}else{
				Message msg = handler.obtainMessage(UNFILE_FAIL);
				msg.sendToTarget();
			}
		}		
	}
	
	/**
	 * Fetches the package decryption key and stores it in password before posting PWDISOK; a reply
	 * without data.password posts PWDISFAIL.
	 */
	public class GetPasswordRunnable implements Runnable{
		public void run() {
			String metdodName = "getPackageKey";
			String namespace = "http://idrMonitoringPlatform.com";
			String url = ConstantData.TXL_GETPACKAGEKEY_URL;
			new WebServiceRequest();
			// The request carries a fixed system type and no user data.
			String[] params = {"data" ,"{'data':{'systemType':'ZSMJYGB_ios'}}"};
			List<String[]> paramList = new ArrayList<String[]>();
			paramList.add(params);
			String res = (String) WebServiceRequest.CallWebService(metdodName, namespace, paramList,url);
			JSONObject json;
			try {
				json = new JSONObject(res);
				JSONObject pdJson = json.getJSONObject("data");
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
	
	/**
	 * Started by the handler after UNFILE_SUCCESS; it runs the two database calls for the current
	 * user in this order on its own thread.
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
	
	/**
	 * Turns each message code into a fragment callback on the handler's thread; codes it doesn't
	 * handle are ignored.
	 */
	public class ContractHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OBTAINDATAFAIL:     //没有获取到数据
				fragment.getColleaguesInfoFail();
				break;	
			case QUERYCOLLEAGUES:     //获取数据成功
				fragment.setColleaguesView();
				break;
			case DOWNLOADFAIL:
				fragment.downLoadFail();	
				break;
			case UNFILE_FAIL:
				fragment.unZipFail();
				break;	
			case QUERYDATAPACKAGEINFO:
				fragment.downDataPackageInfo();
				break;		
			case DOWNLOADSUCESS:
				// The fragment is not told of the download here; it hears downLoadSuccess only
				// once the password fetch posts PWDISOK.
				getPassword();
				break;
			case UNFILE_SUCCESS:
				fragment.unZipSuccess();
				// The image-path job starts only after the directory has been loaded successfully.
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
			//部门查询成功
			case ORGANIZATION_QUERY_SUCCESS:
				fragment.queryContactsByCompanyAndDept_Success();
				break;
			//部门查询失败
			case ORGANIZATION_QUERY_FAIL:
				fragment.queryContactsByCompanyAndDept_Fail();
				break;
			}
		}
	};
	
	/**
	 * Replaces dataList with the employees of one company and department from the web service and
	 * saves them to the contacts table through the organization insert.
	 */
	public class QueryContactsByCompanyAndDept implements Runnable{

		private String company;
		private String dept;
		public QueryContactsByCompanyAndDept(String company,String department){
			this.company = company;
			this.dept = department;
		}
		
		@Override
		public void run() {
			// Cleared before the request, so a failed parse leaves dataList empty.
			dataList.clear();
			String metdodName = "getEmployees";
			String namespace = "http://handSmart.com";
			String url = ConstantData.TXL_GETEMPLOYEES_URL;
			new WebServiceRequest();
			// Company and department are inserted directly into the single-quoted request string.
			String[] params = {"data" ,"{'data':{'company':'"+company+"','dept':'"+dept+"'}}"};
			List<String[]> paramList = new ArrayList<String[]>();
			paramList.add(params);
			String res = (String) WebServiceRequest.CallWebService(metdodName, namespace, paramList,url);
			JSONObject json;
			List<Contacts> cachList = new ArrayList<Contacts>();
			try {
				json = new JSONObject(res);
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
					c.setPath("0");
					c.setUserId(userId);
					dataList.add(c);
					cachList.add(c);
				}
				// Nothing is inserted for an empty result, yet ORGANIZATION_QUERY_SUCCESS is still
				// posted.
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
	
}
