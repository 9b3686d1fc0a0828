// Stand-in for the Heyzap ad SDK, which no registry serves. Only the members the app calls;
// no ad is ever available.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {

    public static boolean isAvailable() {
        return false;
    }

    /**
     * Does nothing: isAvailable is always false, so there is never an ad to show.
     */
    public static void display(Activity activity) {
    }
}
