/*
 * Serializable holder of a customer's contract totals; every value, numbers and dates alike, is
 * kept as a string with its own getter and setter.
 */
package com.renrirex.commerceonline.customerInfo.entity;

import java.io.Serializable;

/**
 * Contract totals of a customer.
 */
public class ContractSum implements Serializable {

	private String deliveryDate;
	/**
	 * Weight, amounts and count are strings, so callers must parse them before any sum or
	 * comparison, and expect null where a value was never set.
	 */
	private String weight;
	private String stockAmt;
	private String transportWt;
	private String count;
	/**
	 * flag is stored exactly as given; nothing in this class reads or checks it.
	 */
	private String flag;

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
