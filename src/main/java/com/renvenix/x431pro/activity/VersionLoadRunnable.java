package com.renvenix.x431pro.activity;

import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.utils.AppVersion;

final class VersionLoadRunnable implements Runnable {
	final HomePageActivity activity;
	
	VersionLoadRunnable(HomePageActivity activity){
	    this.activity = activity;
	}
	
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Publishes AppVersion's name through the static PreferenceKeys.appVersion field to all
        // readers.
        PreferenceKeys.appVersion = AppVersion.getName();

    }
}
