/*
 * Robolectric tests of the listening screen for conversation c1. openConversation reaches the
 * screen through the conversation list: the first tap downloads c1 and the second tap opens it.
 * start() builds the activity from the returned intent and waits until the 12000 ms audio shows as
 * its duration. The helpers read the seek bar, simulate drags on it and collect the sentence rows,
 * and all of them read mActivity, so start() must run first. openConversation and rows are public
 * and static so that the practice-screen test can reuse them.
 */
package com.garmetia.englishpronunciation.activity.listenConversation;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;


import com.garmetia.englishpronunciation.Phone;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.conversationList.ConversationListActivity;
import com.garmetia.englishpronunciation.activity.practiceConversation.PracticeConversationActivity;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.Path;
import com.garmetia.englishpronunciation.model.RemoteData;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Topic;
import com.garmetia.englishpronunciation.util.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListenConversationActivityTest {
    /**
     * Set by start(); every helper that finds a view reads it, so none of them works before
     * start() has run.
     */
    private Activity mActivity;
    /**
     * Assigned by the create listener that start() registers, so it holds the most recent
     * MediaPlayer created after that point.
     */
    private MediaPlayer mPlayer;

    /** Topic t-c1's list as saved by the topic screen; a tap downloads c1 (lines begin at 0, 2700,
     *  5400, 7200, 9300 ms; audio 12 s here), another opens it: returns that intent. */
    public static Intent openConversation() throws Exception {
        Phone.setUp();
        Path.createDir(Path.CONVERSATION_AUDIO_PATH);
        // The remote layer is initialised with the SHA-1 fingerprint of the app's own signing
        // certificate before any screen that loads data is built.
        RemoteData.init(Security.getCertificateSHA1Fingerprint(RuntimeEnvironment.getApplication()));
        Conversation c1 = new Conversation();
        c1.setId("c1");
        c1.setTopic("t-c1");
        // c1 is stored locally with topic t-c1, so the list screen opened for that topic below has
        // a row at adapter position 0 to tap.
        LocalData.getInstance(RuntimeEnvironment.getApplication()).saveConversations(Collections.singletonList(c1));
        // The shadow player is given a 12000 ms duration with no preparation delay for c1's audio
        // path, which is where the 00:12 that start() waits for comes from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c1.getAudioPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        Activity list = Robolectric.buildActivity(ConversationListActivity.class, new Intent()
                .putExtra("topic", new Topic("t-c1", "Meeting people"))).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_conversation);
        assertTrue(Phone.runUntil(() -> rv.findViewHolderForAdapterPosition(0) != null, 5000));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first tap starts the download, and the test waits up to 10 s until the stored status
        // of c1 reads 1 before tapping again.
        assertTrue(Phone.runUntil(() -> LocalData.getInstance(list).loadConversation("c1").getStatus() == 1, 10000));
        Phone.run(200);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Phone.nextActivity(list, 2000);
    }

    /** What each row of the list shows, "|" after each. */
    public static String rows(RecyclerView rv, Function<View, String> row) {
        Phone.run(100);
        StringBuilder texts = new StringBuilder();
        // RecyclerView binds only the rows near the visible area, so each position is scrolled to
        // and awaited before its holder is read. Two rows "a" and "b" give "a|b|", and an empty
        // adapter gives "".
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Effectively final copy of i, so the wait lambda can capture it.
            int at = i;
            rv.scrollToPosition(i);
            assertTrue(Phone.runUntil(() -> rv.findViewHolderForAdapterPosition(at) != null, 2000));
            texts.append(row.apply(rv.findViewHolderForAdapterPosition(i).itemView)).append('|');
        }
        return texts.toString();
    }

    /** The lines shown, "me: " before the user's. */
    private String shown() {
        return rows(list(), row -> {
            TextView mine = row.findViewById(R.id.tv_my_content);
            // The user's row is recognised by tv_my_content being shown; otherwise the other
            // speaker's text is used, as in "Hi, what would you like?|me: A cup of coffee,
            // please.|".
            return mine.isShown() ? "me: " + mine.getText() : "" + ((TextView) row.findViewById(R.id.tv_other_content)).getText();
        });
    }

    private int position() {
        return ((SeekBar) mActivity.findViewById(R.id.sb_length)).getProgress();
    }

    private void start() throws Exception {
        // The listener is registered before the activity is built, so the player created during
        // setup() is the one captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayer = player);
        mActivity = Robolectric.buildActivity(ListenConversationActivity.class, openConversation()).setup().get();
        // 00:12 is the registered 12000 ms formatted as mm:ss; seeing it shows that the player has
        // prepared and the screen has read the duration.
        assertTrue(Phone.runUntil(() -> "00:12".contentEquals(((TextView) mActivity.findViewById(R.id.tv_duration)).getText()), 3000));
    }

    /** Drags the seek bar to ms; returns how many lines the list then holds. */
    private int drop(int ms) {
        SeekBar bar = mActivity.findViewById(R.id.sb_length);
        // onStartTrackingTouch and onStopTrackingTouch are called around setProgress, so the
        // activity sees a complete user drag rather than a bare progress change. The progress is
        // in milliseconds, as the tests' comparisons with line begins show.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(ms);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        return count();
    }

    private RecyclerView list() {
        return mActivity.findViewById(R.id.rv_sentences);
    }

    private int count() {
        return list().getAdapter().getItemCount();
    }

    private void playPause() {
        mActivity.findViewById(R.id.iv_play_audio).performClick();
    }

    @Test
    public void listenThenPractice() throws Exception {
        start();
        assertEquals("Hi, what would you like?|", shown());
        // 2700 ms is where the second line begins; the extra 200 ms lets the list catch up before
        // it is read.
        assertTrue(Phone.runUntil(() -> position() > 2700, 10000));
        Phone.run(200);
        assertEquals("Hi, what would you like?|me: A cup of coffee, please.|", shown());

        // Pause holds the position and the lines; play goes on
        playPause();
        // While paused, the position must still be the same value after a further 1000 ms.
        int paused = position();
        Phone.run(1000);
        assertEquals(paused, position());
        playPause();
        // After resuming, playback must reach the third line (5400 ms) within 5 s.
        assertTrue(Phone.runUntil(() -> count() == 3, 5000));

        // PracticeConversationActivityTest starts practice from this button
        mActivity.findViewById(R.id.btn_practice).performClick();
        assertEquals(PracticeConversationActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
        Phone.run(100);
    }

    @Test
    public void linesFollowThePosition() throws Exception {
        start();
        // Dropped on the seek bar, every line that begins at or before the position
        assertEquals(4, drop(7200));
        assertEquals(1, drop(2699));
        // Playing on, a line appears once playback has passed its begin
        assertEquals(2, drop(5000));
        int[] begins = {0, 2700, 5400, 7200, 9300};
        StringBuilder early = new StringBuilder();
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // start is the index of the inserted line. An insert is recorded only if the
                // player has not yet passed that line's begin (a strict >), so an empty log means
                // that every line appeared after its begin.
                early.append(mPlayer.getCurrentPosition() > begins[start] ? "" : start + " at " + mPlayer.getCurrentPosition() + "; ");
            }
        };
        list().getAdapter().registerAdapterDataObserver(observer);
        // From 5000 ms, reaching 9300 ms and the fifth line takes about 4.3 s, within the 8 s
        // limit.
        assertTrue(Phone.runUntil(() -> count() == 5, 8000));
        list().getAdapter().unregisterAdapterDataObserver(observer);
        assertEquals("", early.toString());

        // A tapped line plays from its begin; the lines after it go
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, count());
        assertTrue(Phone.runUntil(() -> position() < 5400, 2000));
        assertTrue(position() >= 2700);

        // At the end the button shows play, and a tap replays from the start
        drop(11800);
        ImageView play = mActivity.findViewById(R.id.iv_play_audio);
        assertTrue(Phone.runUntil(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_play, 3000));
        assertEquals(0, position());
        // Replay starts from 0, so the list drops back to 1 row with the pause icon, and the
        // second line appears once 2700 ms has passed.
        play.performClick();
        assertEquals(1, count());
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertTrue(Phone.runUntil(() -> count() == 2, 5000));

        // Dropped at the very end, the audio is finished at once
        drop(12000);
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertFalse(mPlayer.isPlaying());
    }
}
