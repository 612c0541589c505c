/*
 * Click handler that opens the feedback screen through the home page's tab launcher, passing no
 * extra data.
 */
package com.renvenix.x431pro.activity;

import android.view.View;

import com.renvenix.x431pro.activity.setting.FeedbackActivity;

final class FeedbackClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    FeedbackClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startTabActivity(FeedbackActivity.class, null);
    }
}
