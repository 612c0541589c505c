/*
 * Click listener that sends every click, whatever the view, to the activity's handlePrimaryAction,
 * so the real behaviour lives in BaseActivity.
 */
package com.renvenix.x431pro.activity;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
    final BaseActivity activity;
    
    BackButtonClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        this.activity.handlePrimaryAction();
    }

}
