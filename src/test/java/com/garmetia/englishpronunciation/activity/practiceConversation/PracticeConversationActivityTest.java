/*
 * Robolectric tests of the practice screen for conversation c1. start() opens the listening screen
 * with the shared helper, taps its practice button and builds the practice activity from the
 * started intent. say() plays one user turn: it waits for the record button and the expected row
 * count, holds and releases the button, and feeds the shadow recognizer results or an error.
 * review() waits for the result dialog, checks its rating against the stored star, taps review and
 * returns each row's result text with its stars.
 */
package com.garmetia.englishpronunciation.activity.practiceConversation;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmetia.englishpronunciation.Phone;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.listenConversation.ListenConversationActivity;
import com.garmetia.englishpronunciation.activity.listenConversation.ListenConversationActivityTest;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeConversationActivityTest {
    /**
     * Set by start(); every other helper reads it.
     */
    private PracticeConversationActivity mActivity;
    /**
     * The create listener is registered after the listening screen is built, so the player that
     * screen creates during setup() is never held here, only ones created later.
     */
    private MediaPlayer mPlayer;

    /** Practice of c1 (lines 0-4), opened with the listening screen's practice button. */
    private void start() throws Exception {
        Activity listen = Robolectric.buildActivity(ListenConversationActivity.class,
                ListenConversationActivityTest.openConversation()).setup().get();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayer = player);
        listen.findViewById(R.id.btn_practice).performClick();
        mActivity = Robolectric.buildActivity(PracticeConversationActivity.class,
                shadowOf(listen).getNextStartedActivity()).setup().get();
        Phone.run(300);
    }

    private boolean recordShown() {
        return mActivity.findViewById(R.id.ib_record).getVisibility() == View.VISIBLE;
    }

    private int lines() {
        return ((RecyclerView) mActivity.findViewById(R.id.rv_conversation)).getAdapter().getItemCount();
    }

    private String status() {
        TextView status = mActivity.findViewById(R.id.tv_status);
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    /** On the user's turn at this line: holds the record button; the recognizer answers (none: an error). */
    private void say(int line, String... heard) {
        // Line is a zero-based line index, so say(0) waits for 1 row with the record button
        // visible, and say(4) waits for 5 rows.
        assertTrue(Phone.runUntil(() -> recordShown() && lines() == line + 1, 8000));
        View record = mActivity.findViewById(R.id.ib_record);
        // A press at (10, 10) with ACTION_DOWN must start the recognizer and show "Preparing…";
        // the ready-for-speech callback then moves the status to recording.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("Preparing…", status());
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
        Phone.run(50);
        assertEquals("Recording… speak now", status());
        // Releasing the button must hide it until the recognizer answers.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(recordShown());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard)));
        // With no heard strings the recognizer reports ERROR_NO_MATCH instead, and the results
        // bundle goes unused.
        if (heard.length == 0) {
            shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        } else {
            shadowOf(recognizer).triggerOnResults(results);
        }
        Phone.run(50);
    }

    /** Checks the result dialog's and the stored rate, taps review: the user's results and stars. */
    private String review(float rate) {
        Fragment[] dialog = new Fragment[1];
        // The result dialog is the fragment with the empty tag. It is captured through a
        // one-element array, because the lambda cannot assign a local variable.
        assertTrue(Phone.runUntil(() -> (dialog[0] = mActivity.getSupportFragmentManager().findFragmentByTag("")) != null, 10000));
        View view = dialog[0].getView();
        assertEquals(rate, ((RatingBar) view.findViewById(R.id.rb_rating)).getRating(), 0.01);
        // The dialog's rating and the reach star stored for c1 must both equal rate, within 0.01.
        assertEquals(rate, LocalData.getInstance(mActivity).loadConversation("c1").getReachStar(), 0.01);
        view.findViewById(R.id.btn_review).performClick();
        Phone.run(200);
        // In review the input area must be gone.
        assertEquals(View.GONE, mActivity.findViewById(R.id.view_input).getVisibility());
        // Each row gives its result text followed by its star rating, e.g. "Correct!5.0", and rows
        // without a shown result give "".
        return ListenConversationActivityTest.rows(mActivity.findViewById(R.id.rv_conversation), row ->
                row.findViewById(R.id.tv_my_result).isShown() ? ((TextView) row.findViewById(R.id.tv_my_result)).getText()
                        + "" + ((RatingBar) row.findViewById(R.id.rtb_my_star)).getRating() : "");
    }

    @Test
    public void practiceWithTheyFirst() throws Exception {
        start();
        // I-first is checked by default; choosing they-first must move the check and store read
        // order 1 for index 0.
        assertTrue(mActivity.mItemIFirst.isChecked());
        shadowOf(mActivity).clickMenuItem(R.id.action_they_first);
        assertTrue(mActivity.mItemTheyFirst.isChecked() && !mActivity.mItemIFirst.isChecked());
        assertEquals(1, SharedData.getInstance(mActivity).getReadOrder(0));
        // Their first line plays while the user waits
        Phone.run(200);
        // In they-first mode their first line plays before the user's turn, and the record button
        // stays hidden meanwhile.
        assertTrue(mPlayer.isPlaying() && !recordShown());
        say(1, "A cup of coffee please");
        Phone.run(200);
        assertTrue(mPlayer.isPlaying() && mPlayer.getCurrentPosition() >= 5400 && mPlayer.getCurrentPosition() < 7000);
        say(3, "no thank");
        // The stars 5.0 and 3.5 average to 4.25, and the expected 4.5 matches that average raised
        // to the next half star.
        assertEquals("|Correct!5.0||No, thank 3.5||", review(4.5f));
    }

    @Test
    public void scoresEachAnswer() throws Exception {
        start();
        // A recognizer error keeps the line for another try
        say(0);
        assertEquals(mActivity.getString(R.string.error_speech_recognizer), status());
        assertTrue(recordShown());
        assertEquals(1, lines());
        // Of several alternatives the matching one counts
        say(0, "hi what", "Hi what would you like");
        // Nothing in common: no star, the heard words shown as extra
        say(2, "good morning");
        // Three of four words: 3.75 stars, up to 4
        say(4, "that is three");
        // Averaging 5.0, 0.0 and 4.0 gives the expected overall rate of 3.
        assertEquals("Correct!5.0||good morning 0.0||That is three 4.0|", review(3f));
    }
}
