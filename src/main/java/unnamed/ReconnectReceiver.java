/*
 * Turns the reconnect broadcast into a connect attempt on a new thread, so onReceive returns at
 * once.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the alarm that ReconnectManager sets: connects MinaSocketClient again to its last
 * address, off the main thread since the connect waits for its result.
 */
public class ReconnectReceiver extends BroadcastReceiver {
  public static final String ACTION = "com.obvinor.tv.socket.RECONNECT";

  @Override
  public void onReceive(Context context, Intent intent) {
    // Sets up the client with the application context, which outlives this receiver's context,
    // before the thread calls the static connect.
    MinaSocketClient.getInstance(context.getApplicationContext());
    new Thread() {
      @Override
      public void run() {
        try {
          MinaSocketClient.connect();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }
}
