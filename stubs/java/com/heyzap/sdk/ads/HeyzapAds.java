// Stand-in for the Heyzap ad SDK, which no registry serves. Only the members the app calls;
// it shows no ads.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {

    /**
     * Nothing to start: the stand-in never fetches ads.
     */
    public static void start(String publisherId, Activity activity) {
    }
}
