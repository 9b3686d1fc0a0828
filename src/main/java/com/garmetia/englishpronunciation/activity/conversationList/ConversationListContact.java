/*
 * Callbacks that ConversationListPresenter uses to drive the conversation list screen;
 * ConversationListActivity implements them.
 */
package com.garmetia.englishpronunciation.activity.conversationList;

import com.garmetia.englishpronunciation.object.Conversation;

public interface ConversationListContact {
    interface View{
        void showFullScreenAds();
        void showMessage(int messageId);
        void hideLayoutProgress();
        void updateConversations();
        void startListenConversation(Conversation conversation);
        void quit();
    }
}
