/*
 * Serializable holder of a contract's follow state and the keys that name that contract, so the
 * object can go through Java serialization; every field is a plain string with a getter and setter
 * and no checks.
 */
package com.renrirex.commerceonline.webview;

import java.io.Serializable;

/**
 * Follow state of a contract (status "1" followed, "0" not) with the keys that name the contract.
 */
public class ContractAttention implements Serializable {

	/**
	 * Nothing checks the value here; any string or null is stored as set.
	 */
	private String status;
	private String contractId;
	private String contractSubId;
	private String companyCode;
	private String segNo;
	private String factoryProductId;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getSegNo() {
		return segNo;
	}

	public void setSegNo(String segNo) {
		this.segNo = segNo;
	}

	public String getFactoryProductId() {
		return factoryProductId;
	}

	public void setFactoryProductId(String factoryProductId) {
		this.factoryProductId = factoryProductId;
	}

}
