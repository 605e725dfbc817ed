/*
 * Holds one liaison row from the business confirmation reply: id and number, status, planned date,
 * weight order, seller and buyer codes, cause text and drafter name. All are plain strings with
 * getters and setters. BusinessConfirmationDataMgr parses the reply's Liaison array into these and
 * returns them as the second list, at index 1, of its result. The Liaison array must be present,
 * or the call goes to onFail.
 */
package com.renrirex.commerceonline.businessconfirmation.entity;

public class Liaison {

    /**
     * 任务状态
     */
    private String status;
    /**
     * 拟定日期
     */
    private String deliveryDate;
    /**
     * 重量级
     */
    private String weightOrder;
    /**
     * 卖方
     */
    private String directUserNum;
    /**
     * 原因描述
     */
    private String causeDesc;
    /**
     * 联络单id
     */
    private String liaisonId;
    /**
     * 买方
     */
    private String companyCode;
    /**
     * 拟定人
     */
    private String senderName;
    /**
     * 联络单号
     */
    private String liaisonNum;
    /**
     * No field has a default or a check, so anything never set reads as null. The planned date
     * stays as text.
     */
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getDeliveryDate() {
        return deliveryDate;
    }
    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }
    public String getWeightOrder() {
        return weightOrder;
    }
    public void setWeightOrder(String weightOrder) {
        this.weightOrder = weightOrder;
    }
    public String getDirectUserNum() {
        return directUserNum;
    }
    public void setDirectUserNum(String directUserNum) {
        this.directUserNum = directUserNum;
    }
    public String getCauseDesc() {
        return causeDesc;
    }
    public void setCauseDesc(String causeDesc) {
        this.causeDesc = causeDesc;
    }
    /**
     * liaisonId and liaisonNum are separate fields that are set independently; neither is computed
     * from the other here.
     */
    public String getLiaisonId() {
        return liaisonId;
    }
    public void setLiaisonId(String liaisonId) {
        this.liaisonId = liaisonId;
    }
    public String getCompanyCode() {
        return companyCode;
    }
    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
    public String getSenderName() {
        return senderName;
    }
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    public String getLiaisonNum() {
        return liaisonNum;
    }
    public void setLiaisonNum(String liaisonNum) {
        this.liaisonNum = liaisonNum;
    }

}
