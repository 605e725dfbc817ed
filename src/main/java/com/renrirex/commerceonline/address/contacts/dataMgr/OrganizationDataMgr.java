/*
 * Keeps the local copy of the organization tree and its staff contacts up to date, and answers
 * tree queries from the local database. A background chain starts in queryDataPackageInfo: a
 * web-service call reports the current package version and URL, and only when that version differs
 * from the saved one does a second thread download the zip over Wi-Fi, unpack it, parse its JSON
 * and insert organizations and contacts. getOrganization offers a second, paged path that fetches
 * one level from a network engine and stores it tagged with its page number. Static fields carry
 * state between these steps and across instances: the server's packageVersion set by the query
 * step is what readTxtFileContent later saves, and the name and id lists are replaced by each new
 * constructor call.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import android.content.Context;

import com.renrirex.commerceonline.address.FileManage;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.contacts.entity.Organization;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.ExitApplication;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
 * 1.下载数据包  2.解压 3,解析  4,保存数据库.
 */
public class OrganizationDataMgr {
    /**
     * Shared by every caller because it is static; the getter and setter below only read and write
     * it and apply no other logic.
     */
    private static boolean searchFlag=false;//组织架构树，是搜索还是正常加载  true是搜索
    /**
     * A single static list shared by all instances; the methods below add, remove by object or
     * index, and clear it, and removing by index throws IndexOutOfBoundsException if the index is
     * out of range.
     */
    private static  List<Organization> orgLevelList=new ArrayList<Organization>();
    
    public static boolean isSearchFlag() {
		return searchFlag;
	}
	public static void setSearchFlag(boolean searchFlag) {
		OrganizationDataMgr.searchFlag = searchFlag;
	}
	public static List<Organization> getOrgLevelList() {
		return orgLevelList;
	}
	public static void addOrgLevel(Organization organization){
		orgLevelList.add(organization);
	}
	public static void removeOrgLevel(Organization organization){
		orgLevelList.remove(organization);
	}
	public static void removeOrgLevel(int index){
		orgLevelList.remove(index);
	}
	public static void clearAllOrgLevel(){
		orgLevelList.clear();
	}
    
    /**
     * These three static lists are created anew by each constructor call, so building another
     * instance discards whatever a previous one had put in them.
     */
    private static  List<String> fullNameList;
    private static  List<String> parentIdList;//根据父ID 查询组织
    private static List<String> shortNameList;//长名字缩短版
    public static  final String LIMIT = "10";
    private Context mContext;
    private  String txtFilePath;
    /**
     * Written by QueryDataPackageInfoRunnable and read later on the download path; packageVersion
     * stays empty until a successful query has run.
     */
    private static String downloadURL = "";
    private static String packageVersion = "";

    public OrganizationDataMgr(Context context) {
        this.mContext = context;
        parentIdList=new ArrayList<String>();
        shortNameList=new ArrayList<String>();
        fullNameList=new ArrayList<String>();
    }
    public static List<String> getFullNameList() {
		return fullNameList;
	}

	public static List<String> getParentIdList() {
		return parentIdList;
	}
	public static List<String> getShortNameList() {
		return shortNameList;
	}
	/**
	 * Returns at once; all work happens on a new thread, so callers get no result or error back
	 * from this method.
	 */
	public void queryDataPackageInfo() throws ParseException {
        new Thread(new QueryDataPackageInfoRunnable()).start();
    }

    /**
     * Calls the queryDataPackageInfo web service with packageType "organization" and starts a
     * download only when the status is "1" and the reported version differs from the one saved by
     * Utils; any other status leaves the stored data unchanged.
     */
    public class QueryDataPackageInfoRunnable implements Runnable {
        @Override
        public void run() {
            String url = ConstantData.KLPLOGINURL;
            String methodName = "queryDataPackageInfo";
            String namespace = "http://webservice.operatingplatform.example";
            WebServiceRequest wr = new WebServiceRequest();
            List<String[]> paramList = new ArrayList<String[]>();
            String[] param1 = new String[2];
            param1[0] = "data";
            param1[1] = "{'data':{'packageType':'organization'}}";
            paramList.add(param1);
            // Runs synchronously on this worker thread, so the blocking network call never touches
            // the caller's thread.
            String queryDataPackageInfoJsonString = (String) WebServiceRequest.CallWebService(methodName, namespace, paramList, url);

            try {
                JSONObject jsonObject = new JSONObject(queryDataPackageInfoJsonString);
                String isSucc = jsonObject.getString("status");
                if ("1".equals(isSucc)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    downloadURL = jsonObject.optString("downloadURL");
                    packageVersion = jsonObject.optString("packageVersion");
                    // Equal versions mean the local data is current, so nothing is downloaded; an
                    // empty server version still triggers a download unless the saved version is
                    // also empty.
                    if (!packageVersion.equals(Utils.getPackageVersion())) {
                        new Thread(new DownLoadOrganizationPackageRunnable(downloadURL)).start();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the package to organization.temp, renames it to organization.zip in the same
     * folder and unpacks it there; writing to a temp name first means a partial download is never
     * opened as the zip.
     */
    public class DownLoadOrganizationPackageRunnable implements Runnable {
        private String url;

        public DownLoadOrganizationPackageRunnable(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Quietly skips the whole update off Wi-Fi; the version is not saved, so the next
            // query will try again.
            if (!BaseTools.isWifiNet(mContext)) {
                return;
            }
            try {
                String filePath = FileManage.getOrganizationFileDir() + "organization.temp";
                URL downloadUrl = new URL(url);
                URLConnection conn = downloadUrl.openConnection();
                // Only printed; the copy loop below reads until end of stream and does not check
                // the bytes against this length, which can be -1 when the server sends none.
                int fileTotalSize = conn.getContentLength();
                System.out.println("文件长度" + fileTotalSize);

                File f = new File(filePath);
                // An old temp file from an earlier run is deleted first so the new bytes do not
                // land on top of it.
                if (!f.exists()) {
                    FileManage.createDipPath(filePath);
                } else {
                    f.delete();
                    FileManage.createDipPath(filePath);
                }
                InputStream inStream = conn.getInputStream();
                try {
                    byte[] bs = new byte[1024];
                    OutputStream os = new FileOutputStream(filePath);
                    try {
                        int len = -1;
                        // read returns -1 at end of stream; each chunk of up to 1024 bytes is
                        // written with its actual length so the last, shorter chunk is not padded.
                        while ((len = inStream.read(bs)) != -1) {
                            os.write(bs, 0, len);
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    inStream.close();
                }
                File tempFile = new File(filePath);
                tempFile.renameTo(new File(FileManage.getOrganizationFileDir() + "organization.zip"));
                String oldFile = FileManage.getOrganizationFileDir() + "organization.zip";
                String dirFile = FileManage.getOrganizationFileDir();
                // Unpacking also parses and stores the data, so this call completes the whole
                // update; any exception on this path is only printed.
                UnZIP(oldFile, dirFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int getRespStatus(String strURL) {
        try {
            HttpHead head = new HttpHead(strURL);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(head);
            return response.getStatusLine().getStatusCode();
        } catch (IOException e) {
        }
        return -1;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, so an entry such as
     * "../x.txt" ends up outside the base and is rejected; the separator is appended so that a
     * base "/data/org" does not accept "/data/org2/a".
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getAbsoluteFile().getCanonicalPath();
        String filePath = file.getAbsoluteFile().getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    @SuppressWarnings("unchecked")
    public boolean UnZIP(String oldPath, String newPath) {
        boolean result = false;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(oldPath));
            Enumeration enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                byte[] buf = new byte[1024 * 2];
                int len;
                File file = new File(newPath + zipEntry.getName());
                // Entries that would land outside the target folder are skipped without error, and
                // the others are still extracted.
                if (!isInsideDir(new File(newPath), file)) {
                    continue;
                }
                // Overwritten for each accepted entry, so after the loop it names the last one;
                // the package is therefore expected to hold one text file, or to list it last.
                txtFilePath=newPath + zipEntry.getName();//取出解压缩后的txt文件
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Entries can appear before their parent directory entry, so missing parents
                    // are created here before the stream is opened.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    OutputStream os = new FileOutputStream(file);
                    try {
                        InputStream is = zipFile.getInputStream(zipEntry);
                        try {
                            while ((len = is.read(buf)) > 0) {
                                os.write(buf, 0, len);
                            }
                        } finally {
                            is.close();
                        }
                    } finally {
                        os.close();
                    }
                }
            }
            zipFile.close();
            // Set before parsing, so the return value reports only that unpacking succeeded; parse
            // or database errors in readTxtFileContent are caught there and do not change it.
            result = true;
            //读取解压后的文件并保存
            readTxtFileContent(txtFilePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the zip when an exception skipped the close above; after a normal run this
            // closes it a second time.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Lines are joined without newlines, which is enough for JSON but would merge words split
     * across lines inside a string value.
     */
    public void readTxtFileContent(String filePath) {
        try {
            String content = "";
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            while ((content = reader.readLine()) != null) {
                sb.append(content);
            }
            reader.close();
            JSONObject object = new JSONObject(sb.toString());
            //organization 解析
            JSONArray array = object.getJSONArray("data");
            List<Organization> organizationList = new ArrayList<Organization>();
            for (int i = 0; i < array.length(); i++) {
                Organization organization = new Organization();
                JSONObject obj = array.getJSONObject(i);
                organization.setfLevel(obj.optString("fLevel"));
                organization.setFullName(obj.optString("fullName"));
                organization.setmId(obj.optString("id"));
                organization.setOrgType(obj.optString("orgType"));
                organization.setParentID(obj.optString("parentID"));
                organization.setSeq(obj.optString("seq"));
                organization.setShortName(obj.optString("shortName"));
                organization.setPersonCount(obj.optString("personCount"));
                organizationList.add(organization);
            }
            //personnelData 解析
            JSONArray perArray = object.getJSONArray("personnelData");
            List<Contacts> contactsList = new ArrayList<Contacts>();
            for (int j = 0; j < perArray.length(); j++) {
                Contacts contacts = new Contacts();
                JSONObject obj = perArray.getJSONObject(j);
                contacts.setCellphone(obj.optString("mobile"));
                contacts.setCompany(obj.optString("company"));
                contacts.setDepartment(obj.optString("dept"));
                contacts.setEmail(obj.optString("email"));
                contacts.setName(obj.optString("name"));
                contacts.setPosition(obj.optString("position"));
                contacts.setTelephone(obj.optString("telephone"));
                contacts.setWorknumber(obj.optString("worknumber"));
                // Contacts from the package get the fixed path "0", unlike the paged network path
                // below, which stores the server's photopath.
                contacts.setPath("0");
                contacts.setUserId(Utils.getUserId(ExitApplication.context));
                contacts.setAddress(obj.optString("address"));
                contacts.setCompanyordept(obj.optString("companyordept"));
                contacts.setParentID(obj.optString("parentID"));
                contactsList.add(contacts);
            }
            //保存到数据库
            OrganizationDBService.insterOrganizationTblInfo(organizationList);
            OrganizationColleagueDBService.insterContactsTblInfo(contactsList);
            // Saved only after both inserts returned, so a failed parse leaves the old version in
            // place and the next query downloads again; this relies on packageVersion having been
            // set by the query step first.
            Utils.savePackageVersion(packageVersion);
            // Removes the whole organization folder, including the zip and the extracted file, so
            // the next download starts from an empty folder.
            FileManage.deleteDir(new File(FileManage.getOrganizationFileDir()));

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    //转义SQL字符串中的单引号，null 原样返回
    private static String escapeSqlValue(String value) {
        // Doubling each quote turns O'Brien into O''Brien, which SQL reads back as one quote
        // inside the literal.
        return value == null ? null : value.replace("'", "''");
    }

    //获取父组织列表
    public List<Organization> getOrganizationList(String parentId,String level) {
        List<Organization> organizations = new ArrayList<Organization>();
        // Level "2" ignores parentId and returns every row whose fLevel is 2; any other level
        // selects the direct children of parentId.
        if("2".equals(level)){//第二级
        		organizations=OrganizationDBService.getorganizationInfoList(" where fLevel='2'");
        }else{
        	organizations=OrganizationDBService.getorganizationInfoList(" where parentID='"+escapeSqlValue(parentId)+"'");
        }
        return organizations;
    }

    //获取父组织中的分页列表
    public List<Organization> getOrganizationListByPage(String parentId, String page) {
        List<Organization> organizations = new ArrayList<Organization>();
        // Matches rows stored by getOrganization, which tags each one with the page it came from,
        // so rows inserted from the zip package only match if their page column equals the given
        // value.
        organizations = OrganizationDBService.getorganizationInfoList(" where parentID='" + escapeSqlValue(parentId) + "' and page='" + escapeSqlValue(page) + "'");
        return organizations;
    }

    public boolean isRecordExit() {
        // The empty string passes no extra condition, so this asks whether the organization table
        // holds any row at all.
        return OrganizationDBService.isRecordExitInOrganization("");
    }

    /**
     * Formatting to yyyyMMdd and parsing back drops the time of day, so 23:00 on one day and 01:00
     * on the next give 1, not 0; the difference is divided by 86,400,000 ms per day and is
     * negative when bdate is earlier.
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // Parsing the long's text throws NumberFormatException if the day count does not fit in an
        // int.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * Same count as the Date version but for yyyyMMdd strings; a string the format cannot parse
     * throws ParseException.
     */
    public static int daysBetween(String smdate, String bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * Fetches one page of an organization's child units and staff, stores both in the database
     * tagged with that page, and then calls netCallBack.onSucess with null, so callers read the
     * results back from the database rather than from the callback.
     */
    public void getOrganization(final String parentID, final String page, final String limit, final NetCallBack netCallBack) {
        String urlStr = ConstantData.TXL_GETEMPLOYEES_URL;
        Map<String, String> map = new HashMap<String, String>();
        map.put("workNumber", Utils.getUserId(ExitApplication.context));
        map.put("systemType", "GTX_android");
        map.put("segNo", Utils.getSeg_no(ExitApplication.context));
        map.put("orgCode", parentID);
        //传页码 和 限制条数
        map.put("page", page);
        map.put("size", limit);
        map.put("token", Utils.getToken());
        Gson g = new Gson();
        // All request fields go into one flat JSON object; page and limit are sent as strings
        // under the keys "page" and "size".
        final String json = g.toJson(map);
        NetEngine.getInstance().send("http://mobile.example", "getOrganization", urlStr, json, new NetCallBack() {
            @Override
            public void onSucess(Object result) {
                try {
                    LogUtil.showLargeLog("获取组织机构=" + result);
                    JSONObject obj = (JSONObject) result;
                    JSONArray orgArray = obj.getJSONArray("data");
                    List<Organization> organizationList = new ArrayList<Organization>();
                    for (int i = 0; i < orgArray.length(); i++) {
                        Organization organization = new Organization();
                        JSONObject orgObj = orgArray.getJSONObject(i);
                        organization.setfLevel(orgObj.optString("fLevel"));
                        organization.setFullName(orgObj.optString("fullName"));
                        organization.setmId(orgObj.optString("id"));
                        organization.setOrgType(orgObj.optString("orgType"));
                        // For the top-level request, with an empty parentID, rows are stored with
                        // an empty parent so that a later query for parentID '' finds them
                        // whatever the server sent.
                        if ("".equals(parentID)) {
                            organization.setParentID("");
                        } else {
                            organization.setParentID(orgObj.optString("parentID"));
                        }
                        organization.setSeq(orgObj.optString("seq"));
                        organization.setShortName(orgObj.optString("shortName"));
                        organization.setPersonCount(orgObj.optString("personCount"));
                        organization.setPage(page);
                        organizationList.add(organization);
                    }
                    // The organization key here is "data" but the staff key is "personData", not
                    // "personnelData" as in the zip package; a missing key throws and the catch
                    // reports the failure.
                    JSONArray perArray = obj.getJSONArray("personData");
                    List<Contacts> contactsList = new ArrayList<Contacts>();
                    for (int j = 0; j < perArray.length(); j++) {
                        Contacts contacts = new Contacts();
                        JSONObject perOjb = perArray.getJSONObject(j);
                        contacts.setCellphone(perOjb.optString("mobile"));
                        contacts.setCompany(perOjb.optString("company"));
                        contacts.setDepartment(perOjb.optString("dept"));
                        contacts.setEmail(perOjb.optString("email"));
                        contacts.setName(perOjb.optString("name"));
                        contacts.setPosition(perOjb.optString("position"));
                        contacts.setTelephone(perOjb.optString("telephone"));
                        contacts.setWorknumber(perOjb.optString("worknumber"));
                        contacts.setPath(perOjb.optString("photopath"));
                        contacts.setUserId(Utils.getUserId(ExitApplication.context));
                        contacts.setAddress(perOjb.optString("address"));
                        contacts.setCompanyordept(perOjb.optString("companyordept"));
                        if ("".equals(parentID)) {
                            contacts.setParentID("");
                        } else {
                            contacts.setParentID(perOjb.optString("parentID"));

                        }
                        contacts.setPage(page);
                        contactsList.add(contacts);
                    }
                    //保存到数据库
                    OrganizationDBService.insterOrganizationTblInfo(organizationList);
                    OrganizationColleagueDBService.insterContactsTblInfo(contactsList);
                    // Called only after both inserts return; any exception while parsing or saving
                    // goes to onFail with a generic message instead.
                    netCallBack.onSucess(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppErr err = new AppErr().setErrMsg("获取数据异常，请稍后再试");
                    netCallBack.onFail(err);
                }
            }

            @Override
            public void onFail(AppErr err) {
                // Network failures are passed straight to the caller's callback unchanged.
                netCallBack.onFail(err);
            }
        });
    }

    public void delete() {
        // Passes an empty string as the condition for the organization delete.
        OrganizationDBService.deleteOrganizationCheckInInfo("");
    }
}
