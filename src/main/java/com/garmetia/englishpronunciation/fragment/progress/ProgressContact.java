/*
 * Nests an empty View interface for the progress screen inside ProgressContact.
 */
package com.garmetia.englishpronunciation.fragment.progress;

public interface ProgressContact {
    interface View {

    }
}
