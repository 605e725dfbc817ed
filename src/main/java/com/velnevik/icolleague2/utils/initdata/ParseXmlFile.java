/*
 * Reads the app's init-android.xml configuration with dom4j and turns its sections into in-memory
 * settings. Each reader prefers the copy in the app's files directory and falls back to the
 * bundled asset of the same name when that copy does not exist. checkXmlVersion compares the
 * version attribute of the two, rewrites the local copy when the asset is not older, and then
 * calls parseXml, which fills the InitConfig and ServerConfig singletons and some CacheUtil
 * entries. The other methods parse the file again on each call and hand their results back as
 * beans, lists or maps instead of storing them.
 */
package com.velnevik.icolleague2.utils.initdata;

import android.content.Context;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.JQEncrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 初始化配置文件工具类
 *
 */
public class ParseXmlFile {

    /**
     * 比较资产目录下的XML和本地文件目录下XML版本号
     * 资产目录下的版本不低于本地时保存到本地文件中并重新解析
     *
     * @param ic
     */
    public void checkXmlVersion(Context ic) {


        // Each method in this class builds its own SAXReader, so no reader is shared between calls
        // or threads.
        SAXReader reader = new SAXReader();

        // Every failure below, whether I/O, parsing or number conversion, ends in the catch at the
        // bottom and is only printed, so the caller gets no signal and the local file may be left
        // as it was.
        try {


            //取本地文件目录下xml版本号
            File file = new File(ic.getFilesDir(), "init-android.xml");

            //本地文件存在
            if (file.exists()) {
                // Despite the method name, this reads the version attribute of the local file. It
                // gives an empty string on a read error and null when the attribute is absent, and
                // TextUtils.isEmpty treats both as empty, so the whole update is skipped.
                String localXmlVersion = getAssetsInitXmlVersion(ic, file);

                if (!TextUtils.isEmpty(localXmlVersion)) {
                    //读取资产目录下xml
                    InputStream is = ic.getResources().getAssets().open("init-android.xml");
                    // This inner try/finally closes the asset stream on every path, including a
                    // failed parse, a failed comparison or a failed copy.
                    try {
                    Document doc = reader.read(is);
                    Element root = doc.getRootElement();
                    // Null when the asset root has no version attribute; the split below then
                    // throws, the exception is caught, and nothing is copied.
                    String assetXmlVersion = root.attributeValue("version");

                    // "1.1.0"
                    String[] local = localXmlVersion.split("\\.");
                    // The first three dot-separated parts are compared in order, and the asset
                    // version must be numerically no lower than the local one, so equal versions
                    // also pass: asset "1.1.0" over local "1.1.0" is copied again. If a compared
                    // part is missing or non-numeric, this throws before the delete, and the
                    // local file is kept.
                    String[] asset = assetXmlVersion.split("\\.");

                    //判断版本号的大小
                    int order = 0;
                    // Stops at the first part that differs. Example: asset 1.2.0 against local
                    // 1.1.9 gives compare(1, 1) = 0, then compare(2, 1) = 1, so order is 1 and the
                    // third part is never read; asset 1.0.5 against local 1.1.0 gives -1 on the
                    // second part and the update is skipped.
                    for (int i = 0; i < 3 && order == 0; i++) {
                        order = Integer.compare(Integer.parseInt(asset[i]), Integer.parseInt(local[i]));
                    }
                    if (order >= 0) {

                        //判断本地文件是否存在，将最新的xml保存到本地文件中
                        //local xml is older
                        if (file.exists()) {
                            //如果存在则删除
                            file.delete();
                        }

                        // From here on the copied flag and the finally block below decide whether
                        // the new file is kept, and they make sure the output stream is closed
                        // even if read or write throws.
                        FileOutputStream fos = new FileOutputStream(file);
                        boolean copied = false;
                        try {

                        // Reads whatever remains in is, in chunks of up to 1024 bytes. A read may
                        // return fewer bytes than the buffer holds, so only length bytes are
                        // written each time, and -1 marks the end of the stream.
                        byte[] buffer = new byte[1024];

                        while (true) {

                            int length = is.read(buffer);
                            if (length == -1) {
                                break;
                            }
                            fos.write(buffer, 0, length);

                        }
                        fos.flush();
                        // Set only after the loop and the flush have both succeeded, so an
                        // exception from read, write or flush leaves it false.
                        copied = true;
                        } finally {
                            fos.close();
                            // A partial copy is removed so that readers fall back to the bundled asset.
                            if (!copied) {
                                file.delete();
                            }
                        }

                        //重新解析xml
                        parseXml(ic);

                    }

                    } finally {
                        //关闭输入流
                        is.close();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取指定xml文件的版本号
     *
     * @return
     */
    public String getAssetsInitXmlVersion(Context ic, File xmlFile) {

        // Empty is returned when the file is missing or cannot be parsed; the caller checks the
        // result with TextUtils.isEmpty, which treats null the same way.
        String version = "";

        SAXReader reader = new SAXReader();
        InputStream is = null;

        try {

            // The Context parameter is not used; only the given file is read.
            if (xmlFile.exists()) {
                is = new FileInputStream(xmlFile);
                Document doc = reader.read(is);
                Element root = doc.getRootElement();
                version = root.attributeValue("version");

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path; is is still null when the file does not exist, and in that case
            // null is what FileUtil.closeQuietly receives.
            FileUtil.closeQuietly(is);
        }

        return version;
    }


    /**
     * 解析xml 保存数据在内存中
     */
    public void parseXml(Context ic) {

        SAXReader reader = new SAXReader();
        InputStream is = null;

        try {

            // The local copy written by checkXmlVersion wins whenever it exists, and the bundled
            // asset is parsed otherwise, so the result depends on whether an earlier update has
            // run.
            File file = new File(ic.getFilesDir(), "init-android.xml");

            if (file.exists()) {

                is = new FileInputStream(file);

            } else {

                is = ic.getResources().getAssets().open("init-android.xml");
            }


            // A parse failure here jumps to the outer catch before any field is set, so all
            // InitConfig values from an earlier parse stay untouched.
            Document doc = reader.read(is);

            // The sections below run in order. An exception outside the two inner try blocks skips
            // every later section, while fields set by earlier sections keep their new values. A
            // section whose element is absent leaves its InitConfig field as it was.
            Element root = doc.getRootElement();


            try {
                //sdcard临时密码配置
                String ic_pwd_unsave_to_file = root.elementText("ic-pwd-unsave-to-file");
                // Only the exact text 1 turns off saving the temporary password. A missing element
                // gives null, which turns it on, and so does any other text, such as 0 or a 1 with
                // whitespace around it.
                if (TextUtils.equals(ic_pwd_unsave_to_file, "1")) {
                    //禁止保存临时密码到sdcard
                    boolean isNeedSavePwd = false;
                    ServerConfig.getInstance().setSavePwd(isNeedSavePwd);

                } else {
                    boolean isNeedSavePwd = true;
                    ServerConfig.getInstance().setSavePwd(isNeedSavePwd);
                }
            } catch (Exception e) {
            }

            try {
                // Same rule as above: screenshots are blocked only when the text is exactly 1. The
                // empty catch keeps a failure here from stopping the later sections.
                String unScreenNodeValue = root.elementText("un-screenshots");
                if (TextUtils.equals(unScreenNodeValue, "1")) {
                    InitConfig.getInstance().unScreenShots = true;
                } else {
                    InitConfig.getInstance().unScreenShots = false;
                }
            } catch (Exception e) {
            }


            Element emmElement = root.element("emm");

            if (emmElement != null) {
                String emmOpen = emmElement.attributeValue("open");
                // The EMM config is replaced only when open is non-empty; an emm element without
                // that attribute leaves any earlier emmConfig in place.
                if (!TextUtils.isEmpty(emmOpen)) {
                    EMMConfigItem emmConfigItem = new EMMConfigItem();
                    emmConfigItem.open = emmOpen;

                    // The mdm and dynamicode children are optional; when one is absent, the
                    // matching field on the new item is simply not assigned.
                    Element mdmEleme = emmElement.element("mdm");
                    if (mdmEleme != null) {
                        MDMConfig mdmConfig = new MDMConfig();
                        mdmConfig.open = mdmEleme.attributeValue("open");
                        emmConfigItem.mdmConfig = mdmConfig;
                    }


                    Element dynamicodeElem = emmElement.element("dynamicode");
                    if (dynamicodeElem != null) {
                        DynamicodeConfig dynamicodeConfig = new DynamicodeConfig();
                        dynamicodeConfig.open = dynamicodeElem.attributeValue("open");
                        emmConfigItem.dynamicodeConfig = dynamicodeConfig;
                    }

                    InitConfig.getInstance().emmConfig = emmConfigItem;
                }
            }

            // Null when the root has no version attribute, and that null is stored.
            String version = root.attributeValue("version");
            InitConfig.getInstance().version = version;

            Element module = root.element("module");

            if (module != null) {

                // A new list replaces the old one on each parse and keeps document order; a module
                // element with no item children yields an empty list.
                @SuppressWarnings("unchecked")
                List<Element> items = module.elements("item");

                List<MenuItemNav> modelList = new ArrayList<>();

                for (Element element : items) {

                    MenuItemNav value = new MenuItemNav();
                    value.modelId = element.attributeValue("id");
                    value.title = element.attributeValue("title");
                    value.ico = element.attributeValue("ico");
                    value.entry = element.attributeValue("entry");

                    value.normalColor = element.attributeValue("textNorColor");
                    value.checkedColor = element.attributeValue("textCheckColor");
                    value.defaulturl = element.attributeValue("defaulturl");
                    String defaultshow = element.attributeValue("defaultshow");
                    // The comparison is case-sensitive: only exactly true sets defaultShow, while
                    // True, 1 or a missing attribute give false.
                    if (TextUtils.equals("true", defaultshow)) {
                        value.defaultShow = true;
                    } else {
                        value.defaultShow = false;
                    }

                    modelList.add(value);
                }

                InitConfig.getInstance().modelValue = modelList;
            }

            Element chatEle = root.element("chat");

            if (chatEle != null) {

                Element topEle = chatEle.element("top-item");
                if (topEle != null) {
                    // data-url and xmas-biz-para are stored even when they are absent, as null.
                    String topDataUrl = topEle.attributeValue("data-url");
                    InitConfig.getInstance().topDataUrl = topDataUrl;
                    String xmasBizPara = topEle.attributeValue("xmas-biz-para");
                    InitConfig.getInstance().xmasBizPara = xmasBizPara;
                    @SuppressWarnings("unchecked")
                    List<Element> items = topEle.elements("t-item");
                    // One TopItem per t-item child, in document order; this list replaces topList
                    // whenever a top-item element exists.
                    List<TopItem> list = new ArrayList<>();
                    for (Element ele : items) {

                        TopItem topItem = new TopItem();
                        topItem.title = ele.attributeValue("title");
                        topItem.icon = ele.attributeValue("icon");
                        topItem.bage = ele.attributeValue("bage");
                        topItem.content = ele.attributeValue("content");
                        topItem.optionalType = ele.attributeValue("optional-type");
                        topItem.optionalPara = ele.attributeValue("optional-para");
                        topItem.appcode = ele.attributeValue("appcode");
                        list.add(topItem);
                    }

                    InitConfig.getInstance().topList = list;
                }

                Element defaultEle = chatEle.element("default-item");
                if (defaultEle != null) {
                    Element messageEle = defaultEle.element("app-message");
                    String title = messageEle.attributeValue("title");
                    InitConfig.getInstance().defaultAppMessage = title;
                }
            }

            Element contactsEle = root.element("contacts");

            if (contactsEle != null) {

                // elementText gives null when company-name is missing, and that null is stored.
                String companyName = contactsEle.elementText("company-name");
                InitConfig.getInstance().companyName = companyName;

                Element contactsNavEle = contactsEle.element("contacts-navigation");

                if (contactsNavEle != null) {
                    @SuppressWarnings("unchecked")
                    List<Element> items = contactsNavEle.elements("c-item");
                    List<ContactsNav> list = new ArrayList<>();
                    for (Element ele : items) {

                        ContactsNav cn = new ContactsNav();

                        cn.title = ele.attributeValue("title");
                        cn.icon = ele.attributeValue("icon");
                        cn.id = ele.attributeValue("id");
                        list.add(cn);
                    }

                    InitConfig.getInstance().contactList = list;

                }
                //选人时的通讯录配置
                Element chooseContactsNavEle = contactsEle.element("contacts-choice-navigation");

                // Same c-item shape as contacts-navigation, but stored separately in
                // mChooseContactList, so the contact picker and the contacts screen can list
                // different entries.
                if (chooseContactsNavEle != null) {
                    @SuppressWarnings("unchecked")
                    List<Element> items = chooseContactsNavEle.elements("c-item");
                    List<ContactsNav> list = new ArrayList<>();
                    for (Element ele : items) {

                        ContactsNav cn = new ContactsNav();
                        cn.title = ele.attributeValue("title");
                        cn.icon = ele.attributeValue("icon");
                        cn.id = ele.attributeValue("id");
                        list.add(cn);
                    }
                    InitConfig.getInstance().mChooseContactList = list;
                }
            }


            Element watermarkEementr = root.element("ic-watermark");
            if (watermarkEementr != null) {

                String on = watermarkEementr.elementText("on");
                // watermarkOn follows the same exact-1 rule as above; the two colors are stored as
                // raw text and may be null when their children are missing.
                if (TextUtils.equals(on, "1")) {
                    InitConfig.getInstance().watermarkOn = true;
                } else {
                    InitConfig.getInstance().watermarkOn = false;
                }

                String watermarkBgColor = watermarkEementr.elementText("watermarkBgColor");
                InitConfig.getInstance().watermarkBgColor = watermarkBgColor;

                String watermarkTextColor = watermarkEementr.elementText("watermarkTextColor");
                InitConfig.getInstance().watermarkTextColor = watermarkTextColor;
            }

            Element browser = root.element("browser");
            if (browser != null) {

                Element navigationElement = browser.element("navigation");
                String hidden = navigationElement.attributeValue("hidden");
                InitConfig.getInstance().browserNavHidden = hidden;
            }

            Element appstoreEle = root.element("appstore");

            if (appstoreEle != null) {

                Element displayBoardEle = appstoreEle.element("display-board");

                if (displayBoardEle != null) {
                    DisplayBoard displayBoard = new DisplayBoard();

                    // All display-board attributes, including speed and the position sizes, are
                    // kept as raw strings.
                    displayBoard.position = displayBoardEle.attributeValue("position");
                    displayBoard.speed = displayBoardEle.attributeValue("speed");
                    displayBoard.positionWith = displayBoardEle.attributeValue("position-with");
                    displayBoard.positionHight = displayBoardEle.attributeValue("position-hight");
                    displayBoard.requstUrl = displayBoardEle.attributeValue("requstUrl");

                    InitConfig.getInstance().displayBoard = displayBoard;

                }

                // The appstore section has its own browser/navigation pair, stored in
                // appStoreBrowserNavHidden apart from the top-level browser value set above.
                Element asBrowserEle = appstoreEle.element("browser");

                if (asBrowserEle != null) {
                    Element asNaviEle = asBrowserEle.element("navigation");
                    String asHidden = asNaviEle.attributeValue("hidden");
                    InitConfig.getInstance().appStoreBrowserNavHidden = asHidden;
                }
            }

            Element mineEle = root.element("mine");

            if (mineEle != null) {

                List<Element> menuGroupElements = mineEle.elements("menu-group");

                if (menuGroupElements != null) {

                    // Each menu-group becomes one MineMenuGroup with its menus in document order,
                    // and a group with no menu children gets an empty menuItems list.
                    List<MineMenuGroup> mineMenuGroups = new ArrayList<MineMenuGroup>();

                    for (Element menuGroupElement : menuGroupElements) {

                        MineMenuGroup mineMenuGroup = new MineMenuGroup();
                        mineMenuGroup.name = menuGroupElement.attributeValue("name");

                        List<Element> menuElements = menuGroupElement.elements("menu");
                        if (menuElements != null) {

                            List<MenuItem> menuItems = new ArrayList<MenuItem>();
                            for (Element menuElement : menuElements) {

                                MenuItem menuItem = new MenuItem();
                                menuItem.title = menuElement.attributeValue("title");
                                menuItem.icon = menuElement.attributeValue("icon");
                                menuItem.id = menuElement.attributeValue("id");
                                menuItem.optionalType = menuElement.attributeValue("optional-type");
                                menuItem.optionalPara = menuElement.attributeValue("optional-para");
                                menuItems.add(menuItem);
                            }
                            mineMenuGroup.menuItems = menuItems;
                        }
                        mineMenuGroups.add(mineMenuGroup);
                    }

                    InitConfig.getInstance().mineList = mineMenuGroups;
                }


                // Footer buttons are read from the mine element itself, not from inside a
                // menu-group.
                List<Element> footButtonElements = mineEle.elements("footer-button");
                if (footButtonElements != null) {

                    List<FooterButton> footerButtons = new ArrayList<>();
                    for (Element buttonElement : footButtonElements) {

                        FooterButton footerButton = new FooterButton();

                        footerButton.id = buttonElement.attributeValue("id");
                        footerButton.title = buttonElement.attributeValue("title");
                        footerButtons.add(footerButton);
                    }

                    InitConfig.getInstance().footerButtonList = footerButtons;
                }


            }

            Element systemElem = root.element("system-settings");

            if (systemElem != null) {

                // Mirrors the mine menu groups, reusing MineMenuGroup and MenuItem with the same
                // attributes, but stores the result in systemSettingList.
                List<Element> menuGroupElements = systemElem.elements("menu-group");

                if (menuGroupElements != null) {

                    List<MineMenuGroup> systemSettingGroups = new ArrayList<MineMenuGroup>();

                    for (Element menuGroupElement : menuGroupElements) {

                        MineMenuGroup systemSettingGroup = new MineMenuGroup();
                        systemSettingGroup.name = menuGroupElement.attributeValue("name");

                        List<Element> menuElements = menuGroupElement.elements("menu");
                        if (menuElements != null) {

                            List<MenuItem> menuItems = new ArrayList<MenuItem>();
                            for (Element menuElement : menuElements) {

                                MenuItem systemSetting = new MenuItem();
                                systemSetting.title = menuElement.attributeValue("title");
                                systemSetting.icon = menuElement.attributeValue("icon");
                                systemSetting.id = menuElement.attributeValue("id");
                                systemSetting.optionalType = menuElement.attributeValue("optional-type");
                                systemSetting.optionalPara = menuElement.attributeValue("optional-para");
                                menuItems.add(systemSetting);
                            }

                            systemSettingGroup.menuItems = menuItems;
                        }
                        systemSettingGroups.add(systemSettingGroup);
                    }

                    InitConfig.getInstance().systemSettingList = systemSettingGroups;
                }
            }

            Element topNav = root.element("top-navigation");

            if (topNav != null) {
                // These two colors go to CacheUtil under fixed keys instead of InitConfig; a
                // missing child passes null as the value.
                CacheUtil.getInstance().saveAppData("top-text-color", topNav.elementText("text-color"));
                CacheUtil.getInstance().saveAppData("top-backgroud-color", topNav.elementText("backgroud-color"));
            }


            Element pinElement = root.element("pin");

            if (pinElement != null) {

                // pin-text-color is saved only when the text-color child exists, unlike the
                // top-navigation colors above.
                Element textColorElemt = pinElement.element("text-color");
                if (textColorElemt != null) {
                    CacheUtil.getInstance().saveAppData("pin-text-color", pinElement.elementText("text-color"));
                }


                List<Element> pinItemElements = pinElement.elements("item");
                if (pinElement != null) {

                    // Each pin item keeps its id and its default attribute; pinList is replaced on
                    // every parse that finds a pin element.
                    List<PinItem> pinItems = new ArrayList<PinItem>();
                    for (Element pinItemElement : pinItemElements) {

                        PinItem pinItem = new PinItem();
                        pinItem.id = pinItemElement.attributeValue("id");
                        pinItem.defaultValue = pinItemElement.attributeValue("default");

                        pinItems.add(pinItem);
                    }

                    InitConfig.getInstance().pinList = pinItems;
                }
            }

            // Closed here on success; the finally block closes it again on every path, and closing
            // a stream that is already closed has no effect.
            if (is != null) {
                is.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(is);
        }

    }


    /**
     * 解析xiaoyu节点的企业配置
     *
     * @param ic
     */
    public XiaoYuDataBean parseXiaoYuXml(Context ic) {

        SAXReader reader = new SAXReader();

        // Stays null when the file cannot be read or has no xiaoyu element, so callers must handle
        // a null result.
        XiaoYuDataBean dataBean = null;
        InputStream is = null;

        try {

            File file = new File(ic.getFilesDir(), "init-android.xml");

            if (file.exists()) {

                is = new FileInputStream(file);
            } else {

                is = ic.getResources().getAssets().open("init-android.xml");
            }

            Document doc = reader.read(is);

            Element root = doc.getRootElement();

            Element xiaoyuElemnet = root.element("xiaoyu");

            if (xiaoyuElemnet != null) {

                // Created before decryption, so if decrypt throws, a bean with unset fields is
                // returned rather than null.
                dataBean = new XiaoYuDataBean();

                // Both values are read as text and passed through JQEncrypt.decrypt before being
                // kept; a missing child passes null into decrypt.
                String companyKeyId = xiaoyuElemnet.elementText("enterprise-id");
                String token = xiaoyuElemnet.elementText("enterprise-token");

                //解密资料
                companyKeyId = JQEncrypt.decrypt(companyKeyId);
                token = JQEncrypt.decrypt(token);

                dataBean.mCompanyKeyId = companyKeyId;
                dataBean.mCompanyToken = token;

            }

            if (is != null) {
                is.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(is);
        }

        return dataBean;
    }

    /**
     * 解析init-android获取百度定位的KEY，Mcode
     *
     * @param ic
     * @return
     */
    public BaiduKeyBean parseBaiduKey(Context ic) {
        SAXReader reader = new SAXReader();
        // Unlike parseXiaoYuXml, a bean is always returned; its fields stay unset when there is no
        // baidu element or the read fails.
        BaiduKeyBean dataBean = new BaiduKeyBean();
        InputStream is = null;
        try {
            File file = new File(ic.getFilesDir(), "init-android.xml");
            if (file.exists()) {
                is = new FileInputStream(file);
            } else {
                is = ic.getResources().getAssets().open("init-android.xml");
            }
            Document doc = reader.read(is);
            Element root = doc.getRootElement();
            Element baiduKeyElemnet = root.element("baidu");
            if (baiduKeyElemnet != null) {

                String mcode = baiduKeyElemnet.elementText("mcode");
                String key = baiduKeyElemnet.elementText("key");

                // mcode and key go through the same decryption as the xiaoyu values before they
                // are stored.
                mcode = JQEncrypt.decrypt(mcode);
                key = JQEncrypt.decrypt(key);

                dataBean.mCode = mcode;
                dataBean.mKey = key;

            }
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(is);
        }
        return dataBean;
    }

    /**
     * 解析聊天更多项目
     *
     * @param context
     * @return
     */
    public List<ChatMoreItem> parseChatMoreItemXml(Context context) {
        SAXReader reader = new SAXReader();
        // Null when there is no chat or chat-more-items element or the read fails first; an empty
        // list when chat-more-items has no m-item children.
        List<ChatMoreItem> cmiList = null;
        InputStream in = null;
        try {

            File file = new File(context.getFilesDir(), "init-android.xml");

            if (file.exists()) {
                in = new FileInputStream(file);
            } else {
                in = context.getResources().getAssets().open("init-android.xml");
            }

            Document doc = reader.read(in);

            Element root = doc.getRootElement();

            Element chatElemnet = root.element("chat");

            if (chatElemnet != null) {

                Element chatMoreElem = chatElemnet.element("chat-more-items");

                if (chatMoreElem != null) {

                    List<Element> mItemElements = chatMoreElem.elements("m-item");

                    // Assigned before the loop, so a failure partway through returns the items
                    // read up to that point.
                    cmiList = new ArrayList<ChatMoreItem>();

                    for (Element element : mItemElements) {

                        ChatMoreItem item = new ChatMoreItem();

                        item.title = element.attributeValue("title");
                        item.id = element.attributeValue("id");
                        item.norIconName = element.attributeValue("norIcon");
                        item.selIconName = element.attributeValue("selIcon");
                        item.appCode = element.attributeValue("appcode");
                        item.optionalPara = element.attributeValue("optional-para");
                        cmiList.add(item);
                    }

                }
            }

            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(in);
        }

        return cmiList;
    }


    /*
     * 获取收藏类型
     */
    public List<CollectionTypeBean> getCollectionTypeXml(Context context) {

        // Never null: an empty list is returned when the collection element is missing or the read
        // fails.
        List<CollectionTypeBean> tempBeans = new ArrayList<>();
        SAXReader reader = new SAXReader();
        InputStream in = null;
        try {

            File file = new File(context.getFilesDir(), "init-android.xml");
            if (file.exists()) {
                in = new FileInputStream(file);
            } else {
                in = context.getResources().getAssets().open("init-android.xml");
            }
            Document doc = reader.read(in);
            Element root = doc.getRootElement();
            // Despite the variable name, this is the collection element; each type-item child
            // becomes one bean in document order.
            Element loginElement = root.element("collection");


            if (loginElement != null) {

                List<Element> types = loginElement.elements("type-item");
                if (types != null) {
                    for (Element e : types) {
                        CollectionTypeBean bean = new CollectionTypeBean();
                        bean.title = e.attributeValue("title");
                        bean.icon = e.attributeValue("icon");
                        bean.id = e.attributeValue("id");
                        tempBeans.add(bean);
                    }


                }
            }


            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(in);
        }
        return tempBeans;

    }

    /*
	 * 获取附件打开方式配置
	 */
    public String getAttachmentOpenType(Context context) {

        // The default 0 is returned only if reading fails before the element is looked up. If the
        // file parses but has no attachmentOpen element, elementText returns null and null is
        // returned.
        String atOpenTpye = "0";
        SAXReader reader = new SAXReader();
        InputStream in = null;
        try {

            File file = new File(context.getFilesDir(), "init-android.xml");
            if (file.exists()) {
                in = new FileInputStream(file);
            } else {
                in = context.getResources().getAssets().open("init-android.xml");
            }
            Document doc = reader.read(in);
            Element root = doc.getRootElement();
            atOpenTpye = root.elementText("attachmentOpen");
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(in);
        }
        return atOpenTpye;

    }

    /*
	 * 获取用户名和密码的提示
	 * <user-hint>
		  <usernameHint>登录名</usernameHint>
		  <passwordHint>密码</passwordHint>
		</user-hint>
	 */

    public Map<String, String> getUserHint(Context context) {
        // The keys are username and password. The map is empty when user-hint is absent, and a
        // missing hint child maps its key to null.
        Map<String, String> map = new HashMap<>();
        SAXReader reader = new SAXReader();
        InputStream in = null;
        try {
            File file = new File(context.getFilesDir(), "init-android.xml");
            if (file.exists()) {
                in = new FileInputStream(file);
            } else {
                in = context.getResources().getAssets().open("init-android.xml");
            }
            Document doc = reader.read(in);
            Element root = doc.getRootElement();
            Element username = root.element("user-hint");
            if (username != null) {
                map.put("username", username.elementText("usernameHint"));
                map.put("password", username.elementText("passwordHint"));
            }
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(in);
        }
        return map;

    }

    /**
     * 获取更多操作项
     *
     * @return
     */
    public ArrayList<MoreMenuItemBean> getMoreMenuOperateItmeBean() {
        // Built from constants, with no XML or Context. Each call returns a new list of four items
        // in fixed order, so changes made by one caller do not affect the next call.
        ArrayList<MoreMenuItemBean> moreMenuItemBeans = new ArrayList<MoreMenuItemBean>();
        MoreMenuItemBean bean1 = new MoreMenuItemBean();
        bean1.id = "SHARE_TO_COLLEAGUE";
        bean1.name = "分享给同事";
        bean1.iconIdName = "pn_colleague";

        MoreMenuItemBean bean2 = new MoreMenuItemBean();
        bean2.id = "SHARE_TO_WC";
        bean2.name = "分享到工作圈";
        bean2.iconIdName = "pn_icon_gzq";

        MoreMenuItemBean bean3 = new MoreMenuItemBean();
        bean3.id = "SHARE_TO_COLLECTION";
        bean3.name = "收藏";
        bean3.iconIdName = "pn_icon_collect";

        MoreMenuItemBean bean4 = new MoreMenuItemBean();
        bean4.id = "COPY_TO_CLIPBOARD";
        bean4.name = "复制链接";
        bean4.iconIdName = "pn_icon_link";

        moreMenuItemBeans.add(bean1);
        moreMenuItemBeans.add(bean2);
        moreMenuItemBeans.add(bean3);
        moreMenuItemBeans.add(bean4);
        return moreMenuItemBeans;
    }
}
