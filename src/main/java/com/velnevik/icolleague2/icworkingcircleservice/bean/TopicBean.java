/*
 * Topic with an id and a name; equality and hashing use only the name, ignoring case, so the id
 * never affects set or map lookups.
 */
package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

public class TopicBean implements Serializable {

    public int topicId;
    public String topicName;

    @Override
    public boolean equals(Object o) {
        try {


            if (o == null) return false;
            TopicBean item = (TopicBean) o;
            if (this.topicName == null) return item.topicName == null;
            return this.topicName.equalsIgnoreCase(item.topicName);

        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // Reached only when o is not a TopicBean; falls back to identity comparison.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (topicName == null) return 0;
        int h = 0;
        for (int i = 0; i < topicName.length(); i++) {
            // Folds each char through upper then lower case so the hash agrees with
            // equalsIgnoreCase; "Ab" gives 31*97+98 = 3105, the same as "ab".
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(topicName.charAt(i)));
        }
        return h;
    }
}
