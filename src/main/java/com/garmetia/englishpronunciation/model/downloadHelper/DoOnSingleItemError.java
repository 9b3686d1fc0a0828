/*
 * Callback given the index of a failed item when the run continues after it.
 */
package com.garmetia.englishpronunciation.model.downloadHelper;

public interface DoOnSingleItemError {
    void run(int position);
}
