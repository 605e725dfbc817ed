/*
 * Holds one component description and two image strings. The fields are public and also have
 * getters and setters, so a direct field write and a setter call change the same value.
 */
package com.renrirex.commerceonline.complain.bean;

public class ComplainInputImageBean {
    public String componentDesc;
    public String componentImg1;
    public String componentImg2;

    public String getComponentDesc() {
        return componentDesc;
    }

    public void setComponentDesc(String componentDesc) {
        this.componentDesc = componentDesc;
    }

    public String getComponentImg1() {
        return componentImg1;
    }

    public void setComponentImg1(String componentImg1) {
        this.componentImg1 = componentImg1;
    }

    public String getComponentImg2() {
        return componentImg2;
    }

    public void setComponentImg2(String componentImg2) {
        this.componentImg2 = componentImg2;
    }
}
