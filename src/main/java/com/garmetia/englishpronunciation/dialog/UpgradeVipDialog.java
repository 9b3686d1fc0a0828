/*
 * Empty DialogFragment subclass that adds nothing to the support-library base.
 */
package com.garmetia.englishpronunciation.dialog;

import android.support.v4.app.DialogFragment;

public class UpgradeVipDialog extends DialogFragment {
}
