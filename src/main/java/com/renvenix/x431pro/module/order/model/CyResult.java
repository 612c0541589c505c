package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * Result code of an order operation.
 */
public class CyResult extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385014L;
}
