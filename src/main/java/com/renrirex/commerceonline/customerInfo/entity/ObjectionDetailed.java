/*
 * Serializable bean for one quality objection of a customer, holding every attribute, including
 * dates, weight and amount, as a string. Fields are filled and read only through their getter and
 * setter pairs. No field is checked, converted or defaulted, so each one reads as null until it is
 * set.
 */
package com.renrirex.commerceonline.customerInfo.entity;

import java.io.Serializable;

/**
 * A quality objection of a customer.
 */
public class ObjectionDetailed implements Serializable {

	/**
	 * Customer, order and objection numbers are strings, so leading zeros survive and any
	 * comparison between them is textual.
	 */
	private String customerId;
	private String finUserNum;
	/**
	 * Dates are kept as text in whatever format they arrive in; sorting or comparing them needs
	 * parsing first.
	 */
	private String objcProcDate;
	private String orderNum;
	private String prodDscr;
	private String proposalDate;
	private String returnDate;
	private String rmaCreateConfirmDate;
	/**
	 * The description fields are free text of any length, since nothing here limits or trims them.
	 */
	private String rmaDescription;
	private String staffId;
	private String rmaNum;
	private String rmaProcDesc;
	private String rmaProcMark;
	/**
	 * Code and name of the receiving department are separate fields; setting one leaves the other
	 * unchanged, so keep the two in step.
	 */
	private String rmaReceiveDeptCode;
	private String rmaReceiveDeptName;
	/**
	 * Flag, status and type are stored as raw code strings; this class does not map them to
	 * meanings.
	 */
	private String rmaSevereFlag;
	private String rmaStatus;
	/**
	 * Amount and weight are strings; parse them before summing, and expect null from records where
	 * they were never set.
	 */
	private String rmaTotAmount;
	private String rmaType;
	private String rmaWeight;
	private String saleNetwork;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getFinUserNum() {
		return finUserNum;
	}

	public void setFinUserNum(String finUserNum) {
		this.finUserNum = finUserNum;
	}

	public String getObjcProcDate() {
		return objcProcDate;
	}

	public void setObjcProcDate(String objcProcDate) {
		this.objcProcDate = objcProcDate;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getProdDscr() {
		return prodDscr;
	}

	public void setProdDscr(String prodDscr) {
		this.prodDscr = prodDscr;
	}

	public String getProposalDate() {
		return proposalDate;
	}

	public void setProposalDate(String proposalDate) {
		this.proposalDate = proposalDate;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public String getRmaCreateConfirmDate() {
		return rmaCreateConfirmDate;
	}

	public void setRmaCreateConfirmDate(String rmaCreateConfirmDate) {
		this.rmaCreateConfirmDate = rmaCreateConfirmDate;
	}

	public String getRmaDescription() {
		return rmaDescription;
	}

	public void setRmaDescription(String rmaDescription) {
		this.rmaDescription = rmaDescription;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getRmaNum() {
		return rmaNum;
	}

	public void setRmaNum(String rmaNum) {
		this.rmaNum = rmaNum;
	}

	public String getRmaProcDesc() {
		return rmaProcDesc;
	}

	public void setRmaProcDesc(String rmaProcDesc) {
		this.rmaProcDesc = rmaProcDesc;
	}

	public String getRmaProcMark() {
		return rmaProcMark;
	}

	public void setRmaProcMark(String rmaProcMark) {
		this.rmaProcMark = rmaProcMark;
	}

	public String getRmaReceiveDeptCode() {
		return rmaReceiveDeptCode;
	}

	public void setRmaReceiveDeptCode(String rmaReceiveDeptCode) {
		this.rmaReceiveDeptCode = rmaReceiveDeptCode;
	}

	public String getRmaReceiveDeptName() {
		return rmaReceiveDeptName;
	}

	public void setRmaReceiveDeptName(String rmaReceiveDeptName) {
		this.rmaReceiveDeptName = rmaReceiveDeptName;
	}

	public String getRmaSevereFlag() {
		return rmaSevereFlag;
	}

	public void setRmaSevereFlag(String rmaSevereFlag) {
		this.rmaSevereFlag = rmaSevereFlag;
	}

	public String getRmaStatus() {
		return rmaStatus;
	}

	public void setRmaStatus(String rmaStatus) {
		this.rmaStatus = rmaStatus;
	}

	public String getRmaTotAmount() {
		return rmaTotAmount;
	}

	public void setRmaTotAmount(String rmaTotAmount) {
		this.rmaTotAmount = rmaTotAmount;
	}

	public String getRmaType() {
		return rmaType;
	}

	public void setRmaType(String rmaType) {
		this.rmaType = rmaType;
	}

	public String getRmaWeight() {
		return rmaWeight;
	}

	public void setRmaWeight(String rmaWeight) {
		this.rmaWeight = rmaWeight;
	}

	public String getSaleNetwork() {
		return saleNetwork;
	}

	public void setSaleNetwork(String saleNetwork) {
		this.saleNetwork = saleNetwork;
	}

}
