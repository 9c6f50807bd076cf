/*
 * Exercises the push path. A Firebase data message handed straight to the messaging service
 * becomes a system notification, with an optional picture, and its content intent opens the
 * notification screen with the message id. The tests also check the plain broadcast receiver, that
 * a refreshed Firebase token is copied into the app's preferences, and that notifications go out
 * on a registered channel. Notifications are read back through Robolectric's shadow of the
 * notification manager. Several assertions wait because a notification may be posted after
 * onMessageReceived returns.
 */
package com.mibelia.account;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.mibelia.FireBase.FirebaseDataReceiver;
import com.mibelia.FireBase.MyFirebaseInstanceIDService;
import com.mibelia.FireBase.MyFirebaseMessagingService;
import com.mibelia.StubBackend;
import com.mibelia.activity.NotificationAcivity;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a fresh test instance and Robolectric a fresh application for each test, so
     * this shadow only records notifications posted during the current test.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    /**
     * The service is built through Robolectric so that its context is set up, then it is fed a
     * data message with a fixed title and body.
     */
    private void receive(String imageUrl, String id) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("766@gcm").addData("title", "Weekend feast")
                .addData("body", "Free raita").addData("img_url", imageUrl).addData("id", id).build());
    }

    private Notification push(String imageUrl) {
        receive(imageUrl, "7");
        // Waits for exactly one notification, so this helper only fits tests that push once.
        StubBackend.waitFor(() -> notifications.size() == 1);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Weekend feast", n.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent inside the pending intent is the one the notification will launch when
        // tapped.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationAcivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("notification_id"));
        return n;
    }

    @Test
    public void aDataMessageBecomesANotificationThatOpensIt() {
        Notification n = push("");
        assertEquals("Free raita", n.extras.getString(Notification.EXTRA_BIG_TEXT));
    }

    @Test
    public void withAnImageTheNotificationShowsThePicture() {
        StubBackend.start();
        // The image URL points at the stub server, which is started first so that the picture can
        // be fetched and attached.
        Notification n = push(Constants.baseUrl.replace("/api/", "/img/feast.png"));
        assertTrue(n.extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void twoPushesEachOpenTheirOwnNotification() {
        receive("", "7");
        receive("", "8");
        StubBackend.waitFor(() -> notifications.size() == 2);
        Set<String> opened = new HashSet<>();
        for (Notification n : notifications.getAllNotifications()) {
            // Collecting the ids in a set checks that each notification keeps its own id.
            opened.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("notification_id"));
        }
        assertEquals(new HashSet<>(Arrays.asList("7", "8")), opened);
    }

    @Test
    public void theDataReceiverShowsAPlainNotification() {
        new FirebaseDataReceiver().onReceive(app, new Intent().putExtra("body", "Free raita"));
        assertEquals("Free raita", notifications.getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aRefreshedTokenIsStored() {
        // FirebaseApp.getInstance needs the default app, which this provider initialises. The
        // token is then written into Firebase's own preferences so the service finds it when it
        // runs.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mibelia.firebaseinitprovider");
        FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .edit().putString("|T|766000000000|*", "push-token-2").commit();
        // Starting the service with the instance-id event makes it read that token and store it.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        assertEquals("push-token-2", new PreferenceStorage(app).getStringData(PreferenceStorage.KEY_FIREBASE_DEVICE_TOKEN_ID));
    }

    @Test
    public void theReceiverAndShowNotificationPostOnAChannel() {
        new FirebaseDataReceiver().onReceive(app, new Intent().putExtra("body", "Free raita"));
        MyFirebaseMessagingService.showNotification(app, "Weekend feast", "Free raita", "", false);
        assertEquals(2, notifications.size());
        for (Notification n : notifications.getAllNotifications()) {
            // Each notification must have a channel id that the manager actually knows about.
            assertNotNull(n.getChannelId());
            assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
        }
    }
}
