/*
 * Holds one inquiry row from the business confirmation reply: id, status, product name, proposing
 * client, inquiring seller, cargo ready date and total weight. Each is a plain string with a
 * getter and setter. BusinessConfirmationDataMgr parses the reply's Inquiry array into these and
 * puts them first, at index 0, of its result list. The Inquiry array must be present, or the
 * request is reported as a failure.
 */
package com.renrirex.commerceonline.businessconfirmation.entity;

public class Inquiry {

    /**
     * 询价单id
     */
    private String inquiryId;
    /**
     * 任务状态
     */
    private String inquiryStatus;
    /**
     * 品名
     */
    private String prodName;
    /**
     * 提出单位
     */
    private String directClientName;
    /**
     * 询价单位
     */
    private String inquirySellerNum;
    /**
     * 要货日期
     */
    private String cargoReadyDate;
    /**
     * 采购货物总重量
     */
    private String totalWeight;
    /**
     * Nothing is validated or defaulted, so any field never filled in stays null. The weight and
     * date remain text, so callers must parse them if they need numbers or dates.
     */
    public String getInquiryId() {
        return inquiryId;
    }
    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }
    public String getInquiryStatus() {
        return inquiryStatus;
    }
    public void setInquiryStatus(String inquiryStatus) {
        this.inquiryStatus = inquiryStatus;
    }
    public String getProdName() {
        return prodName;
    }
    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
    public String getDirectClientName() {
        return directClientName;
    }
    public void setDirectClientName(String directClientName) {
        this.directClientName = directClientName;
    }
    public String getInquirySellerNum() {
        return inquirySellerNum;
    }
    public void setInquirySellerNum(String inquirySellerNum) {
        this.inquirySellerNum = inquirySellerNum;
    }
    public String getCargoReadyDate() {
        return cargoReadyDate;
    }
    public void setCargoReadyDate(String cargoReadyDate) {
        this.cargoReadyDate = cargoReadyDate;
    }
    public String getTotalWeight() {
        return totalWeight;
    }
    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }
}
