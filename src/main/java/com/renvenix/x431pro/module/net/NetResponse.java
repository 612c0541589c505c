package com.renvenix.x431pro.module.net;

/**
 * A reply with a code, a message and a free-form data part.
 */
public class NetResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
