/*
 * Listens for notifications posted and removed on the device and logs the id, ticker text and
 * package of each. For ids above 101010 it also broadcasts an ACTION_NOTIFICATION_LISTENER intent
 * whose boolean extra "notification_event" is true on posting and false on removal.
 */
package com.obvinor.tv.activity.gcm;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.obvinor.tv.util.LogHelper;

public class NLService extends NotificationListenerService {

    private String tag = "NLService";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        LogHelper.logError(tag, "**********  onNotificationPosted");
        LogHelper.logError(tag, "ID :" + sbn.getId() + "t" + sbn.getNotification().tickerText + "t" + sbn.getPackageName());

        // Notifications with lower ids are only logged; for example, id 101011 triggers the
        // broadcast and id 101010 does not.
        if (sbn.getId() > 101010) {
            Intent i = new Intent("com.youtv.ACTION_NOTIFICATION_LISTENER");
            i.putExtra("notification_event", true);
            sendBroadcast(i);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        LogHelper.logError(tag, "********** onNOtificationRemoved");
        LogHelper.logError(tag, "ID :" + sbn.getId() + "t" + sbn.getNotification().tickerText + "t" + sbn.getPackageName());

        // The same threshold as on posting applies, so removal is only broadcast for ids whose
        // posting was also broadcast.
        if (sbn.getId() > 101010) {
            Intent i = new Intent("com.youtv.ACTION_NOTIFICATION_LISTENER");
            i.putExtra("notification_event", false);
            sendBroadcast(i);
        }
    }

}
