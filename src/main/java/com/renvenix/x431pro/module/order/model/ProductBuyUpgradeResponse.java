/*
 * The software a product can buy or upgrade, wrapped in one nested list object beside the usual
 * code and message. Each package is a PayCardItem, and fullConfig tells, as text, whether the
 * product has the basic configuration.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;
import com.renvenix.x431pro.module.net.BaseResponse;
import com.renvenix.x431pro.module.software.PayCardItem;

import java.util.List;

/**
 * The software a product can buy or upgrade: fullConfig "0" is the basic configuration.
 */
public class ProductBuyUpgradeResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private BuyUpgradeList productBuyUpgradeList;

	public BuyUpgradeList getProductBuyUpgradeList() {
		return productBuyUpgradeList;
	}

	public void setProductBuyUpgradeList(BuyUpgradeList productBuyUpgradeList) {
		this.productBuyUpgradeList = productBuyUpgradeList;
	}

	/**
	 * Holds the payload only; it extends AbstractSerializable, so it has no code or message of its
	 * own.
	 */
	public static class BuyUpgradeList extends AbstractSerializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Kept as text, so a test for the basic configuration compares against the string "0", not
		 * the number.
		 */
		private String fullConfig;
		/**
		 * Null unless the reply sets it, so callers check before iterating.
		 */
		private List<PayCardItem> upgradeSoftInfo;

		public String getFullConfig() {
			return fullConfig;
		}

		public void setFullConfig(String fullConfig) {
			this.fullConfig = fullConfig;
		}

		public List<PayCardItem> getUpgradeSoftInfo() {
			return upgradeSoftInfo;
		}

		public void setUpgradeSoftInfo(List<PayCardItem> upgradeSoftInfo) {
			this.upgradeSoftInfo = upgradeSoftInfo;
		}
	}
}
