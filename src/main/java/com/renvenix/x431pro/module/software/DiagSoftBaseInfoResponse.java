/*
 * Response that carries a list of software base-info records; the setter stores the caller's list
 * reference as is, and the getter returns null until it has been set.
 */
package com.renvenix.x431pro.module.software;

import com.renvenix.x431pro.module.net.BaseResponse;

import java.util.List;

/**
 * 软件基本信息Response
 */
public class DiagSoftBaseInfoResponse extends BaseResponse {
	List<SoftBaseInfo> diagSoftBaseInfoList;

	public List<SoftBaseInfo> getDiagSoftBaseInfoList() {
		return diagSoftBaseInfoList;
	}

	public void setDiagSoftBaseInfoList(List<SoftBaseInfo> diagSoftBaseInfoList) {
		this.diagSoftBaseInfoList = diagSoftBaseInfoList;
	}
}
