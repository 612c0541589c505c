/*
 * Pairs one serial number with its registration date; both stay plain strings, so no date is
 * parsed or checked here.
 */
package com.renvenix.x431pro.module.upgradedata;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * The registration date of one product.
 */
public class ProductRegDate extends AbstractSerializable {
	private static final long serialVersionUID = 1L;
	private String serialNo;
	private String regDate;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
}
