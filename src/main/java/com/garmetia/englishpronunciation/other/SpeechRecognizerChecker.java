/*
 * Checks on demand whether the device offers any speech recognition service. If none is available,
 * it shows a notice dialog with one OK button through the activity's support fragment manager;
 * otherwise it does nothing.
 */
package com.garmetia.englishpronunciation.other;

import android.speech.SpeechRecognizer;
import android.support.v4.app.FragmentActivity;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.dialog.NotifyDialog;

/**
 * Tells the user when the device has no speech recognition service.
 */
public class SpeechRecognizerChecker {
    private FragmentActivity mActivity;

    public SpeechRecognizerChecker(FragmentActivity activity) {
        mActivity = activity;
    }

    public void checkSupportRecognizer() {
        if (!SpeechRecognizer.isRecognitionAvailable(mActivity)) {
            // Final so the anonymous listener can dismiss this same dialog instance.
            final NotifyDialog dialog = new NotifyDialog();
            dialog.setTitle(R.string.title_recognizer_not_supported)
                    .setMessage(R.string.msg_recognizer_not_supported)
                    .setPositiveClick(R.string.action_ok, new NotifyDialog.OnItemClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    });
            // Each call made without a recognizer shows another dialog, and the empty tag gives no
            // name to find it by later.
            dialog.show(mActivity.getSupportFragmentManager(), "");
        }
    }
}
