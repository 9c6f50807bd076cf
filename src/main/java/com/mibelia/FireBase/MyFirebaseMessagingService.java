/*
 * Builds and posts system notifications for push messages, optionally with a downloaded picture.
 * onMessageReceived copies the title, body, image URL and id out of the data payload and calls
 * CheckForImageUrl. CheckForImageUrl either posts at once or first fetches the image through the
 * Volley queue held by MySingleTon, then calls creatNotification with or without the bitmap.
 * creatNotification takes a fresh id from increamentNotificationNumberId for both the notification
 * and its pending intent, so these notifications stack. showNotification is a separate static
 * entry point that builds its own notification with an optional "Open" action. The static fields
 * are shared by every call and are overwritten by whichever path ran last.
 */
package com.mibelia.FireBase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mibelia.R;
import com.mibelia.activity.NotificationAcivity;
import com.mibelia.activity.Splash;
import com.mibelia.utils.PreferenceStorage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * onMessageReceived sets these and the two private send helpers read them. The static methods
     * take the same values as parameters instead.
     */
    private static String title, message, img_url, notification_id;
    private static NotificationManager notificationManager;
    private static Uri soundUri;
    private static PendingIntent pendingIntent;
    private static Intent intent;
    /**
     * These are public and static, so other code can set them. onMessageReceived sets them to the
     * package name and app name, and creatNotification falls back to a fixed value only while they
     * are still empty.
     */
    public static String ANDROID_CHANNEL_ID;
    public static String ANDROID_CHANNEL_NAME;

    /**
     * A null or empty URL goes straight to a text notification. Otherwise posting waits for the
     * image download, and a failed download still posts, just without the picture.
     */
    public static void CheckForImageUrl(final Context context, final String title, final String message, final String imageUrl, final String notification_id) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageRequest imageRequest;
            imageRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    creatNotification(context, true, title, message, response, notification_id);
                }
            }, 0, 0, null, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    creatNotification(context, false, title, message, null, notification_id);

                }
            });

            // The request runs asynchronously, so this method returns before any notification has
            // been posted.
            MySingleTon.getmInstance(context).addToRequestQue(imageRequest);
        }
        else
        {
            creatNotification( context,  false,  title,  message,  null,  notification_id);
        }
    }

    /**
     * A tap opens NotificationAcivity. When isOpenbuttonNedded is true, an extra "Open" action
     * launches Splash instead. This method posts with id 0 after an image fetch and with the
     * parsed notificationID string resource otherwise, so repeated calls replace the earlier
     * notification shown under that id.
     */
    public static void showNotification(final Context context, final String notifTitle, final String notifMessage, String imageUrl, boolean isOpenbuttonNedded) {
        intent = new Intent(context, NotificationAcivity.class);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
        // empties the task first, so the target becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent i = new Intent(context, Splash.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Both pending intents use request code 0 but target different components, so Android
        // keeps them as two separate pending intents.
        final PendingIntent actionPendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(context.getPackageName(),
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        final NotificationCompat.Builder nBuilder;
        nBuilder = new NotificationCompat.Builder(context, context.getPackageName());
        nBuilder.setAutoCancel(true)
                .setContentTitle(notifTitle)
                .setContentText(notifMessage)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(R.drawable.icon);

        if (isOpenbuttonNedded)
            nBuilder.addAction(R.drawable.plus, "Open", actionPendingIntent);


        if (!TextUtils.isEmpty(imageUrl)) {
            ImageRequest imageRequest;
            imageRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {

                    // When the notification is expanded, the big-picture style shows the
                    // downloaded bitmap with the app icon as its large icon.
                    nBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(response)
                            .bigLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                            .setBigContentTitle(notifTitle)
                            .setSummaryText(notifMessage));
                    nBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
                    // This posts under id 0 and replaces any notification already shown with that
                    // id.
                    notificationManager.notify(0, nBuilder.build());
                }
            }, 0, 0, null, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                    // If the download fails, the notification falls back to expandable text with
                    // the app icon.
                    nBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage))
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon)).build();


                    nBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(0, nBuilder.build());
                }
            });

            MySingleTon.getmInstance(context).addToRequestQue(imageRequest);
        } else {
            nBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon)).build();

            nBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
            // The resource string must parse as an integer. Otherwise parseInt throws
            // NumberFormatException and nothing is posted.
            notificationManager.notify(Integer.parseInt(context.getString(R.string.notificationID)),
                    nBuilder.build());
        }
    }

    /**
     * Posts one notification. The big-picture style is used only when showImage is true and the
     * bitmap is non-null; in every other case it uses expandable text. Any exception is caught and
     * printed, so a failure here drops that notification without stopping the service.
     */
    public static void creatNotification(final Context context, boolean showImage, final String title, final String message, Bitmap response, String notification_id) {
        try {
            // These fallbacks apply when the static channel fields are unset, for example when
            // this is called without onMessageReceived having run first.
            if (TextUtils.isEmpty(ANDROID_CHANNEL_ID)) {
                ANDROID_CHANNEL_ID = "766";
            }
            if (TextUtils.isEmpty(ANDROID_CHANNEL_NAME)) {
                ANDROID_CHANNEL_NAME = "766";
            }

            Intent intent = new Intent(context, NotificationAcivity.class);
            // notification_id reaches NotificationAcivity as an extra on the tap intent.
            intent.putExtra("notification_id", notification_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            int notificationNumberId = increamentNotificationNumberId(context);
            // Android ignores extras when it matches pending intents. A unique request code
            // therefore keeps each notification's own notification_id extra instead of sharing one
            // pending intent with an earlier notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationNumberId, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder nBuilder;
            // The one-argument builder carries no channel, so setChannelId below supplies it for
            // Android 8 and later.
            nBuilder = new NotificationCompat.Builder(context);
            nBuilder.setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setSound(soundUri)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setSmallIcon(R.drawable.icon)
                    .setChannelId(ANDROID_CHANNEL_ID);

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // If creating the channel fails, the error is printed and the method still goes on to
            // post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    NotificationChannel mChannel = new NotificationChannel(
                            ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    // Vibration takes effect only when the channel is first created, because
                    // Android keeps the settings of an existing channel.
                    mChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(mChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (showImage && response != null) {
                nBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(response)
                        .bigLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                        .setBigContentTitle(title)
                        .setSummaryText(message));
            } else {
                nBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon)).build();
            }
            nBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;

            // a fresh id per notification so earlier ones are not replaced
            notificationManager.notify(notificationNumberId, nBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored counter, adds one and saves it back, so ids keep increasing across
     * restarts. For example, a stored 4 returns 5 and stores 5. After Integer.MAX_VALUE the int
     * wraps to a negative value.
     */
    private static int increamentNotificationNumberId(Context context) {
        PreferenceStorage preferenceStorage = new PreferenceStorage(context);
        int numberId = preferenceStorage.getIntData(PreferenceStorage.KEY_NOTIFICATION_NUM_ID);
        numberId = numberId + 1;
        preferenceStorage.saveIntData(PreferenceStorage.KEY_NOTIFICATION_NUM_ID, numberId);
        return numberId;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only messages with a data payload are handled; one with an empty data map posts nothing.
        // Any missing key leaves its value null.
        if (remoteMessage.getData().size() > 0) {
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("body");
            img_url = remoteMessage.getData().get("img_url");
            notification_id = remoteMessage.getData().get("id");
            // The static channel settings are overwritten on every message. The channel then
            // created is keyed by the package name, the same id that showNotification uses.
            ANDROID_CHANNEL_ID = getPackageName();
            ANDROID_CHANNEL_NAME = getString(R.string.app_name);
            CheckForImageUrl(this, title, message, img_url, notification_id);
        }
    }

    /**
     * Posts a text notification under id 0 from the static title and message. It reuses the
     * pendingIntent, soundUri and notificationManager that showNotification last stored.
     */
    private void SendNormalNotification() {

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build();

        notificationManager.notify(0, notification);
    }


    /**
     * Uses the same shared state as SendNormalNotification, but waits for img_url to download. It
     * posts only when the download succeeds; a failed download posts nothing.
     */
    private void SendImageNotification() {
        final NotificationCompat.Builder nBuilder;
        nBuilder = new NotificationCompat.Builder(this);
        nBuilder.setContentTitle(title);
        nBuilder.setContentText(message);
        nBuilder.setContentIntent(pendingIntent);
        nBuilder.setSound(soundUri);
        nBuilder.setSmallIcon(R.drawable.icon);

        ImageRequest imageRequest;
        imageRequest = new ImageRequest(img_url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                nBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(response));
                notificationManager.notify(0, nBuilder.build());
            }
        }, 0, 0, null, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        MySingleTon.getmInstance(this).addToRequestQue(imageRequest);
    }

}
