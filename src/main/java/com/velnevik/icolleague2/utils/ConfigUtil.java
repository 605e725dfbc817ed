package com.velnevik.icolleague2.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached through getInst(); it holds no URL state of its own, only the activity list, so a second
 * instance would build the same URLs but track a separate list.
 */
public class ConfigUtil {

    /**
     * Created on the first getInst() call and returned unchanged after that.
     */
    private static ConfigUtil configUtil;
    public static boolean isBackground = false;
    /**
     * Activities for exit and exitAllUnless to finish; entries stay until one of those methods
     * removes them, and since it is a List the same activity can be listed twice.
     */
    public List<Activity> activitySet = new ArrayList<Activity>();

    /**
     * Returns the single shared instance, creating it the first time it is asked for.
     */
    public static ConfigUtil getInst() {
        if (configUtil == null) {
            configUtil = new ConfigUtil();
        }
        return configUtil;
    }

    /**
     * 设备登录
     * @return
     */
    public String doDevice() {
        //协作url请求地址：http://$ip:$port/icolleague-web/device
        return getContactDomain() + "icolleague-web/device";
    }

    /**
     * IM服务地址
     * @return
     */
    public String getImHost() {
        // This one host serves the IM, media, contact, OA and upload domains; unlike the port
        // getters it is not replaced with an empty string when null.
        return ServerConfig.getInstance().imServer;
    }
    /**
     * Host used only by the dynamic-login domain, together with xmasNetType and xmasPort.
     */
    public String getXmasHost() {
        return ServerConfig.getInstance().xmasHost;
    }
    /**
     * IM端口
     */
    public String getImPort() {
        return ServerConfig.getInstance().imPort == null ? "" : ServerConfig.getInstance().imPort;
    }

    /**
     * MEDIA端口
     */
    public String getMediaPort() {
        // The media, contact, OA and upload ports all read httpPort, so those four domains come
        // out as the same string; only the IM and dynamic-login domains can differ.
        return ServerConfig.getInstance().httpPort == null ? "" : ServerConfig.getInstance().httpPort;
    }

    /**
     * 协同（通讯录）：端口
     */
    public String getContactPort() {
        return ServerConfig.getInstance().httpPort == null ? "" : ServerConfig.getInstance().httpPort;
    }

    /**
     * 轻应用端口
     */
    public String getOAPort() {
        return ServerConfig.getInstance().httpPort == null ? "" : ServerConfig.getInstance().httpPort;
    }

    /**
     * 动态登录：端口
     */
    public String getXmasPort() {
        return ServerConfig.getInstance().xmasPort == null ? "" : ServerConfig.getInstance().xmasPort;
    }

    /**
     * 上传日志、意见反馈：端口
     */
    public String getUploadPort() {
        return ServerConfig.getInstance().httpPort == null ? "" : ServerConfig.getInstance().httpPort;
    }

    /**
     * IM：域名
     */
    public String getImDomain() {
        return ServerConfig.getInstance().netType + "://" + getImHost() + ":" + getImPort() + "/";
    }

    /**
     * MEDIA：域名
     */
    public String getMediaDomain() {
        // Differs from getImDomain only in the port, httpPort instead of imPort.
        return ServerConfig.getInstance().netType + "://" + getImHost() + ":" + getMediaPort() + "/";
    }

    /**
     * 协同（通讯录）：域名
     */
    public String getContactDomain() {
        return ServerConfig.getInstance().netType + "://" + getImHost() + ":" + getContactPort() + "/";
    }

    /**
     * 轻应用：域名
     */
    public String getOADomain() {
        return ServerConfig.getInstance().netType + "://" + getImHost() + ":" + getOAPort() + "/";
    }

    /**
     * 动态登录：域名
     */
    public String getXmasDomain() {
        // The only domain built from the xmas fields, so its scheme, host and port can all differ
        // from every other domain here.
        return ServerConfig.getInstance().xmasNetType + "://" + getXmasHost() + ":" + getXmasPort() + "/";
    }

    /**
     * 上传日志、意见反馈：域名
     */
    public String getUploadDomain() {
        return ServerConfig.getInstance().netType + "://" + getImHost() + ":" + getUploadPort() + "/";
    }

    /**
     * 上传文件的地址
     *
     * @return
     */
    public String getFileUploadUrl() {
        //协作url请求地址：http://$ip:$port/icolleague-web/file/upload
        return getMediaDomain() + "icolleague-web/file/upload";
    }

    /**
     * 上传文件（图片）的地址
     *
     * @return
     */
    public String getFileUploadUrlv1() {
        //协作url请求地址：http://$ip:$port/icolleague-web/file/upload-v1
        return getMediaDomain() + "icolleague-web/file/upload-v1";
    }

    /**
     * 下载文件（图片等）
     *
     * @param mediaId
     * @return
     */
    public String getDownloadUrl(String mediaId) {
        // mediaId goes into the path exactly as given, with no encoding, so it must already be
        // URL-safe; a null id is concatenated as the text "null".
        return getMediaDomain() + "icolleague-web/file/download/" + mediaId;//http://ip:port/icolleague-web/file/download/{mediaId}
    }

    /**
     * 下载文件（图片等）
     *
     * @param mediaId
     * @param type
     * @return
     */
    public String getDownloadUrl(String mediaId, String type) {
        // Same URL as the one-argument form plus a type query parameter, which is also appended
        // without encoding.
        return getMediaDomain() + "icolleague-web/file/download/" + mediaId + "?type=" + type;//http://ip:port/icolleague-web/file/download/{mediaId}?type={type}
    }

    /**
     * 上传头像（群聊）
     *
     * @param groupId
     * @return
     */
    public String getUploadChatHeadUrl(String groupId) {
        //协作url请求地址：http://$ip:$port/icolleague-web/file/headpic/upload/$groupId
        return getMediaDomain() + "icolleague-web/file/headpic/upload/" + groupId;
    }

    /**
     * 下载头像（群聊）
     *
     * @param groupId
     * @return
     */
    public String getDownloadChatHeadUrl(String groupId) {
        // Group, user and public-number head pictures share one path and differ only in the req
        // value: cht, usr or pn.
        return getMediaDomain() + "icolleague-web/file/headpic/" + groupId + "?req=cht";//http://$ip:$port/icolleague-web/file/headpic/$groupId?req=cht
    }

    /**
     * 上传头像（用户）
     *
     * @param accountId
     * @return
     */
    public String getUploadContactHeadUrl(String accountId) {
        //协作url请求地址：http://$ip:$port/icolleague-web/file/headpic/upload/$accountId
        return getMediaDomain() + "icolleague-web/file/headpic/upload/" + accountId;
    }

    /**
     * 下载头像（用户）
     *
     * @param accountId
     * @return
     */
    public String getDownloadContactHeadUrl(String accountId) {
        return getMediaDomain() + "icolleague-web/file/headpic/" + accountId + "?req=usr";//http://$ip:$port/icolleague-web/file/headpic/$accountId?req=usr
    }

    /**
     * 下载头像（公共号）
     *
     * @param accountId
     * @return
     */
    public String getDownloadPublicNumHeadUrl(String accountId) {
        return getMediaDomain() + "icolleague-web/file/headpic/" + accountId + "?req=pn";//http://$ip:$port/icolleague-web/file/headpic/$accountId?req=pn
    }

    /**
     * 获取用户二维码图片
     *
     * @param accountId
     * @return
     */
    public String getQrcodeUrl(String accountId) {
        // QR codes reuse the head-picture convention: req=usr for a user here, req=cht for a group
        // in getGroupQrcodeUrl.
        return getMediaDomain() + "icolleague-web/file/qrcode/" + accountId + "?req=usr";//http://$ip:$port/icolleague-web/file/qrcode/$accountId?req=usr
    }

    /**
     * 获取协作群二维码图片
     *
     * @param groupId
     * @return
     */
    public String getGroupQrcodeUrl(String groupId) {
        return getMediaDomain() + "icolleague-web/file/qrcode/" + groupId + "?req=cht";//http://$ip:$port/icolleague-web/file/qrcode/$groupId?req=cht
    }

    /**
     * 获取用户常用联系人列表
     *
     * @return
     */
    public String getCommonListUrl() {
        //协作url请求地址：http://$ip:$port/icolleague-web/contacts/list
        return getContactDomain() + "icolleague-web/contacts/list";
    }

    /**
     * 获取用户常用联系人列表
     *
     * @return
     */
    public String getCommonListByShUrl() {
        //协作url请求地址：http://$ip:$port/icolleague-web/contacts/f/list
        return getContactDomain() + "icolleague-web/contacts/f/list";
    }

    /**
     * 获取用户部门树信息 协作
     *
     * @return
     */
    public String getDepsListUrl() {
        //协作url请求地址：http://$ip:$port/icolleague-web/syn/myDeptInfo
        return getContactDomain() + "icolleague-web/syn/myDeptInfo";
    }

    /**
     * 初始化接口
     *
     * @return
     */
    public String getInitVerUrl(String imei) {
        //协作url请求地址：http://$ip:$port/api/xapp/init/android_phone/$imei.do
        return getContactDomain() + "api/xapp/init/android_phone/" + imei + ".do";
    }

    /**
     * SSO认证
     *
     * @return
     */
    public String getSSOUrl() {
        //协作url请求地址：http://$ip:$port/icolleague-web/sso/auth
        return getContactDomain() + "icolleague-web/sso/auth";
    }

    /**
     * 登录IM
     *
     * @return
     */
    public String getLoginUrl() {
        //协作url请求地址：http://$ip:$port/icolleague-web/sso/login-v2
        LogUtil.showLargeLog("loginUrl = " + getContactDomain() + "icolleague-web/sso/login-v2");
        // The logged URL was built by a separate call just above; both read ServerConfig, so they
        // match unless its fields change in between.
        return getContactDomain() + "icolleague-web/sso/login-v2";
    }

    /**
     * 添加常用联系人
     *
     * @return
     */
    public String addCommonContact() {
        //协作url请求地址：http://$ip:$port/icolleague-web/contacts/add
        return getContactDomain() + "icolleague-web/contacts/add";
    }

    /**
     * 删除常用联系人
     *
     * @return
     */
    public String removeCommonContact() {
        //协作url请求地址：http://$ip:$port/icolleague-web/contacts/cancel
        return getContactDomain() + "icolleague-web/contacts/cancel";
    }

    /**
     * 获取在线通讯录
     *
     * @return
     */
    public String getOnlineContactList() {
        //协作url请求地址：http://$ip:$port/icolleague-web/syn/list
        return getContactDomain() + "icolleague-web/syn/list";
    }

    /**
     * 获取个人详情
     *
     * @return
     */
    public String getCommonContact() {
        //协作url请求地址：http://$ip:$port/icolleague-web/syn/userinfo
        return getContactDomain() + "icolleague-web/syn/userinfo";
    }

    /**
     * 获取个人详情 V2
     *
     * @return
     */
    public String getCommonContact_v2() {
        //协作url请求地址：http://$ip:$port/icolleague-web/syn/userinfo-v2
        return getContactDomain() + "icolleague-web/syn/userinfo-v2";
    }

    /**
     * 搜索联系人
     *
     * @return
     */
    public String getSearchContact() {
        //协作url请求地址：http://$ip:$port/icolleague-web/syn/search
        return getContactDomain() + "icolleague-web/syn/search";
    }

    /**
     * 获取已关注的公共号
     *
     * @return
     */
    public String getAttentionPublicUrl() {
        //协作url请求地址：http://$ip:$port/api/publicnumber/queryOrderedpn.do
        return getContactDomain() + "api/publicnumber/queryOrderedpn.do";
    }

    /**
     * 获取待关注的公共号
     *
     * @return
     */
    public String getUnAttentionPublicUrl() {
        //协作url请求地址：http://$ip:$port/api/publicnumber/queryNotOrderedpn.do
        return getContactDomain() + "api/publicnumber/queryNotOrderedpn.do";
    }

    /**
     * 快速关注公共号
     *
     * @return
     */
    public String getOrderPublicAccountUrl() {
        //协作url请求地址：http://$ip:$port/api/publicnumber/orderpn.do
        return getContactDomain() + "api/publicnumber/orderpn.do";
    }

    /**
     * 取消关注公共号
     *
     * @return
     */
    public String getCancelPublicAccountUrl() {
        //协作url请求地址：http://$ip:$port/api/publicnumber/removepn.do
        return getContactDomain() + "api/publicnumber/removepn.do";
    }

    /**
     * 取消关注公共号并不再接收消息
     *
     * @return
     */
    public String getCancelReceiveMsgPublicAccountUrl() {
        //协作url请求地址：http://$ip:$port/api/publicnumber/removepnmsg.do
        return getContactDomain() + "api/publicnumber/removepnmsg.do";
    }

    /**
     * 查询公共号详情
     *
     * @return
     */
    public String getPublicAccountDetailUrl() {
        //协作url请求地址：http://$ip:$port/api/publicnumber/queryPnDetail.do
        return getContactDomain() + "api/publicnumber/queryPnDetail.do";
    }

    /**
     * 查询公共号历史消息
     *
     * @return
     */
    public String getPublicAccountHostoryUrl() {
        //协作url请求地址：http://$ip:$port/api/publicnumber/querypnmsg.do
        return getContactDomain() + "api/publicnumber/querypnmsg.do";
    }

    /**
     * 请求消息状态
     */
    public String getMessageStatusDetail() {
        // Served from the contact domain; because contact, media and OA share httpPort, which of
        // those three a method uses does not change the resulting URL with the current getters.
        return getContactDomain() + "icolleague-web/message/status";
    }

    /**
     * 启屏图片
     *
     * @return
     */
    public String getHolidayPicture() {
        //http://ip:port/api/xapp/queryFestival.do
        return getOADomain() + "api/xapp/queryFestival.do";
    }

    /**
     * 获取首页图片
     *
     * @return
     */
    public String getloadingIndex() {
        //http://ip:port/api/xapp/loadingIndex.do
        return getOADomain() + "api/xapp/loadingIndex.do";
    }

    /**
     * 获取轻应用列表
     *
     * @return
     */
    public String getApplist() {
        //http://ip:port/api/xapp/getAppList.do
        return getOADomain() + "api/xapp/getAppList.do";
    }

    /**
     * 获取关注的轻应用信息
     *
     * @return
     */
    public String getAttentionApp() {
        //http://ip:port/api/xapp/attentionApp.do
        return getOADomain() + "api/xapp/attentionApp.do";
    }

    /**
     * 获取绑定设备轻应用
     *
     * @return
     */
    public String getRegistDeviceApp() {
        //http://ip:port/api/xapp/registDeviceApp.do
        return getOADomain() + "api/xapp/registDeviceApp.do";
    }

    /**
     * 已关注
     *
     * @return
     */
    public String getAttentionAppList() {
        //http://ip:port/api/xapp/getAttentionList.do
        return getOADomain() + "api/xapp/getAttentionList.do";
    }

    /**
     * 取消关注
     *
     * @return
     */
    public String getUnAttentionApp() {
        //http://ip:port/api/xapp/cancelAttentionApp.do
        return getOADomain() + "api/xapp/cancelAttentionApp.do";
    }

    /**
     * 接收消息
     *
     * @return
     */
    public String getReceiveLightAppMessage() {
        //http://ip:port/api/xapp/receiveLightAppMessage.do
        return getOADomain() + "api/xapp/receiveLightAppMessage.do";
    }

    /**
     * 拒绝消息
     *
     * @return
     */
    public String getRefuseLightAppMessage() {
        //http://ip:port/api/xapp/refuseLightAppMessage.do
        return getOADomain() + "api/xapp/refuseLightAppMessage.do";
    }

    /**
     * 获取菜单权限
     *
     * @return
     */
    public String getMenuPermissionUrl(String appId) {
        // appId sits between the menu path and the ".do" suffix, e.g. appId "42" gives
        // ".../api/xapp/app/menu/42.do".
        return getOADomain() + "api/xapp/app/menu/" + appId + ".do";
    }

    /**
     * 意见反馈
     *
     * @return
     */
    public String getFeedBackUrl() {
        // Feedback and log upload use the upload domain but a separate web context, not
        // icolleague-web.
        return getUploadDomain() + "velnevik-feedback/feedback/upload";
    }

    /**
     * 上传日志
     *
     * @return
     */
    public String getUploadLogUrl() {
        return getUploadDomain() + "velnevik-feedback/applog/upload";
    }

    /**
     * 阅读数量设置
     *
     * @return
     */
    public String getReadMessage() {
        return getOADomain() + "api/xapp/readMessage.do";
    }

    /**
     * 获取待办列表
     *
     * @return
     */
    public String getTodoList() {
        return getContactDomain() + "icolleague-web/thirdparty/getTaskList.do";
    }


    /**
     * 清除角标
     *
     * @return
     */
    public String getClearbadge() {
        return getOADomain() + "api/xapp/clearBadge.do";
    }

    /**
     * 升级
     *
     * @return
     */
    public String getUpdate() {
        // The update call and the emm_api device-app calls below use the media domain, so they
        // share host and httpPort with file transfer.
        return getMediaDomain() + "api/xapp/update.do";
    }

    /**
     * 绑定设备轻应用
     *
     * @return
     */
    public String getBindMpc2Url() {
        return getMediaDomain() + "emm_api/xapp/bindDeviceApp.do";
    }

    /**
     * 解除轻应用绑定
     *
     * @return
     */
    public String getUnBindMpc2Url() {
        return getMediaDomain() + "emm_api/xapp/unbindDeviceApp.do";
    }

    /**
     * 收到新消息
     *
     * @return
     */
    public String getReceiveMpc2Url() {
        return getMediaDomain() + "emm_api/xapp/receiveLightAppMessage.do";
    }

    /**
     * 拒绝消息
     *
     * @return
     */
    public String getRefuseMpc2Url() {
        return getMediaDomain() + "emm_api/xapp/refuseLightAppMessage.do";
    }

    /**
     * 增加收藏
     *
     * @return
     */
    public String getAddCollectionUrl() {
        return getMediaDomain() + "icolleague-web/collections/add-v1";
    }

    /**
     * 删除收藏
     *
     * @return
     */
    public String getDeleteCollectionUrl() {
        return getMediaDomain() + "icolleague-web/collections/delete-v1";
    }

    /**
     * 收藏列表
     *
     * @return
     */
    public String getCollectionListUrl() {
        return getMediaDomain() + "icolleague-web/collections/list-v1";
    }

    /**
     * 获取动态密码
     *
     * @return
     */
    public String getDynamicpwdUrl() {
        // Requested through the OA domain rather than getXmasDomain, so it goes to imServer with
        // httpPort.
        return getOADomain() + "icolleague-web/thirdparty/xmasApi";//http://ip:port/icolleague-web/thirdparty/xmasApi
    }

    /**
     * Finishes every listed activity, then empties the list.
     */
    public void exit() {
        if (activitySet != null) {
            for (Activity activity : activitySet) {
                activity.finish();
            }
        }
        // Clears through getInst(), which is this same list when exit is called on the singleton.
        ConfigUtil.getInst().activitySet.clear();
    }

    /**
     * Finishes and removes each listed activity whose simple class name differs from that of
     * unlessActivity.
     */
    public void exitAllUnless(Activity unlessActivity) {
        if (activitySet != null) {
            try {
                // Walks from the last index down so removing the current entry never shifts one
                // still to be visited. Example: with [A, B, Keep] the loop skips Keep at index 2,
                // removes B at 1, then A at 0.
                for (int i = activitySet.size() - 1; i > -1; i--) {
                    Activity activity = activitySet.get(i);
                    // Matching is by simple class name, not identity, so every instance of the
                    // kept class stays, as does any class in another package with the same simple
                    // name. A null unlessActivity throws here on the first pass, so nothing is
                    // finished.
                    if (TextUtils.equals(activity.getClass().getSimpleName(), unlessActivity.getClass().getSimpleName())) {
                        continue;
                    }
                    // remove(Object) drops the first equal entry, which is the current one unless
                    // the same activity is listed twice.
                    activitySet.remove(activity);
                    activity.finish();
                }
            } catch (Exception e) {
                // Any exception ends the loop, leaving the entries at lower indices not yet
                // visited open and still listed.
                e.printStackTrace();
            }
        }
    }
}
