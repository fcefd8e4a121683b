/*
 * Runs as a foreground service on Android 8.0 and later. Each start command registers a
 * low-importance notification channel "110" and pins the service in the foreground with
 * notification id 1 and an empty title and text, and onDestroy removes that notification. The
 * service is start-only because onBind returns null. It returns START_NOT_STICKY, so the system
 * does not recreate it after killing it.
 */
package com.bribevel.joypaintingcolorbynumbers.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class JoySearchPurchaseService extends Service {

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopForeground(true) also removes the notification that startForeground posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            String NOTIFICATION_CHANNEL_ID = "110";

            //Configuring notification channel
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "JoyPainting",
                    NotificationManager.IMPORTANCE_LOW);

            notificationChannel.setDescription("");

            // Repeated start commands register the same id again, and Android keeps one channel
            // per id, so no duplicate channels appear.
            notificationManager.createNotificationChannel(notificationChannel);

            // small icon given as a raw resource id
            NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(2131689472)
                    .setContentTitle("")
                    .setContentText("")
                    .setAutoCancel(true)
                    .setOngoing(true);

            // Reusing id 1 on every start replaces the same notification rather than adding
            // another one.
            startForeground(1, builderCompat.build());

        }
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
