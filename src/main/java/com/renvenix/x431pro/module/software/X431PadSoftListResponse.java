/*
 * Response that carries the pad software list. It has the same list field as the download and
 * update responses and differs only in its serialization id.
 */
package com.renvenix.x431pro.module.software;

import com.renvenix.x431pro.module.net.BaseResponse;

import java.util.List;

/**
 * 获取X431 pad软件列表返回数据结构
 *
 */
public class X431PadSoftListResponse extends BaseResponse{
	/**
	 * Fixed id used by Java serialization to match the stored form of this class across builds.
	 */
	private static final long serialVersionUID = -428283825531817592L;
	private List<PayCardItem> x431PadSoftList;
	public List<PayCardItem> getX431PadSoftList() {
		return x431PadSoftList;
	}
	public void setX431PadSoftList(List<PayCardItem> x431PadSoftList) {
		this.x431PadSoftList = x431PadSoftList;
	}
}
