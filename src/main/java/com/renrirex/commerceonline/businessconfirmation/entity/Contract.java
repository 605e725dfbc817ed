/*
 * Holds one contract row from the business confirmation reply: number, status, product code and
 * name, customer name, total weight and cargo ready date. All are plain strings with getters and
 * setters and no checks. BusinessConfirmationDataMgr builds these from the reply's Contract array
 * and returns them as the third list, at index 2, of its result.
 */
package com.renrirex.commerceonline.businessconfirmation.entity;

public class Contract {
    /**
     * 合同号id
     */
    private String contractNum;
    /**
     * 任务状态
     */
    private String contractStatus;
    /**
     * 品种代码
     */
    private String prodCode;
    /**
     * 客户名称
     */
    private String salesCompanyName;
    /**
     * 采购货物总重量
     */
    private String totalWeight;

    /**
     * 品名
     */
    private String prodName;

    /**
     * 要货日期
     */
    private String cargoReadyDate;
    /**
     * No field has a default, so a field never set reads as null. The date and weight stay text
     * and are not parsed here.
     */
    public String getCargoReadyDate() {
        return cargoReadyDate;
    }
    public void setCargoReadyDate(String cargoReadyDate) {
        this.cargoReadyDate = cargoReadyDate;
    }
    public String getProdName() {
        return prodName;
    }
    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
    public String getTotalWeight() {
        return totalWeight;
    }
    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }
    public String getContractNum() {
        return contractNum;
    }
    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }
    public String getContractStatus() {
        return contractStatus;
    }
    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }
    public String getProdCode() {
        return prodCode;
    }
    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }
    public String getSalesCompanyName() {
        return salesCompanyName;
    }
    public void setSalesCompanyName(String salesCompanyName) {
        this.salesCompanyName = salesCompanyName;
    }

}
