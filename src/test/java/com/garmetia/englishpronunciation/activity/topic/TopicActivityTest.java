/*
 * Drives the topic screen through the real app flow under Robolectric. Each test saves a language,
 * lets the welcome screen hand over to the main screen, taps a set row and builds TopicActivity
 * from the intent the main screen started. The static helpers wrap these steps and the checks on
 * the local database, so each test reads as user actions followed by checks on views, stored
 * topics and started intents. Data that comes from the network is never assumed to be there: each
 * such check polls with Phone's waits and a timeout.
 */
package com.garmetia.englishpronunciation.activity.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garmetia.englishpronunciation.Phone;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.learnItem.LearnItemActivity;
import com.garmetia.englishpronunciation.activity.main.MainActivity;
import com.garmetia.englishpronunciation.activity.welcome.WelcomeActivity;
import com.garmetia.englishpronunciation.dialog.BuyVipDialog;
import com.garmetia.englishpronunciation.dialog.NotifyDialog;
import com.garmetia.englishpronunciation.model.Data;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.Path;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.object.Topic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    /**
     * Every caller gets the one LocalData instance for the Robolectric application, so reads here
     * see what the activity under test wrote.
     */
    public static LocalData db() {
        return LocalData.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Welcome (language already chosen) -> main screen -> a tap on the set's row in the Learning tab. */
    public static TopicActivity openSet(int set) {
        // A saved language makes the welcome screen go straight to MainActivity instead of the
        // language list.
        SharedData.getInstance(RuntimeEnvironment.getApplication()).saveLanguage("en");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waits up to 20 seconds for the welcome screen to start its next activity, then builds
        // MainActivity from that same intent, so its extras are kept.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Phone.nextActivity(welcome, 20000)).setup().get();
        ((ViewGroup) main.findViewById(R.id.view_sets)).getChildAt(set).performClick();
        // The click only records a start request; the test builds TopicActivity itself from that
        // recorded intent, so the set id travels exactly as the main screen put it.
        return Robolectric.buildActivity(TopicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    public static void tap(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // The row's view holder exists only once the adapter has the item and the list has laid it
        // out, which can wait on a download, hence the poll of up to 10 seconds.
        Phone.runUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 10000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Gives work posted by the click 100 milliseconds to run before the caller checks its
        // effects.
        Phone.run(100);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown NotifyDialog's message (null if none); ok presses its positive button. */
    public static String dialog(AppCompatActivity a, boolean ok) {
        // Only a NotifyDialog that already has a view counts, so a dialog still being added reads
        // as none and callers can poll until it appears.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotifyDialog && f.getView() != null) {
                // The view reference is held across the click, so the message is still read when
                // pressing the positive button dismisses the dialog.
                if (ok) f.getView().findViewById(R.id.tv_positive).performClick();
                return ((TextView) f.getView().findViewById(R.id.tv_text)).getText().toString();
            }
        }
        return null;
    }

    static Topic stored(String id) {
        // Finds a topic by id among those loadTopics(0) returns; get() throws if the id is absent,
        // which fails the test.
        return db().loadTopics(0).stream().filter(t -> t.getId().equals(id)).findFirst().get();
    }

    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void learningTabOpensTheTappedSet() {
        // Row index 3 of the Learning tab reaches TopicActivity as set id 3, which the first check
        // confirms.
        TopicActivity a = openSet(3);
        assertEquals(3, a.getIntent().getIntExtra("set_id", -1));
        assertEquals("Conversation topics", a.getSupportActionBar().getTitle().toString());
        // The list fills only after the topics load, so the count of 2 is polled for up to 15
        // seconds.
        assertTrue(Phone.runUntil(() -> ((RecyclerView) a.findViewById(R.id.rv_topics)).getAdapter().getItemCount() == 2, 15000));
    }

    @Test
    public void topicsDownloadOpenLockAndReturn() {
        TopicActivity a = openSet(0);
        RecyclerView rv = a.findViewById(R.id.rv_topics);
        // Set 0 shows three topics; with nothing learned yet, 0 stars are reached and 50 remain.
        assertTrue(Phone.runUntil(() -> rv.getAdapter().getItemCount() == 3, 15000));
        assertEquals("0", text(a, R.id.tv_reach_star));
        assertEquals("50", text(a, R.id.tv_remain_star));

        // VIP-only topic: upgrade dialog, then the purchase screen; the user stays unpaid
        tap(a, R.id.rv_topics, 2);
        assertEquals(a.getString(R.string.msg_vip_benefit), dialog(a, true));
        Phone.run(200);
        // Pressing OK on the upgrade message leads to a BuyVipDialog fragment; the 200 ms run lets
        // it be added first.
        assertTrue(a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BuyVipDialog));
        assertFalse(Data.getInstance().isVip());

        // A new topic downloads its words and audio, then opens the learning screen
        tap(a, R.id.rv_topics, 0);
        // The first tap only starts the download, and status 3 marks it as finished; the same row
        // is tapped again below to open it.
        assertTrue(Phone.runUntil(() -> stored("t-w1").getStatus() == 3, 20000));
        assertEquals(4, db().loadWords("t-w1").size());
        assertTrue(new File(Path.WORD_AUDIO_PATH + "w3-f2.mp3").length() > 0);
        // Once the topic is downloaded, the same tap opens LearnItemActivity and passes the topic
        // as a serializable extra.
        tap(a, R.id.rv_topics, 0);
        Intent learn = shadowOf(a).getNextStartedActivity();
        assertEquals(LearnItemActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals("t-w1", ((Topic) learn.getSerializableExtra("topic")).getId());

        // Back with LearnItemActivity's extras (a copy of the topic, as a parcelled intent)
        Topic topic = stored("t-w1");
        // Seven reached stars on a set that showed 50 remaining leave 50 - 7 = 43, which the two
        // text checks below expect.
        topic.setReachStar(7);
        topic.setPreviousPosition(2);
        // Delivers the result as if LearnItemActivity had finished; the returned topic's values
        // must reach the database and today's statistic row.
        shadowOf(a).receiveResult(learn, Activity.RESULT_OK, new Intent().putExtra("topic", topic).putExtra("is_finish", true));
        assertEquals("7", text(a, R.id.tv_reach_star));
        assertEquals("43", text(a, R.id.tv_remain_star));
        assertEquals(7, stored("t-w1").getReachStar());
        assertEquals(2, stored("t-w1").getPreviousPosition());
        // Today's row is the one whose day matches Data's current day; its word stars equal the 7
        // just reached, because nothing else was earned in this test.
        assertEquals(7, db().loadStatistics().stream().filter(s -> s.getDay().equals(Data.getInstance().getDay()))
                .findFirst().get().getWordStar());

        // A download still running when the screen closes is stored as downloaded when it ends
        assertTrue(Phone.runUntil(() -> rv.findViewHolderForAdapterPosition(1) != null, 5000));
        // A direct click without the helper's pause, followed at once by destroying the activity,
        // so the download is still running when the screen goes.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        // The status still reaches 3, so the finished download is written even with no screen
        // left.
        assertTrue(Phone.runUntil(() -> stored("t-w2").getStatus() == 3, 20000));
    }

    @Test
    public void downloadErrorsShowAndTheTopicStaysNew() {
        // t-x is an id the server does not know and t-w1 is a real one; both are saved first, so
        // the list starts from these two local rows.
        Topic unknown = new Topic("t-x", "Unknown"), words = new Topic("t-w1", "Greetings");
        unknown.setVersion(9);
        db().saveTopics(Arrays.asList(unknown, words));
        TopicActivity a = openSet(0);
        // Local topics only (nothing newer than version 9 on the server); an unknown one fails its items
        tap(a, R.id.rv_topics, 1);
        // The first call polls without pressing anything, so the wait detects the dialog
        // appearing; the second call then presses OK while reading the message.
        assertTrue(Phone.runUntil(() -> dialog(a, false) != null, 15000));
        assertEquals(a.getString(R.string.msg_download_item_failed), dialog(a, true));
        // Still two rows: the server added nothing, and the failed topic was not removed.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_topics)).getAdapter().getItemCount());
        assertEquals(0, stored("t-x").getStatus());

        // An audio file that cannot be saved fails the topic's download; no words are kept
        File blocked = new File(Path.WORD_AUDIO_PATH + "w1.mp3/x");
        // File.delete removes only files or empty directories; here it clears an audio file left
        // by an earlier download so mkdirs can take its name.
        blocked.getParentFile().delete(); // an earlier test's download
        assertTrue(blocked.mkdirs());
        try {
            // Lets work left over from the dismissed dialog run before the next tap.
            Phone.run(300);
            tap(a, R.id.rv_topics, 0);
            assertTrue(Phone.runUntil(() -> dialog(a, false) != null, 15000));
            assertEquals(a.getString(R.string.msg_download_audio_failed), dialog(a, false));
            assertEquals(0, stored("t-w1").getStatus());
            assertTrue(db().loadWords("t-w1").isEmpty());
        } finally {
            // The child goes first, because the parent directory can be deleted only once it is
            // empty.
            blocked.delete();
            blocked.getParentFile().delete();
        }
    }

    @Test
    public void noServerShowsTheLoadErrorAndCloses() {
        // Keeps the old proxy port so the finally block can put it back for later tests.
        String port = System.getProperty("http.proxyPort");
        // With the proxy port set to 1 the app's requests fail to connect, so the topic load ends
        // in an error.
        System.setProperty("http.proxyPort", "1");
        try {
            TopicActivity a = openSet(1);
            assertTrue(Phone.runUntil(() -> dialog(a, false) != null, 20000));
            assertEquals(a.getString(R.string.msg_load_topic_error), dialog(a, true));
            // Pressing OK on the load error closes the screen, which has no topics to show.
            assertTrue(a.isFinishing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
