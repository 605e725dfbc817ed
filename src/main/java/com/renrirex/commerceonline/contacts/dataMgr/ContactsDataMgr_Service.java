/*
 * Keeps the local contact tables in step with a server: it fetches colleague lists and an
 * encrypted contact package, and answers local searches, lookups and image-path updates through
 * the database service. The package path runs as a chain: QueryDataPackageInfoRunnable learns the
 * download URL and version and compares the version with the name of the .zip already stored. If
 * they differ, DownLoadDataPackageInfoRunnable saves the file; GetPasswordRunnable then fetches
 * the key, and UnZipRunnable extracts, decrypts and loads each file into tbl_contacts. Each step
 * hands its result to the next through instance fields (URL, version, password and the two
 * file-path lists), so the steps must run in that order on one instance. The Looper-based steps
 * run on the calling thread, and that thread must not already have a Looper.
 */
package com.renrirex.commerceonline.contacts.dataMgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.address.DesUtils;
import com.renrirex.commerceonline.address.FileManage;
import com.renrirex.commerceonline.contacts.entity.Contacts;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;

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

/**
 * @description 与服务器进行通讯
 */
public class ContactsDataMgr_Service {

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
	public static final int NONEEDUPDATE = 11;
    public static final int REFRESHCOMPLETE = 12;
	public static final int ORGANIZATION_QUERY_SUCCESS = 13;
	public static final int ORGANIZATION_QUERY_FAIL = 14;
	
	
	public static ContactsDataMgr_Service self;
	/**
	 * Checked on every read of the download loop; setting it false from another thread stops the
	 * transfer, and the package is then neither renamed nor unpacked.
	 */
	public boolean isDownLoad = true;
	/**
	 * Read from Utils once at construction; every query and update below restricts rows to this
	 * user.
	 */
	private String userId;
	private Context mContext;
	
	/**
	 * Set by QueryDataPackageInfoRunnable; the download reads the URL, and later steps use the
	 * version to name and find the saved .zip.
	 */
	private String handSmartDownloadURL;
	/**
	 * Filled by GetPasswordRunnable just before unZip runs, and used by decryptionFiles as the key
	 * for each file.
	 */
	private String password;
	private String handSmartPackageVersion;
	
	/**
	 * Replaced wholesale by getContactsBySortLetter or setDataList; the getter hands back this
	 * same list object.
	 */
	private List<Contacts> dataList = new ArrayList<Contacts>();
	
	/**
	 * Filled by UnZIP and cleared at its start, so it holds paths from the latest extraction only.
	 */
	private List<String> encryptionFileList = new ArrayList<String>();//解压缩后的数据包文件
	/**
	 * Filled by decryptionFiles and read by readDecryptionFiles, which deletes each file once it
	 * is loaded.
	 */
	private List<String> decryptionFileList = new ArrayList<String>();//解密后的数据包文件
	
	public ContactsDataMgr_Service(Context context){
		mContext = context;
		this.userId = Utils.getUserId(mContext);
	}
	
	public List<Contacts> getColleaguesList(){
		List<Contacts> list = new ArrayList<Contacts>();
	    // Returns only rows stored for this user in the colleagues table; the empty list created
	    // above is replaced.
	    list = ContactsDBService.getColleaguesInfoList(" where USERID='"+userId+"'");
		return list;
	}
	
	public List<Contacts> getDataList() {
		return dataList;
	}

	public void setDataList(List<Contacts> dataList) {
		this.dataList = dataList;
	}

	/**
	 * Runs the colleague query on the calling thread through a Handler; Looper.prepare throws if
	 * this thread already has a Looper.
	 */
	public void queryColleagues(){
		QueryColleaguesRunnable runnable = new QueryColleaguesRunnable();
		Looper.prepare();
		new Handler().post(runnable);
		Looper.loop();
	}
	
	/**
	 * Same query as queryColleagues, but on a new thread, so the caller returns at once.
	 */
	public void queryColleagues_Refresh(){
		QueryColleaguesRunnable runnable = new QueryColleaguesRunnable();
		new Thread(runnable).start();
	}

	/**
	 * Starts the whole check, download and unpack chain on a new background thread;
	 * queryDataPackageInfo does the same.
	 */
	public void queryContacts_Refresh(){
		QueryDataPackageInfoRunnable runnable = new QueryDataPackageInfoRunnable();
		new Thread(runnable).start();
	}

	
	public void queryDataPackageInfo(){
		QueryDataPackageInfoRunnable runnable = new QueryDataPackageInfoRunnable();
		new Thread(runnable).start();
	}
	
	/**
	 * Posts the download and then a quit message to a fresh Looper on this thread; loop() runs
	 * them in order and returns after the download runnable finishes, while the unpack it triggers
	 * runs on its own thread.
	 */
	public void downLoadDataPackageInfo(){
		DownLoadDataPackageInfoRunnable runnable = new DownLoadDataPackageInfoRunnable();
		Looper.prepare();
		new Handler().post(runnable);
		new Handler().post(new Runnable(){
			@Override
			public void run(){
				Looper.myLooper().quit();
			}
		});
		Looper.loop();
	}
	
	
	/**
	 * Fetches the key on a new thread; that thread then calls unZip, so the unpack runs there too.
	 */
	public void getPassword(){
		GetPasswordRunnable runnable = new GetPasswordRunnable();
		new Thread(runnable).start();
	}
	
	/**
	 * Same Looper pattern as downLoadDataPackageInfo: the unpack runs synchronously on this
	 * thread, then the posted quit ends loop().
	 */
	public  void unZip(){
		UnZipRunnable runnable = new UnZipRunnable();
		Looper.prepare();
		new Handler().post(runnable);
		new Handler().post(new Runnable(){
			@Override
			public void run(){
				Looper.myLooper().quit();
			}
		});
		Looper.loop();
	}
	
	/**
	 * Runs the two image-path table steps on a new thread, in order.
	 */
	public void saveImgPathToWorkNumber(){
		SaveImgPathToWorkNumber runnable = new SaveImgPathToWorkNumber();
		new Thread(runnable).start();
	}
	
	/**
	 * 解压数据包，并记录解压后的（加密）文件路径
	 */
	public  boolean UnZIP(String sourceFileName, String desDir) {
		try {
			// Cleared first so the list never mixes in paths from an earlier package.
			encryptionFileList.clear();
			ZipFile zf = new ZipFile(new File(sourceFileName));
			try {
			Enumeration<?> entries = zf.entries();
			ZipEntry ze = null;
			byte[] buf = new byte[2048];
			// desDir is joined to entry names by plain concatenation, so it must end with a
			// separator, as the "cach/" argument does.
			String destPath = new File(desDir).getCanonicalPath();
			while (entries.hasMoreElements()) {
				ze = (ZipEntry) entries.nextElement();
				File f = new File(desDir  + ze.getName());
				String entryPath = f.getCanonicalPath();
				// Rejects entries whose canonical path leaves the target folder: for desDir
				// "/sd/c/cach/", an entry "../x.txt" resolves to "/sd/c/x.txt" and fails both
				// tests, and the IOException below makes the method return false.
				if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
					zf.close();
					throw new IOException("Zip entry outside target directory: " + ze.getName());
				}
				// Directory entries only create folders and are not added to the file list.
				if (ze.isDirectory()) {
					f.mkdirs();
					continue;
				} else {	
					if(!f.getParentFile().exists())
						f.getParentFile().mkdirs();
				}
				// The path is recorded before writing; if a later write fails, the method returns
				// false and UnZipRunnable does not decrypt the list.
				encryptionFileList.add(desDir + ze.getName());
				OutputStream os = new FileOutputStream(f);
				InputStream is = null;
				try {
					is = zf.getInputStream(ze);
					int readLen = 0;
					// Copies in 2048-byte chunks until read reports end of stream.
					while ((readLen = is.read(buf)) > 0) {
						os.write(buf, 0, readLen);
					}
				} finally {
					if (is != null)
						is.close();
					os.close();
				}
				}
			} finally {
				zf.close();
			}
			// Reached only once every entry is extracted; any exception returns false without
			// removing files already written.
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (ZipException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读取加密后的文件，并解密
	 */
	public void decryptionFiles(){
		decryptionFileList.clear();
		for(int i=0; i<encryptionFileList.size(); i++){
			DesUtils server = new DesUtils();
			// Keeps only the part after the last "/", so files from nested zip folders land flat
			// in the contacts folder, and two entries with the same name map to one output path.
			int lastSplit = encryptionFileList.get(i).lastIndexOf("/");
			String fileName = encryptionFileList.get(i).substring(lastSplit+1);
			
			try {
				String filePath = FileManage.getContactsFileDir() + fileName;
				Log.v("解密后的文件路径", filePath);
				// The path is added before the copy, so it stays listed even if decrypting this
				// file throws.
				decryptionFileList.add(filePath);
				File cachFile = new File(filePath);
				// Any old copy is deleted and recreated, so the output starts empty.
				if(!cachFile.exists()){
					cachFile.createNewFile();
				}else{
					cachFile.delete();
					cachFile.createNewFile();
				}
				
				File f = new File(encryptionFileList.get(i));
				// Decrypts with the password fetched by GetPasswordRunnable; the encrypted copy is
				// deleted afterwards, so decrypting again needs the package unzipped again.
				server.copy(f, cachFile, password);
				boolean deleteState = FileManage.deleteFile(encryptionFileList.get(i));
				Log.v("删除文件", encryptionFileList.get(i) + "---" + deleteState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 读取解密后的文件，并进行数据入库
	 */
	public void readDecryptionFiles(){
		try{
			//清空本地联系人表
			Location_DBHelper.getDBHelper().delete("tbl_contacts", "");
			for(int i=0; i<decryptionFileList.size(); i++){
				StringBuilder sb = new StringBuilder();
				String str;
				BufferedReader br;
				br = new BufferedReader(new FileReader(decryptionFileList.get(i)));
				try {
					// Lines are joined without separators before parsing, so each file must hold
					// one JSON object with a "data" array.
					while ((str = br.readLine()) != null) {
						sb.append(str);
					}
				} finally {
					br.close();
				}
				JSONObject jsonObj = new JSONObject(sb.toString());
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				List<Contacts> contactsList = new ArrayList<Contacts>();
				for(int j=0; j< jsonArray.length(); j++){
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
					// "1" marks rows loaded from the package, as opposed to "0" for colleagues
					// fetched live by QueryColleaguesRunnable.
					c.setPath("1");
					c.setUserId(userId);
					contactsList.add(c);
				}
				// One insert per file; a missing key in any element throws before this line, so
				// that file adds nothing.
				ContactsDBService.insterContactsTblInfo(contactsList);
				
				boolean result = FileManage.deleteFile(decryptionFileList.get(i));
				System.out.println("删除文件" + result);
				// Set true only after the last file is inserted; QueryDataPackageInfoRunnable
				// reads this flag to decide whether a package already on disk must be unpacked
				// again.
				if(i==decryptionFileList.size()-1){
					Utils.setContactsDownLoadCompleteFlag(true);
				}
			}	
		}catch(Exception e){
			e.printStackTrace();
			Utils.setContactsDownLoadCompleteFlag(false);
		}
	}
	
	/***
	 * 模糊查询, 用于同事输入框内动态查询
	 * @param str
	 */
	public List<Contacts> searchForColleagues(String str){
		List<Contacts> list = new ArrayList<Contacts>();
		// Single quotes are doubled so the keyword stays inside the SQL string literal, e.g. "o'b"
		// becomes "o''b".
		String keyword = str.replace("'", "''");
		String pinyin = "";
		// Builds a subsequence pattern: input "zs" gives "%z%s", which with the trailing % below
		// matches any PINYIN containing z followed later by s.
		for(int i=0; i<str.length(); i++){
			pinyin = pinyin + "%" + str.charAt(i);
		}
		pinyin = pinyin.replace("'", "''");
		// Name, work number and cellphone match the keyword anywhere; the four tests are grouped
		// in parentheses so the USERID filter applies to each of them.
		list = ContactsDBService.getColleaguesInfoList("where (NAME like '%"+keyword+"%' or WORKNUMBER like '%"
		+keyword+"%' or cellphone like '%" + keyword + "%' or PINYIN like '" + pinyin + 
		"%') and USERID='"+userId+"'");
		return list;
	}
	
	/*
	* 按姓名、工号、拼音对宝钢名录搜索
	*/
	public   List<Contacts>  searchForBsteelColleagues(String str){
		List<Contacts> list = new ArrayList<Contacts>();
		String keyword = str.replace("'", "''");
		String pinyin = "";
		for(int i=0; i<str.length(); i++){
			pinyin = pinyin + "%" + str.charAt(i);
		}
		pinyin = pinyin.replace("'", "''");
		// Unlike searchForColleagues, this reads the contacts table, matches WORKNUMBER exactly
		// and does not test the cellphone; the pinyin pattern is built the same way.
		list = ContactsDBService.getContactsInfoList("where NAME like '%"+keyword+"%' or WORKNUMBER='"
		+keyword+"' or PINYIN like " + "'" +pinyin+"%" + "' and USERID='"+userId+"'");				
		return list;
	}
	/**
	 * 通过字母排序找到分类所有的联系人信息
	 * @param sortLetter
	 */
	public void getContactsBySortLetter(String sortLetter){
		 // The result goes into dataList rather than being returned; callers read it through
		 // getDataList.
		 dataList = ContactsDBService.getContactsInfoList(" where SORTLETTER='"+sortLetter+"' and USERID='"+userId+"'");
	}
	
	// 保存图片路径
	public boolean saveImgPath(String worknumber, String imgpath){
		// The same map is applied to the colleagues, image-path and contacts tables for this user
		// and work number.
		Map<String, String> updateFileds = new HashMap<String, String>();
		updateFileds.put("IMGPATH", imgpath);
		boolean result1 = ContactsDBService.updateColleaguesInfo(updateFileds, " where USERID='"+userId+"' and WORKNUMBER='"+worknumber+"'");
		boolean result2 = ContactsDBService.updateContactsImgpathInfo(updateFileds, " where USERID='"+userId+"' and WORKNUMBER='"+worknumber+"'");
		boolean result3 = ContactsDBService.updateContactsInfo(updateFileds, " where USERID='"+userId+"' and WORKNUMBER='"+worknumber+"'");
		// All three updates run before this line, so the result is true if any one table reported
		// success.
		return result1||result2||result3;
	}

	public boolean isRecordExit(){
		// The empty condition asks whether the contacts table has any rows at all.
		boolean flag = ContactsDBService.isRecordExitInContacts("");
		return flag;
	}

	public class QueryColleaguesRunnable implements Runnable{
		@Override
		public void run() {
			// A local list, separate from the dataList field; getDataList does not see these rows.
			List<Contacts> dataList = new ArrayList<Contacts>();
			
			String namespace = "http://handSmart.com";
			String method = "queryColleagues";
			String URL = ConstantData.TXL_QUERYCOLLEAGUES_URL;
			new WebServiceRequest();
			String[] strs1 = {"data", "{'data':{'strJson':{'userId':'" + userId + "'}}}"};
			List<String[]> list = new ArrayList<String[]>();
			list.add(strs1);
			// The request's only parameter is a JSON string carrying the user id.
			String jsonStr = (String) WebServiceRequest.CallWebService(method, namespace, list, URL);
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				for(int i=0; i< jsonArray.length(); i++){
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
					c.setPath("0");//动态数据
					c.setUserId(userId);
					dataList.add(c);
				}
				// Inserted only after every element parses; a JSONException skips the whole batch.
				ContactsDBService.insterColleaguesTblInfo(dataList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public class SaveImgPathToWorkNumber implements Runnable{
		@Override
		public void run(){
			//在表中创建所有同事的工号字段
			System.out.println("添加宝钢名录工号列表到本地表");
			ContactsDBService.insterContactsImgpathTblInfo(userId);
			//将宝钢名录中的信息读出并保存到工号列表中
			System.out.println("复制宝钢名录图片对应表的数据至宝钢名录表");
			ContactsDBService.copyContactsImgPathInformation(userId);
		}
	}
	public class GetPasswordRunnable implements Runnable{

		@Override
		public void run() {
			String namespace = "http://idrMonitoringPlatform.com";
			String method = "getPackageKey";
			String URL = ConstantData.TXL_GETPACKAGEKEY_URL;
			new WebServiceRequest();
			String[] strs1 = {"data", "{'data':{'systemType':'ZSMJYGB_ios'}}"};
			List<String[]> list = new ArrayList<String[]>();
			list.add(strs1);
			String jsonStr = (String) WebServiceRequest.CallWebService(method, namespace, list, URL);
			try {
				JSONObject jsObj = new JSONObject(jsonStr);
				JSONObject pdJson = jsObj.getJSONObject("data");
				// Stored before unZip runs so that decryptionFiles can use it; a JSON error leaves
				// the old password in place and skips the unpack.
				password = pdJson.getString("password");
				unZip();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 通过webservice获取数据包下载地址及版本信息runnable块
	 *
	 */
	public class QueryDataPackageInfoRunnable implements Runnable{

		@Override
		public void run() {
			String namespace = "http://handSmart.com";
			String method = "queryDataPackageInfo";
			String URL = ConstantData.TXL_QUERYDATAPACKAGEINFO_URL;
			new WebServiceRequest();
			String[] strs1 = new String[2];
			strs1[0] = "data";
			strs1[1] = "{'data':{'strJson':{'userId':'" + userId + "'}}}";
			List<String[]> list = new ArrayList<String[]>();
			list.add(strs1);
			String jsonStr = (String) WebServiceRequest.CallWebService(method, namespace, list, URL);
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// Both values are kept in fields for the download and unpack steps that follow.
				handSmartDownloadURL = jsonObj.getString("handSmartDownloadURL");
				handSmartPackageVersion = jsonObj.getString("handSmartPackageVersion");
				
				/*通过对比加密文件的特征信息，来判断数据包是否本地存在*/
				String filePath = FileManage.getContactsFileDir();
				String localVersion = "";
				File f = new File(filePath);
				if(f.exists()){
					File[] files = f.listFiles();
					// The version is the file name before ".zip": "/sd/c/3.1.zip" gives "3.1"; if
					// several zips are present the last one listed wins, and with none the version
					// stays "".
					for(File file : files){
						String filePathStr = file.getAbsolutePath();
						if(filePathStr.contains(".zip")){
							int lastSplit = filePathStr.lastIndexOf("/");
							int endType = filePathStr.lastIndexOf(".zip");
							localVersion = filePathStr.substring(lastSplit+1,endType);
						}
					}
					
					/*通过获取本地文件标识和从服务器获取的信息作比较，来决定是否需要重新下载文件*/
					if(!localVersion.equals(handSmartPackageVersion)){
						downLoadDataPackageInfo();
					}else{
						boolean result = Utils.getContactsDownLoadCompleteFlag();
						if(!result)
							getPassword();
					}
				}else{
					// There is no contacts folder yet, so there is no local package to compare.
					downLoadDataPackageInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 从返回的真实地址中下载文件到本地
	 *
	 */
	public class DownLoadDataPackageInfoRunnable implements Runnable{

		@Override
		public void run() {
			// Without an SD card nothing happens and no message is sent.
			boolean hasSD = BaseTools.hasSdCard();
			if(hasSD){
				try{  
		            String filePath = FileManage.getContactsFileDir() + "cach.temp";  
		            URL mUrl = new URL(handSmartDownloadURL);  
		            URLConnection conn = mUrl.openConnection();  
		            int len;  
		            // Only logged; the loop below relies on end of stream, not on this length.
		            int total = conn.getContentLength();
		            System.out.println("文件长度"+total);
		            // 若临时文件已存在则先删除，再创建所在目录
		            File f = new File(filePath);
		            // An old temp file is deleted first, so the new download starts empty.
		            if(!f.exists()){
		            	FileManage.createDipPath(filePath);
		    		}else{
		    			f.delete();
		    			FileManage.createDipPath(filePath);
		    		}
		            InputStream is = conn.getInputStream();  
		            byte[] b = new byte[1024];  
		              
		            OutputStream os = null;
		            try {
		                os = new FileOutputStream(filePath);  
		                // Each read happens before isDownLoad is checked, so a stop takes effect
		                // after the chunk just read, and len then holds that chunk's size.
		                while ((len = is.read(b)) != -1 && isDownLoad) {  
		                    os.write(b, 0, len);  
		                }  
		            } finally {
		                if (os != null)
		                    os.close();  
		                is.close(); 
		            }
		            // len is -1 only when the stream was read to its end, so a stopped download
		            // stays as cach.temp and is not processed.
		            if (len == -1) {
		            // 以版本号命名数据包
		            File file = new File(filePath);
		            // This versioned name is what QueryDataPackageInfoRunnable compares against
		            // next time and what UnZipRunnable opens.
		            file.renameTo(new File(FileManage.getContactsFileDir()+handSmartPackageVersion+".zip"));
		            
		            getPassword();
		            }
		            
		        }catch(Exception e){  
		            e.printStackTrace();
		        }
			}
		}
	}
	
	
	public class UnZipRunnable implements Runnable{
		@Override
		public void run(){
			// Extracts into the cach/ subfolder; the folder argument ends in "/" as UnZIP
			// requires.
			boolean zipRresult = UnZIP(FileManage.getContactsFileDir()+handSmartPackageVersion+".zip",FileManage.getContactsFileDir() + "cach/");

			// Decryption must come before loading, because loading reads the file list that
			// decryption fills.
			if(zipRresult){
				Log.v("Log", "读取解压文件");
				decryptionFiles();
				readDecryptionFiles();
			}
		}
	}
}
