/*
 * Drives the settings screen: two switches save auto play and the reminder flag through
 * SharedData, a time row opens a 24-hour picker for the reminder time, and a contact row opens
 * ContactActivity. Turning the reminder on schedules a repeating daily broadcast to
 * NotificationReceiver through AlarmManager, turning it off cancels it, and picking a new time
 * while it is on reschedules it. Stored times are read through getRemindHour and getRemindMinute,
 * which fall back to the defaults when none is stored.
 */
package com.garmetia.englishpronunciation.fragment.profile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.contact.ContactActivity;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.other.NotificationReceiver;

import java.util.Calendar;
import java.util.Locale;

/**
 * The "Settings" tab: auto play, the daily reminder and its time, and the contact screen.
 */
public class ProfileFragment extends Fragment {
    // Reminder time used until the user picks one
    private final int DEFAULT_HOUR = 20;
    private final int DEFAULT_MINUTE = 0;

    @BindView(R.id.sw_auto_play) SwitchCompat mSwAutoPlay;
    @BindView(R.id.sw_remind) SwitchCompat mSwRemind;
    @BindView(R.id.tv_remind_time) TextView mTvRemindTime;

    private SharedData mSharedData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        // Must be set before the switch states are read below; every later handler uses it too.
        mSharedData = SharedData.getInstance(getContext());

        // States are set before the listeners, so showing them saves and schedules nothing.
        mSwAutoPlay.setChecked(mSharedData.getAutoPlay());
        mSwRemind.setChecked(mSharedData.getRemind());
        showRemindTime();

        mSwAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSharedData.saveAutoPlay(isChecked);
            }
        });
        mSwRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSharedData.saveRemind(isChecked);
                // Runs only on later toggles, since the listener is added after the initial state.
                if (isChecked)
                    setAlarm();
                else
                    cancelAlarm();
            }
        });

        return view;
    }

    @OnClick(R.id.view_remind_time)
    public void pickRemindTime() {
        // The picker opens at the stored time, or 20:00 when none is stored; the final true makes
        // it a 24-hour picker.
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mSharedData.setRemindTime(hourOfDay, minute);
                showRemindTime();
                // A new time replaces the scheduled alarm, since both use the same PendingIntent.
                if (mSharedData.getRemind())
                    setAlarm();
            }
        }, getRemindHour(), getRemindMinute(), true).show();
    }

    @OnClick(R.id.view_contact)
    public void openContact() {
        startActivity(new Intent(getContext(), ContactActivity.class));
    }

    private int getRemindHour() {
        int hour = mSharedData.getRemindHour();
        // A stored -1 is taken as no hour picked yet and becomes DEFAULT_HOUR.
        return hour == -1 ? DEFAULT_HOUR : hour;
    }

    private int getRemindMinute() {
        int minute = mSharedData.getRemindMinute();
        // Same rule as the hour: -1 becomes DEFAULT_MINUTE.
        return minute == -1 ? DEFAULT_MINUTE : minute;
    }

    private void showRemindTime() {
        // Zero-padded to two digits: hour 8 and minute 5 show as 08:05.
        mTvRemindTime.setText(String.format(Locale.getDefault(), "%02d:%02d", getRemindHour(), getRemindMinute()));
    }

    /**
     * Schedules the daily broadcast to NotificationReceiver at the next occurrence of the
     * reminder time.
     */
    private void setAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, getRemindHour());
        calendar.set(Calendar.MINUTE, getRemindMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already past today, or exactly now, moves to tomorrow: at 21:30 with a 20:00
        // reminder the first alarm is tomorrow at 20:00, while at 19:00 it is today at 20:00.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_YEAR, 1);

        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time, then repeats every INTERVAL_DAY;
        // setting again with an equal PendingIntent replaces the earlier alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, getReminderIntent());
    }

    private void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // Cancels whatever alarm matches this PendingIntent; if none is scheduled, nothing
        // happens.
        alarmManager.cancel(getReminderIntent());
    }

    private PendingIntent getReminderIntent() {
        Intent intent = new Intent(getContext(), NotificationReceiver.class);
        // Request code 0 and the same Intent on every call give PendingIntents that match each
        // other, which ties setAlarm and cancelAlarm to one alarm.
        return PendingIntent.getBroadcast(getContext(), 0, intent, 0);
    }
}
