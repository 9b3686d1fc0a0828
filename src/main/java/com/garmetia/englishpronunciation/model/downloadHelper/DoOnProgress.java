/*
 * Callback given the index of each item once its sequential download ends.
 */
package com.garmetia.englishpronunciation.model.downloadHelper;

public interface DoOnProgress {
    void run(int position);
}
