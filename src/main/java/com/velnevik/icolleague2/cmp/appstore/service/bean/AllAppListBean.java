package com.velnevik.icolleague2.cmp.appstore.service.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the app list service: the app categories, each with its apps (one level).
 * appType 1 is a native app (appCode is its package), other types are light apps opened by
 * installUrl.
 */
public class AllAppListBean {
    public List<CategoryListEntity> categoryList;

    public static class CategoryListEntity {
        public String name;
        public String icoUrl;
        public String remark;
        public ArrayList<OneLevelAppListEntity> oneLevelAppList;

        public static class OneLevelAppListEntity {
            public String moduleId;
            public String moduleCode;
            public String moduleName;
            public String moduleIco;
            public String appCode;
            public String appName;
            public String appIco;
            public int appType;
            public String installUrl;
            public String version;
            public String clientAppVersion;
            public String publishTime;
            public long size;
            public int status;
            public boolean isReceiveMsg;
            public String isDefaultAttion;
        }
    }
}
