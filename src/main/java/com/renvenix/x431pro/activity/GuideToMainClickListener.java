/*
 * On click, starts MainActivity from the guide screen and then finishes the guide, so Back from
 * MainActivity does not return to it.
 */
package com.renvenix.x431pro.activity;

import android.content.Intent;
import android.view.View;

final class GuideToMainClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideToMainClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
