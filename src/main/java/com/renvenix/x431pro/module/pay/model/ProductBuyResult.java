/*
 * Same shape as ProductBuyUpgradeResponse, under its own type for the landRoverbuyUpgradeList
 * reply.
 */
package com.renvenix.x431pro.module.pay.model;

import com.renvenix.x431pro.module.order.model.ProductBuyUpgradeResponse;

/**
 * Reply of landRoverbuyUpgradeList.
 */
public class ProductBuyResult extends ProductBuyUpgradeResponse {
	private static final long serialVersionUID = 1L;
}
