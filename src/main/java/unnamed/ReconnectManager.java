/*
 * Schedules socket reconnect attempts as wake-up alarms that fire a broadcast for
 * ReconnectReceiver, with a delay that grows on each attempt. It cancels them once a connection is
 * made. All state is static, so every caller shares one pending intent and one backoff sequence.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obvinor.tv.util.LogHelper;

public class ReconnectManager {

  private static AlarmManager alarmManager = null;
  private static PendingIntent reconnectIntent = null;
  public static long reconnectTimeout = 30000L;
  public static long attemptCount = 1L;
  public static long backoffStep = 500L;
  private static AlarmManager getAlarmManager(Context context) {
    if (alarmManager == null) {
      alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
    return alarmManager;
  }

  public static void scheduleReconnect(Context context) {
    getAlarmManager(context);
    // The pending intent is built once and reused. Each set call therefore replaces any earlier
    // alarm for it rather than adding another.
    if (reconnectIntent == null) {
      Intent intent = new Intent();
      intent.setAction(ReconnectReceiver.ACTION);
      // Addressed to this app, so the manifest receiver gets it on Android 8 and later too.
      intent.setPackage(context.getPackageName());
      reconnectIntent = PendingIntent.getBroadcast(
          context,
          0,
          intent,
          0);
    }

    LogHelper.logError(ReconnectManager.class.getName(), "startReconnection");
    // The delay is attemptCount * backoffStep. The first call waits 500 ms; increaseBackoff then
    // makes the next one 2 * 1000 = 2000 ms, then 3 * 1500 = 4500 ms, and so on.
    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + attemptCount * backoffStep, reconnectIntent);
    ReconnectManager.increaseBackoff();
  }

  public static void resetBackoff() {
    ReconnectManager.attemptCount = 1L;
    ReconnectManager.backoffStep = 500L;
  }

  public static void increaseBackoff() {

    ReconnectManager.attemptCount++;

    /**
     * max time out
     */
    long timeout = ReconnectManager.attemptCount * (ReconnectManager.backoffStep + 500L);
    if (timeout >= Long.MAX_VALUE) {
      ReconnectManager.resetBackoff();
    } else {
      ReconnectManager.backoffStep += 500L;
    }

  }
  /**
   * Cancels a pending alarm if one was ever scheduled and restarts the backoff at 1 * 500 ms.
   */
  public static void cancelReconnect() {
    LogHelper.logError(ReconnectManager.class.getName(), "stopReconnection");
    if (alarmManager != null && reconnectIntent != null) {
      alarmManager.cancel(reconnectIntent);
    }
    ReconnectManager.resetBackoff();
  }
}
