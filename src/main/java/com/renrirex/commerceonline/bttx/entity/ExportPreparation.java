/*
 * Holds one export preparation record as plain string properties, each with a getter and a setter.
 * The data manager builds instances with JsonParser from row objects keyed by the reply's column
 * names. The list adapter reads some of them to draw a row. Nothing is checked or converted here,
 * so tonnages and dates stay in the text form the server sends.
 */
package com.renrirex.commerceonline.bttx.entity;

/**
 * 出库预先及备货
 */

public class ExportPreparation {
	// 合同号
	private String contractId;
	/**
	 * Shown as it is in the adapter's shop sign view.
	 */
	private String shopsign;
	// 规格
	private String spec;
	// 重量
	private String weight;
	// 已出库量
	private String stockAmt;
	// 运输量
	private String transportWt;
	// 合同流程状态
	private String processStatusName;
	// 合同状态
	private String productBaseCn;
	// 钢厂分配时间
	private String finStockingDate;
	// 钢厂员工号
	private String finUserNum;
	// 合同编号
	private String contractSubId;
	// 检验批号
	private String lotNum;
	// 检验子批号
	private String lotSeqNum;
	// 业务类型
	private String businessType;
	// 合同编号
	private String contractNum;
	// 合同公司代码
	private String companyCode;
	// 钢厂名称
	private String finUserName;
	// 履历号
	private String factoryProductId;
	// 品名
	private String productName;
	// 合同流程岗位状态
	private String contractStatus;
	// 结算员
	private String settleUserName;
	
	/**
	 * Comes first in the adapter's combined heading, followed by lot number, lot sequence number
	 * and the company code in brackets.
	 */
	public String getContractId() {
		return contractId;
	}
	public void setContractId(String contractId) {
		this.contractId = contractId;
	}
	public String getFactoryProductId() {
		return factoryProductId;
	}
	public void setFactoryProductId(String factoryProductId) {
		this.factoryProductId = factoryProductId;
	}
	public String getContractSubId() {
		return contractSubId;
	}
	public void setContractSubId(String contractSubId) {
		this.contractSubId = contractSubId;
	}
	public String getBusinessType() {
		return businessType;
	}
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	public String getContractNum() {
		return contractNum;
	}
	public void setContractNum(String contractNum) {
		this.contractNum = contractNum;
	}
	public String getCompanyCode() {
		return companyCode;
	}
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public String getFinUserName() {
		return finUserName;
	}
	public void setFinUserName(String finUserName) {
		this.finUserName = finUserName;
	}
	public String getShopsign() {
		return shopsign;
	}
	public void setShopsign(String shopsign) {
		this.shopsign = shopsign;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	/**
	 * Kept as text and shown with the ton unit added, like stockAmt and transportWt.
	 */
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getStockAmt() {
		return stockAmt;
	}
	public void setStockAmt(String stockAmt) {
		this.stockAmt = stockAmt;
	}
	public String getTransportWt() {
		return transportWt;
	}
	public void setTransportWt(String transportWt) {
		this.transportWt = transportWt;
	}
	public String getProcessStatusName() {
		return processStatusName;
	}
	public void setProcessStatusName(String processStatusName) {
		this.processStatusName = processStatusName;
	}
	/**
	 * The adapter's tv_productBaseCn view is filled from contractStatus, not from this value.
	 */
	public String getProductBaseCn() {
		return productBaseCn;
	}
	public void setProductBaseCn(String productBaseCn) {
		this.productBaseCn = productBaseCn;
	}
	/**
	 * Expected as yyyyMMdd; the adapter shows it as yyyy-MM-dd and shows nothing when it cannot be
	 * parsed.
	 */
	public String getFinStockingDate() {
		return finStockingDate;
	}
	public void setFinStockingDate(String finStockingDate) {
		this.finStockingDate = finStockingDate;
	}
	public String getFinUserNum() {
		return finUserNum;
	}
	public void setFinUserNum(String finUserNum) {
		this.finUserNum = finUserNum;
	}
	public String getLotNum() {
		return lotNum;
	}
	public void setLotNum(String lotNum) {
		this.lotNum = lotNum;
	}
	/**
	 * Shown after the lot number, separated by a slash, in the adapter's heading.
	 */
	public String getLotSeqNum() {
		return lotSeqNum;
	}
	public void setLotSeqNum(String lotSeqNum) {
		this.lotSeqNum = lotSeqNum;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	/**
	 * Supplies the text of the adapter's tv_productBaseCn view.
	 */
	public String getContractStatus() {
		return contractStatus;
	}
	public void setContractStatus(String contractStatus) {
		this.contractStatus = contractStatus;
	}
	public String getSettleUserName() {
		return settleUserName;
	}
	public void setSettleUserName(String settleUserName) {
		this.settleUserName = settleUserName;
	}
}
