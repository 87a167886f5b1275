/*
 * Checks the two Firebase services. A token refresh stores the current FCM token in preferences,
 * and the next login sends it to the server. An incoming message posts a notification only while
 * logged in with notifications enabled.
 */
package com.tordavel.wdapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.tordavel.wdapp.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessagingTest extends AppTest {

    @Test
    public void refreshedTokenIsSentWithLogin() throws Exception {
        // Builds and creates the service, then calls onTokenRefresh directly instead of waiting
        // for Firebase.
        Robolectric.buildService(WdInstanceIDService.class).create().get().onTokenRefresh();

        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, SharedPreferenceUtils.getInstance(app).getStringValue(app.getString(R.string.firebase_cloud_messaging_token)));
        logIn("anna@example.com", "anna-pass");
        // The server keeps the login request's fcm_token field on the account, so this shows that
        // the login carried the stored token.
        assertEquals(token, server.accounts.get("anna@example.com").fcmToken);
    }

    static void receive(String title, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", body);
        // The message carries only a data map with title and body, which the service has to turn
        // into the notification's texts.
        Robolectric.buildService(WdMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageWhenLoggedInPostsNotification() throws Exception {
        logIn("anna@example.com", "anna-pass");
        receive("New log", "+4791000001 stopped");

        assertEquals(1, shadowOf(notifications()).size());
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("New log", shadowOf(notification).getContentTitle());
        assertEquals("+4791000001 stopped", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Five 1000 ms values: Android reads the pattern as a delay followed by alternating on and
        // off times.
        assertArrayEquals(new long[]{1000, 1000, 1000, 1000, 1000}, notification.vibrate);
        assertEquals(Color.GREEN, notification.ledARGB);
    }

    @Test
    public void noNotificationLoggedOutOrDisabled() throws Exception {
        // No login has happened yet in this test, so the message is dropped.
        receive("New log", "logged out");
        assertEquals(0, shadowOf(notifications()).size());

        logIn("anna@example.com", "anna-pass");
        // apply updates the in-memory preferences at once, so the service already sees
        // notifications as disabled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enableNotifications", false).apply();
        receive("New log", "disabled");
        assertEquals(0, shadowOf(notifications()).size());
    }
}
