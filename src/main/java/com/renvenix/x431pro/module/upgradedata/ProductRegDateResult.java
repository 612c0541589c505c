/*
 * Response holding a list of ProductRegDate records alongside the code and message inherited from
 * BaseResponse.
 */
package com.renvenix.x431pro.module.upgradedata;

import java.util.List;

import com.renvenix.x431pro.module.net.BaseResponse;

public class ProductRegDateResult extends BaseResponse {

	/**
	 * The fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * unchanged.
	 */
	private static final long serialVersionUID = -7427408992013994138L;

	private List<ProductRegDate> productsRegDateDTOs;

	public List<ProductRegDate> getProductsRegDateDTOs() {
		return productsRegDateDTOs;
	}

	public void setProductsRegDateDTOs(List<ProductRegDate> productsRegDateDTOs) {
		this.productsRegDateDTOs = productsRegDateDTOs;
	}
}
