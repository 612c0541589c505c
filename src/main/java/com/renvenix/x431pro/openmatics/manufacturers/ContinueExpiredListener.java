/*
 * Handles the "continue" button on the expired-software prompt. It stores the current time under a
 * per-package key, then passes the package ID and car record back to the fragment so selection
 * goes on as usual despite the expiry.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.view.View;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.utils.db.CarIcon;

// 保存用户选择继续
final class ContinueExpiredListener implements View.OnClickListener {
    final ServiceFunctionFragment fragment;
    final PayCardItem softItem;
    final CarIcon carInfo;

    ContinueExpiredListener(ServiceFunctionFragment fragment, PayCardItem item, CarIcon dbModel) {
        this.fragment = fragment;
        this.softItem = item;
        this.carInfo = dbModel;
    }

    @Override
    public final void onClick(View view) {
        // The key is the prefix plus the package ID, so each package keeps its own last-reminder
        // time in milliseconds.
        PreferencesManager.getInstance(this.fragment.getActivity()).putLong("EXPIRED_TIME_REMIND" + softItem.getSoftPackageID(), System.currentTimeMillis());
        this.fragment.handleSoftwareSelected(this.softItem.getSoftPackageID(), this.carInfo);
    }
}
