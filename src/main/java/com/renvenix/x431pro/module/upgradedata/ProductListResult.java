/*
 * Response that carries the server's product list as ProductDto entries, on top of the code and
 * message inherited from BaseResponse.
 */
package com.renvenix.x431pro.module.upgradedata;

import java.util.List;

import com.renvenix.x431pro.module.net.BaseResponse;

public class ProductListResult extends BaseResponse {

	private static final long serialVersionUID = 1824386259294829009L;
	/**
	 *产品列表
	 */
	private List<ProductDto> productDTOs;

	public List<ProductDto> getProductDTOs() {
		return productDTOs;
	}

	public void setProductDTOs(List<ProductDto> productDTOs) {
		this.productDTOs = productDTOs;
	}
}
