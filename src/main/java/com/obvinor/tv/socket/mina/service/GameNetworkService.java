/*
 * Android service that runs the chat socket. On create it makes the shared connection, starts a
 * background thread that connects the socket client, and registers a receiver for its own action
 * and for system connectivity changes. On destroy it disconnects and clears the shared connection,
 * interrupts the connect thread and unregisters the receiver. The connection and context are
 * static so GameMessageHandler can reach them through getNetworkManager without holding the
 * service.
 */
package com.obvinor.tv.socket.mina.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import unnamed.ChatConnection;
import unnamed.ChatMessageHandler;
import unnamed.MinaSocketClient;
import unnamed.NetworkReceiver;

/**
 * A Service to handle network connection.
 *
 */
public class GameNetworkService extends Service {

    /**
     * Shared with GameMessageHandler; cleared in onDestroy so the next onCreate or
     * getNetworkManager call makes a fresh one.
     */
    private static ChatConnection networkManager = null;
    /**
     * Set in onCreate and used by getNetworkManager when it rebuilds a connection.
     */
    private static Context appContext;

    MinaSocketClient connector = null;

    // For network status broadcasting
    private NetworkReceiver networkReceiver = null;
    /**
     * A Java Thread can be started only once; a second start throws IllegalThreadStateException.
     */
    Thread connectThread = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("l", "handlerActionNetwork==>start 1");
        initNetworkManager();

        connect();

        // Register our broadcast receiver
        if (networkReceiver == null)
            networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NetworkReceiver.ACTION);                  // Our own intent filter
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  // System intent filter
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(networkReceiver, filter);
    }

    private void initNetworkManager() {
        appContext = this;
        if (networkManager == null) {
            networkManager = new ChatConnection(appContext);
        }
    }

    @Override
    public void onDestroy() {
        Log.v("l", "handlerActionNetwork==>dis 1");

        if (networkManager != null) {
            networkManager.disconnect();
            networkManager = null;
        }

        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }

        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);

        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Bound clients are not supported; the service is only started.
        return null;
    }

    private void connect() {
        if (connector == null)
            connector = MinaSocketClient.getInstance(this);

        // Skips connecting when the client already reports a connection.
        if (connector != null && !connector.isConnected()) {
            if (connectThread == null) {
                connectThread = new Thread() {

                    @Override
                    public void run() {
                        try {
                            // Session id and retry count come from the chat handler, and the no-op
                            // callback discards the result; failures are only printed.
                            connector.connectTo(ChatMessageHandler.getInstance().getSessionId(), ChatMessageHandler.getInstance().getRetryCount(), NoopCallback.getInstance());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            // Only onCreate calls connect, so this thread is started once per service instance.
            connectThread.start();

        }
    }

    public static final ChatConnection getNetworkManager() {
        // Builds a connection on demand, for example after onDestroy cleared it, using the context
        // stored by the last onCreate.
        if (networkManager == null)
            networkManager = new ChatConnection(appContext);

        return networkManager;
    }
}
