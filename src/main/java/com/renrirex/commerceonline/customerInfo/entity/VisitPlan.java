/*
 * Serializable bean for one planned customer visit, with every attribute (contact, departments,
 * dates, place and text) kept as a string. Values go in and out only through the getter and setter
 * pairs, with no checks, conversion or defaults, so any field left unset reads as null.
 */
package com.renrirex.commerceonline.customerInfo.entity;

import java.io.Serializable;

/**
 * A planned customer visit.
 */
public class VisitPlan implements Serializable {

	/**
	 * Contact name and phone number are stored as given; the phone is a string, so leading zeros
	 * and symbols are kept.
	 */
	private String contactPerson;
	private String contactTlphNum;
	private String customerId;
	/**
	 * diretPlanDept and diretPlanDeptNext are independent fields; setting one never changes the
	 * other.
	 */
	private String diretPlanDept;
	private String diretPlanDeptNext;
	/**
	 * importantMark is a raw string code; this class gives it no meaning.
	 */
	private String importantMark;
	/**
	 * Company and department names come in plan and userPlan pairs; each field is independent, so
	 * related ones must be kept in step by the caller.
	 */
	private String planCompanyName;
	private String planDeptName;
	private String prodCodeDesc;
	private String staffId;
	private String userPlanCompanyName;
	private String userPlanDept;
	/**
	 * visitDate and visitMonth are held separately and nothing derives the month from the date, so
	 * a caller that sets one must also set the other when both are shown.
	 */
	private String visitDate;
	private String visitDept;
	private String visitPlace;
	/**
	 * This visitPlan field is a plain string inside the VisitPlan bean, not a nested plan object.
	 */
	private String visitPlan;
	private String visitTitle;
	/**
	 * visitType is stored as a raw string code.
	 */
	private String visitType;
	private String visitMonth;

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getContactTlphNum() {
		return contactTlphNum;
	}

	public void setContactTlphNum(String contactTlphNum) {
		this.contactTlphNum = contactTlphNum;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getDiretPlanDept() {
		return diretPlanDept;
	}

	public void setDiretPlanDept(String diretPlanDept) {
		this.diretPlanDept = diretPlanDept;
	}

	public String getDiretPlanDeptNext() {
		return diretPlanDeptNext;
	}

	public void setDiretPlanDeptNext(String diretPlanDeptNext) {
		this.diretPlanDeptNext = diretPlanDeptNext;
	}

	public String getImportantMark() {
		return importantMark;
	}

	public void setImportantMark(String importantMark) {
		this.importantMark = importantMark;
	}

	public String getPlanCompanyName() {
		return planCompanyName;
	}

	public void setPlanCompanyName(String planCompanyName) {
		this.planCompanyName = planCompanyName;
	}

	public String getPlanDeptName() {
		return planDeptName;
	}

	public void setPlanDeptName(String planDeptName) {
		this.planDeptName = planDeptName;
	}

	public String getProdCodeDesc() {
		return prodCodeDesc;
	}

	public void setProdCodeDesc(String prodCodeDesc) {
		this.prodCodeDesc = prodCodeDesc;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getUserPlanCompanyName() {
		return userPlanCompanyName;
	}

	public void setUserPlanCompanyName(String userPlanCompanyName) {
		this.userPlanCompanyName = userPlanCompanyName;
	}

	public String getUserPlanDept() {
		return userPlanDept;
	}

	public void setUserPlanDept(String userPlanDept) {
		this.userPlanDept = userPlanDept;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public String getVisitDept() {
		return visitDept;
	}

	public void setVisitDept(String visitDept) {
		this.visitDept = visitDept;
	}

	public String getVisitPlace() {
		return visitPlace;
	}

	public void setVisitPlace(String visitPlace) {
		this.visitPlace = visitPlace;
	}

	public String getVisitPlan() {
		return visitPlan;
	}

	public void setVisitPlan(String visitPlan) {
		this.visitPlan = visitPlan;
	}

	public String getVisitTitle() {
		return visitTitle;
	}

	public void setVisitTitle(String visitTitle) {
		this.visitTitle = visitTitle;
	}

	public String getVisitType() {
		return visitType;
	}

	public void setVisitType(String visitType) {
		this.visitType = visitType;
	}

	public String getVisitMonth() {
		return visitMonth;
	}

	public void setVisitMonth(String visitMonth) {
		this.visitMonth = visitMonth;
	}

}
