package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

public class TopicBean implements Serializable {

    public int topicId;
    public String topicName;

    /**
     * Topics are equal when names match ignoring case, e.g. "Java" equals "JAVA"; topicId is not
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        try {


            TopicBean item = (TopicBean) o;
            return this.topicName.equalsIgnoreCase(item.topicName);

        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // Any non-TopicBean argument falls back to identity.
        return super.equals(o);
    }
}
