/*
 * A screen that sets its title to the feedback label after the base activity's creation, with no
 * views of its own.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;
import com.zf.zfsmartservice.R;

/** The feedback tab. */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_item_feedback);
    }
}
