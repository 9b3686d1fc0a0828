/*
 * Converts density-independent pixels to device pixels.
 */
package com.garmetia.englishpronunciation.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class ScreenTool {

    public static int convertDpToPx(Context context, int dp) {
        Resources r = context.getResources();
        // At density 1.5, 3 dp gives 4.5, and the cast truncates it to 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
}
