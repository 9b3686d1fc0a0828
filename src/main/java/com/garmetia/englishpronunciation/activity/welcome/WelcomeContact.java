/*
 * Completion callbacks from the welcome presenter to its view.
 */
package com.garmetia.englishpronunciation.activity.welcome;

public interface WelcomeContact {
    interface View {
        void loadDataFinish();

        void loadCountFinish();
    }
}
