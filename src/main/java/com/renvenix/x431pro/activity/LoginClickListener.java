/*
 * Opens the login screen on click without finishing the current activity.
 */
package com.renvenix.x431pro.activity;

import android.content.Intent;
import android.view.View;

import com.renvenix.x431pro.activity.login.LoginActivity;

final class LoginClickListener implements View.OnClickListener {
    final BaseActivity activity;
    
    LoginClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, LoginActivity.class);
        // CLEAR_TOP clears the activities above an existing LoginActivity in the task instead of
        // stacking a second one; setFlags replaces any flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        
    }

}
