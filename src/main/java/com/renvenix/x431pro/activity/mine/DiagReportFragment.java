package com.renvenix.x431pro.activity.mine;

/**
 * The report list as the diagnosis screens open it (argument "from" = "diag").
 */
public class DiagReportFragment extends ReportFragment {
}
