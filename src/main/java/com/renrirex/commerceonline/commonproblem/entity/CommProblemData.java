/*
 * Holds one question and its answer text as a serializable pair.
 */
package com.renrirex.commerceonline.commonproblem.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A common question and its answer.
 */
public class CommProblemData implements Serializable {
    /**
     * The question shown as the row title; pro_content holds the answer.
     */
    private String pro_name;
    private String pro_content;

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_content() {
        return pro_content;
    }

    public void setPro_content(String pro_content) {
        this.pro_content = pro_content;
    }
}
