/*
 * Callback run by Downloader when every sequential download succeeds.
 */
package com.garmetia.englishpronunciation.model.downloadHelper;

public interface DoOnCompleteWithSuccess {
    void run();
}
