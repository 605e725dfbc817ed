/*
 * Maintains three local address-book tables: tbl_contacts, tbl_colleagues and
 * tbl_contacts_imgpath. Each table's schema comes from a two-column name/type array in a constants
 * class. checkTable creates a missing table, and drops and recreates one whose columns have
 * changed, which discards its rows. The bulk writers run their inserts or updates in one
 * transaction on the helper's lct_Database, derive a pinyin and a sort letter from each name, and
 * insert or update rows matched by work number and user id. The imgpath table keeps each user's
 * image path and favourite flag so copyContactsImgPathInformation can write them back onto
 * tbl_contacts.
 */
package com.renrirex.commerceonline.contacts.dataMgr;

import android.util.Log;

import com.renrirex.commerceonline.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.contacts.widget.CharacterParser;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no state of its own; nearly every database call goes through the
 * shared helper returned by Location_DBHelper.getDBHelper().
 */
public class ContactsDBService {

    /**
     * 单引号转义, 防止拼接的SQL条件被破坏
     */
    private static String escape(String value) {
        // Doubling a quote keeps it inside the SQL literal, so O'Brien becomes O''Brien. A null
        // value passes through as null, which string concatenation then writes as the text null
        // between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public static void createContactsTbl() {
        // Each row of the constants array holds a column name at index 0 and its type at index 1.
        // A HashMap keeps no column order, and a repeated name keeps only its last type.
        Map<String, String> fileds = new HashMap<String, String>();
        for (int i = 0; i < ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS.length; i++) {
            fileds.put(ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][0],
                    ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS[i][1]);
        }
        Location_DBHelper.getDBHelper().creadTableAutoincrementKey("tbl_contacts", fileds);
    }

    public static void createColleaguesTbl() {
        // Same name/type mapping as createContactsTbl, built from the colleagues column array.
        Map<String, String> fileds = new HashMap<String, String>();
        for (int i = 0; i < ColleaguesConstants.TableFileds.TBL_COLLEAGUES_FILEDS.length; i++) {
            fileds.put(ColleaguesConstants.TableFileds.TBL_COLLEAGUES_FILEDS[i][0],
                    ColleaguesConstants.TableFileds.TBL_COLLEAGUES_FILEDS[i][1]);
        }
        Location_DBHelper.getDBHelper().creadTableAutoincrementKey("tbl_colleagues", fileds);
    }

    public static void createContactsImgpathTbl() {
        // Same name/type mapping again, built from the imgpath column array.
        Map<String, String> fileds = new HashMap<String, String>();
        for (int i = 0; i < ContactsImgpathConstants.TableFileds.TBL_CONTACTS_IMGPATH_FILEDS.length; i++) {
            fileds.put(ContactsImgpathConstants.TableFileds.TBL_CONTACTS_IMGPATH_FILEDS[i][0],
                    ContactsImgpathConstants.TableFileds.TBL_CONTACTS_IMGPATH_FILEDS[i][1]);
        }
        Location_DBHelper.getDBHelper().creadTableAutoincrementKey("tbl_contacts_imgpath", fileds);
    }

    /**
     * 新建所有通讯录相关数据库表
     */
    public static void creatTable() {
        // No existence check is made here, unlike checkTable, which creates only the tables that
        // are missing.
        createContactsTbl();
        createColleaguesTbl();
        createContactsImgpathTbl();
    }

    /**
     * 检查所有通讯录相关数据库表.
     */
    public static void checkTable() {
        // Each call touches only its own table, so the order of the three calls does not change
        // the outcome.
        checkColleaguesTable();
        checkContactsTable();
        checkContactsImgpathTable();
    }

    /**
     * 检查tbl_contacts表.
     */
    public static void checkContactsTable() {
        boolean bExit = Location_DBHelper.getDBHelper().tabIsExist("tbl_contacts");
        if (!bExit) {
            // 表不存在
            createContactsTbl();
        } else {
            // When checkTblChg reports a change for this table and its column array, the table is
            // dropped and rebuilt empty, so every stored contact is lost and must be written
            // again.
            boolean bChg = Location_DBHelper.checkTblChg("tbl_contacts",
                    ContactsConstants.TableFileds.TBL_CONTACTS_FILEDS);
            if (bChg) {
                // 表结构有变化
                Location_DBHelper.getDBHelper().dropTable("tbl_contacts");
                createContactsTbl();
            }
        }
    }

    /**
     * 检查tbl_colleagues表.
     */
    public static void checkColleaguesTable() {
        boolean bExit = Location_DBHelper.getDBHelper().tabIsExist("tbl_colleagues");
        if (!bExit) {
            // 表不存在
            createColleaguesTbl();
        } else {
            // Same check-then-rebuild rule as checkContactsTable; a rebuild empties
            // tbl_colleagues.
            boolean bChg = Location_DBHelper.checkTblChg("tbl_colleagues",
                    ColleaguesConstants.TableFileds.TBL_COLLEAGUES_FILEDS);
            if (bChg) {
                // 表结构有变化
                Location_DBHelper.getDBHelper().dropTable("tbl_colleagues");
                createColleaguesTbl();
            }
        }
    }

    /**
     * 检查tbl_contacts_imgpath表.
     */
    public static void checkContactsImgpathTable() {
        boolean bExit = Location_DBHelper.getDBHelper().tabIsExist("tbl_contacts_imgpath");
        if (!bExit) {
            // 表不存在
            createContactsImgpathTbl();
        } else {
            // Same rule again; a rebuild also loses every stored image path and favourite flag.
            boolean bChg = Location_DBHelper.checkTblChg("tbl_contacts_imgpath",
                    ContactsImgpathConstants.TableFileds.TBL_CONTACTS_IMGPATH_FILEDS);
            if (bChg) {
                // 表结构有变化
                Location_DBHelper.getDBHelper().dropTable("tbl_contacts_imgpath");
                createContactsImgpathTbl();
            }
        }
    }

    /**
     * Inserts every contact as a new row in one transaction and empties the caller's list as it
     * goes. synchronized makes concurrent calls of this method run one at a time; the other
     * writers here are not synchronized.
     */
    public synchronized static void insterContactsTblInfo(List<Contacts> contactsInfoList) {
        CharacterParser characterParser = CharacterParser.getInstance();
        // 添加事务
        Location_DBHelper.getDBHelper().lct_Database.beginTransaction();
        // 每次处理并移除第一个元素, 直到列表为空
        int i = 0;
        // i never changes from 0; remove(i) at the end of each pass shifts the next element into
        // slot 0, so the loop ends when the list is empty.
        while (i < contactsInfoList.size()) {
            Contacts p = contactsInfoList.get(i);
            // A contact with a null or empty name sorts under #. Otherwise the sort letter is the
            // upper-cased first character of the pinyin, so a pinyin of zhangsan gives Z. For a
            // nameless contact, PINYIN stores whatever value the object already held.
            String sortLetter = "#";
            if (p.getName() != null && !"".equals(p.getName())) {
                String pinyin = characterParser.getSelling(p.getName());
                // The pinyin is written back onto the Contacts object, and that object value is
                // what the PINYIN column receives below.
                p.setPinyin(pinyin);
                sortLetter = pinyin.substring(0, 1).toUpperCase();
            }
            Map<String, String> fileds = new HashMap<String, String>();
            fileds.put("NAME", p.getName());
            fileds.put("COMPANY", p.getCompany());
            fileds.put("POSITION", p.getPosition());
            fileds.put("DEPARTMENT", p.getDepartment());
            fileds.put("CELLPHONE", p.getCellphone());
            fileds.put("TELEPHONE", p.getTelephone());
            fileds.put("EMAIL", p.getEmail());
            fileds.put("IMGPATH", p.getPath());
            fileds.put("WORKNUMBER", p.getWorknumber());
            fileds.put("SORTLETTER", sortLetter);
            fileds.put("USERID", p.getUserId());
            fileds.put("PINYIN", p.getPinyin());
            // ISCOLLECTION is stored as the text 1 or 0; the readers below treat only 1 as true.
            if (p.isCollection()) {
                fileds.put("ISCOLLECTION", "1");
            } else {
                fileds.put("ISCOLLECTION", "0");
            }
            Location_DBHelper.getDBHelper().inster("tbl_contacts", fileds);
            contactsInfoList.remove(i);
        }

        // 设置事务内的成功标志位
        Location_DBHelper.getDBHelper().lct_Database.setTransactionSuccessful();
        // 关闭事务
        Location_DBHelper.getDBHelper().lct_Database.endTransaction();
    }

    /**
     * Inserts or updates colleagues by work number plus user id, all inside one transaction.
     * Unlike insterContactsTblInfo, it leaves the caller's list unchanged.
     */
    public static void insterColleaguesTblInfo(List<Contacts> colleaguesInfoList) {
        // 添加事务
        Location_DBHelper.getDBHelper().lct_Database.beginTransaction();
        CharacterParser characterParser = CharacterParser.getInstance();
        for (int i = 0; i < colleaguesInfoList.size(); i++) {
            Contacts p = colleaguesInfoList.get(i);
            String sortLetter = "#";
            if (p.getName() != null && !"".equals(p.getName())) {
                String pinyin = characterParser.getSelling(p.getName());
                p.setPinyin(pinyin);
                sortLetter = pinyin.substring(0, 1).toUpperCase();
            }
            Map<String, String> fileds = new HashMap<String, String>();
            // 判断数据是否存在
            String wheres = " where WORKNUMBER='" + escape(p.getWorknumber()) + "' and USERID='" + escape(p.getUserId()) + "'";
            // checkColleaguesByCondition returns true when a matching row already exists, so isNew
            // being true leads to the update branch, not the insert.
            boolean isNew = checkColleaguesByCondition(wheres);
            if (isNew) {
                fileds.put("NAME", p.getName());
                fileds.put("COMPANY", p.getCompany());
                fileds.put("POSITION", p.getPosition());
                fileds.put("DEPARTMENT", p.getDepartment());
                fileds.put("CELLPHONE", p.getCellphone());
                fileds.put("TELEPHONE", p.getTelephone());
                fileds.put("EMAIL", p.getEmail());
                fileds.put("WORKNUMBER", p.getWorknumber());
                fileds.put("USERID", p.getUserId());
                fileds.put("PINYIN", p.getPinyin());
                // The update leaves out IMGPATH and ISCOLLECTION, so an existing row keeps its
                // stored image path and favourite flag; only the insert branch sets them.
                Location_DBHelper.getDBHelper().update("tbl_colleagues", fileds,
                        " where WORKNUMBER='" + escape(p.getWorknumber()) + "' and USERID='" + escape(p.getUserId()) + "'");
            } else {
                fileds.put("NAME", p.getName());
                fileds.put("COMPANY", p.getCompany());
                fileds.put("POSITION", p.getPosition());
                fileds.put("DEPARTMENT", p.getDepartment());
                fileds.put("CELLPHONE", p.getCellphone());
                fileds.put("TELEPHONE", p.getTelephone());
                fileds.put("EMAIL", p.getEmail());
                fileds.put("IMGPATH", p.getPath());
                fileds.put("WORKNUMBER", p.getWorknumber());
                fileds.put("USERID", p.getUserId());
                fileds.put("PINYIN", p.getPinyin());
                if (p.isCollection()) {
                    fileds.put("ISCOLLECTION", "1");
                } else {
                    fileds.put("ISCOLLECTION", "0");
                }
                Location_DBHelper.getDBHelper().inster("tbl_colleagues", fileds);
            }

        }

        // 设置事务内的成功标志位
        Location_DBHelper.getDBHelper().lct_Database.setTransactionSuccessful();
        // 关闭事务
        Location_DBHelper.getDBHelper().lct_Database.endTransaction();


    }

    /**
     * Seeds tbl_contacts_imgpath for a user once. If the user already has any row there, nothing
     * is inserted. Otherwise one row is added for each work number that tbl_contacts currently
     * holds for that user. If tbl_contacts has no rows for the user yet, nothing is inserted, and
     * a later call can still seed.
     */
    public static void insterContactsImgpathTblInfo(String userId) {
        Location_DBHelper.getDBHelper().lct_Database.beginTransaction();
        // 获取本地联系人的工号
        List<String> workNumberList = getContactsWorkNumberList(" where USERID='" + escape(userId) + "'");
        // 判断工号是否存在于本地
        boolean isNew = checkContactsImgpathByCondition(" where USERID='" + escape(userId) + "'");
        if (!isNew) {
            // 把工号存入表中 并把图片路径初始化为0
            for (int i = 0; i < workNumberList.size(); i++) {
                String workNumber = workNumberList.get(i);
                Map<String, String> fileds = new HashMap<String, String>();
                // 0 marks a row with no image; copyContactsImgPathInformation skips a row whose
                // IMGPATH is still 0 and whose ISCOLLECTION is not 1.
                fileds.put("IMGPATH", "0");
                fileds.put("WORKNUMBER", workNumber);
                fileds.put("ISCOLLECTION", "0");
                fileds.put("USERID", userId);
                Location_DBHelper.getDBHelper().inster("tbl_contacts_imgpath", fileds);
            }
        }
        // 设置事务内的成功标志位
        Location_DBHelper.getDBHelper().lct_Database.setTransactionSuccessful();
        // 关闭事务
        Location_DBHelper.getDBHelper().lct_Database.endTransaction();
    }

    /**
     * where is passed on unchanged, so it must be a complete clause; the filter strings built in
     * this class all start with the where keyword.
     */
    public static boolean deleteContactsCheckInInfo(String where) {
        return Location_DBHelper.getDBHelper().delete("tbl_contacts", where);
    }

    public static boolean deleteColleaguesCheckInInfo(String where) {
        return Location_DBHelper.getDBHelper().delete("tbl_colleagues", where);
    }

    /**
     * 根据AppID名称删除之前的联系人信息
     */
    public static boolean deleteContactsInfoById(String appId, String userid, String seg_no) {
        // All three values are escaped before they are put into the clause. A null argument
        // becomes the text null, so it matches only rows that store that text.
        String where = " where APPID ='" + escape(appId) + "' and USERID='" + escape(userid) + "' and SEG_NO='" + escape(seg_no) + "'";
        return deleteContactsCheckInInfo(where);
    }

    /**
     * Reads every matching tbl_contacts row in the order the database returns, since orderBy is
     * empty. If mapping fails, the error is printed and the rows built so far are returned. A null
     * result from query throws inside the try, so an empty list comes back.
     */
    public static ArrayList<Contacts> getContactsInfoList(String where) {
        ArrayList<Contacts> resultList = new ArrayList<Contacts>();
        String orderBy = "";
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("NAME");
        columns.add("COMPANY");
        columns.add("POSITION");
        columns.add("DEPARTMENT");
        columns.add("CELLPHONE");
        columns.add("TELEPHONE");
        columns.add("EMAIL");
        columns.add("IMGPATH");
        columns.add("WORKNUMBER");
        columns.add("ISCOLLECTION");
        columns.add("USERID");
        columns.add("PINYIN");
        ArrayList<Map<String, String>> result = Location_DBHelper.getDBHelper().query("tbl_contacts",
                columns, where, null, orderBy);

        try {
            for (int i = 0; i < result.size(); i++) {
                Map<String, String> resultInfo = result.get(i);
                Contacts contacts = new Contacts();

                contacts.setName(resultInfo.get("NAME"));
                contacts.setCompany(resultInfo.get("COMPANY"));
                contacts.setPosition(resultInfo.get("POSITION"));
                contacts.setDepartment(resultInfo.get("DEPARTMENT"));
                contacts.setCellphone(resultInfo.get("CELLPHONE"));
                contacts.setTelephone(resultInfo.get("TELEPHONE"));
                contacts.setEmail(resultInfo.get("EMAIL"));
                contacts.setPath(resultInfo.get("IMGPATH"));
                contacts.setWorknumber(resultInfo.get("WORKNUMBER"));
                contacts.setUserId(resultInfo.get("USERID"));
                contacts.setPinyin(resultInfo.get("PINYIN"));
                // Any value other than the text 1, including null, reads as not collected.
                if ("1".equals(resultInfo.get("ISCOLLECTION"))) {
                    contacts.setCollection(true);
                } else {
                    contacts.setCollection(false);
                }
                resultList.add(contacts);
            }
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Returns only the WORKNUMBER column; insterContactsImgpathTblInfo uses it to choose which
     * imgpath rows to seed.
     */
    public static ArrayList<String> getContactsWorkNumberList(String where) {
        ArrayList<String> resultList = new ArrayList<String>();
        String orderBy = "";
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("WORKNUMBER");
        ArrayList<Map<String, String>> result = Location_DBHelper.getDBHelper().query("tbl_contacts",
                columns, where, null, orderBy);
        try {
            for (int i = 0; i < result.size(); i++) {
                resultList.add(result.get(i).get("WORKNUMBER"));
            }
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Same row-to-Contacts mapping as getContactsInfoList, read from tbl_colleagues.
     */
    public static ArrayList<Contacts> getColleaguesInfoList(String where) {
        ArrayList<Contacts> resultList = new ArrayList<Contacts>();
        String orderBy = "";
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("NAME");
        columns.add("COMPANY");
        columns.add("POSITION");
        columns.add("DEPARTMENT");
        columns.add("CELLPHONE");
        columns.add("TELEPHONE");
        columns.add("EMAIL");
        columns.add("IMGPATH");
        columns.add("WORKNUMBER");
        columns.add("ISCOLLECTION");
        columns.add("USERID");
        columns.add("PINYIN");
        ArrayList<Map<String, String>> result = Location_DBHelper.getDBHelper().query("tbl_colleagues",
                columns, where, null, orderBy);

        try {
            for (int i = 0; i < result.size(); i++) {
                Map<String, String> resultInfo = result.get(i);
                Contacts contacts = new Contacts();

                contacts.setName(resultInfo.get("NAME"));
                contacts.setCompany(resultInfo.get("COMPANY"));
                contacts.setPosition(resultInfo.get("POSITION"));
                contacts.setDepartment(resultInfo.get("DEPARTMENT"));
                contacts.setCellphone(resultInfo.get("CELLPHONE"));
                contacts.setTelephone(resultInfo.get("TELEPHONE"));
                contacts.setEmail(resultInfo.get("EMAIL"));
                contacts.setPath(resultInfo.get("IMGPATH"));
                contacts.setWorknumber(resultInfo.get("WORKNUMBER"));
                contacts.setPinyin(resultInfo.get("PINYIN"));
                contacts.setUserId(resultInfo.get("USERID"));
                if ("1".equals(resultInfo.get("ISCOLLECTION"))) {
                    contacts.setCollection(true);
                } else {
                    contacts.setCollection(false);
                }
                resultList.add(contacts);
            }
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Only the four imgpath columns are read; name, company and the other fields keep whatever a
     * new Contacts holds.
     */
    public static ArrayList<Contacts> getContactsImgpathList(String where) {
        ArrayList<Contacts> resultList = new ArrayList<Contacts>();
        String orderBy = "";
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("IMGPATH");
        columns.add("WORKNUMBER");
        columns.add("ISCOLLECTION");
        columns.add("USERID");
        ArrayList<Map<String, String>> result = Location_DBHelper.getDBHelper().query("tbl_contacts_imgpath",
                columns, where, null, orderBy);
        try {
            for (int i = 0; i < result.size(); i++) {
                Map<String, String> resultInfo = result.get(i);
                Contacts contacts = new Contacts();
                contacts.setPath(resultInfo.get("IMGPATH"));
                contacts.setWorknumber(resultInfo.get("WORKNUMBER"));
                contacts.setUserId(resultInfo.get("USERID"));
                if ("1".equals(resultInfo.get("ISCOLLECTION"))) {
                    contacts.setCollection(true);
                } else {
                    contacts.setCollection(false);
                }
                resultList.add(contacts);
            }
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    public static boolean updateContactsInfo(Map<String, String> updateFileds, String where) {
        // A null map returns false without touching the database; any other map, even an empty
        // one, goes to the helper.
        if (updateFileds == null) {
            return false;
        } else {
            return Location_DBHelper.getDBHelper().update("tbl_contacts", updateFileds, where);
        }
    }

    public static boolean updateColleaguesInfo(Map<String, String> updateFileds, String where) {
        if (updateFileds == null) {
            return false;
        } else {
            return Location_DBHelper.getDBHelper().update("tbl_colleagues", updateFileds, where);
        }
    }

    public static boolean updateContactsImgpathInfo(Map<String, String> updateFileds, String where) {
        if (updateFileds == null) {
            return false;
        } else {
            return Location_DBHelper.getDBHelper().update("tbl_contacts_imgpath", updateFileds, where);
        }
    }

    /**
     * count(*) is requested and read back using the same text as the map key, so the column text
     * must stay exactly count(*). result.get(0) expects the query to return at least one row.
     */
    public static boolean isRecordExitInContacts(String where) {
        boolean exit = false;
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("count(*)");
        ArrayList<Map<String, String>> result = Location_DBHelper.getDBHelper().query("tbl_contacts",
                columns, where, null, "");
        Map<String, String> resultInfo = (Map<String, String>) result.get(0);
        Log.v("总数据量", resultInfo.get("count(*)"));
        // Example: a count of 3 is not 0, parses to 3 and gives true, while 0 skips the parse and
        // gives false. A non-numeric value would make Integer.valueOf throw NumberFormatException.
        if (!resultInfo.get("count(*)").equals("0")) {
            int count = Integer.valueOf(resultInfo.get("count(*)"));
            if (count > 0) {
                exit = true;
            }
        }

        return exit;
    }

    public static boolean isRecordExitInColleagues(String where) {
        boolean exit = false;
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("count(*)");
        ArrayList<Map<String, String>> result = Location_DBHelper.getDBHelper().query("tbl_colleagues",
                columns, where, null, "");
        Map<String, String> resultInfo = (Map<String, String>) result.get(0);
        // No parse is done here: any count text other than 0, such as 2, gives true.
        if (!resultInfo.get("count(*)").equals("0")) {
            exit = true;
        }
        return exit;
    }

    public static boolean checkContactsByCondition(String where) {
        boolean resultFlag = false;
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("*");
        ArrayList<Map<String, String>> result = Location_DBHelper.getDBHelper().query("tbl_contacts",
                columns, where, null, "");
        // Every column is fetched only to test for a match: true means one or more rows, false
        // means none.
        if (result.size() > 0) {
            resultFlag = true;
        }
        return resultFlag;
    }

    public static boolean checkColleaguesByCondition(String where) {
        boolean resultFlag = false;
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("*");
        ArrayList<Map<String, String>> result = Location_DBHelper.getDBHelper().query("tbl_colleagues",
                columns, where, null, "");
        if (result.size() > 0) {
            resultFlag = true;
        }
        return resultFlag;
    }

    public static boolean checkContactsImgpathByCondition(String where) {
        boolean resultFlag = false;
        ArrayList<String> columns = new ArrayList<String>();
        // Fetching WORKNUMBER alone is enough to tell whether any row matches.
        columns.add("WORKNUMBER");
        ArrayList<Map<String, String>> result = Location_DBHelper.getDBHelper().query("tbl_contacts_imgpath",
                columns, where, null, "");
        if (result.size() > 0) {
            resultFlag = true;
        }
        return resultFlag;
    }

    /**
     * 把Contacts_imgpath表中的图片和收藏信息复制到Contacts表
     */
    public static void copyContactsImgPathInformation(String userId) {
        // Picks only imgpath rows that carry user data: favourited, or with an image path other
        // than the 0 marker. A row with IMGPATH 0 and ISCOLLECTION 1 still qualifies and writes 0
        // back as the path.
        List<Contacts> contacts = getContactsImgpathList("where (ISCOLLECTION='1' or "
                + "IMGPATH !='0') and "
                + "USERID='" + escape(userId)
                + "'");
        for (int i = 0; i < contacts.size(); i++) {
            Map<String, String> updateFileds = new HashMap<String, String>();
            updateFileds.put("ISCOLLECTION", contacts.get(i).isCollection() ? "1" : "0");
            updateFileds.put("IMGPATH", contacts.get(i).getPath());
            // Each update targets the tbl_contacts row with the same user id and work number.
            // SQLite column names are case-insensitive, so the lower-case userid and worknumber
            // match the upper-case columns. These updates run without a transaction of their own.
            ContactsDBService.updateContactsInfo(updateFileds, " where "
                    + "userid='" + escape(userId)
                    + "' and worknumber"
                    + "='" + escape(contacts.get(i).getWorknumber()) + "'");
        }
    }

    /**
     * Inserts or updates organization contacts by work number plus user id in one transaction.
     * Like insterContactsTblInfo it empties the caller's list, but it is not synchronized.
     */
    public static void insterContactsTblInfo_organization(List<Contacts> dataList) {
        CharacterParser characterParser = CharacterParser.getInstance();
        // 添加事务
        Location_DBHelper.getDBHelper().lct_Database.beginTransaction();
        int i = 0;
        while (i < dataList.size()) {
            Contacts p = dataList.get(i);
            String sortLetter = "#";
            if (p.getName() != null && !"".equals(p.getName())) {
                String pinyin = characterParser.getSelling(p.getName());
                p.setPinyin(pinyin);
                sortLetter = pinyin.substring(0, 1).toUpperCase();
            }
            Map<String, String> fileds = new HashMap<String, String>();
            fileds.put("NAME", p.getName());
            fileds.put("COMPANY", p.getCompany());
            fileds.put("POSITION", p.getPosition());
            fileds.put("DEPARTMENT", p.getDepartment());
            fileds.put("CELLPHONE", p.getCellphone());
            fileds.put("TELEPHONE", p.getTelephone());
            fileds.put("EMAIL", p.getEmail());
            fileds.put("WORKNUMBER", p.getWorknumber());
            fileds.put("SORTLETTER", sortLetter);
            fileds.put("PINYIN", p.getPinyin());
            // The update matches on work number and user id. USERID and IMGPATH are not among the
            // updated columns. update reports success even when no row matches, so a contact that
            // is not stored yet is found by the count.
            String where = " where WORKNUMBER='"+escape(p.getWorknumber())+"'  and USERID='"+escape(p.getUserId())+"'";
            boolean result=isRecordExitInContacts(where) && Location_DBHelper.getDBHelper().update("tbl_contacts", fileds, where);
            // The map already holds the shared columns from the update attempt. The insert adds
            // IMGPATH, USERID and ISCOLLECTION, so a new row gets them, while an updated row keeps
            // its stored favourite flag.
            if(!result){
                fileds.put("NAME", p.getName());
                fileds.put("COMPANY", p.getCompany());
                fileds.put("POSITION", p.getPosition());
                fileds.put("DEPARTMENT", p.getDepartment());
                fileds.put("CELLPHONE", p.getCellphone());
                fileds.put("TELEPHONE", p.getTelephone());
                fileds.put("EMAIL", p.getEmail());
                fileds.put("IMGPATH", p.getPath());
                fileds.put("WORKNUMBER", p.getWorknumber());
                fileds.put("SORTLETTER", sortLetter);
                fileds.put("USERID", p.getUserId());
                fileds.put("PINYIN", p.getPinyin());
                if (p.isCollection()) {
                    fileds.put("ISCOLLECTION", "1");
                } else {
                    fileds.put("ISCOLLECTION", "0");
                }
                Location_DBHelper.getDBHelper().inster("tbl_contacts", fileds);
            }
            // Removing index 0 on each pass is what moves the loop forward; without it the loop
            // would never end.
            dataList.remove(i);
        }
        // 设置事务内的成功标志位
        Location_DBHelper.getDBHelper().lct_Database.setTransactionSuccessful();
        // 关闭事务
        Location_DBHelper.getDBHelper().lct_Database.endTransaction();
    }
}
