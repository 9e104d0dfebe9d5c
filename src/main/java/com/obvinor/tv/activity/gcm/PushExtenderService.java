/*
 * Turns each OneSignal push into the app's own notification by parsing its extra data and passing
 * it to PushNotificationManager.
 */
package com.obvinor.tv.activity.gcm;

import com.google.gson.Gson;
import com.obvinor.tv.model.PushNotiData;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

/**
 * The service OneSignal hands each arriving push to: the push's data ({"id", "msg", "type"}) is
 * shown by PushNotificationManager, and OneSignal shows none of its own.
 */
public class PushExtenderService extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult result) {
        // The additional data is written back out as JSON text and read into PushNotiData by Gson,
        // which matches fields by name.
        PushNotiData data = new Gson().fromJson(result.payload.additionalData.toString(), PushNotiData.class);
        PushNotificationManager.getInstance().showNotification(data, true);
        return true;
    }
}
