/*
 * Posts a notification titled with the app name and carrying the msg_learn_with_app text whenever
 * this receiver gets a broadcast. The intent's contents are not read. Tapping the notification
 * opens WelcomeActivity.
 */
package com.garmetia.englishpronunciation.other;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.welcome.WelcomeActivity;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        showNotify(context, context.getString(R.string.app_name), context.getString(R.string.msg_learn_with_app));
    }

    //region Notification
    private void showNotify(Context context, String tittle, String mes){
        Intent resultIntent = new Intent(context, WelcomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing WelcomeActivity to the front and clears the
        // activities above it, instead of stacking a new copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent with request code 0
        // before creating this one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notify = new NotificationCompat.Builder(context);
        // Auto-cancel is off, so the notification stays after it is tapped until the user
        // dismisses it.
        Notification mNotification = notify.setContentTitle(tittle)
                .setContentTitle(tittle)
                .setContentText(mes)
                .setAutoCancel(false)
                .setSound(alarmSound)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(resultPendingIntent)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is fixed at 0, each new broadcast replaces the previous notification
        // instead of adding another.
        notificationManager.notify(0, mNotification);
        wakeLockScreen(context);
    }

    private void wakeLockScreen(Context context) {

    }
    //endregion
}
