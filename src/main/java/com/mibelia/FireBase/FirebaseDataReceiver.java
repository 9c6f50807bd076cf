/*
 * Turns a broadcast that carries a "body" extra into one system notification whose tap opens the
 * splash screen. onReceive only pulls the text out and hands it to SendNormalNotification. That
 * method builds the launch intent and, on Android 8 and later, makes sure a channel named after
 * the package exists. It then posts a notification titled with the app name. Every call posts
 * under the same id, so a new message replaces the one already shown instead of stacking.
 */
package com.mibelia.FireBase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.mibelia.R;
import com.mibelia.activity.Splash;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {
    private final String TAG = "remoteMessage_4";

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra is absent, getStringExtra returns null and the notification is posted with
        // no body text.
        SendNormalNotification(context, intent.getStringExtra("body"));
    }

    private void SendNormalNotification(Context context, String message) {
        Intent nIntent = new Intent(context, Splash.class);
        // CLEAR_TOP with SINGLE_TOP reuses a splash instance already at the top of its task
        // instead of stacking a second one.
        nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = context.getApplicationContext().getString(R.string.app_name);
        // A fixed id of 0 means notify updates the notification already showing under that id
        // rather than adding a new one.
        int notificationId = 0;

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nIntent, PendingIntent.FLAG_ONE_SHOT);


        // Channels exist only from API 26. Creating a channel whose id already exists adds no
        // second channel, so this can run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    context.getPackageName(), title, NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The builder's channel id is the package name, which matches the channel created above.
        Notification notification = new NotificationCompat.Builder(context, context.getPackageName())
                .setSmallIcon(R.drawable.icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                .setContentText(message)
                .build();


        notificationManager.notify(notificationId, notification);
    }
}
