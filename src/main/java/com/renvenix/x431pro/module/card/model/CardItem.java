package com.renvenix.x431pro.module.card.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * One entry of the card charge list.
 */
public class CardItem extends AbstractSerializable {
	private static final long serialVersionUID = 1L;
}
