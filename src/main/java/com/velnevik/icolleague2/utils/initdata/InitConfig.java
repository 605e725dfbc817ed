/*
 * Holds start-up configuration for the app's screens as public fields on one lazily created shared
 * instance: navigation items, top and pin lists, menu groups, display boards, browser, watermark
 * and login settings.
 */
package com.velnevik.icolleague2.utils.initdata;

import java.util.ArrayList;
import java.util.List;

public class InitConfig {
    public List<MenuItemNav> modelValue = new ArrayList<>();
    /**
     * Unlike the lists around it, this starts as null until something assigns it.
     */
    public List<ContactsNav> contactList;
    public List<TopItem> topList = new ArrayList<>();
    public List<PinItem> pinList = new ArrayList<>();
    // 更新此配置信息接口
    public String topDataUrl;
    // 启动时间
    public long launchTime = 2000;
    // 启动轮播页数
    public boolean launchNumOpen;
    // 日历、会议、邮箱
    public DisplayBoard displayBoard = new DisplayBoard();
    // 微信分享
    public DisplayBoard wcDisplayBoard = new DisplayBoard();
    public String browserNavHidden;
    public boolean browserUnClearSession;
    public boolean browserForbidZoomControls;

    // 其他应用
    public List<MineMenuGroup> mineList = new ArrayList<>();
    // 系统设置
    public List<MineMenuGroup> systemSettingList = new ArrayList<>();
    // 默认首页
    // 1.我的应用  2.应用商店  3.消息  4.通讯录  5.其他应用  6.百度
    public String defaultAppMessage;
    // 消息顶部背景
    public String appMessageTopBg;
    // 应用商店H5地址
    public String appStoreApiUrl;
    // 应用商店H5导航背景
    public String appStoreBrowserNavHidden;
    // 应用商店H5禁止缩放
    public boolean appStoreBrowserForbidZoomControls;
    // 禁止截屏
    public boolean unScreenShots;
    // EMMConfig
    public EMMConfigItem emmConfig;
    // 登录方式；1.账号'2.验证码
    public String loginStyle;
    // 管理后台查询应用列表
    public String appListMethod;
    // 应用通道代理
    public String appTunnelHost;
    public String appTunnelPort;
    // 水印
    public boolean watermarkOn;
    public String watermarkTextColor;
    public String watermarkBgColor;
    // 公司名
    public String companyName;
    // xmasBizPara
    public String xmasBizPara;
    // 版本
    public String version;
    // 选择联系人选中列表
    public List<ContactsNav> mChooseContactList;
    // 底部按钮
    public List<FooterButton> footerButtonList = new ArrayList<>();

    private static InitConfig instance;

    /**
     * Synchronized so that concurrent first calls still end up sharing one instance.
     */
    public synchronized static InitConfig getInstance() {
        if (instance == null) {
            instance = new InitConfig();
        }
        return instance;
    }

    /**
     * Empties only these three lists; every other field, including pinList, mineList and
     * footerButtonList, keeps its value. ConfigServerUtil.buildConfig calls this before parsing.
     */
    public void clear() {
        modelValue.clear();
        topList.clear();
        systemSettingList.clear();
    }
}
