/*
 * Robolectric tests of the main screen, its notice dialogs, the Settings tab, the daily reminder
 * and the contact screen. Each test starts from setUp, which saves "en" as the language. start()
 * then goes through WelcomeActivity, builds MainActivity from the intent the splash starts, and
 * selects a tab. dialog() finds the NotifyDialog fragment that is showing, and text() returns null
 * for a hidden view, so a test can assert that a button is absent. The maintenance case copies the
 * data from Phone.DATA into a temporary folder, overrides config.json there and hands the folder
 * to Phone.serve before starting again.
 */
package com.garmetia.englishpronunciation.activity.main;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.garmetia.englishpronunciation.Phone;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.contact.ContactActivity;
import com.garmetia.englishpronunciation.activity.welcome.WelcomeActivity;
import com.garmetia.englishpronunciation.dialog.NotifyDialog;
import com.garmetia.englishpronunciation.model.Data;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.object.Config;
import com.garmetia.englishpronunciation.other.NotificationReceiver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen, its notice dialogs and its Settings tab (ProfileFragment, ContactActivity,
 * the reminder's NotificationReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The modified copy of the served data lives here; JUnit deletes the folder after each test.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the real AlarmManager, used to inspect, fire and count the alarms that the
     * reminder switch schedules.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Before
    public void setUp() {
        Phone.setUp();
        SharedData.getInstance(app).saveLanguage("en");
    }

    // The main screen as the app opens it: through the splash with a saved language
    private MainActivity start(int tab) {
        // The splash gets up to 15000 ms to start its next activity, and that next activity must
        // be MainActivity.
        Intent next = Phone.nextActivity(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), 15000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash's own intent, so it receives whatever extras the
        // splash passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((TabLayout) main.findViewById(R.id.tl_main_tab)).getTabAt(tab).select();
        // The 500 ms gives the selected tab's fragment time to show, and any dialog time to
        // appear, before the caller reads views.
        Phone.run(500);
        return main;
    }

    private static void tap(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        // The 300 ms after each click gives the dialogs, fragments and switch listeners it
        // triggers time to settle.
        Phone.run(300);
    }

    private static NotifyDialog dialog(FragmentActivity activity) {
        NotifyDialog shown = null;
        // If several NotifyDialogs are present, the last one in the manager's list wins; with none
        // the result is null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NotifyDialog) shown = (NotifyDialog) fragment;
        }
        return shown;
    }

    private static String text(NotifyDialog dialog, int id) {
        TextView view = dialog.getView().findViewById(id);
        // Returns null for a view that is not shown, e.g. a hidden tv_negative, which is how the
        // tests tell a one-button dialog apart.
        return view.isShown() ? view.getText().toString() : null;
    }

    @Test
    public void mainScreenShowsThreeTabsWithIcons() {
        MainActivity main = start(0);
        TabLayout tabs = main.findViewById(R.id.tl_main_tab);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"Learning", "Progress", "Settings"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        assertNull(dialog(main));
    }

    @Test
    public void noticeDialogsAndMissingRecognizer() throws IOException {
        // A version below the server's minimum: noti_code 2 offers the store page
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        MainActivity main = start(0);
        NotifyDialog dialog = dialog(main);
        assertEquals("A new version is ready. Update now?", text(dialog, R.id.tv_text));
        assertEquals("No", text(dialog, R.id.tv_negative));
        // The positive button must open a view intent for the app's store page.
        dialog.getView().findViewById(R.id.tv_positive).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.garmetia.kadispeak", store.getDataString());

        // No network: the config WelcomePresenter leaves when the server fails
        Data.getInstance().setConfig(new Config());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.run(300);
        dialog = dialog(main);
        assertEquals(app.getString(R.string.msg_no_network), text(dialog, R.id.tv_text));
        // The no-network notice has only a positive button.
        assertNull(text(dialog, R.id.tv_negative));

        // Maintenance, announced by the server's data; OK goes on to the recognizer check
        File data = temp.getRoot();
        // Every served file is copied first. Only config.json is replaced, with min_version_code 1
        // and a maintenance message containing bold markup, which the dialog must show as the
        // plain text "Back soon".
        for (File file : Phone.DATA.listFiles()) Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        Files.write(new File(data, "config.json").toPath(), "{\"min_version_code\":1,\"maintain_message\":\"Back <b>soon</b>\"}".getBytes());
        Phone.serve(data);
        // The recognizer service is removed from the package manager, so the check after OK finds
        // no recognizer and shows the not-supported dialog.
        shadowOf(app.getPackageManager()).removeService(new android.content.ComponentName("com.example.speech", "com.example.speech.RecognizerService"));
        main = start(0);
        dialog = dialog(main);
        assertEquals("Back soon", text(dialog, R.id.tv_text));
        assertNull(text(dialog, R.id.tv_negative));
        dialog.getView().findViewById(R.id.tv_positive).performClick();
        Phone.run(300);
        assertEquals(app.getString(R.string.title_recognizer_not_supported), text(dialog(main), R.id.tv_title));
    }

    @Test
    public void settingsSwitchAutoPlaySetReminderAndOpenContact() {
        MainActivity main = start(2);
        SharedData shared = SharedData.getInstance(app);
        // One tap must turn auto play off, which means it starts on; a second tap turns it back
        // on.
        tap(main, R.id.sw_auto_play);
        assertFalse(shared.getAutoPlay());
        tap(main, R.id.sw_auto_play);
        assertTrue(shared.getAutoPlay());

        tap(main, R.id.view_remind_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 7:30 must show as the zero-padded "07:30".
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.run(300);
        assertEquals("07:30", ((TextView) main.findViewById(R.id.tv_remind_time)).getText().toString());
        tap(main, R.id.sw_remind);
        assertTrue(shared.getRemind());
        // Enabling the reminder must schedule a daily repeating alarm whose operation targets
        // NotificationReceiver. Its trigger time must fall at 7 × 60 + 30 = 450 minutes into the
        // day and lie in the future, whatever time the test runs.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7 * 60 + 30, time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        // Switching the reminder off must leave no scheduled alarm at all.
        tap(main, R.id.sw_remind);
        assertFalse(shared.getRemind());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        tap(main, R.id.view_contact);
        assertEquals(ContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reminderPostsNotificationThatOpensWelcome() {
        // The reminder is switched on in the Settings tab, and its alarm is fired at once, which
        // runs NotificationReceiver.
        tap(start(2), R.id.sw_remind);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Phone.run(300);
        // The first posted notification must carry the learn message and open WelcomeActivity, so
        // a tap goes through the splash.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.msg_learn_with_app), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void contactOffersChooserOrCopiesAddressWithoutMailApp() {
        // The controller is kept so that the activity can be recreated at the end.
        ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class).setup();
        ContactActivity contact = controller.get();
        tap(contact, R.id.view_email);
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        // Email opens through a chooser that wraps a mail intent holding the single contact
        // address in EXTRA_EMAIL.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"contact@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // no activity resolves, which makes the mail app absent. The screen must then copy the
        // address to the clipboard and show the open-email error.
        shadowOf(app).checkActivities(true);
        tap(contact, R.id.view_email);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("contact@app.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.error_open_email), text(dialog(contact), R.id.tv_text));
        // rotated: the dialog comes back without its message and OK button, so it closes
        controller.recreate();
        Phone.run(300);
        assertNull(dialog(controller.get()));
    }
}
