/*
 * Routes app-store network responses by the type of the request that produced them. The two list
 * responses are parsed by Gson into category, app and module lists. The installed native apps
 * among them are cached as a delimited string. Only the followed-app list is also written to the
 * per-user database, after which observers of the module table are notified. The four toggle
 * responses update a single module row through ModuleDBUtil, using ids read back from the request
 * object. An MD5 of the last followed-app response, kept in CacheUtil, lets identical responses
 * skip the database rewrite.
 */
package com.velnevik.icolleague2.cmp.appstore.service.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AllAppListBean;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AppBean;
import com.velnevik.icolleague2.cmp.appstore.service.bean.ModuleBean;
import com.velnevik.icolleague2.cmp.appstore.service.request.AppListRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.AttentionAppListRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.AttentionAppRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.CancelAttentionAppRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.ReceiveLightAppMessageRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.RefuseLightAppMessageRequest;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppInfoManager;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppMsgManager;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppStoreDBObserver;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppStoreDBOpenHelper;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.AppTypeManager;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.ModuleDBUtil;
import com.velnevik.icolleague2.cmp.appstore.service.sqlite.ModuleManager;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.utils.StringMd5Util;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.NetWorkRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetWorkProcesser {
    private static NetWorkProcesser instance;

    public synchronized static NetWorkProcesser getInstance() {
        if (instance == null)
            instance = new NetWorkProcesser();
        return instance;
    }

    private NetWorkProcesser() {
    }

    /**
     * A null result is ignored. Any exception, including a Gson parse failure, is printed and
     * swallowed, so a bad response leaves the database as it was. The toggle branches do not
     * inspect the result text: any non-null response updates the row.
     */
    public void process(NetWorkRequest request, String result) {
        if (result != null) {
            try {
                if (request instanceof AppListRequest) {

                    // 返回内容不含 success 时直接忽略
                    if (!result.contains("success")) {
                        return;
                    }
                    // The full app list only refreshes the installed-native-app cache. The
                    // database is not written because calledByAppListRequest is true.
                    updateAppStoreData(result, true);

                } else if (request instanceof AttentionAppListRequest) {

                    // 返回内容不含 success 时直接忽略
                    if (!result.contains("success")) {
                        return;
                    }
                    //已关注应用列表每次返回后都进行一次MD5，如果MD5和之前MD5不一样才进行更新数据库操作
                    if (TextUtils.equals(StringMd5Util.md5(result), CacheUtil.getInstance().getAttentionAppList())
                            && ICContext.getInstance().getAppStoreController().getAllConcernedModules() != null
                            && ICContext.getInstance().getAppStoreController().getAllConcernedModules().size() > 0) {
                        return;
                    }
                    // The hash is saved before parsing and writing, so it tracks the latest
                    // response received rather than the last one written.
                    CacheUtil.getInstance().setAttentionAppList(StringMd5Util.md5(result));
                    String userId = CacheUtil.getInstance().getUserId();
                    Context context = ICContext.getInstance().getAndroidContext();
                    // The per-user managers are initialized against a helper for this user id
                    // before updateAppStoreData writes. Without a context or user id, this step is
                    // skipped and the write relies on whatever managers were set up earlier.
                    if (context != null && !TextUtils.isEmpty(userId)) {
                        AppStoreDBOpenHelper appStoreDBOpenHelper = new AppStoreDBOpenHelper(context, userId);
                        AppInfoManager.initializeInstance(appStoreDBOpenHelper);
                        ModuleManager.initializeInstance(new AppStoreDBOpenHelper(context, userId));
                        AppTypeManager.initializeInstance(new AppStoreDBOpenHelper(context, userId));
                        AppMsgManager.initializeInstance(new AppStoreDBOpenHelper(context, userId));
                    }
                    updateAppStoreData(result, false);
                } else if (request instanceof ReceiveLightAppMessageRequest) {
                    ReceiveLightAppMessageRequest receiveLightAppMessageRequest = (ReceiveLightAppMessageRequest) request;
                    // Marks the module as receiving messages, keyed by the appcode stored on the
                    // request.
                    ModuleDBUtil.getInstance().updateModuleIsReceiveMsg(receiveLightAppMessageRequest.getAppcode(), true);
                } else if (request instanceof RefuseLightAppMessageRequest) {
                    RefuseLightAppMessageRequest refuseLightAppMessageRequest = (RefuseLightAppMessageRequest) request;
                    ModuleDBUtil.getInstance().updateModuleIsReceiveMsg(refuseLightAppMessageRequest.getAppcode(), false);
                } else if (request instanceof AttentionAppRequest) {
                    AttentionAppRequest attentionAppRequest = (AttentionAppRequest) request;
                    // Marks the module identified by the request's moduleId as followed. The
                    // cancel branch below sets the same flag to false.
                    ModuleDBUtil.getInstance().updateModuleStauts(attentionAppRequest.getModuleId(), true);
                } else if (request instanceof CancelAttentionAppRequest) {
                    CancelAttentionAppRequest cancelAttentionAppRequest = (CancelAttentionAppRequest) request;
                    ModuleDBUtil.getInstance().updateModuleStauts(cancelAttentionAppRequest.getModuleId(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized, so two responses cannot interleave their cache and database writes. For each
     * app, the first occurrence of its appCode and of its module id wins, and later duplicates are
     * skipped. A category whose oneLevelAppList is null throws, and process catches the exception.
     */
    private synchronized void updateAppStoreData(String result, boolean calledByAppListRequest) {
        Gson gson = new Gson();
        AllAppListBean bean = gson.fromJson(result, AllAppListBean.class);
        List<AllAppListBean.CategoryListEntity> typeList = new ArrayList<>();
        List<AppBean> appList = new ArrayList<>();
        List<ModuleBean> moduleList = new ArrayList<>();

        Map<String, AppBean> appMap = new HashMap<>();
        Map<String, ModuleBean> moduleMap = new HashMap<>();
        // With no categoryList, the cache is left untouched. The followed-list path still calls
        // insertAppStoreInfos, with all three lists empty.
        if (bean.categoryList != null) {
            // 已安装的原生应用信息，以 ; 分隔
            StringBuffer data = new StringBuffer();
            for (AllAppListBean.CategoryListEntity category : bean.categoryList) {
                typeList.add(category);
                for (AllAppListBean.CategoryListEntity.OneLevelAppListEntity app : category.oneLevelAppList) {
                    // Only appType 1 entries are checked against installed packages by appCode.
                    // Each installed one appends "moduleId|appCode|moduleName|appIco|version;".
                    // For example, two installed apps yield "1|a|A|i|2;5|b|B|j|3;", which the trim
                    // below turns into "1|a|A|i|2;5|b|B|j|3".
                    if (app.appType == 1) {
                        Context context = ICContext.getInstance().getAndroidContext();
                        boolean isInstall = PackageUtils.isInstalled(context, app.appCode);
                        if (isInstall) {
                            data.append(app.moduleId
                                    + "|" + app.appCode
                                    + "|" + app.moduleName
                                    + "|" + app.appIco
                                    + "|" + app.version
                                    + ";");
                        }

                    }
                    AppBean app1 = new AppBean();
                    app1.appTypeName = category.name;
                    app1.appCode = app.appCode;
                    app1.appType = app.appType;
                    // icoUrl and moduleIco both take the module icon; appIco is used only in the
                    // cache string.
                    app1.icoUrl = app.moduleIco;
                    app1.installUrl = app.installUrl;
                    app1.name = app.appName;
                    app1.clientAppVersion = app.clientAppVersion;
                    app1.version = app.version;
                    app1.publishTime = app.publishTime;
                    app1.isReceiveMsg = app.isReceiveMsg;
                    app1.moduleCode = app.moduleCode;
                    app1.moduleIco = app.moduleIco;
                    app1.moduleName = app.moduleName;
                    app1.moduleId = app.moduleId + "";
                    app1.size = app.size;
                    ModuleBean module = new ModuleBean();
                    module.id = app.moduleId + "";
                    // An empty or null moduleCode leaves module.code null.
                    if (!TextUtils.isEmpty(app.moduleCode)) {
                        module.code = app.moduleCode;
                    }
                    module.ico = app.moduleIco;
                    module.name = app.moduleName;
                    module.installUrl = app.installUrl;
                    module.isReceiveMsg = app.isReceiveMsg + "";
                    module.status = app.status + "";
                    // Concatenation turns a null appCode into the text "null" here, while
                    // app1.appCode keeps the null.
                    module.appCode = app.appCode + "";
                    module.appType = app.appType;
                    module.isDefaultAttion = app.isDefaultAttion;
                    module.version = app.version;
                    // HashMap accepts a null key, so entries with a null appCode collapse into the
                    // first one.
                    if (appMap.get(app1.appCode) == null) {
                        appList.add(app1);
                        appMap.put(app1.appCode, app1);
                    }
                    if (moduleMap.get(module.id) == null) {
                        moduleMap.put(module.id, module);
                        moduleList.add(module);
                    }
                }
            }
            // Drops the trailing semicolon so the saved string has no empty last item.
            if (data.length() > 0) {
                data.deleteCharAt(data.length() - 1);
            }
            // Saved even when empty, which replaces any previous list with an empty string.
            CacheUtil.getInstance().saveAppData("appstore_apk_info", data.toString());
        }
        // Only the followed-app list reaches the database. Observers are notified after the insert
        // so that they read the new rows.
        if (!calledByAppListRequest) {
            //更新数据库
            ModuleDBUtil.getInstance().insertAppStoreInfos(typeList, moduleList, appList);
            //notify，发送消息
            AppStoreDBObserver.getInstance().notifyObserver("moduletbl");
        }
    }
}
