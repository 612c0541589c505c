/*
 * Response wrapping a single ProductUpgradeInfo next to the inherited code and message; the class
 * and its accessors are final.
 */
package com.renvenix.x431pro.module.upgradedata;

import com.renvenix.x431pro.module.net.BaseResponse;

public final class ProductUpgradeInfoResult extends BaseResponse {

	private static final long serialVersionUID = -7299737040670890753L;

	private ProductUpgradeInfo productUpgradeInfo;

	public final ProductUpgradeInfo getProductUpgradeInfo() {
		return productUpgradeInfo;
	}

	public final void setProductUpgradeInfo(ProductUpgradeInfo productUpgradeInfo) {
		this.productUpgradeInfo = productUpgradeInfo;
	}
}
