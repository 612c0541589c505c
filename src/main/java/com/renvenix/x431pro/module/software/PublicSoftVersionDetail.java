package com.renvenix.x431pro.module.software;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * Reply bean of the latest public software version; no caller reads its fields.
 */
public class PublicSoftVersionDetail extends AbstractSerializable {
	private static final long serialVersionUID = 1L;
}
