package com.renvenix.x431pro.module.history.model;

/**
 * One actuation test of a history record; the history screen keeps a list of them (hidden there).
 */
public class HistoryActuationItem {
}
