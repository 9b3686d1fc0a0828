/*
 * Declares the display operations LearnItemActivity implements, so the presenter it is given to
 * can update stars, change pages, toggle the skip, status and waiting views, and end the session.
 */
package com.garmetia.englishpronunciation.activity.learnItem;

import com.garmetia.englishpronunciation.object.Topic;

public interface LearnItemContact {
    interface View {
        void updateStar(int reachStar, int remainStar);
        void swipeTo(int position);
        void showSkip();
        void hideSkip();
        void showDialogFinish(Topic topic);
        void stopLearning(Topic topic, boolean isFinish);
        void showStatus(int messageId);
        void hideStatus();
        void showWaiting();
        void hideWaiting();
    }
}
