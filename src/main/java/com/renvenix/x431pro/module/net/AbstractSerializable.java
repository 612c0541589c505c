/*
 * Empty Serializable base that lets bean subclasses be handled through one serializable supertype.
 */
package com.renvenix.x431pro.module.net;

import java.io.Serializable;

/**
 * Serializable base class for beans.
 */
public abstract class AbstractSerializable implements Serializable {
	private static final long serialVersionUID = 2085645529977627985L;

	public AbstractSerializable() {
	}
}
