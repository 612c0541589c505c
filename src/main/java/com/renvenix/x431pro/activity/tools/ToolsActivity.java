/*
 * A screen that sets its title to the tools label after the base activity's creation, with no
 * other behaviour.
 */
package com.renvenix.x431pro.activity.tools;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;
import com.zf.zfsmartservice.R;

/** The tools tab. */
public class ToolsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_item_tools);
    }
}
