/*
 * Reply of the packages-on-sale query that SoftwareAction.latestList and parseAllSoftList read
 * from JSON; the list sits beside the inherited code and message.
 */
package com.renvenix.x431pro.module.software.model;

import com.renvenix.x431pro.module.net.BaseResponse;
import com.renvenix.x431pro.module.software.PayCardItem;

import java.util.List;

public class AllSoftListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until the reader or setter fills it.
	 */
	private List<PayCardItem> x431PadSoftList;

	public List<PayCardItem> getX431PadSoftList() {
		return x431PadSoftList;
	}

	public void setX431PadSoftList(List<PayCardItem> x431PadSoftList) {
		this.x431PadSoftList = x431PadSoftList;
	}
}
