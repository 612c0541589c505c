package com.renvenix.x431pro.activity;

import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.utils.ResponseHandler;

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
        // Publishes ResponseHandler's result through the static PreferenceKeys.result field to all
        // readers.
        PreferenceKeys.result = ResponseHandler.getResult();

    }
}
