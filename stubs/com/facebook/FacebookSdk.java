// Stand-in for the Facebook SDK (sign-in/share service not available here):
// sdkInitialize() has nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Empty here; the real SDK initialises itself.
     */
    public static void sdkInitialize(Context context) {
    }
}
