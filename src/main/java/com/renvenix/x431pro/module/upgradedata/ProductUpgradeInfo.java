package com.renvenix.x431pro.module.upgradedata;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * Reply bean of the product services; no caller reads its fields.
 */
public class ProductUpgradeInfo extends AbstractSerializable {
	private static final long serialVersionUID = 1L;
}
