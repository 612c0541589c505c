/*
 * Response that carries the list of pad items offered for download, stored and returned by
 * reference and null until set.
 */
package com.renvenix.x431pro.module.software;

import com.renvenix.x431pro.module.net.BaseResponse;

import java.util.List;

/**
 * 获取X431 pad下载列表返回数据结构
 *
 */
public class X431PadSoftDownloadResponse extends BaseResponse{
	/**
	 * Fixed id used by Java serialization to match the stored form of this class across builds.
	 */
	private static final long serialVersionUID = 238013042459863126L;
	private List<PayCardItem> x431PadSoftList;
	public List<PayCardItem> getX431PadSoftList() {
		return x431PadSoftList;
	}
	public void setX431PadSoftList(List<PayCardItem> x431PadSoftList) {
		this.x431PadSoftList = x431PadSoftList;
	}
}
