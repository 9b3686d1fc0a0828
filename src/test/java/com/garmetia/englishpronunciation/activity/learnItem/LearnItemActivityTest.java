/*
 * Exercises LearnItemActivity for the three kinds of topic set: words (set 0), phrases (set 1) and
 * questions (set 2). Each test opens the first topic of a set through TopicActivity, or builds one
 * from JSON, and simulates speech with say. say presses the record button, drives the shadow
 * recognizer through ready-for-speech and then delivers the given results. Every MediaPlayer
 * created is collected through a create listener, so playing can tell which audio file has
 * started. The assertions check status texts, reached and remaining stars, pager moves, stored
 * stars and the result intent.
 */
package com.garmetia.englishpronunciation.activity.learnItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garmetia.englishpronunciation.Phone;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.topic.TopicActivity;
import com.garmetia.englishpronunciation.dialog.LearnItemFinishDialog;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.RemoteData;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.object.Question;
import com.garmetia.englishpronunciation.object.Topic;
import com.garmetia.englishpronunciation.object.Word;
import com.garmetia.englishpronunciation.util.Constant;
import com.garmetia.englishpronunciation.util.Security;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LearnItemActivityTest {
    private Context app;
    /**
     * Filled by the create listener registered in setUp; a new test instance starts with an empty
     * list.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        Phone.setUp();
        app = RuntimeEnvironment.getApplication();
        // Must follow Phone.setUp, which gives the package the signature that the fingerprint is
        // computed from.
        RemoteData.init(Security.getCertificateSHA1Fingerprint(app));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Spanish as the chosen language is why the word "hello" later translates to "hola".
        SharedData.getInstance(app).saveLanguage("es");
    }

    @Test
    public void learnWords() {
        LearnItemActivity learn = open(0);
        List<Word> words = LocalData.getInstance(app).loadWords("t-w1");
        TabLayout tabs = learn.findViewById(R.id.tl_items);
        // Tab labels are 1-based item numbers, so the fourth tab reads "4".
        assertEquals(4, tabs.getTabCount());
        assertEquals("4", tabs.getTabAt(3).getText().toString());
        View page = page(learn, 0);
        assertEquals("hello", text(page, R.id.tv_word));
        // auto play is on by default: the word sounds when the screen opens
        assertTrue(Phone.runUntil(() -> playing(words.get(0).getAudioPath()), 5000));

        learn.findViewById(R.id.ib_info).performClick();
        Phone.run(200);
        assertTrue(dialogText(learn, R.id.tv_text).contains("Hold the record button"));

        page.findViewById(R.id.ib_translate).performClick();
        assertTrue(Phone.runUntil(() -> text(page, R.id.tv_status).equals("hola"), 10000));

        // Passes two recognition candidates at once; the word passes on them, and with four items
        // worth five stars each, 5 reached leaves 15 remaining.
        say(learn, "Hello!", "yellow");
        assertEquals("Correct!", text(page, R.id.tv_status));
        assertEquals("5", text(learn, R.id.tv_reach_star));
        assertEquals("15", text(learn, R.id.tv_remain_star));
        ViewPager pager = learn.findViewById(R.id.vp_items);
        // A passed item moves the pager on by itself after a short delay.
        assertTrue(Phone.runUntil(() -> pager.getCurrentItem() == 1, 3000));

        View next = page(learn, 1);
        assertEquals("welcoming", text(next, R.id.tv_family1));
        next.findViewById(R.id.ib_play_f1_audio).performClick();
        assertTrue(Phone.runUntil(() -> playing(words.get(1).getFamily1AudioPath()), 3000));

        // Backing out mid-topic keeps the progress: is_finish is false, the position reached is 1
        // and the first word keeps its 5 stars.
        learn.onBackPressed();
        Intent result = shadowOf(learn).getResultIntent();
        assertTrue(learn.isFinishing());
        assertFalse(result.getBooleanExtra("is_finish", true));
        assertEquals(1, ((Topic) result.getSerializableExtra("topic")).getPreviousPosition());
        assertEquals(5, LocalData.getInstance(app).loadWords("t-w1").get(0).getReachStar());
    }

    @Test
    public void learnPhrasesToTheFinishDialog() {
        LearnItemActivity learn = open(1);
        ViewPager pager = learn.findViewById(R.id.vp_items);
        say(learn, "how are you");
        assertEquals("Correct!", text(page(learn, 0), R.id.tv_status));
        assertTrue(Phone.runUntil(() -> pager.getCurrentItem() == 1, 3000));

        say(learn, "nice to meet you please");
        // An extra spoken word is shown after the expected text and the item does not pass, so the
        // stars stay at 5.
        assertEquals("Nice to meet you. please", text(page(learn, 1), R.id.tv_status).trim());
        assertEquals("5", text(learn, R.id.tv_reach_star));
        say(learn, "Nice to meet you");
        assertTrue(Phone.runUntil(() -> pager.getCurrentItem() == 2, 3000));
        say(learn, "see you later");

        assertTrue(Phone.runUntil(() -> dialog(learn) instanceof LearnItemFinishDialog, 3000));
        assertEquals("Passed 3/3 phrase items", dialogText(learn, R.id.tv_passed_words));
        // Three phrases at five stars each give the full 15.
        assertEquals("Stars: 15/15", dialogText(learn, R.id.tv_passed_stars));
        dialog(learn).getView().findViewById(R.id.btn_ok).performClick();
        Intent result = shadowOf(learn).getResultIntent();
        // OK on the finish dialog reports a finished topic and resets the saved position to 0.
        assertTrue(result.getBooleanExtra("is_finish", false));
        Topic topic = (Topic) result.getSerializableExtra("topic");
        assertEquals(15, topic.getReachStar());
        assertEquals(0, topic.getPreviousPosition());

        // rotated while the finish dialog shows: the dialog comes back without its texts and OK listener, so it closes
        ActivityController<LearnItemActivity> again = Robolectric.buildActivity(LearnItemActivity.class, learn.getIntent()).setup();
        again.get().showDialogFinish(topic);
        Phone.run(200);
        again.recreate();
        Phone.run(300);
        assertNull(dialog(again.get()));
    }

    @Test
    public void learnQuestionsAnswering() {
        LearnItemActivity learn = open(2);
        Question question = LocalData.getInstance(app).loadQuestions("t-q1").get(0);
        Phone.run(200);
        // The options menu lives on the support action bar's toolbar, found by its appcompat id.
        Menu menu = ((Toolbar) learn.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertTrue(menu.findItem(R.id.action_i_ask).isChecked());
        menu.performIdentifierAction(R.id.action_i_answer, 0);
        assertTrue(menu.findItem(R.id.action_i_answer).isChecked());
        // Choosing to answer is stored as role 1 in the shared preferences.
        assertEquals(1, SharedData.getInstance(app).getLearnQuestionRole());

        // the question is read to the user, then its answer shows
        View page = page(learn, 0);
        assertTrue(Phone.runUntil(() -> playing(question.getQuestionAudioPath()), 3000));
        assertTrue(Phone.runUntil(() -> page.findViewById(R.id.tv_answer).getVisibility() == View.VISIBLE, 10000));
        assertEquals("My name is Anna.", text(page, R.id.tv_answer));

        say(learn, "my name is anna");
        assertEquals("Correct!", text(page, R.id.tv_answer_status));
        assertEquals("5", text(learn, R.id.tv_reach_star));
        ViewPager pager = learn.findViewById(R.id.vp_items);
        assertTrue(Phone.runUntil(() -> pager.getCurrentItem() == 1, 3000));

        // asking: a correct reading plays the answer a second later; leaving before then releases the
        // shared players, which must not crash that play (released players throw, as a device's do)
        players.forEach(p -> p.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        menu.performIdentifierAction(R.id.action_i_ask, 0);
        say(learn, "where are you from");
        learn.onBackPressed();
        // Covers the one-second delayed play that is scheduled after leaving.
        Phone.run(1500);
        assertTrue(learn.isFinishing());
    }

    @Test
    public void wordPassThresholdsSkipAndTranslationError() {
        // With auto play off, no player may be in the STARTED state after the screen opens.
        SharedData.getInstance(app).saveAutoPlay(false);
        Gson gson = new Gson();
        // All three items are the same word, so only the attempt number changes the threshold;
        // Gson's default lenient parsing accepts the unquoted keys and single quotes.
        List<Word> words = gson.fromJson("[{_id:'r1',topic_id:'t-r',word:'friendship'},"
                + "{_id:'r2',topic_id:'t-r',word:'friendship'},{_id:'r3',topic_id:'t-r',word:'friendship'}]",
                new TypeToken<List<Word>>() { }.getType());
        LocalData.getInstance(app).saveWords(words);
        // Status 3 is the downloaded state that open waits for, so the activity treats these words
        // as ready.
        Topic topic = gson.fromJson("{_id:'t-r',name:'Rules',set:0,amount:3,status:3}", Topic.class);
        LearnItemActivity learn = Robolectric.buildActivity(LearnItemActivity.class,
                new Intent(app, LearnItemActivity.class).putExtra("topic", topic)).setup().get();
        ViewPager pager = learn.findViewById(R.id.vp_items);
        View skip = learn.findViewById(R.id.view_skip);
        Phone.run(500);
        assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));

        page(learn, 0).findViewById(R.id.ib_translate).performClick();
        // A failed translation shows a toast, and the record button stays usable.
        assertTrue(Phone.runUntil(() -> "The translation is not available.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.VISIBLE, learn.findViewById(R.id.ib_record).getVisibility());

        // first try needs 1.0, the second 0.9
        say(learn, "frendship");
        // "frendship" is one edit from the ten-letter word, scoring 1 - 1/10 = 0.9, which fails
        // the first try's 1.0 and shows the expected word.
        assertEquals("friendship", text(page(learn, 0), R.id.tv_status));
        assertEquals("0", text(learn, R.id.tv_reach_star));
        // Skip does nothing yet, so the pager stays on item 0.
        skip.performClick();
        Phone.run(200);
        assertEquals(0, pager.getCurrentItem());
        say(learn, "frendship");
        assertEquals("Correct!", text(page(learn, 0), R.id.tv_status));
        assertTrue(Phone.runUntil(() -> pager.getCurrentItem() == 1, 3000));

        // then 0.8, and the third failure offers skip and stores -1
        say(learn, "frendshi");
        say(learn, "frendshi");
        assertEquals(View.INVISIBLE, learn.findViewById(R.id.tv_skip).getVisibility());
        say(learn, "frendsh");
        assertEquals(View.VISIBLE, learn.findViewById(R.id.tv_skip).getVisibility());
        assertEquals(-1, LocalData.getInstance(app).loadWords("t-r").get(1).getReachStar());
        // A fourth try at 0.8 passes, so the threshold stays at 0.8 after the third try.
        say(learn, "frendshi");
        assertEquals("Correct!", text(page(learn, 1), R.id.tv_status));
        assertTrue(Phone.runUntil(() -> pager.getCurrentItem() == 2, 3000));

        for (int i = 0; i < 3; i++) {
            // "friend" is four edits away, scoring 0.6, so all three tries fail and skip becomes
            // available.
            say(learn, "friend");
        }
        skip.performClick();
        Phone.run(200);
        assertEquals("Passed 2/3 word items", dialogText(learn, R.id.tv_passed_words));
        // The skipped third word ends with 0 stars.
        assertEquals(0, LocalData.getInstance(app).loadWords("t-r").get(2).getReachStar());
    }

    /** Downloads the set's first topic in TopicActivity, taps it again and starts what it starts. */
    private LearnItemActivity open(int set) {
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class,
                new Intent(app, TopicActivity.class).putExtra(Constant.KEY_SET, set)).setup().get();
        RecyclerView list = topics.findViewById(R.id.rv_topics);
        // Waits for the topic list to be filled before tapping its first row.
        assertTrue(Phone.runUntil(() -> list.getChildCount() > 0, 20000));
        list.getChildAt(0).performClick();
        // The first click downloads the topic, and status 3 marks it as done; the second click
        // then starts the learning screen.
        assertTrue(Phone.runUntil(() -> LocalData.getInstance(app).loadTopics(set).get(0).getStatus() == 3, 30000));
        list.getChildAt(0).performClick();
        Intent intent = Phone.nextActivity(topics, 5000);
        return Robolectric.buildActivity(LearnItemActivity.class, intent).setup().get();
    }

    /** Holds the record button while the recognizer hears the given results. */
    private void say(LearnItemActivity learn, String... heard) {
        View record = learn.findViewById(R.id.ib_record);
        // Pressing the button creates the recognizer, which is why the latest one is fetched only
        // after this.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Phone.run(100);
        // mTvStatus is read directly; this test shares the activity's package.
        assertTrue(learn.mTvStatus.getText().toString().startsWith("Preparing"));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
        Phone.run(100);
        assertTrue(learn.mTvStatus.getText().toString().startsWith("Recording"));
        // Releasing the button ends recording, and the results then arrive as the recognizer would
        // deliver them.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard)));
        shadowOf(recognizer).triggerOnResults(results);
        Phone.run(100);
    }

    private View page(LearnItemActivity learn, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; only pages
        // the adapter has created are found, and any other position fails.
        return learn.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_items + ":" + position).getView();
    }

    private DialogFragment dialog(LearnItemActivity learn) {
        for (Fragment fragment : learn.getSupportFragmentManager().getFragments()) {
            // Only a dialog fragment whose view exists counts, so a dismissed dialog or one not
            // yet created gives null.
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private String dialogText(LearnItemActivity learn, int id) {
        return text(dialog(learn).getView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(LearnItemActivity learn, int id) {
        return ((TextView) learn.findViewById(id)).getText().toString();
    }

    private boolean playing(String path) {
        // Matches both the data source built from the path and the STARTED state, so a player that
        // was only prepared does not count.
        return players.stream().anyMatch(p -> DataSource.toDataSource(path).equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.STARTED);
    }
}
