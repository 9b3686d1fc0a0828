/*
 * Callback run by Downloader when a download run ends with a failure.
 */
package com.garmetia.englishpronunciation.model.downloadHelper;

public interface DoOnCompleteWithError {
    void run();
}
