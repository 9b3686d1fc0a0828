/*
 * Exercises startup: WelcomeActivity loads config and statistics through WelcomePresenter, asks
 * for permissions, then opens the language list or the main screen, depending on whether a
 * language is saved. Some tests drive the activity end to end and read the intent it started.
 * Others call the presenter directly with a stub view that counts callbacks, then read the results
 * back from the Data and SharedData singletons and the local database. Network failures come from
 * pointing http.proxyPort at a port nothing listens on, then restoring it.
 */
package com.garmetia.englishpronunciation.activity.welcome;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmetia.englishpronunciation.Phone;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.chooseLanguage.ChooseLanguageActivity;
import com.garmetia.englishpronunciation.activity.main.MainActivity;
import com.garmetia.englishpronunciation.dialog.NotifyDialog;
import com.garmetia.englishpronunciation.model.Data;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.object.ItemCount;
import com.garmetia.englishpronunciation.object.Statistic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts callbacks of both kinds together; tests wait for an expected total, one more per
     * loadConfig call.
     */
    private int mFinished;
    /**
     * Stub view for direct presenter calls: only how many callbacks fired matters, not which one.
     */
    private final WelcomeContact.View mView = new WelcomeContact.View() {
        public void loadDataFinish() { mFinished++; }
        public void loadCountFinish() { mFinished++; }
    };

    @Before
    public void setUp() {
        Phone.setUp();
    }

    private String next(WelcomeActivity welcome) {
        // Waits up to 15 seconds for the started activity, then checks the welcome screen finished
        // itself rather than staying on the stack.
        Intent next = Phone.nextActivity(welcome, 15000);
        assertTrue(welcome.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void startLoadsConfigAndStatisticsThenLanguageListOrMainScreen() {
        // With no saved language, startup goes to the language list after filling Data with the
        // server's config and word count and caching the item counts in SharedData.
        assertEquals(ChooseLanguageActivity.class.getName(), next(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
        assertEquals(1, Data.getInstance().getConfig().getNotiCode());
        assertEquals(10, Data.getInstance().getWordCount());
        assertEquals(3, SharedData.getInstance(app).getItemCount().getConversationCount());
        // The statistics load leaves exactly one row, for today.
        var rows = LocalData.getInstance(app).loadStatistics();
        assertEquals(1, rows.size());
        assertEquals(Data.getInstance().getDay(), rows.get(0).getDay());

        // Once a language is saved, the same startup goes to MainActivity instead.
        SharedData.getInstance(app).saveLanguage("fr");
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
    }

    /**
     * The "ja" qualifier sets the device language to Japanese, so the list should open scrolled to
     * that entry.
     */
    @Test
    @Config(qualifiers = "ja")
    public void languageListIsSortedScrolledToDeviceLanguageAndTapSavesIt() {
        ChooseLanguageActivity activity = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        // Gives the list time to lay out and scroll before the visible positions are read.
        Phone.run(200);
        String[] names = app.getResources().getStringArray(R.array.languages);
        // Each array entry holds a code and a name separated by "|"; only the name is kept, and
        // the sorted names give the order the list must show.
        for (int i = 0; i < names.length; i++) names[i] = names[i].split("[|]")[1];
        Arrays.sort(names);
        int ja = Arrays.asList(names).indexOf("日本語");
        var manager = (LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.rv_languages)).getLayoutManager();
        // A first visible position above 0 shows the list scrolled away from the top, toward the
        // device language.
        assertTrue(manager.findFirstVisibleItemPosition() > 0);
        for (int i = manager.findFirstVisibleItemPosition(); i <= manager.findLastVisibleItemPosition(); i++) {
            // Every visible row must show the name at its own position in the sorted array.
            assertEquals(names[i], ((TextView) manager.findViewByPosition(i)).getText().toString());
        }
        // Tapping the Japanese row saves its code "ja", starts the main screen and closes this
        // one.
        manager.findViewByPosition(ja).performClick();
        assertEquals("ja", SharedData.getInstance(app).getLanguage());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionsOfferRetryAndCloseOnNo() {
        // RECORD_AUDIO is denied up front, so the first request comes back with a refusal.
        shadowOf(app).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Four permissions are requested, and only the first is refused here.
        var request = reply(welcome, PERMISSION_DENIED, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertEquals(4, request.requestedPermissions.length);
        answer(welcome, R.id.tv_positive);
        // Retry must send a new request, a different object from the first; new int[4] answers it
        // with four zeros, and PERMISSION_GRANTED is 0, so everything is granted and startup moves
        // on to the language list.
        assertNotSame(request, reply(welcome, new int[4]));
        assertEquals(ChooseLanguageActivity.class.getName(), next(welcome));

        // Second run: the third permission is refused and the negative button is pressed, which
        // closes the welcome screen without starting anything.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        reply(welcome, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED);
        answer(welcome, R.id.tv_negative);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    // Answers the last permission request as the system does
    private static ShadowActivity.PermissionsRequest reply(WelcomeActivity welcome, int... results) {
        var request = shadowOf(welcome).getLastRequestedPermission();
        // Clearing earlier start requests means a later getNextStartedActivity sees only starts
        // caused by this reply, so the null check after a refusal means something.
        shadowOf(welcome).clearNextStartedActivities();
        // The answer goes through the dispatch path the framework uses for permission results,
        // with the requested names and a result per name as extras; results pair with names by
        // index.
        shadowOf(welcome).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Returned so callers can check its size or compare it with a later request.
        return request;
    }

    private void answer(WelcomeActivity welcome, int button) {
        // Waits for the permission dialog to be shown before looking it up.
        Phone.run(500);
        View dialog = ((NotifyDialog) welcome.getSupportFragmentManager().findFragmentByTag("")).getView();
        // Confirms this is the permission prompt before pressing the chosen button.
        assertEquals(app.getString(R.string.msg_grant_permission), ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
        dialog.findViewById(button).performClick();
        // Lets the button's handling run before the caller checks for a new request or a finished
        // activity.
        Phone.run(100);
    }

    @Test
    public void failedConfigUsesCachedCountsOnlyWhenAllFourAreCached() throws Exception {
        ItemCount cached = new ItemCount();
        cached.setWordCount(5);
        // The word count 5 is cached, but a conversation count of -1 must keep the first failed
        // load from using the cache.
        cached.setConversationCount(-1);
        SharedData.getInstance(app).saveItemCount(cached);
        // The word count Data already holds; it must survive a failed load while the cache is
        // incomplete.
        int words = Data.getInstance().getWordCount();
        String port = System.getProperty("http.proxyPort");
        // A ServerSocket on port 0 takes a free port and closes at the end of its block, so
        // connections to that port are refused.
        try (ServerSocket unused = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(unused.getLocalPort()));
        }
        try {
            new WelcomePresenter(app, mView).loadConfig();
            assertTrue(Phone.runUntil(() -> mFinished == 1, 10000));
            // After the first failed load, Data keeps its earlier word count and the config's
            // notification code is 0.
            assertEquals(words, Data.getInstance().getWordCount());
            assertEquals(0, Data.getInstance().getConfig().getNotiCode());
            // Now the conversation count is cached too, so the next failed load falls back to the
            // cached counts.
            cached.setConversationCount(8);
            SharedData.getInstance(app).saveItemCount(cached);
            new WelcomePresenter(app, mView).loadConfig();
            assertTrue(Phone.runUntil(() -> mFinished == 2, 10000));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The values 5 and 8 can only have come from the cache, since the server could not be
        // reached.
        assertEquals(5, Data.getInstance().getWordCount());
        assertEquals(8, Data.getInstance().getConversationCount());
    }

    @Test
    public void statisticsTotalsLeaveOutTodayAndTodaysRowIsCreated() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        String today = format.format(day.getTime());
        day.add(Calendar.DATE, -1);
        LocalData db = LocalData.getInstance(app);
        // Yesterday's row holds stars 3 to 6 across the four kinds; the row 30 days back holds 20
        // to 23.
        db.saveStatistic(statistic(format.format(day.getTime()), 3));
        day.add(Calendar.DATE, -29);
        db.saveStatistic(statistic(format.format(day.getTime()), 20));

        WelcomePresenter presenter = new WelcomePresenter(app, mView);
        presenter.loadStatistics();
        var rows = db.loadStatistics();
        // The load adds today's row and keeps it last, after the two older days.
        assertEquals(3, rows.size());
        assertEquals(today, rows.get(2).getDay());
        // In the week list, index 5 holds yesterday's 3 word stars.
        assertEquals(3, Data.getInstance().getLastWeekStatistic().get(5).getWordStar());

        // Today's row changes to 100 word stars; loading again must neither add a second row for
        // today nor count today in the totals.
        db.updateStatistic(statistic(today, 100));
        presenter.loadStatistics();
        assertEquals(3, db.loadStatistics().size());
        Data data = Data.getInstance();
        // Totals leave out today: words 3 + 20 = 23, phrases 4 + 21 = 25, questions 5 + 22 = 27,
        // conversations 6 + 23 = 29; today's own values are 100 for words and 103 for
        // conversations.
        assertEquals(Arrays.asList(23, 25, 27, 29, 100, 103), Arrays.asList(data.getTotalReachWordStar(), data.getTotalReachPhraseStar(),
                data.getTotalReachQuestionStar(), data.getTotalReachConversationStar(), data.getDayReachWordStar(), data.getDayReachConversationStar()));
    }

    private static Statistic statistic(String day, int stars) {
        // Each kind gets its own offset from stars, so a total built from the wrong kind shows up
        // as a wrong number.
        Statistic statistic = new Statistic(day);
        statistic.setWordStar(stars);
        statistic.setPhraseStar(stars + 1);
        statistic.setQuestionStar(stars + 2);
        statistic.setConversationStar(stars + 3);
        return statistic;
    }
}
