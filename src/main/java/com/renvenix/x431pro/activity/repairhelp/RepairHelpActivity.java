/*
 * A screen that sets its title to the repair help label once the base activity's creation has run,
 * and adds nothing else.
 */
package com.renvenix.x431pro.activity.repairhelp;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;
import com.zf.zfsmartservice.R;

/** The repair help tab. */
public class RepairHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_item_repair_help);
    }
}
