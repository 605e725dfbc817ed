package com.velnevik.icolleague2.cmp.appstore.service.bean;

import java.util.List;

/**
 * The banner (display board) entries of the workbench: picture, caption and page to open.
 */
public class PmdDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imgUrl;
        private String summary;
        private String targetUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSummary() {
            return summary;
        }

        public String getTargetUrl() {
            return targetUrl;
        }
    }
}
