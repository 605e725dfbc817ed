package com.renrirex.commerceonline.model;

/**
 * Project settings of a platform request (SysConfig).
 */
public class sysConfigModel {

    private String projectName;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
