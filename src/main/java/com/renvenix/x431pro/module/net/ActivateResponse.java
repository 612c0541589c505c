package com.renvenix.x431pro.module.net;

/**
 * Reply of the device activation: code 0 means the serial number was bound.
 */
public class ActivateResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
}
