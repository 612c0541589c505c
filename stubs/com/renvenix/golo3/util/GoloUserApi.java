// Stand-in for the maker's community user API (com.renvenix.golo3): the app's calls, which hand the account to no one, do nothing.
package com.renvenix.golo3.util;

import android.content.Context;
import android.os.Handler;

/**
 * The app's entry points to the community user API. The app passes no handler to hand the account
 * info to, and nothing reads it, so nothing is fetched.
 */
public final class GoloUserApi {

    private GoloUserApi() {
    }

    /** Called once when the app starts; there is nothing to keep. */
    public static void init(Context context) {
    }

    /**
     * Would fetch the account userId from the user service for handler; the app calls it with no
     * handler, so there is no one to hand the answer to and it does nothing. countryType is "1"
     * for China, else "2".
     */
    public static void requestUserInfo(String userId, Handler handler, String countryType) {
    }
}
