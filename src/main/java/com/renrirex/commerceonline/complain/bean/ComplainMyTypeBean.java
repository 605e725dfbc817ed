/*
 * Carries one chosen complaint between screens as plain String fields with no checks or defaults,
 * so any field not set stays null. Codes and names come in pairs for the type and the company, and
 * setting one half does not set the other, so the caller must keep each pair consistent itself.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The complaint chosen in the list screens (uuid, type, company) and the list URL filtered by the type.
 */
public class ComplainMyTypeBean implements Serializable {
    /**
     * url is stored exactly as given; nothing here builds it from complaintTypeCode or validates
     * it.
     */
    private String url;
    private String uuid;
    private String complaintTypeCode;
    private String complaintTypeName;
    private String proposeCompanyCode;
    private String proposeCompanyName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getComplaintTypeCode() {
        return complaintTypeCode;
    }

    public void setComplaintTypeCode(String complaintTypeCode) {
        this.complaintTypeCode = complaintTypeCode;
    }

    public String getComplaintTypeName() {
        return complaintTypeName;
    }

    public void setComplaintTypeName(String complaintTypeName) {
        this.complaintTypeName = complaintTypeName;
    }

    public String getProposeCompanyCode() {
        return proposeCompanyCode;
    }

    public void setProposeCompanyCode(String proposeCompanyCode) {
        this.proposeCompanyCode = proposeCompanyCode;
    }

    public String getProposeCompanyName() {
        return proposeCompanyName;
    }

    public void setProposeCompanyName(String proposeCompanyName) {
        this.proposeCompanyName = proposeCompanyName;
    }
}
