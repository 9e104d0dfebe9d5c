/*
 * MINA event handler that ties the socket session to the shared chat connection and passes events
 * to the chat message handler singleton. On open it sets the idle and write timeouts, stores the
 * session, marks the connection live and reports success. Each received message goes on as a
 * string. An error or a close sets a negative client state, asks the chat handler to reconnect and
 * closes the session.
 */
package com.obvinor.tv.socket.mina.service;

import android.util.Log;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

import unnamed.ChatConnection;
import unnamed.ChatMessageHandler;
import unnamed.MinaSocketClient;

/**
 * An IoHandlerAdapter to process incoming chat messages
 *
 */
public class GameMessageHandler extends IoHandlerAdapter {

    private MinaSocketClient connector;
    private ChatConnection networkManager;
    public GameMessageHandler(MinaSocketClient connector) {
        this.connector = connector;
        // Uses the static connection held by GameNetworkService, the same one that service
        // disconnects and clears in onDestroy.
        this.networkManager = GameNetworkService.getNetworkManager();
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        Log.e("GameMessageHandler", "Session opened..." + session);
        // MINA idle times are in seconds, so a session with no reads or writes for 30 seconds
        // raises an idle event.
        session.getConfig().setIdleTime(IdleStatus.BOTH_IDLE, 30);
        // Writes that stall for 15 seconds time out.
        session.getConfig().setWriteTimeout(15);
        networkManager.setSession(session);
        networkManager.setConnected(true);
        connector.setState(2);
        ChatMessageHandler.getInstance().onConnectSuccess();
    }

    @Override
    public void messageReceived(IoSession session, Object message)
            throws Exception {

        if (message != null) {
            Log.v("GameMessageHandler", "messageReceived==>" + message);
            // The cast expects the filter chain to decode messages as String; any other type
            // throws ClassCastException.
            String reply = (String) message;
            ChatMessageHandler.getInstance().sendResponse(reply);
        }
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        Log.v("GameMessageHandler", "messageSent==>" + (String) message);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause)
            throws Exception {
        connector.setState(-4);
        ChatMessageHandler.getInstance().beginConnect();
        // closeNow drops the session at once without flushing pending writes.
        session.closeNow();
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        Log.d("GameMessageHandler", "Session closed...");
        connector.setState(-2);
        ChatMessageHandler.getInstance().beginConnect();
        session.closeNow();
        // The connected flag is cleared last, after the reconnect has been requested and the
        // session closed.
        networkManager.setConnected(false);
    }

}
