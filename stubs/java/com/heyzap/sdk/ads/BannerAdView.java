// Stand-in for the Heyzap ad SDK, which no registry serves. Only the members the app calls;
// the banner stays empty because no ad is ever available.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.view.View;

public class BannerAdView extends View {

    public BannerAdView(Activity activity) {
        super(activity);
        // No ad ever loads, so the banner takes no room.
        setVisibility(GONE);
    }

    public void load() {
    }

    public void destroy() {
    }
}
