/*
 * Operations the topic screen offers its presenter; TopicActivity implements them.
 */
package com.garmetia.englishpronunciation.activity.topic;

import com.garmetia.englishpronunciation.object.Topic;

public interface TopicContact {
    interface View {
        void learnItem(Topic topic);

        void hideLoadingDialog();

        void updateTopics();

        /**
         * totalStar is the maximum, and the view derives the remainder from it.
         */
        void updateStar(int reachStar, int totalStar);

        void showToastMessage(int messageId);

        void showMessage(int messageId, boolean quitAfterConfirm);

        void learnConversation(Topic topic);

        void showUpgradeVipDialog();
    }
}
