/*
 * One software package in the product's buy and upgrade lists, as read from
 * ProductBuyUpgradeResponse.BuyUpgradeList.upgradeSoftInfo. It adds package identity, version,
 * price, download data and purchase fields to CardItem, with checked, must, state and progress
 * beside them. Every field is only stored and returned; nothing here validates, derives or links
 * one field to another.
 */
package com.renvenix.x431pro.module.software;

import com.renvenix.x431pro.module.card.model.CardItem;

/**
 * One software package of the soft lists: what it is, its version and download, and whether
 * this product bought it (purchased, expiryDate "yyyy-MM-dd" or "" for no end).
 */
public class PayCardItem extends CardItem {
	private static final long serialVersionUID = 1L;
	private String softPackageID;
	private String softId;
	private String softName;
	private String versionNo;
	private String maxOldVersion;
	private String versionDetailId;
	private String lanId;
	private String softApplicableArea;
	/**
	 * A double, unlike the String that createOrder sends as price, so a caller formats it before
	 * sending.
	 */
	private double price;
	/**
	 * A long, so package sizes over 2147483647 bytes, the int limit, still fit.
	 */
	private long fileSize;
	private String fileName;
	private String url;
	private int type;
	private int state;
	private int progress;
	/**
	 * An int, not a boolean; this class gives no values besides the default 0 it starts with.
	 */
	private int purchased;
	private boolean expired;
	/**
	 * Text in the form "yyyy-MM-dd", or "" when the purchase has no end, so a caller checks for ""
	 * before parsing it as a date.
	 */
	private String expiryDate;
	private boolean checked;
	private boolean must;

	public String getSoftPackageID() {
		return softPackageID;
	}

	public void setSoftPackageID(String softPackageID) {
		this.softPackageID = softPackageID;
	}

	public String getSoftId() {
		return softId;
	}

	public void setSoftId(String softId) {
		this.softId = softId;
	}

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getMaxOldVersion() {
		return maxOldVersion;
	}

	public void setMaxOldVersion(String maxOldVersion) {
		this.maxOldVersion = maxOldVersion;
	}

	public String getVersionDetailId() {
		return versionDetailId;
	}

	public void setVersionDetailId(String versionDetailId) {
		this.versionDetailId = versionDetailId;
	}

	public String getLanId() {
		return lanId;
	}

	public void setLanId(String lanId) {
		this.lanId = lanId;
	}

	public String getSoftApplicableArea() {
		return softApplicableArea;
	}

	public void setSoftApplicableArea(String softApplicableArea) {
		this.softApplicableArea = softApplicableArea;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getPurchased() {
		return purchased;
	}

	public void setPurchased(int purchased) {
		this.purchased = purchased;
	}

	public boolean getExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isMust() {
		return must;
	}

	public void setMust(boolean must) {
		this.must = must;
	}

	@Override
	public String toString() {
		// Joins softPackageID and versionNo with one space, so an ID of A1 at version 2.0 prints
		// as "A1 2.0", and a null field prints as "null".
		return softPackageID + " " + versionNo;
	}
}
