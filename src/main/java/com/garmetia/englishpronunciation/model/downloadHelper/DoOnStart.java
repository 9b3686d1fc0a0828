/*
 * Callback run by Downloader just before sequential downloads begin.
 */
package com.garmetia.englishpronunciation.model.downloadHelper;

public interface DoOnStart {
    void run();
}
