package com.renvenix.x431pro.module.net;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Common reply of the services: a code (0 = ok) and a message, which some services send as "msg".
 */
public class BaseResponse extends AbstractSerializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String message;

	public BaseResponse() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@JsonProperty("msg")
	public void setMsg(String msg) {
		if (message == null) {
			message = msg;
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[code=" + code + ", message=" + message + "]";
	}
}
