/*
 * Stores one confirmation record for a dissent as a flat, mutable holder. Every field is a String
 * except fileList, and each getter and setter only reads or overwrites its own field. Several
 * values come as code-and-name pairs (fault type, fault position, lock reason, storage
 * destination), and the class keeps the two halves apart, so whoever fills the bean must set both.
 * Nothing is derived, validated or ordered, and calls may come in any order.
 */
package com.renrirex.commerceonline.businessconfirmation.entity;

import java.util.List;

/**
 * Only the implicit public no-argument constructor exists, so all fields start as null. There is
 * no equals or hashCode, so equality is by identity.
 */
public class QualityNewBean {


    private String dissentId;//质量投诉单号

    private String dissentBrief;//质量投诉摘要

    /**
     * Shares its name with a field in QualityBean, but the two classes hold separate values and
     * nothing in either copies one to the other.
     */
    private String dissentHandleProposal;//客户处理意见

    private String confirmPerson;//确认人

    private String confirmCompany;//确认单位

    private String confirmDate;//确认日期

    /**
     * This amount and the weight and scale fields below are text with no numeric check, so "1.5"
     * and "1.50" are different strings to equals.
     */
    private String confirmCompensateAmount;//确认赔偿金额

    private String confirmWeight;//确认吨位

    private String checkWeight;//核定吨位

    private String checkScale;//核定量尺

    private String packingCondition;//包装状态

    /**
     * Yes/no style fields such as this one, faultBeforeWorking and firstUse are plain strings, so
     * any value, including null or empty, is stored as given.
     */
    private String existTemplet;//是否有模板

    private String faultBeforeWorking;//是否故障在机前

    /**
     * Holds the code only; faultTypeName below is set separately and is not looked up from it.
     */
    private String faultType;//故障类型

    private String faultPosition;//故障位置

    private String useConditionChange;//使用环境变化

    private String firstUse;//是否首次使用

    private String supplyStandard;//供货标准

    /**
     * A single string kept apart from fileList; setting one leaves the other unchanged.
     */
    private String attachedPicture;//附件图片

    /**
     * Free text; no scale or allowed values are checked.
     */
    private String satisfyUser;//用户满意度

    private String customerConfirmPerson;//客户确认人

    private String customerConfirmDate;//客户确认日期

    private String faultTypeName;

    private String faultPositionName;

    /**
     * Stored by reference: setFileList keeps the caller's list and getFileList hands back the same
     * object, so outside changes show up here.
     */
    private List<String> fileList;

    private String dissentUuid;
    /**
     * Separate from confirmDate and customerConfirmDate; no method copies or compares these
     * values.
     */
    private String confirmTime;


    /**
     * Kept apart from confirmPerson, and the bean does not check that the id and the name belong
     * together.
     */
    private String confirmPersonId;//确认人id


    private String confirmSeq;//确认人员流水

    private String specialMark;//特殊标志

    private String millFindMark;//无验印标志

    private String fitInterStandard;//是否符合国际标准

    private String interStandardExist;//国际标准是否说明

    /**
     * The lock reason's name and code are independent fields, as are rmaStorageName and
     * rmaStorageCode below; the bean resolves neither from the other.
     */
    private String rmaLockName;//锁定原因

    private String rmaLockCode;//锁定原因编码

    private String rmaStorageName;//入库去向

    private String rmaStorageCode;//入库去向编码

    private String packMark;//捆包状态

    private String matNo;//产品编码

    /**
     * dissentUuid and dissentId are distinct fields with no link in code, so a caller that needs
     * both keys has to set both.
     */
    public String getDissentUuid() {
        return dissentUuid;
    }

    public void setDissentUuid(String dissentUuid) {
        this.dissentUuid = dissentUuid;
    }

    public String getDissentId() {
        return dissentId;
    }

    public void setDissentId(String dissentId) {
        this.dissentId = dissentId;
    }

    public String getDissentBrief() {
        return dissentBrief;
    }

    public void setDissentBrief(String dissentBrief) {
        this.dissentBrief = dissentBrief;
    }

    public String getDissentHandleProposal() {
        return dissentHandleProposal;
    }

    public void setDissentHandleProposal(String dissentHandleProposal) {
        this.dissentHandleProposal = dissentHandleProposal;
    }

    public String getConfirmPerson() {
        return confirmPerson;
    }

    public void setConfirmPerson(String confirmPerson) {
        this.confirmPerson = confirmPerson;
    }

    public String getConfirmCompany() {
        return confirmCompany;
    }

    public void setConfirmCompany(String confirmCompany) {
        this.confirmCompany = confirmCompany;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public String getConfirmCompensateAmount() {
        return confirmCompensateAmount;
    }

    public void setConfirmCompensateAmount(String confirmCompensateAmount) {
        this.confirmCompensateAmount = confirmCompensateAmount;
    }

    public String getConfirmWeight() {
        return confirmWeight;
    }

    public void setConfirmWeight(String confirmWeight) {
        this.confirmWeight = confirmWeight;
    }

    public String getCheckWeight() {
        return checkWeight;
    }

    public void setCheckWeight(String checkWeight) {
        this.checkWeight = checkWeight;
    }

    public String getCheckScale() {
        return checkScale;
    }

    public void setCheckScale(String checkScale) {
        this.checkScale = checkScale;
    }

    public String getPackingCondition() {
        return packingCondition;
    }

    public void setPackingCondition(String packingCondition) {
        this.packingCondition = packingCondition;
    }

    public String getExistTemplet() {
        return existTemplet;
    }

    public void setExistTemplet(String existTemplet) {
        this.existTemplet = existTemplet;
    }

    public String getFaultBeforeWorking() {
        return faultBeforeWorking;
    }

    public void setFaultBeforeWorking(String faultBeforeWorking) {
        this.faultBeforeWorking = faultBeforeWorking;
    }

    public String getFaultType() {
        return faultType;
    }

    public void setFaultType(String faultType) {
        this.faultType = faultType;
    }

    public String getFaultPosition() {
        return faultPosition;
    }

    public void setFaultPosition(String faultPosition) {
        this.faultPosition = faultPosition;
    }

    public String getUseConditionChange() {
        return useConditionChange;
    }

    public void setUseConditionChange(String useConditionChange) {
        this.useConditionChange = useConditionChange;
    }

    public String getFirstUse() {
        return firstUse;
    }

    public void setFirstUse(String firstUse) {
        this.firstUse = firstUse;
    }

    public String getSupplyStandard() {
        return supplyStandard;
    }

    public void setSupplyStandard(String supplyStandard) {
        this.supplyStandard = supplyStandard;
    }

    public String getAttachedPicture() {
        return attachedPicture;
    }

    public void setAttachedPicture(String attachedPicture) {
        this.attachedPicture = attachedPicture;
    }

    public String getSatisfyUser() {
        return satisfyUser;
    }

    public void setSatisfyUser(String satisfyUser) {
        this.satisfyUser = satisfyUser;
    }

    public String getCustomerConfirmPerson() {
        return customerConfirmPerson;
    }

    public void setCustomerConfirmPerson(String customerConfirmPerson) {
        this.customerConfirmPerson = customerConfirmPerson;
    }

    public String getCustomerConfirmDate() {
        return customerConfirmDate;
    }

    public void setCustomerConfirmDate(String customerConfirmDate) {
        this.customerConfirmDate = customerConfirmDate;
    }

    public String getFaultTypeName() {
        return faultTypeName;
    }

    public void setFaultTypeName(String faultTypeName) {
        this.faultTypeName = faultTypeName;
    }

    public String getFaultPositionName() {
        return faultPositionName;
    }

    /**
     * Sets only the name; faultPosition keeps its old code.
     */
    public void setFaultPositionName(String faultPositionName) {
        this.faultPositionName = faultPositionName;
    }

    public String getMatNo() {
        return matNo;
    }

    public void setMatNo(String matNo) {
        this.matNo = matNo;
    }

    public String getPackMark() {
        return packMark;
    }

    public void setPackMark(String packMark) {
        this.packMark = packMark;
    }

    public String getRmaStorageCode() {
        return rmaStorageCode;
    }

    /**
     * Sets only the code; rmaStorageName keeps its old value.
     */
    public void setRmaStorageCode(String rmaStorageCode) {
        this.rmaStorageCode = rmaStorageCode;
    }

    public String getRmaStorageName() {
        return rmaStorageName;
    }

    public void setRmaStorageName(String rmaStorageName) {
        this.rmaStorageName = rmaStorageName;
    }

    public String getRmaLockCode() {
        return rmaLockCode;
    }

    public void setRmaLockCode(String rmaLockCode) {
        this.rmaLockCode = rmaLockCode;
    }

    public String getRmaLockName() {
        return rmaLockName;
    }

    public void setRmaLockName(String rmaLockName) {
        this.rmaLockName = rmaLockName;
    }

    public String getInterStandardExist() {
        return interStandardExist;
    }

    public void setInterStandardExist(String interStandardExist) {
        this.interStandardExist = interStandardExist;
    }

    public String getFitInterStandard() {
        return fitInterStandard;
    }

    public void setFitInterStandard(String fitInterStandard) {
        this.fitInterStandard = fitInterStandard;
    }

    /**
     * Flags such as millFindMark and specialMark accept any string, null included.
     */
    public String getMillFindMark() {
        return millFindMark;
    }

    public void setMillFindMark(String millFindMark) {
        this.millFindMark = millFindMark;
    }

    public String getSpecialMark() {
        return specialMark;
    }

    public void setSpecialMark(String specialMark) {
        this.specialMark = specialMark;
    }

    public String getConfirmSeq() {
        return confirmSeq;
    }

    /**
     * confirmSeq is text, so ordering by it is lexical unless it is parsed: "10" sorts before "9".
     */
    public void setConfirmSeq(String confirmSeq) {
        this.confirmSeq = confirmSeq;
    }

    public String getConfirmPersonId() {
        return confirmPersonId;
    }

    public void setConfirmPersonId(String confirmPersonId) {
        this.confirmPersonId = confirmPersonId;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

}
