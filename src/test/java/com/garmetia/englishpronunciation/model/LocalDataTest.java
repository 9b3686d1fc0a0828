/*
 * Round-trips conversations and sentences through LocalData: rows parsed by Gson are saved,
 * updated, and read back by topic or conversation, then deleted by topic while the other topic's
 * rows must stay. A whole topic's data hangs off the id "it's", so every query by id must cope
 * with the apostrophe.
 */
package com.garmetia.englishpronunciation.model;

import com.garmetia.englishpronunciation.Phone;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Sentence;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    @Test
    public void conversationsAndSentencesRoundTrip() {
        Phone.setUp();
        LocalData db = LocalData.getInstance(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        // Gson accepts this relaxed JSON with unquoted names and values; c2 is saved before c1 and
        // has no name or amount.
        db.saveConversations(Arrays.asList(gson.fromJson("[{_id:c2,topic_id:t1},{_id:c1,topic_id:t1,name:N,amount:4},"
                + "{_id:\"it's\",topic_id:t2}]", Conversation[].class)));
        db.updateConversationStar("c1", 2.5f);
        db.updateConversationStatus("c1", 1);
        // The first row for t1 is c1 even though c2 was saved first, and it carries the star and
        // status from the two updates.
        Conversation c1 = db.loadConversations("t1").get(0);
        assertEquals(2, db.loadConversations("t1").size());
        assertEquals(Arrays.asList("c1", "N", "t1", 4, 1, 2.5f),
                Arrays.asList(c1.getId(), c1.getName(), c1.getTopic(), c1.getAmount(), c1.getStatus(), c1.getReachStar()));
        assertEquals("t2", db.loadConversation("it's").getTopic());

        // Sentences for c1 come back as two rows, with s1 (begin 100) ahead of s2 (begin 3000).
        db.saveSentences(Arrays.asList(gson.fromJson("[{_id:s2,con_id:c1,topic_id:t1,begin:3000},"
                + "{_id:s1,con_id:c1,topic_id:t1,text:Hi,begin:100,end:900},{_id:s3,con_id:\"it's\",topic_id:t2}]", Sentence[].class)));
        Sentence s1 = db.loadSentences("c1").get(0);
        assertEquals(2, db.loadSentences("c1").size());
        assertEquals(Arrays.asList("s1", "Hi", "c1", "t1", 100, 900),
                Arrays.asList(s1.getId(), s1.getText(), s1.getConId(), s1.getTopicId(), s1.getBegin(), s1.getEnd()));

        // Deleting topic t1 removes its sentences and conversations; t2's rows, keyed by "it's",
        // remain.
        db.deleteSentencesOfTopic("t1");
        db.removeConversations("t1");
        assertTrue(db.loadSentences("c1").isEmpty());
        assertTrue(db.loadConversations("t1").isEmpty());
        assertEquals(1, db.loadSentences("it's").size());
        assertEquals(1, db.loadConversations("t2").size());
    }
}
