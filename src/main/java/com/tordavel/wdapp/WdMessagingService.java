/*
 * Turns incoming Firebase data messages into a system notification that opens MainActivity, shaped
 * by the user's preferences for sound, vibration and LED colour. onMessageReceived loads the
 * default preferences into a field before calling sendNotification, which reads that field, so
 * sendNotification must not run first.
 */
package com.tordavel.wdapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v7.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tordavel.wdapp.utils.SharedPreferenceUtils;

public class WdMessagingService extends FirebaseMessagingService {
    private static final String TAG = "WdMessagingService";

    SharedPreferences preferences;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        String token = SharedPreferenceUtils.getInstance(this).getStringValue(getString(R.string.auth_token),"");

        // Messages with an empty data map are dropped. The enableNotifications preference counts
        // as on when it was never set.
        if (remoteMessage.getData().size() > 0) {
            if(token != "" && preferences.getBoolean("enableNotifications", true)){
                sendNotification(remoteMessage);
            }
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_ONE_SHOT, the pending intent fires only once. CLEAR_TOP
        // removes activities above an existing MainActivity rather than stacking another one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 , intent, PendingIntent.FLAG_ONE_SHOT);

        String defaultSoundUri = preferences.getString("notificationSound", "default");
        String notificationLedColor = preferences.getString("notificationLed", "Green");

        Uri sound = null;

        // A notificationSound value of "default" maps to the system notification sound, an empty
        // string means silent (a null sound), and any other string is parsed as a sound URI.
        if("default".equals(defaultSoundUri)) sound = Settings.System.DEFAULT_NOTIFICATION_URI;
        else if ("".equals(defaultSoundUri)){
            sound = null;
        }
        else sound = Uri.parse(defaultSoundUri);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this);

        notificationBuilder.setSmallIcon(R.drawable.ic_logo_mono);
        // The data map must carry title and body keys; a missing key yields null, and the toString
        // call then throws.
        notificationBuilder.setContentTitle(remoteMessage.getData().get("title").toString());
        notificationBuilder.setContentText(remoteMessage.getData().get("body").toString());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSound(sound);

        if(preferences.getBoolean("notificationVibration", true)) {
            // Millisecond durations alternating off and on, starting with a delay: wait 1s,
            // vibrate 1s, pause 1s, vibrate 1s, pause 1s.
            long[] pattern = {1000, 1000, 1000, 1000, 1000};
            notificationBuilder.setVibrate(pattern);
        }

        if(notificationLedColor != "None") {
            // Only Green, White, Red and Blue set a light, blinking 3s on and 3s off; any other
            // value leaves the LED unset.
            switch (notificationLedColor) {
                case "Green":
                    notificationBuilder.setLights(Color.GREEN, 3000, 3000);
                    break;
                case "White":
                    notificationBuilder.setLights(Color.WHITE, 3000, 3000);
                    break;
                case "Red":
                    notificationBuilder.setLights(Color.RED, 3000, 3000);
                    break;
                case "Blue":
                    notificationBuilder.setLights(Color.BLUE, 3000, 3000);
                    break;
            }
        }

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 0, each new notification replaces the one still shown.
        notificationManager.notify(0,notificationBuilder.build());
    }
}
