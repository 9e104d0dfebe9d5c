/*
 * Keeps one process-wide manager that builds and posts notifications from PushNotiData. Where a
 * tap leads depends on whether an activity class is attached: with none it opens
 * StartScreenActivity with the push data, otherwise it starts UpdateService. Pending pushes are
 * re-posted silently through showNotification whenever an activity is attached or detached, and
 * the delete receiver empties that list when a notification is dismissed. The canShow flag gates
 * that replay and is set by a receiver that callers register per activity.
 */
package com.obvinor.tv.activity.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ksyun.libksylive.R;
import com.obvinor.tv.activity.StartScreenActivity;
import com.obvinor.tv.app.MyApp;
import com.obvinor.tv.model.PushNotiData;

import java.util.ArrayList;

public class PushNotificationManager {
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static PushNotificationManager instance;
    private final Context appContext;
    public int maxNotifications = 100;
    private Class<?> activityClass;
    private PushResumeReceiver receiver;
    private boolean canShow = true;
    /**
     * Pushes re-posted by attachActivity and detachActivity; removeById and the delete receiver
     * shrink it.
     */
    private ArrayList<PushNotiData> pendingPushes = new ArrayList<PushNotiData>();
    /**
     * Any delete broadcast clears all pending pushes, not just the dismissed one, and the receiver
     * then unregisters itself until buildDeleteIntent registers it again.
     */
    private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent pIntent) {
            if (pIntent != null && pendingPushes != null) {
                pendingPushes.clear();
            }
            appContext.unregisterReceiver(this);
        }
    };

    public PushNotificationManager() {
        // The application context is used for every notification, pending intent and delete
        // registration, so none of them holds an activity.
        appContext = MyApp.getAppContext();
        initReceiver();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static PushNotificationManager getInstance() {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        return instance;

    }

    private void initReceiver() {
        try {
            receiver = new PushResumeReceiver();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops pending pushes whose id string equals the given id.
     */
    public void removeById(String id) {
        if (pendingPushes != null)
            for (int i = 0; i < pendingPushes.size(); i++) {
                if (pendingPushes.get(i).getId().equals(id))
                    pendingPushes.remove(i);
            }
    }

    /**
     * Listens for the same action that NLService broadcasts; each call should be paired with
     * unregisterReceiver on the same activity.
     */
    public void registerReceiver(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.youtv.ACTION_NOTIFICATION_LISTENER");
        activity.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(Activity activity) {
        activity.unregisterReceiver(receiver);
    }


    /**
     * The class is set before replaying, so the re-posted pushes get the UpdateService tap intent.
     */
    public void attachActivity(Class<?> c) {
        setActivityClass(c);
        if (canShow) {
            Log.d("Push", "setUpClass:" + (pendingPushes == null ? "null" : "" + pendingPushes.size()));
            for (int i = 0; i < pendingPushes.size(); i++) {
                showNotification(pendingPushes.get(i), false);
            }
        }
    }

    /**
     * Clearing the class first makes the re-posted pushes open StartScreenActivity when tapped.
     */
    public void detachActivity() {
        setActivityClass(null);
        Log.d("Push", "temp:" + (pendingPushes == null ? "null" : "" + pendingPushes.size()));
        if (canShow) {
            Log.d("Push", "resetClass:" + (pendingPushes == null ? "null" : "" + pendingPushes.size()));
            for (int i = 0; i < pendingPushes.size(); i++) {
                showNotification(pendingPushes.get(i), false);
            }
        }
    }

    public void showNotification(PushNotiData data, boolean makeSound) {
        try {
            PendingIntent intent = null;
            if (getActivityClass() == null) {
                Intent deeplink = new Intent(appContext, StartScreenActivity.class);
                deeplink.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putParcelable("push", data);
                deeplink.putExtras(bundle);
                // Using the parsed id as the request code keeps each push's activity intent
                // separate under FLAG_UPDATE_CURRENT.
                intent = PendingIntent.getActivity(appContext, Integer.parseInt(data.getId()), deeplink, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                intent = buildUpdateIntent(appContext, data);
            }
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(data.getMsg());

            // A null sound leaves the notification silent, which is how attach and detach re-post
            // pending pushes.
            Uri alertSound = makeSound ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
                    .setSmallIcon(R.drawable.ic_stat_obvinor)
                    .setStyle(bigTextStyle)
                    .setContentTitle(MyApp.getAppContext().getString(R.string.app_name))
                    .setContentText(data.getMsg())
                    .setAutoCancel(true)
                    .setSound(alertSound)
                    .setDeleteIntent(buildDeleteIntent(appContext, data))
                    .setContentIntent(intent);
            NotificationManager mNotificationManager =
                    (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The parsed id is also the notification id, so posting id "42" again replaces the
            // earlier notification; a non-numeric id throws NumberFormatException, which the catch
            // below only logs, and nothing is shown.
            mNotificationManager.notify(Integer.parseInt(data.getId()), notification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Uses the parsed id as the request code, so pushes with different ids keep separate extras
     * under FLAG_UPDATE_CURRENT; a parse failure reaches showNotification's catch.
     */
    private static PendingIntent buildUpdateIntent(Context context, PushNotiData item) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, UpdateService.class));
        Bundle bundle = new Bundle();
        bundle.putParcelable("push", item);
        intent.putExtras(bundle);
        return PendingIntent.getService(context, Integer.parseInt(item.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    private PendingIntent buildDeleteIntent(Context context, PushNotiData data) {
        Intent deleteInten = new Intent("deletenl");
        Log.e("Remove", data.getId());
        deleteInten.putExtra("ids", data.getId());
        // Request code 0 with a fixed action yields the same PendingIntent for every push, so
        // FLAG_UPDATE_CURRENT overwrites "ids" with the latest push's id.
        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context, 0, deleteInten, PendingIntent.FLAG_UPDATE_CURRENT);
        // Registered again for each notification built, because the receiver removes itself after
        // handling one broadcast.
        context.registerReceiver(deleteReceiver, new IntentFilter("deletenl"));
        return pendingDeleteIntent;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }


    // Re-enables showing notifications when the notification listener reports a change
    class PushResumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is set on any such broadcast, whether its extra is true or false, since the
            // intent is not read.
            canShow = true;
        }
    }

}
