/*
 * Each broadcast reads the active network again, so the custom ACTION and connectivity changes are
 * handled the same way. A reconnect is scheduled only when a network is up and the client reports
 * no connection.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by GameNetworkService for its own ACTION and for connectivity changes: with a network
 * and no open connection it schedules a reconnect; without a network it stops the pending one.
 */
public class NetworkReceiver extends BroadcastReceiver {
  public static final String ACTION = "com.obvinor.tv.socket.NETWORK";

  @Override
  public void onReceive(Context context, Intent intent) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing ConnectivityManager counts as no network, so the pending reconnect is cancelled.
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    if (info != null && info.isConnected()) {
      // The client singleton is fetched with the application context, whatever context delivered
      // the broadcast.
      if (!MinaSocketClient.getInstance(context.getApplicationContext()).isConnected()) {
        ReconnectManager.scheduleReconnect(context);
      }
    } else {
      ReconnectManager.cancelReconnect();
    }
  }
}
