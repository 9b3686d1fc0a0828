/*
 * Checks MainActivity's progress tab against statistics saved straight into the local database.
 * The progress bars and their texts add up each set's stars over all days, while the status lines
 * compare the last seven days. Each of the four line charts holds one point per day. The test goes
 * through the welcome screen with a saved language, selects the second tab, and reads the views,
 * the chart data and a y-axis formatter.
 */
package com.garmetia.englishpronunciation.fragment.progress;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.garmetia.englishpronunciation.Phone;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.main.MainActivity;
import com.garmetia.englishpronunciation.activity.welcome.WelcomeActivity;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.object.Statistic;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * Native graphics mode makes views draw real pixels, so the screenshot taken at the end has drawn
 * content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressFragmentTest {
    private Activity mActivity;

    /** Stores a day's stars per set (word, phrase, question, conversation) as the topic screen does. */
    private static void save(int daysAgo, int... stars) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        // Locale.US keeps the yyyyMMdd digits in ASCII; any daysAgo above 99 uses a fixed old day
        // instead, outside every seven-day window.
        Statistic s = new Statistic(daysAgo > 99 ? "20000103" : new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime()));
        s.setWordStar(stars[0]);
        s.setPhraseStar(stars[1]);
        s.setQuestionStar(stars[2]);
        s.setConversationStar(stars[3]);
        LocalData.getInstance(RuntimeEnvironment.getApplication()).saveStatistic(s);
    }

    /** A chart's points as "x:y " from the data the fragment gave it. */
    private String chart(int id) {
        StringBuilder points = new StringBuilder();
        // Reads the chart's first data set; each entry's x and y are cut to ints.
        for (Entry e : ((LineChart) mActivity.findViewById(id)).getData().getDataSets().get(0).getEntries()) {
            points.append((int) e.getX()).append(':').append((int) e.getY()).append(' ');
        }
        return points.toString();
    }

    private String text(int id) {
        TextView view = mActivity.findViewById(id);
        // A hidden view reads as "", so a status line with nothing to report compares as empty.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void showsStarsPerSet() throws Exception {
        Phone.setUp();
        SharedData.getInstance(RuntimeEnvironment.getApplication()).saveLanguage("vi");
        // Word stars of 12 long ago, 0 yesterday and 3 today make 15 in all; conversations give 1
        // + 1 + 2 = 4; questions give 0 + 0 - 2 = -2, which stays negative.
        save(9999, 12, 5, 0, 1);
        save(1, 0, 0, 0, 1);
        save(0, 3, 0, -2, 2);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent main = Phone.nextActivity(welcome, 15000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        mActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((TabLayout) mActivity.findViewById(R.id.tl_main_tab)).getTabAt(1).select();
        Phone.run(500);

        // The server counts 10 words, 6 phrases, 6 questions, 3 conversations: 5 stars each
        RoundCornerProgressBar words = mActivity.findViewById(R.id.pb_word);
        assertEquals(50, words.getMax(), 0);
        assertEquals(15, words.getProgress(), 0);
        assertEquals(4, ((RoundCornerProgressBar) mActivity.findViewById(R.id.pb_conversation)).getProgress(), 0);
        assertEquals("15/50 stars 5/30 stars -2/30 stars 4/15 stars", text(R.id.tv_word_progress) + " "
                + text(R.id.tv_phrase_progress) + " " + text(R.id.tv_question_progress) + " " + text(R.id.tv_conversation_progress));
        // Against last week: more, the same (no line), fewer
        assertEquals("+3 stars since last week", text(R.id.tv_word_status));
        assertEquals("", text(R.id.tv_phrase_status));
        assertEquals("-2 stars since last week", text(R.id.tv_question_status));
        // The last six days, then today
        assertEquals("0:0 1:0 2:0 3:0 4:0 5:0 6:3 ", chart(R.id.chart_word));
        assertEquals("0:0 1:0 2:0 3:0 4:0 5:1 6:2 ", chart(R.id.chart_conversation));
        assertEquals("0:0 1:0 2:0 3:0 4:0 5:0 6:-2 ", chart(R.id.chart_question));
        // Small counts get fractional y-axis ticks, labelled with their own value
        assertEquals("0.5", ((LineChart) mActivity.findViewById(R.id.chart_phrase)).getAxisLeft().getValueFormatter().getFormattedValue(0.5f, null));
        Phone.screenshot(mActivity, "progress");
    }
}
