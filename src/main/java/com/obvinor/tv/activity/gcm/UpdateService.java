/*
 * Routes a tapped push to a screen and then stops right away; it keeps no state between starts and
 * cannot be bound.
 */
package com.obvinor.tv.activity.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obvinor.tv.activity.StartScreenActivity;
import com.obvinor.tv.model.PushNotiData;

/**
 * Started by a tapped notification while a screen is attached to PushNotificationManager: drops
 * the push from the pending ones and opens that screen with it (extra "push"), so the screen
 * shows what the push points to. With no screen attached any more it goes to the start screen.
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing push does nothing except stop the service.
        PushNotiData push = intent == null ? null : (PushNotiData) intent.getParcelableExtra("push");
        if (push != null) {
            PushNotificationManager manager = PushNotificationManager.getInstance();
            // The push is dropped from the pending ones before the screen opens.
            manager.removeById(push.getId());
            Class<?> screen = manager.getActivityClass();
            Intent open = new Intent(this, screen != null ? screen : StartScreenActivity.class);
            // NEW_TASK is needed to start an activity from a Service context; CLEAR_TOP brings an
            // existing instance of the screen forward and closes those above it.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            open.putExtra("push", push);
            startActivity(open);
        }
        // stopSelf with this startId only stops the service if no later start has arrived, so a
        // second tap that overlaps is not cut short.
        stopSelf(startId);
        // The service is not restarted after the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
