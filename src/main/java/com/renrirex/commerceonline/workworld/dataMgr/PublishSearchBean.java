/*
 * Holds the text fields of one item to publish, filled through setters and read back through
 * getters, with no logic of its own. Every field is a String that stays null until its setter
 * runs. Serializable lets an instance be written out with Java serialization as one object.
 */
package com.renrirex.commerceonline.workworld.dataMgr;

import java.io.Serializable;
import java.util.List;

/**
 * A complaint or demand to publish to the working circle: the fields sent to the publish service.
 */
public class PublishSearchBean implements Serializable {
    /**
     * Like every field below, this value is kept exactly as given: nothing here trims, checks
     * length or rejects empty text.
     */
    private String content;
    private String groupId;
    /**
     * assign and assignName are set separately, so nothing keeps the two in step; a caller that
     * changes one must set the other too.
     */
    private String assign;
    private String title;
    /**
     * staffId, inputPersonId, inputPersonName and inputPersonDept are independent fields, and the
     * bean never derives one from another.
     */
    private String staffId;
    private String remark;
    /**
     * infoType, informationKind and informationType are three separate fields with no link between
     * them; setting one leaves the others as they were.
     */
    private String infoType;
    private String assignName;
    private String informationKind;
    private String inputPersonName;
    private String prodCode;
    private String informationType;
    /**
     * Held as text, so leading zeros or letters in the value survive; the bean never parses it as
     * a number. The same holds for ordUserNum.
     */
    private String orderNum;
    private String ordUserName;
    /**
     * The region contact pair (regionContactPerson, regionContactTel) and the plain pair
     * (contactPerson, contactTlphNum) are independent, and no phone format is checked on either.
     */
    private String regionContactPerson;
    private String ordUserNum;
    private String storePlace;
    private String companyCode;
    private String inputPersonId;
    private String inputPersonDept;
    /**
     * An amount held as text, with no number format, scale or sign enforced here; code that reads
     * it as a number must parse it and handle a null or malformed value.
     */
    private String rmaRequireAmt;
    private String regionContactTel;
    private String informationAbstract;
    private String contactTlphNum;
    /**
     * Dates and times here and in reqFinishTime are kept in whatever format the caller used; the
     * bean does not parse or compare them.
     */
    private String informationDate;
    private String complainRequireWt;
    private String reqFinishTime;
    private String contactPerson;

    /**
     * Getters return the stored reference as is, so a null result means the setter was never
     * called or was called with null.
     */
    public String getContent() {
        return content;
    }

    /**
     * Setters overwrite without checks; passing null clears the field.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAssign() {
        return assign;
    }

    public void setAssign(String assign) {
        this.assign = assign;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getAssignName() {
        return assignName;
    }

    public void setAssignName(String assignName) {
        this.assignName = assignName;
    }

    public String getInformationKind() {
        return informationKind;
    }

    public void setInformationKind(String informationKind) {
        this.informationKind = informationKind;
    }

    public String getInputPersonName() {
        return inputPersonName;
    }

    public void setInputPersonName(String inputPersonName) {
        this.inputPersonName = inputPersonName;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getInformationType() {
        return informationType;
    }

    public void setInformationType(String informationType) {
        this.informationType = informationType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrdUserName() {
        return ordUserName;
    }

    public void setOrdUserName(String ordUserName) {
        this.ordUserName = ordUserName;
    }

    public String getRegionContactPerson() {
        return regionContactPerson;
    }

    public void setRegionContactPerson(String regionContactPerson) {
        this.regionContactPerson = regionContactPerson;
    }

    public String getOrdUserNum() {
        return ordUserNum;
    }

    public void setOrdUserNum(String ordUserNum) {
        this.ordUserNum = ordUserNum;
    }

    public String getStorePlace() {
        return storePlace;
    }

    public void setStorePlace(String storePlace) {
        this.storePlace = storePlace;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getInputPersonId() {
        return inputPersonId;
    }

    public void setInputPersonId(String inputPersonId) {
        this.inputPersonId = inputPersonId;
    }

    public String getInputPersonDept() {
        return inputPersonDept;
    }

    public void setInputPersonDept(String inputPersonDept) {
        this.inputPersonDept = inputPersonDept;
    }

    public String getRmaRequireAmt() {
        return rmaRequireAmt;
    }

    public void setRmaRequireAmt(String rmaRequireAmt) {
        this.rmaRequireAmt = rmaRequireAmt;
    }

    public String getRegionContactTel() {
        return regionContactTel;
    }

    public void setRegionContactTel(String regionContactTel) {
        this.regionContactTel = regionContactTel;
    }

    public String getInformationAbstract() {
        return informationAbstract;
    }

    public void setInformationAbstract(String informationAbstract) {
        this.informationAbstract = informationAbstract;
    }

    public String getContactTlphNum() {
        return contactTlphNum;
    }

    public void setContactTlphNum(String contactTlphNum) {
        this.contactTlphNum = contactTlphNum;
    }

    public String getInformationDate() {
        return informationDate;
    }

    public void setInformationDate(String informationDate) {
        this.informationDate = informationDate;
    }

    public String getComplainRequireWt() {
        return complainRequireWt;
    }

    public void setComplainRequireWt(String complainRequireWt) {
        this.complainRequireWt = complainRequireWt;
    }

    public String getReqFinishTime() {
        return reqFinishTime;
    }

    public void setReqFinishTime(String reqFinishTime) {
        this.reqFinishTime = reqFinishTime;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }
}
