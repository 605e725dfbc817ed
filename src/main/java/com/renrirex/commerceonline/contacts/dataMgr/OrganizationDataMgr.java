/*
 * Keeps the organization table in step with a data package from the server and answers tree
 * queries over it. queryDataPackageInfo compares the saved package version, read as a yyyyMMdd
 * date, with today, and it may start a thread that calls the web service. On success that thread
 * stores downloadURL and packageVersion in static fields and starts a second thread. The second
 * thread, only on Wi‑Fi, downloads the file, unzips it and hands the last extracted path to
 * readTxtFileContent. readTxtFileContent replaces the table, saves the version and deletes the
 * working directory.
 */
package com.renrirex.commerceonline.contacts.dataMgr;

import android.content.Context;

import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.address.FileManage;
import com.renrirex.commerceonline.contacts.entity.Organization;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>@Description 获取组织机构数据的数据管理类</p>
 *
 */
public class OrganizationDataMgr {
	/**
	 * The download thread needs it to check for a Wi‑Fi connection.
	 */
	private Context mContext;
	/**
	 * UnZIP sets this for each archive entry it does not skip. After the loop it holds the last
	 * such path, which readTxtFileContent then parses.
	 */
	private String txtFilePath;
	// 数据包地址
	private static String downloadURL = "";
	// 数据包文件版本信息
	private static String packageVersion = "";
	
	//true表示查询所有的 false查询一级
	private static boolean searchFlag;
	public static boolean isSearchFlag() {
		return searchFlag;
	}

	public static void setSearchFlag(boolean searchFlag) {
		OrganizationDataMgr.searchFlag = searchFlag;
	}

	/**
	 * These are static and shared by all instances. Each constructor call replaces them with new
	 * empty lists, and no method here adds to them.
	 */
	private static List<String> fullNameList,parentIdList,shortNameList;
	public static List<String> getFullNameList() {
		return fullNameList;
	}

	public static List<String> getParentIdList() {
		return parentIdList;
	}

	public static List<String> getShortNameList() {
		return shortNameList;
	}

	public OrganizationDataMgr(Context context) {
		this.mContext = context;
		parentIdList = new ArrayList<String>();
		shortNameList = new ArrayList<String>();
		fullNameList = new ArrayList<String>();
	}

	/**
	 * 后台获取组织机构数据包信息，更新数据包版本号
	 */
	public void queryDataPackageInfo() throws ParseException {
		
		// Example: a saved version seven days before today gives betweenDay 7 and starts a fetch,
		// while six days gives 6 and does nothing. If the saved version does not parse as
		// yyyyMMdd, ParseException leaves this method.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMdd");
		String sysDate = sdf.format(new Date());
		String pkVersion = Utils.getPackageVersion();
		// 第一次登陆
		if ("".equals(pkVersion)) {
			// The work runs on a new thread, so this method returns before any request finishes.
			new Thread(new QueryDataPackageInfoRunnable()).start();
		} else {//每周更换一次
			SimpleDateFormat sdfy = new SimpleDateFormat(
					"yyyyMMdd");
			Date d_latest = sdfy.parse(pkVersion);// 最后一次更新日期
			Date d_now = sdfy.parse(sysDate);//当前日期
			int betweenDay = daysBetween(d_latest, d_now);//间隔天数
			if(betweenDay>=7){//间隔不少于7天
				new Thread(new QueryDataPackageInfoRunnable()).start();
			}
		}

	}

	/**
	 * 
	 * <p>@Description 后台获取组织机构数据包信息</p>
	 * <p>@Description 去后台获取数据包信息，查询成功时下载并更换数据包文件</p>
	 *
	 */
	public class QueryDataPackageInfoRunnable implements Runnable {
		/**
		 * Only status "1" fills the static fields and chains the download on another thread. Any
		 * other status, or a JSONException, ends the thread and leaves the saved version
		 * unchanged, so a later check asks again.
		 */
		@Override
		public void run() {
			String namespace = "http://webService.server.passwd.operatingPlatform.steelcorp.example";
			String method = "queryDataPackageInfo";
			// 数据包查询的地址
			String URL = ConstantData.KLPLOGINURL;

			new WebServiceRequest();
			// 设置参数值
			String[] strs1 = {
					"data",
					"{'data':{'packageType':'organization'}}" };
			// Each array is one parameter as a name/value pair: the name "data" with a JSON
			// request string as its value.
			List<String[]> list = new ArrayList<String[]>();
			list.add(strs1);
			// 调用方法
			String obj = (String) WebServiceRequest.CallWebService(
					method, namespace, list, URL);
			try {
				JSONObject json = new JSONObject(obj);
				String status = json.getString("status");

				if ("1".equals(status)) {
					JSONObject dataJson = json.getJSONObject("data");
					downloadURL = dataJson.getString("downloadURL");
					packageVersion = dataJson
							.getString("packageVersion");
					new Thread(
							new DownLoadOrganizationPackageRunnable(
									downloadURL)).start();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 判断URL的状态
	private int getRespStatus(String URL) {
		int respStatus = -1;
		try {
			HttpHead req = new HttpHead(URL);
			HttpClient client = new DefaultHttpClient();
			HttpResponse resp;
			resp = client.execute(req);
			respStatus = resp.getStatusLine().getStatusCode();
		} catch (IOException e) {
		}
		return respStatus;
	}

	/**
	 * 
	 * <p>@Description 下载组织机构数据包</p>
	 * <p>@Description 如果有新的数据包并下载成功，则更新保存版本信息</p>
	 *
	 */
	public class DownLoadOrganizationPackageRunnable implements Runnable {
		private String url;

		public DownLoadOrganizationPackageRunnable(String url) {
			super();
			this.url = url;
		}

		/**
		 * When not on Wi‑Fi nothing happens, and no version is saved.
		 */
		@Override
		public void run() {
			// 判断网络情况，若当前网络为wifi，则下载压缩包
			if (BaseTools.isWifiNet(mContext)) {
				try {
					String filePath = FileManage
							.getOrganizationFileDir() + "organization.temp";
					URL mUrl = new URL(url);
					URLConnection conn = mUrl.openConnection();
					conn.getContentLength();

					System.out.println("文件长度"
							+ conn.getContentLength());

					File f = new File(filePath);
					if (!f.exists()) {
						FileManage.createDipPath(filePath);
					} else {
						f.delete();
						FileManage.createDipPath(filePath);
					}

					InputStream input = conn.getInputStream();
					OutputStream output = null;
					try {
						byte[] buffer = new byte[1024];
						int len;
						output = new FileOutputStream(filePath);
						// Copies in 1024-byte chunks until read returns -1, and the finally block
						// closes both streams even when a write fails.
						while ((len = input.read(buffer)) != -1) {
							output.write(buffer, 0, len);
						}
					} finally {
						if (output != null) {
							output.close();
						}
						input.close();
					}

					// 修改文件类型
					File tempFile = new File(filePath);
					// The data is written under a .temp name and renamed to organization.zip only
					// after the copy finishes.
					tempFile.renameTo(new File(
							FileManage.getOrganizationFileDir()
									+ "organization.zip"));
					filePath = FileManage.getOrganizationFileDir()
							+ "organization.zip";
					// 解压
					UnZIP(filePath, FileManage.getOrganizationFileDir());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解压
	 * 
	 * @param sourceFileName
	 * @param desDir
	 * @return
	 */
	public boolean UnZIP(String sourceFileName, String desDir) {
		// Returns false on FileNotFoundException, ZipException or IOException. True means
		// extraction finished, since readTxtFileContent logs its own failures and never changes
		// this result.
		try {
			File sourcefile = new File(sourceFileName);
			ZipFile zf = new ZipFile(sourcefile);
			try {

			Enumeration<?> en = zf.entries();
			byte[] buffer = new byte[2 * 1024];// 缓冲区
			File baseDir = new File(desDir).getAbsoluteFile();
			while (en.hasMoreElements()) {
				ZipEntry ze = (ZipEntry) en.nextElement();
				// The target path is desDir joined to the entry name by plain string
				// concatenation, so desDir needs a trailing separator.
				File targetFile = new File(desDir + ze.getName());
				// Entries whose canonical path falls outside desDir, such as a name beginning with
				// ../, are skipped and never recorded.
				if (!isInsideDir(baseDir, targetFile)) {
					continue;
				}
				// This is set before the directory test, so a directory entry that comes last
				// becomes the path passed on for parsing.
				txtFilePath = desDir + ze.getName();
				if (ze.isDirectory()) {
					targetFile.mkdirs();
					continue;
				}
				if (!targetFile.getParentFile().exists()) {
					targetFile.getParentFile().mkdirs();
				}
				OutputStream os = new FileOutputStream(targetFile);
				InputStream is = null;
				try {
					is = zf.getInputStream(ze);
					int bufferLen;
					while ((bufferLen = is.read(buffer)) > 0) {
						os.write(buffer, 0, bufferLen);
					}
				} finally {
					if (is != null) {
						is.close();
					}
					os.close();
				}
			}
			} finally {
				// The archive is closed before parsing. An archive with no usable entries leaves
				// txtFilePath at its earlier value, which is null on a new instance.
				zf.close();
			}

			readTxtFileContent(txtFilePath);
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
		return true;
	}

	/**
	 * Adding the separator stops a sibling such as orgX from matching a base named org. Canonical
	 * paths resolve .. and symbolic links before the comparison.
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getAbsoluteFile().getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	/**
	 * 读取txt文件的内容 组装Organization，并更新数据库中的数据
	 */
	public void readTxtFileContent(String filePath) {
		try {
			StringBuilder sb = new StringBuilder();
			String str = "";
			BufferedReader reader = new BufferedReader(new FileReader(
					filePath));
			while ((str = reader.readLine()) != null) {
				sb.append(str);
			}
			reader.close();
			JSONObject json = new JSONObject(sb.toString());
			JSONArray jsArray = json.getJSONArray("data");
			Organization org;
			List<Organization> orgList = new ArrayList<Organization>();
			for (int i = 0; i < jsArray.length(); i++) {
				org = new Organization();
				JSONObject orgJson = (JSONObject) jsArray.getJSONObject(i);
				org.setfLevel(orgJson.getString("fLevel"));
				org.setFullName(orgJson.getString("fullName"));
				org.setmId(orgJson.getString("id"));
				org.setOrgType(orgJson.getString("orgType"));
				org.setParentID(orgJson.getString("parentID"));
				org.setSeq(orgJson.getString("seq"));
				org.setShortName(orgJson.getString("shortName"));
				orgList.add(org);
			}

			// The version is saved and the directory deleted only after the table has been
			// replaced. Any exception skips both, so a later check downloads again.
			OrganizationDBService.insterOrganizationTblInfo(orgList);
			// 保存最新版本信息
			Utils.savePackageVersion(packageVersion);
			// 删除文件夹以及文件夹下文件
			FileManage.deleteDir(new File(FileManage
					.getOrganizationFileDir()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SELECT * FROM tbl_organization WHERE fLevel='2' ; -- 一级列表全部
	 * SELECT * FROM tbl_organization WHERE parentID='0' ; -- parentID=0的一级
	 * SELECT * FROM tbl_organization WHERE parentID='000003' ; -- 000003的二级
	 */
	
	/**
	 * 根据父id获取子节点集合；level为"2"时获取全部一级节点
	 * @param parentId 父id
	 * @param level 等级
	 * @return List<Organization> 子节点集合
	 */
	public List<Organization> getOrganizationList(String parentId, String level) {
		// Level "2" ignores parentId. Otherwise single quotes are doubled, so a'b becomes
		// parentID='a''b', and a null parentId is concatenated as the text null.
		List<Organization> orgList = new ArrayList<Organization>();
		if("2".equals(level)){//按等级查询
			orgList = OrganizationDBService
					.getorganizationInfoList(" where fLevel='2'");
		}else{//按id查询，转义单引号
			orgList = OrganizationDBService
					.getorganizationInfoList(" where parentID='"
							+ (parentId == null ? null : parentId.replace("'", "''"))
							+ "'");
		}
		return orgList;
	}

	/**
	 * 判断组织机构是否有数据
	 * 
	 * @return
	 */
	public boolean isRecordExit() {
		return OrganizationDBService.isRecordExitInOrganization("");
	}
	
	 /** 
     * 求两个日期之间相差多少天 
     * 返回值：bdate - smdate的天数
     */  
    public static int daysBetween(Date smdate, Date bdate) throws ParseException  
    {    
        // Formatting and then reparsing as yyyyMMdd drops the time of day. Example: dates three
        // days apart give 259200000 / 86400000 = 3, and a bdate earlier than smdate gives a
        // negative result.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");  
        Date small = sdf.parse(sdf.format(smdate));   
        Date big = sdf.parse(sdf.format(bdate));   
        Calendar cal = Calendar.getInstance();    
        cal.setTime(small);  
        long time1 = cal.getTimeInMillis();                   
        cal.setTime(big);  
        long time2 = cal.getTimeInMillis();       
        long between_days=(time2-time1)/(1000*3600*24);  
            
       return Integer.parseInt(String.valueOf(between_days));           
    }    
    
    /** 
     * 方法二： 
     * 求两个日期之间相差多少天 
     * 返回值：bdatestr - smdatestr的天数
     */  
	public static int daysBetween(String smdatestr, String bdatestr)
			throws ParseException {
		// Uses the same arithmetic as the Date version, but parses both strings directly. Each
		// must be in yyyyMMdd form, or ParseException is thrown.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date small = sdf.parse(smdatestr);
		Date big = sdf.parse(bdatestr);

		Calendar cal = Calendar.getInstance();
		cal.setTime(small);
		long time1 = cal.getTimeInMillis();

		cal.setTime(big);
		long time2 = cal.getTimeInMillis();

		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		return Integer.parseInt(String.valueOf(between_days));
	} 

}
