/*
 * On message 0 sent by ReportDetailFragment after printing succeeds or fails, unchecks the print
 * button; other messages go to the default Handler.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Handler;
import android.os.Message;

/** 
 * 报告打印设置图标为未选中状态
 */
final class PrintStateHandler extends Handler {
    final ReportDetailFragment fragment;
    
    PrintStateHandler(ReportDetailFragment report) {
        fragment = report;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: 
                fragment.printButton.setChecked(false);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
