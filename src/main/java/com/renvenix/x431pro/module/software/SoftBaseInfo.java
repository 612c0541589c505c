/*
 * Record of one software item holding its name, package id, numeric id, icon URL and applicable
 * area id. Values go in through the setters and come out unchanged through the getters, with no
 * validation or conversion. The class is Serializable, so instances can travel in the list held by
 * the software base-info response.
 */
package com.renvenix.x431pro.module.software;

import java.io.Serializable;

/**
 * 软件基本信息
 */
public final class SoftBaseInfo implements Serializable {
	private String iconUrl;
	/**
	 * Int fields start at 0, so an unset area id or soft id cannot be told apart from a real value
	 * of 0.
	 */
	private int softApplicableAreaId;
	private String softName;
	private String softPackageId;
	private int softId;

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final int getSoftApplicableAreaId() {
		return softApplicableAreaId;
	}

	public final void setSoftApplicableAreaId(int softApplicableAreaId) {
		this.softApplicableAreaId = softApplicableAreaId;
	}

	public final String getSoftName() {
		return softName;
	}

	public final void setSoftName(String softName) {
		this.softName = softName;
	}

	public final String getSoftPackageId() {
		return softPackageId;
	}

	public final void setSoftPackageId(String softPackageId) {
		this.softPackageId = softPackageId;
	}

	public final int getSoftId() {
		return softId;
	}

	public final void setSoftId(int softId) {
		this.softId = softId;
	}
}
