/*
 * Lists the callbacks the practice screen implements so its presenter can update status text, the
 * sentence list, recording controls, results and review mode.
 */
package com.garmetia.englishpronunciation.activity.practiceConversation;

public interface PracticeConversationContact {

    interface View {

        void showStatus(int messageId);

        void hideStatus();

        void updateSentences();

        void insertSentence(int position);

        void disableRecord();

        void enableRecord();

        void showResult(String name, float rate);

        void hideReview();
    }
}
