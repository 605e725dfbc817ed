/*
 * Reads the device's phone-book and SIM contacts into one map keyed by contact id, picks a
 * file-type icon from a file name's extension, and parses mention markup of the form "
 * @{userId...}" into display text, a list or a map of ContactVo. getLocalContacts runs the phone
 * query first and the SIM query second on the same map, so a SIM row whose id is already present
 * only adds numbers to the existing entry. Both queries share the projection array and the index
 * constants.
 */
package com.velnevik.icolleague2.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.velnevik.bean.LocalContactBean;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseUtil {

    /**
     * Column order here fixes the cursor indices below: name 0, number 1, photo id 2, contact id
     * 3. Reordering this array without changing the constants reads the wrong columns.
     */
    private final static String[] PHONES_PROJECTION = new String[]{ //从本地联系人中获取联系人信息
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, //获取姓名
            ContactsContract.CommonDataKinds.Phone.NUMBER, // 获取电话号码
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID, // 获取头像id
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID // 获取联系人id
    };
    // 联系人名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    // 联系人电话
    private static final int PHONES_NUMBER_INDEX = 1;
    //联系人头像ID
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    //联系人的ID
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * 获取本地手机里面的联系人
     *
     * @param context 上下文
     * @return 以联系人ID为键的联系人集合
     */
    public static Map<String, LocalContactBean> getLocalContacts(Context context) {
        // Keys are the contact id turned into a String, for example 42 becomes "42".
        Map<String, LocalContactBean> CVOcontacts = new HashMap<String, LocalContactBean>();
        // Phone contacts go in first, so they keep their name and photo id when a SIM row has the
        // same id.
        getPhoneContacts(context, CVOcontacts);
        getSIMContacts(context, CVOcontacts);
        return CVOcontacts;
    }

    /**
     * 得到手机通讯录联系人信息
     */
    public static Map<String, LocalContactBean> getPhoneContacts(Context context, Map<String, LocalContactBean> CVOcontacts) {
        // A null map is replaced by a new one, which the caller only sees through the return
        // value.
        if (CVOcontacts == null) {
            CVOcontacts = new HashMap<String, LocalContactBean>();
        }
        // Any exception is printed and swallowed, and whatever was collected up to that point is
        // returned.
        try {
            ContentResolver resolver = context.getContentResolver();
            // 获取手机联系人
            Cursor phoneCursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PHONES_PROJECTION, null, null, null);

            // The resolver can return null, in which case nothing is added.
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {

                    //得到手机号码
                    String phoneNumber = phoneCursor
                            .getString(PHONES_NUMBER_INDEX);
                    //当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;

                    //得到联系人名称
                    String contactName = phoneCursor
                            .getString(PHONES_DISPLAY_NAME_INDEX);

                    //得到联系人ID
                    Long contactid = phoneCursor
                            .getLong(PHONES_CONTACT_ID_INDEX);

                    //得到联系人头像ID
                    Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

                    // Built for every row but stored only when the id is new; otherwise only its
                    // number is used.
                    LocalContactBean cvo = new LocalContactBean();
                    cvo.photoId = photoid;
                    cvo.contactId = contactid;
                    cvo.name = contactName;
                    cvo.phoneNumber = phoneNumber;

                    //因为每个联系人可能有多个手机号 ,存放一个联系人名称，对应多个手机号
                    if (CVOcontacts.get(contactid + "") != null) {
                        // For a repeated id with a different number, the new number is put in
                        // front with a semicolon: stored "111" plus a row "222" gives "222;111".
                        // The check compares with the whole joined string, so only an exact match
                        // of it is skipped.
                        if (!TextUtils.equals(CVOcontacts.get(contactid + "").phoneNumber, phoneNumber))
                            CVOcontacts.get(contactid + "").phoneNumber = phoneNumber + ";" + CVOcontacts.get(contactid+"").phoneNumber;
                    } else {
                        // The first row seen for an id sets the name and photo id kept for that
                        // contact.
                        CVOcontacts.put(contactid + "", cvo);
                    }
                }

                // Closed after the loop has read every row.
                phoneCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CVOcontacts;
    }


    /**
     * 得到手机SIM卡联系人人信息
     */
    public static Map<String, LocalContactBean> getSIMContacts(Context context, Map<String, LocalContactBean> CVOcontacts) {

        // Same flow as the phone query, but against the SIM card provider and without a photo id.
        try {
            if (CVOcontacts == null) {
                CVOcontacts = new HashMap<String, LocalContactBean>();
            }
            ContentResolver resolver = context.getContentResolver();
            // 获取Sims卡联系人
            Uri uri = Uri.parse("content://icc/adn");
            Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null,
                    null, null);

            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    // 当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    // 得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                    //Sim卡中没有联系人头像
                    Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                    // No photo id is set, because SIM entries carry no picture.
                    LocalContactBean cvo = new LocalContactBean();
                    cvo.name = contactName;
                    cvo.phoneNumber = phoneNumber;
                    cvo.contactId = contactid;
                    // SIM ids share the key space with phone contact ids, so a SIM row whose id
                    // equals a phone contact's id merges its number into that entry.
                    if (CVOcontacts.get("" + contactid) != null) {
                        if (!TextUtils.equals(CVOcontacts.get("" + contactid).phoneNumber, phoneNumber))
                            CVOcontacts.get("" + contactid).phoneNumber = phoneNumber + ";" + CVOcontacts.get(contactid + "").phoneNumber;
                    } else {
                        CVOcontacts.put("" + contactid, cvo);
                    }
                }

                phoneCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CVOcontacts;
    }

    /**
     * 根据文件名字获取图片
     *
     * @param fileName 文件名
     * @return 对应文件类型的图片资源ID
     */
    public static int getFileImageRes(String fileName) {
        // Used when the name is empty, has no dot, or has an extension not listed below.
        int drawableID = R.drawable.qfav_list_thumb_unknown;

        if (!TextUtils.isEmpty(fileName) && fileName.lastIndexOf(".") > -1) {
            // The extension includes the dot and is taken after the last dot, so
            // "report.final.PDF" gives ".PDF", which the case-insensitive checks match to the PDF
            // icon.
            String endName = fileName.substring(fileName.lastIndexOf("."));
            if (endName.equalsIgnoreCase(".doc") || endName.equalsIgnoreCase(".docx")) {
                drawableID = R.drawable.file_doc;
            } else if (endName.equalsIgnoreCase(".txt")) {
                drawableID = R.drawable.file_txt;
            } else if (endName.equalsIgnoreCase(".apk")) {
                drawableID = R.drawable.file_apk;
            } else if (endName.equalsIgnoreCase(".xml")) {
                drawableID = R.drawable.file_xml;
            } else if (endName.equalsIgnoreCase(".ipa")) {
                drawableID = R.drawable.file_ipa;
            } else if (endName.equalsIgnoreCase(".pdf")) {
                drawableID = R.drawable.file_pdf;
            } else if (endName.equalsIgnoreCase(".htm") || endName.equalsIgnoreCase(".html")) {
                drawableID = R.drawable.file_html;
            } else if (endName.equalsIgnoreCase(".ppt") || endName.equalsIgnoreCase(".pptx")) {
                drawableID = R.drawable.file_ppt;
            } else if (endName.equalsIgnoreCase(".xls") || endName.equalsIgnoreCase(".xlsx")) {
                drawableID = R.drawable.file_excel;
            } else if (endName.equalsIgnoreCase(".zip") || endName.equalsIgnoreCase(".rar")) {
                drawableID = R.drawable.file_rar;
            } else if (endName.equalsIgnoreCase(".mp3") || endName.equalsIgnoreCase(".wav")) {
                drawableID = R.drawable.file_music;
            } else if (endName.equalsIgnoreCase(".3gp") || endName.equalsIgnoreCase(".avi") ||
                    endName.equalsIgnoreCase(".mp4") || endName.equalsIgnoreCase(".flv") ||
                    endName.equalsIgnoreCase(".mrvb")) {
                drawableID = R.drawable.file_video;
            }
        }
        return drawableID;
    }

    public static String getFormatUserToName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            // Captures everything after "@{userId" up to the nearest closing brace, across line
            // breaks, so for the example above the match is "=42,userName=Tom".
            Pattern pattern = Pattern.compile("(?s)(?<=\\@\\{userId).+?(?=\\})");
            Matcher matcher = pattern.matcher(name);
            while (matcher.find()) {
                String tempc = matcher.group();
                // lastIndexOf gives 4 in "=42,userName=Tom"; adding the 9 characters of
                // "userName=" gives 13, so the name is "Tom".
                name = name.replace(" @{userId" + tempc + "}", " @" + tempc.substring(tempc.lastIndexOf("userName=") + 9));
            }
        }
        return name;
    }

    /**
     * Collects one ContactVo per mention that yields a non-empty id, in order of appearance, so a
     * user mentioned twice appears twice.
     */
    public static ArrayList<ContactVo> getFormatContentToUserList(String name) {
        ArrayList<ContactVo> toalUsers = new ArrayList<ContactVo>();
        if (!TextUtils.isEmpty(name)) {
            Pattern pattern = Pattern.compile("(?s)(?<=\\@\\{userId).+?(?=\\})");
            Matcher matcher = pattern.matcher(name);
            while (matcher.find()) {
                try {
                    ContactVo user = new ContactVo();
                    String tempc = matcher.group();
                    try{
                        // Skips the first character and stops one before "userName=": in
                        // "=42,userName=Tom" that is substring(1, 3), giving "42". Without
                        // "userName=" the end index is -2, the call throws, and the id keeps
                        // whatever value a new ContactVo holds.
                        user.setContactId(tempc.substring(1, tempc.lastIndexOf("userName=") - 1));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String replaceName = " @{userId" + tempc + "}";
                    // Without "userName=" the start index is 8, so this takes the text from the
                    // ninth character on, or throws when the match is shorter, which the outer
                    // catch turns into skipping that mention.
                    user.setContactName(tempc.substring(tempc.lastIndexOf("userName=") + 9));
                    name = name.replace(replaceName, " @" + user.getContactName());
                    // Mentions without a usable id are dropped from the result.
                    if (!TextUtils.isEmpty(user.getContactId()))
                        toalUsers.add(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return toalUsers;
    }

    /**
     * Same parsing as the list version, but results are keyed by contact id, so a later mention of
     * the same id replaces the earlier entry.
     */
    public static Map<String, ContactVo> getFormatContentToUserMap(String name) {
        Map<String, ContactVo> toalUsers = new HashMap<String, ContactVo>();
        if (!TextUtils.isEmpty(name)) {
            Pattern pattern = Pattern.compile("(?s)(?<=\\@\\{userId).+?(?=\\})");
            Matcher matcher = pattern.matcher(name);
            while (matcher.find()) {
                try {
                    ContactVo user = new ContactVo();
                    String tempc = matcher.group();
                    try{
                        // Same id extraction as in the list version: the text between the first
                        // character and the character before "userName=".
                        user.setContactId(tempc.substring(1, tempc.lastIndexOf("userName=") - 1));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String replaceName = " @{userId" + tempc + "}";
                    user.setContactName(tempc.substring(tempc.lastIndexOf("userName=") + 9));
                    name = name.replace(replaceName, " @" + user.getContactName());
                    if (!TextUtils.isEmpty(user.getContactId()))
                        toalUsers.put(user.getContactId(), user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return toalUsers;
    }
}
