/*
 * Drives a topic's conversation list end to end under Robolectric. The topic is downloaded from
 * TopicActivity, then a download fails for a conversation only the device knows, then a real
 * download runs with a second tap made while it is busy. The test then opens the listening screen,
 * and finally the stars flow back to the list, to the topic result and to the day total. The
 * helpers openSet, tap, db, dialog and text are statically imported from TopicActivityTest.
 */
package com.garmetia.englishpronunciation.activity.conversationList;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.garmetia.englishpronunciation.Phone;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.listenConversation.ListenConversationActivity;
import com.garmetia.englishpronunciation.activity.topic.TopicActivity;
import com.garmetia.englishpronunciation.model.Data;
import com.garmetia.englishpronunciation.model.Path;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Topic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

import static com.garmetia.englishpronunciation.activity.topic.TopicActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {
    @Before
    public void setUp() {
        // Resets the app's process-wide singletons and grants the permissions, signature and
        // recognizer before each test, so no state carries over.
        Phone.setUp();
    }

    @Test
    public void conversationsDownloadOpenAndReturnStars() {
        TopicActivity topics = openSet(3);
        // The first tap on an undownloaded topic starts its download; it does not open the list.
        tap(topics, R.id.rv_topics, 0);
        // The topic's download fetches only the conversation list
        assertTrue(Phone.runUntil(() -> db().loadConversations("t-c1").size() == 2, 15000));
        assertTrue(db().loadSentences("c1").isEmpty());
        Phone.run(200);
        // The topic is downloaded by now, so this second tap starts ConversationListActivity.
        tap(topics, R.id.rv_topics, 0);
        Intent list = shadowOf(topics).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), list.getComponent().getClassName());
        list.putExtra("topic", db().loadTopics(3).get(0)); // a copy, as a parcelled intent carries
        // Adds conversation c9 only to the local database, so the list shows the two server rows
        // plus c9 at position 2.
        Conversation unknown = new Conversation();
        unknown.setId("c9");
        unknown.setTopic("t-c1");
        db().saveConversations(Collections.singletonList(unknown));

        ActivityController<ConversationListActivity> c = Robolectric.buildActivity(ConversationListActivity.class, list).setup();
        ConversationListActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rv_conversation);
        assertEquals(3, rv.getAdapter().getItemCount());

        // One the server does not know (no sentences, audio 404): the error shows, it stays new
        tap(a, R.id.rv_conversation, 2);
        assertTrue(Phone.runUntil(() -> dialog(a, false) != null, 15000));
        assertEquals(a.getString(R.string.msg_download_item_failed), dialog(a, true));
        // Status 0 means not downloaded, so a failed download leaves it as it was.
        assertEquals(0, db().loadConversation("c9").getStatus());
        assertTrue(db().loadSentences("c9").isEmpty());
        assertFalse(new File(Path.CONVERSATION_AUDIO_PATH + "c9.mp3").exists());

        // A tap on a conversation not downloaded fetches its sentences and audio; one while it runs waits
        assertTrue(Phone.runUntil(() -> rv.findViewHolderForAdapterPosition(0) != null, 5000));
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // The second click arrives while the first download runs; neither click may start an
        // activity.
        row.performClick();
        row.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        Phone.run(100);
        assertEquals(a.getString(R.string.msg_waiting_to_download_finish), dialog(a, true));
        // Status 1 marks the conversation as downloaded, with its five sentences and audio file on
        // disk.
        assertTrue(Phone.runUntil(() -> db().loadConversation("c1").getStatus() == 1, 15000));
        assertEquals(5, db().loadSentences("c1").size());
        assertTrue(new File(Path.CONVERSATION_AUDIO_PATH + "c1.mp3").length() > 0);

        // A downloaded one opens listening; the stars stored there show on coming back
        tap(a, R.id.rv_conversation, 0);
        Intent listen = shadowOf(a).getNextStartedActivity();
        assertEquals("c1", ((Conversation) listen.getSerializableExtra("conversation")).getId());
        assertEquals(ListenConversationActivity.class.getName(), listen.getComponent().getClassName());
        // Writes the stars straight to the database; pausing and resuming makes the list reload
        // them into row 0's RatingBar.
        db().updateConversationStar("c1", 3.6f);
        c.pause().resume();
        Phone.run(200);
        assertEquals(3.6f, ((RatingBar) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rtb_rating)).getRating(), 0.01f);

        // Back (Robolectric's onBackPressed skips the finish override) returns the topic's stars
        a.finish();
        Intent result = shadowOf(a).getResultIntent();
        // The result intent and the stored topic must agree on 4 stars.
        assertEquals(4, ((Topic) result.getSerializableExtra("topic")).getReachStar());
        assertEquals(4, db().loadTopics(3).get(0).getReachStar());
        // Delivers the result to TopicActivity as returning from the list would, so its star text
        // and the day total update.
        shadowOf(topics).receiveResult(list, Activity.RESULT_OK, result);
        assertEquals("4", text(topics, R.id.tv_reach_star));
        assertEquals(4, Data.getInstance().getDayReachConversationStar());
    }
}
