package com.velnevik.icolleague2.cmp.message.service.bean;

import java.util.List;

/**
 * Reply of the top-list service: name / value pairs for the entries on top of the conversation
 * list.
 */
public class TopItemBean {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
