package com.renvenix.x431pro.module.cloud.model;

/**
 * The record count reply under the name CloudApi uses for it.
 */
public class PlateVinQueryResult extends RecordCountResult {
    private static final long serialVersionUID = 5993522711055385070L;
}
