/*
 * Declares an empty presenter class for the progress screen that holds no state or methods.
 */
package com.garmetia.englishpronunciation.fragment.progress;

public class ProgressPresenter {
}
