/*
 * Stores one dissent record as a flat, mutable holder. Every field is a String except imageUrlList
 * and remarkMsgList, and each getter and setter reads or overwrites only its own field, with no
 * checks, conversion or side effects. Entries of remarkMsgList use the nested RemarkMsgListEntity,
 * a second holder built the same way. No method touches more than one field, so code-and-name
 * pairs, the per-stage person, date and number fields, and the numeric-looking values all stay
 * exactly as callers set them. Calls may come in any order.
 */
package com.renrirex.commerceonline.businessconfirmation.entity;

import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one and every field starts as
 * null until its setter runs. The getX/setX names follow the JavaBeans convention: a property name
 * is the method name minus the prefix with its first letter lowered, so getSegNo gives segNo and
 * getTousuFlag gives tousuFlag. There are no equals or hashCode overrides, so two beans with
 * identical field values are still unequal under equals.
 */
public class QualityBean {

	/**
	 * Set independently of dissentType, and changing one never updates the other, so a caller that
	 * changes the type must also set this name or the two can disagree.
	 */
	private String dissentTypeName;
	/**
	 * 质量投诉类型
	 */
	private String tousuFlag;

	/**
	 * 图片链接集合
	 */
	private List<String> imageUrlList;
	/**
	 * 反馈信息
	 */
	private List<RemarkMsgListEntity> remarkMsgList;

	/**
	 * Kept exactly as supplied; the class neither generates nor validates it, so it is null on a
	 * fresh bean.
	 */
	private String uuid;

	private String userId;

	private String segNo;

	/**
	 * Paired with segNo only by name; each has its own setter and neither is derived from the
	 * other.
	 */
	private String segName;

	private String orderUserName;

	/**
	 * orderUserName and orderUserNum are separate strings, and neither setter fills the other.
	 */
	public String getOrderUserName() {
		return orderUserName;
	}

	public void setOrderUserName(String orderUserName) {
		this.orderUserName = orderUserName;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Fields from here to dissentType are plain strings with no format rule. Even quantities such
	 * as packWeight, dissentQty and dissentWeight are text, so any arithmetic needs parsing by the
	 * caller, and a non-numeric value is stored without complaint.
	 */
	private String dissentId;
	private String factoryProductId;
	private String contractId;
	private String contractSubId;
	private String finUserName;
	private String productId;
	private String packId;
	private String packWeight;
	/**
	 * Because this is stored as text, String.equals treats "3" and "3.0" as different values even
	 * though they hold the same number.
	 */
	private String dissentQty;
	private String dissentWeight;
	private String storagePlace;
	private String dissentType;

	/**
	 * 缺陷类型
	 */
	private String bugType;
	private String ifModel;
	private String customerPhone;
	private String customerPers;
	private String proposerPhone;
	private String proposerPers;
	private String dissentAbstract;
	private String customerId;
	/**
	 * No date type or format is enforced, and whatever string is set comes back unchanged. Any
	 * ordering by this field is string ordering unless the caller parses it first.
	 */
	private String startDate;
	private String remark;
	/**
	 * 异议单状态
	 */
	private String dissentStatus;
	/**
	 * 异议状态
	 */
	private String dissentStatusName;
	private String userClaimConfirm;
	private String orderUserNum;
	/**
	 * 缺陷位置
	 */
	private String faultPosition;
	/**
	 * 申请索赔吨位
	 */
	private String dissentComplainWgt;
	/**
	 * 建议赔偿金额
	 */
	private String amountCompensation;
	/**
	 * 事业部复核
	 */
	private String regionCompanyReview;
	/**
	 * 事业部复核意见
	 */
	private String regionCompanyReviewOpinion;
	/**
	 * This is the first of nine stage groups, each made of a Person, a Date and a Num field. This
	 * stage's Num partner, bizConfirmNum, is declared with the others near the end of the class.
	 * No setter checks that the three members of a group are filled together.
	 */
	private String bizConfirmPerson;
	private String bizConfirmDate;

	public String getDissentTypeName() {
		return dissentTypeName;
	}

	public void setDissentTypeName(String dissentTypeName) {
		this.dissentTypeName = dissentTypeName;
	}

	public String getTousuFlag() {
		return tousuFlag;
	}

	public void setTousuFlag(String tousuFlag) {
		this.tousuFlag = tousuFlag;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing through the result changes
	 * this bean. It is null unless setImageUrlList has run.
	 */
	public List<String> getImageUrlList() {
		return imageUrlList;
	}

	/**
	 * Keeps the caller's reference, so later changes to that list show through this bean; passing
	 * null clears the field.
	 */
	public void setImageUrlList(List<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}

	/**
	 * Shares state the same way as the image list: the returned list and its RemarkMsgListEntity
	 * elements are the live objects held here.
	 */
	public List<RemarkMsgListEntity> getRemarkMsgList() {
		return remarkMsgList;
	}

	public void setRemarkMsgList(List<RemarkMsgListEntity> remarkMsgList) {
		this.remarkMsgList = remarkMsgList;
	}

	public String getSegNo() {
		return segNo;
	}

	public void setSegNo(String segNo) {
		this.segNo = segNo;
	}

	public String getSegName() {
		return segName;
	}

	public void setSegName(String segName) {
		this.segName = segName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDissentId() {
		return dissentId;
	}

	public void setDissentId(String dissentId) {
		this.dissentId = dissentId;
	}

	public String getFactoryProductId() {
		return factoryProductId;
	}

	public void setFactoryProductId(String factoryProductId) {
		this.factoryProductId = factoryProductId;
	}

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getContractSubId() {
		return contractSubId;
	}

	public void setContractSubId(String contractSubId) {
		this.contractSubId = contractSubId;
	}

	public String getFinUserName() {
		return finUserName;
	}

	public void setFinUserName(String finUserName) {
		this.finUserName = finUserName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPackId() {
		return packId;
	}

	public void setPackId(String packId) {
		this.packId = packId;
	}

	public String getPackWeight() {
		return packWeight;
	}

	public void setPackWeight(String packWeight) {
		this.packWeight = packWeight;
	}

	public String getDissentQty() {
		return dissentQty;
	}

	public void setDissentQty(String dissentQty) {
		this.dissentQty = dissentQty;
	}

	public String getDissentWeight() {
		return dissentWeight;
	}

	public void setDissentWeight(String dissentWeight) {
		this.dissentWeight = dissentWeight;
	}

	public String getStoragePlace() {
		return storagePlace;
	}

	public void setStoragePlace(String storagePlace) {
		this.storagePlace = storagePlace;
	}

	public String getDissentType() {
		return dissentType;
	}

	public void setDissentType(String dissentType) {
		this.dissentType = dissentType;
	}

	public String getBugType() {
		return bugType;
	}

	public void setBugType(String bugType) {
		this.bugType = bugType;
	}

	public String getIfModel() {
		return ifModel;
	}

	public void setIfModel(String ifModel) {
		this.ifModel = ifModel;
	}

	/**
	 * Contact fields for the customer and the proposer are plain text, and no phone format is
	 * checked.
	 */
	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getCustomerPers() {
		return customerPers;
	}

	public void setCustomerPers(String customerPers) {
		this.customerPers = customerPers;
	}

	public String getProposerPhone() {
		return proposerPhone;
	}

	public void setProposerPhone(String proposerPhone) {
		this.proposerPhone = proposerPhone;
	}

	public String getProposerPers() {
		return proposerPers;
	}

	public void setProposerPers(String proposerPers) {
		this.proposerPers = proposerPers;
	}

	public String getDissentAbstract() {
		return dissentAbstract;
	}

	public void setDissentAbstract(String dissentAbstract) {
		this.dissentAbstract = dissentAbstract;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * dissentStatus and dissentStatusName are stored separately, so setting the status leaves the
	 * name as it was.
	 */
	public String getDissentStatus() {
		return dissentStatus;
	}

	public void setDissentStatus(String dissentStatus) {
		this.dissentStatus = dissentStatus;
	}

	public String getDissentStatusName() {
		return dissentStatusName;
	}

	public void setDissentStatusName(String dissentStatusName) {
		this.dissentStatusName = dissentStatusName;
	}

	public String getUserClaimConfirm() {
		return userClaimConfirm;
	}

	public void setUserClaimConfirm(String userClaimConfirm) {
		this.userClaimConfirm = userClaimConfirm;
	}

	public String getOrderUserNum() {
		return orderUserNum;
	}

	public void setOrderUserNum(String orderUserNum) {
		this.orderUserNum = orderUserNum;
	}

	public String getFaultPosition() {
		return faultPosition;
	}

	public void setFaultPosition(String faultPosition) {
		this.faultPosition = faultPosition;
	}

	public String getDissentComplainWgt() {
		return dissentComplainWgt;
	}

	/**
	 * Accepts any string; nothing compares the claimed tonnage with dissentWeight or packWeight.
	 */
	public void setDissentComplainWgt(String dissentComplainWgt) {
		this.dissentComplainWgt = dissentComplainWgt;
	}

	public String getAmountCompensation() {
		return amountCompensation;
	}

	/**
	 * Like the weight fields, the amount is text with no numeric or currency check.
	 */
	public void setAmountCompensation(String amountCompensation) {
		this.amountCompensation = amountCompensation;
	}

	public String getRegionCompanyReview() {
		return regionCompanyReview;
	}

	public void setRegionCompanyReview(String regionCompanyReview) {
		this.regionCompanyReview = regionCompanyReview;
	}

	public String getRegionCompanyReviewOpinion() {
		return regionCompanyReviewOpinion;
	}

	public void setRegionCompanyReviewOpinion(String regionCompanyReviewOpinion) {
		this.regionCompanyReviewOpinion = regionCompanyReviewOpinion;
	}

	public String getBizConfirmPerson() {
		return bizConfirmPerson;
	}

	public void setBizConfirmPerson(String bizConfirmPerson) {
		this.bizConfirmPerson = bizConfirmPerson;
	}

	public String getBizConfirmDate() {
		return bizConfirmDate;
	}

	public void setBizConfirmDate(String bizConfirmDate) {
		this.bizConfirmDate = bizConfirmDate;
	}

	/**
	 * Reads a field declared further down the class. Java lets methods use instance fields before
	 * their declaration, so moving declarations around does not change behaviour.
	 */
	public String getDeptConfirmPerson() {
		return deptConfirmPerson;
	}

	public void setDeptConfirmPerson(String deptConfirmPerson) {
		this.deptConfirmPerson = deptConfirmPerson;
	}

	public String getDeptConfirmDate() {
		return deptConfirmDate;
	}

	public void setDeptConfirmDate(String deptConfirmDate) {
		this.deptConfirmDate = deptConfirmDate;
	}

	public String getFirstTrialDate() {
		return firstTrialDate;
	}

	public void setFirstTrialDate(String firstTrialDate) {
		this.firstTrialDate = firstTrialDate;
	}

	public String getFirstTrialPerson() {
		return firstTrialPerson;
	}

	public void setFirstTrialPerson(String firstTrialPerson) {
		this.firstTrialPerson = firstTrialPerson;
	}

	public String getPhysicalConfirmPerson() {
		return physicalConfirmPerson;
	}

	public void setPhysicalConfirmPerson(String physicalConfirmPerson) {
		this.physicalConfirmPerson = physicalConfirmPerson;
	}

	public String getPhysicalConfirmDate() {
		return physicalConfirmDate;
	}

	public void setPhysicalConfirmDate(String physicalConfirmDate) {
		this.physicalConfirmDate = physicalConfirmDate;
	}

	public String getRegionTrialPerson() {
		return regionTrialPerson;
	}

	public void setRegionTrialPerson(String regionTrialPerson) {
		this.regionTrialPerson = regionTrialPerson;
	}

	public String getRegionTrialDate() {
		return regionTrialDate;
	}

	public void setRegionTrialDate(String regionTrialDate) {
		this.regionTrialDate = regionTrialDate;
	}

	public String getRegionDeptTrialPerson() {
		return regionDeptTrialPerson;
	}

	public void setRegionDeptTrialPerson(String regionDeptTrialPerson) {
		this.regionDeptTrialPerson = regionDeptTrialPerson;
	}

	public String getRegionDeptTrialDate() {
		return regionDeptTrialDate;
	}

	public void setRegionDeptTrialDate(String regionDeptTrialDate) {
		this.regionDeptTrialDate = regionDeptTrialDate;
	}

	public String getCustomerTrialPerson() {
		return customerTrialPerson;
	}

	public void setCustomerTrialPerson(String customerTrialPerson) {
		this.customerTrialPerson = customerTrialPerson;
	}

	public String getCustomerTrialDate() {
		return customerTrialDate;
	}

	public void setCustomerTrialDate(String customerTrialDate) {
		this.customerTrialDate = customerTrialDate;
	}

	public String getCustomerDeptTrialPerson() {
		return customerDeptTrialPerson;
	}

	public void setCustomerDeptTrialPerson(String customerDeptTrialPerson) {
		this.customerDeptTrialPerson = customerDeptTrialPerson;
	}

	public String getCustomerDeptTrialDate() {
		return customerDeptTrialDate;
	}

	public void setCustomerDeptTrialDate(String customerDeptTrialDate) {
		this.customerDeptTrialDate = customerDeptTrialDate;
	}

	public String getUserConfirmPerson() {
		return userConfirmPerson;
	}

	public void setUserConfirmPerson(String userConfirmPerson) {
		this.userConfirmPerson = userConfirmPerson;
	}

	public String getUserConfirmDate() {
		return userConfirmDate;
	}

	public void setUserConfirmDate(String userConfirmDate) {
		this.userConfirmDate = userConfirmDate;
	}

	/**
	 * Number partner of bizConfirmPerson and bizConfirmDate. Each is set separately, so a group
	 * can be left partly filled.
	 */
	public String getBizConfirmNum() {
		return bizConfirmNum;
	}

	public void setBizConfirmNum(String bizConfirmNum) {
		this.bizConfirmNum = bizConfirmNum;
	}

	public String getDeptConfirmNum() {
		return deptConfirmNum;
	}

	public void setDeptConfirmNum(String deptConfirmNum) {
		this.deptConfirmNum = deptConfirmNum;
	}

	public String getFirstTrialNum() {
		return firstTrialNum;
	}

	public void setFirstTrialNum(String firstTrialNum) {
		this.firstTrialNum = firstTrialNum;
	}

	public String getPhysicalConfirmNum() {
		return physicalConfirmNum;
	}

	public void setPhysicalConfirmNum(String physicalConfirmNum) {
		this.physicalConfirmNum = physicalConfirmNum;
	}

	public String getRegionTrialNum() {
		return regionTrialNum;
	}

	public void setRegionTrialNum(String regionTrialNum) {
		this.regionTrialNum = regionTrialNum;
	}

	public String getRegionDeptTrialNum() {
		return regionDeptTrialNum;
	}

	public void setRegionDeptTrialNum(String regionDeptTrialNum) {
		this.regionDeptTrialNum = regionDeptTrialNum;
	}

	public String getCustomerTrialNum() {
		return customerTrialNum;
	}

	public void setCustomerTrialNum(String customerTrialNum) {
		this.customerTrialNum = customerTrialNum;
	}

	public String getCustomerDeptTrialNum() {
		return customerDeptTrialNum;
	}

	public void setCustomerDeptTrialNum(String customerDeptTrialNum) {
		this.customerDeptTrialNum = customerDeptTrialNum;
	}

	public String getUserConfirmNum() {
		return userConfirmNum;
	}

	public void setUserConfirmNum(String userConfirmNum) {
		this.userConfirmNum = userConfirmNum;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getProdCode() {
		return prodCode;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getShopSign() {
		return shopSign;
	}

	public void setShopSign(String shopSign) {
		this.shopSign = shopSign;
	}

	/**
	 * 处理意见
	 */
	private String dissentHandleProposal;
	/**
	 * With the earlier biz fields, these declarations complete the nine groups, whose prefixes are
	 * bizConfirm, deptConfirm, firstTrial, physicalConfirm, regionTrial, regionDeptTrial,
	 * customerTrial, customerDeptTrial and userConfirm. Nothing in the class enforces an order in
	 * which the groups are filled.
	 */
	private String deptConfirmPerson;
	private String deptConfirmDate;
	private String firstTrialDate;
	private String firstTrialPerson;
	private String physicalConfirmPerson;
	private String physicalConfirmDate;
	private String regionTrialPerson;
	private String regionTrialDate;
	private String regionDeptTrialPerson;
	private String regionDeptTrialDate;
	private String customerTrialPerson;
	private String customerTrialDate;
	private String customerDeptTrialPerson;
	private String customerDeptTrialDate;
	private String userConfirmPerson;
	private String userConfirmDate;
	private String bizConfirmNum;
	private String deptConfirmNum;
	private String firstTrialNum;
	private String physicalConfirmNum;
	private String regionTrialNum;
	private String regionDeptTrialNum;
	private String customerTrialNum;
	private String customerDeptTrialNum;
	private String userConfirmNum;
	/**
	 * These product and company descriptors have no link to productId or factoryProductId, and
	 * each is set on its own.
	 */
	private String companyCode;
	private String prodCode;
	private String prodName;
	private String shopSign;

	public String getDissentHandleProposal() {
		return dissentHandleProposal;
	}

	public void setDissentHandleProposal(String dissentHandleProposal) {
		this.dissentHandleProposal = dissentHandleProposal;
	}

	/**
	 * Declared static, so instances hold no reference to an enclosing QualityBean and are created
	 * with new QualityBean.RemarkMsgListEntity(). The outer bean reaches them only through
	 * remarkMsgList.
	 */
	public static class RemarkMsgListEntity {

		/**
		 * 标志
		 */
		private String flag;
		private String uuid;
		/**
		 * A plain string with no tie in code to the outer bean's uuid. Nothing checks that an
		 * entry in remarkMsgList points back at the bean that holds it.
		 */
		private String dissentUuid;
		private String userId;
		private String userName;
		/**
		 * Text like the other dates. The outer list is not sorted by it, so entries keep whatever
		 * order the caller inserted them in.
		 */
		private String createTime;
		/**
		 * 内容
		 */
		private String msg;

		/**
		 * flag is free text; the bean neither restricts its values nor reacts to them.
		 */
		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public String getDissentUuid() {
			return dissentUuid;
		}

		public void setDissentUuid(String dissentUuid) {
			this.dissentUuid = dissentUuid;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getMsg() {
			return msg;
		}

		/**
		 * Overwrites the message text with no length or null check.
		 */
		public void setMsg(String msg) {
			this.msg = msg;
		}
	}
}
