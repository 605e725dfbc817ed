/*
 * Holds one text value, s_input, which starts as an empty string rather than null.
 */
package com.renrirex.commerceonline.complain.bean;

public class ComplainTestBean {
    private String s_input = "";

    public String getS_input() {
        return s_input;
    }

    public void setS_input(String s_input) {
        this.s_input = s_input;
    }
}
