/*
 * A screen that sets its title to the special tools label after the base activity's creation, with
 * nothing else added.
 */
package com.renvenix.x431pro.activity.specialtools;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;
import com.zf.zfsmartservice.R;

/** The special tools tab. */
public class SpecialToolsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_item_special_tools);
    }
}
