/*
 * Keeps one TCP connection from a started service to the API host on port 5000, using a MINA
 * connector with a message codec, and bridges it to the event bus and to broadcasts. Texts posted
 * as type-1 events are written to the open session, or queued while a connect is started. Type-0
 * events with no text are answered with the current state. Each connect runs on a serial
 * background task that replaces the connector, and its listener drains the queue in posting order
 * once the session opens. The handler reports closes and errors back as state 3, and server
 * replies go out as broadcasts.
 */
package com.obvinor.tv.widget.habn;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.obvinor.tv.util.AppLogger;

import java.net.InetSocketAddress;
import java.util.Stack;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.MessageCodecFactory;
import unnamed.ServerUrls;

public class Rocket extends Service {
    /**
     * Texts waiting for a session; pushed on top but drained from index 0, so the first text
     * queued is written first.
     */
    private Stack<String> pendingMessages = new Stack<>();
    /**
     * Set only by a successful connect, inside the same lock that send holds.
     */
    private IoSession session;

    private AsyncTask<Void, Void, Void> connectTask;
    /**
     * The current connector; each attempt disposes the previous one, and handler reports are
     * matched against this field.
     */
    private NioSocketConnector connector;
    /**
     * 1 means connected, 2 connecting and 3 disconnected; it starts at 3 so the first start
     * connects. Volatile because the connect task, MINA's threads and event posters all touch it.
     */
    private volatile int connectionState = 3;

    @Override
    public IBinder onBind(Intent intent) {
        // Started rather than bound, so no binder is handed out.
        return null;
    }

    public static void start(Context context) {
        // Repeated calls reach onStartCommand again, which connects only when the state is 3.
        context.startService(new Intent(context, Rocket.class));
    }

    @Override
    public void onCreate() {
        AppLogger.logMessage("onCreate");
        super.onCreate();
        // Registered here and unregistered in onDestroy, so events reach onMessageEvent only while
        // the service lives.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logMessage("onStartCommand : " + startId);
        try {
            // A repeated start keeps the connection that is open or being opened.
            if (connectionState == 3) connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe
    public void onMessageEvent(SocketMessage event) {
        AppLogger.logMessage("SendSocket : " + event.type + " - " + event.text);
        if (event.type == 0 && event.text == null) {
            // A query carries no text; the reply carries the state, so it is not answered again.
            EventBus.getDefault().post(new SocketMessage(0, connectionState + ""));
        }
        // Other types are ignored, and a type-0 event with text is a state reply that passes both
        // checks untouched.
        if (event.type == 1) {
            send(event.text);
        }
    }

    private synchronized void send(String text) {
        // The session is used only in state 1; in state 3 a leftover session is ignored, the text
        // is queued and a reconnect starts.
        if (connectionState == 1 && session != null) {
            session.write(text);
        } else {
            // Queued until a connect succeeds; only a disconnected state starts a new attempt.
            pendingMessages.push(text);
            if (connectionState != 2) connect();
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.logMessage("onDestroy");
        super.onDestroy();
        // Unregistered before closing, so no later event reaches send and starts a new connect
        // during teardown.
        EventBus.getDefault().unregister(this);
        disconnect();
        // Disposing frees the connector's I/O resources; the field itself stays set.
        if (connector != null) connector.dispose();
    }

    @SuppressLint("StaticFieldLeak")
    private void connect() {
        // Set before the task runs, so a send arriving during the attempt sees state 2 and only
        // queues its text for this attempt.
        connectionState = 2;
        // The host is read on each attempt, so a changed host takes effect on the next connect.
        String host = ServerUrls.getInstance().getApiHost();
        if (connectTask != null) {
            // Only a finished attempt is left here; its connector is disposed by the next one.
            connectTask.cancel(true);
        }
        connectTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    final InetSocketAddress addr = new InetSocketAddress(host, 5000);
                    if (Rocket.this.connector != null) Rocket.this.connector.dispose();
                    // Kept in a local as well as the field, so each handler can tell whether its
                    // connector is still the current one.
                    final NioSocketConnector connector = new NioSocketConnector();
                    Rocket.this.connector = connector;
                    // The codec is what lets the handler treat received and sent messages as
                    // Strings.
                    connector.getFilterChain().addLast("codec",
                            new ProtocolCodecFilter(new MessageCodecFactory()));
                    connector.setHandler(new SessionHandler(new SessionHandler.Listener() {
                        @Override
                        public void onStateChanged(int innerConnectionState) {
                            // The handler reports 3 when the session closes or errors, so the next
                            // send queues its text and reconnects; an older connector's reports
                            // are ignored.
                            if (connector == Rocket.this.connector)
                                connectionState = innerConnectionState;
                        }

                        @Override
                        public void onMessage(String msg) {
                            Intent intent = new Intent("chat.obvinor.RESPONSE");
                            intent.putExtra("key.chat.response", msg);
                            // Replies leave the service as broadcasts with this action and extra,
                            // not as events.
                            sendBroadcast(intent);
                        }
                    }));

                    ConnectFuture future = connector.connect(addr);
                    AppLogger.logMessage("Rocket =>" + "...đang kết nối nhé");
                    // Blocks this background thread until the attempt succeeds or fails, so the
                    // listener below sees a finished future.
                    future.awaitUninterruptibly();
                    future.addListener(new IoFutureListener() {
                        @Override
                        public void operationComplete(IoFuture future) {
                            handleConnectResult((ConnectFuture) future);
                        }

                        public void handleConnectResult(ConnectFuture future) {
                            if (future.isConnected()) {
                                AppLogger.logMessage("Rocket =>" + "...đã kết nối thành công");
                                // Shares send's lock, so no text can be queued between the state
                                // change and the draining; send called here re-enters the lock and
                                // writes because the state is already 1.
                                synchronized (Rocket.this) {
                                    session = future.getSession();
                                    connectionState = 1;
                                    // Nếu có message pending thì gửi nhé, in the order they were sent
                                    while (!pendingMessages.empty()) {
                                        // Example: texts "a" then "b" pushed give the stack [a,
                                        // b]; remove(0) yields "a" first, then "b".
                                        String msg = pendingMessages.remove(0);
                                        send(msg);
                                    }
                                }
                            } else {
                                AppLogger.logMessage("Rocket =>" + "...lỗi cmnr sever ơi");
                                future.getException().printStackTrace();
                                // A failed connect has no session to close; the texts stay queued
                                // for the next attempt.
                                connectionState = 3;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.logMessage("...lỗi exception rồi fix ngay");
                    // Closes any session left from an earlier attempt; the state is then set to 3
                    // either way.
                    disconnect();
                    connectionState = 3;
                }

                return null;
            }
        };
        // The serial executor runs attempts one after another, so two tasks never build connectors
        // at once.
        connectTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public void disconnect() {
        // With no session nothing changes, including the state; closing a session also makes its
        // handler report 3 when its connector is current.
        if (session != null) {
            session.closeNow();
            connectionState = 3;
        }
    }

    /**
     * Adapts MINA's session callbacks to the listener: each event is logged, received strings are
     * passed on, and close or error is reported as state 3.
     */
    private static class SessionHandler extends IoHandlerAdapter {
        Listener listener;

        SessionHandler(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void sessionOpened(IoSession session) throws Exception {
            AppLogger.logMessage("Rocket nhận => " + "Đây là SessionRocket... " + session);
            // Both values are in seconds: the session goes idle after 30 s without reads or
            // writes, and a write fails after 15 s. sessionIdle only logs, so idleness does not
            // close the session.
            session.getConfig().setIdleTime(IdleStatus.BOTH_IDLE, 30);
            session.getConfig().setWriteTimeout(15);
        }

        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            //nhận dữ liệu từ socket...
            if (message != null) {
                AppLogger.logMessage("Rocket nhận => " + message);
                String msg = (String) message;
                listener.onMessage(msg);
            }
        }

        @Override
        public void messageSent(IoSession session, Object message) throws Exception {
            String msg = (String) message;
            AppLogger.logMessage("Rocket đi => " + msg);
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause)
                throws Exception {

            AppLogger.logMessage("Rocket lỗi => " + "exceptionCaught");
            cause.printStackTrace();
            // Closing here also leads to sessionClosed, so state 3 can be reported twice; the
            // listener just stores the same value again.
            session.closeNow();
            listener.onStateChanged(3);
        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {
            AppLogger.logMessage("Rocket đóng nhé");
            session.closeNow();
            listener.onStateChanged(3);
        }

        @Override
        public void sessionCreated(IoSession session) throws Exception {
            AppLogger.logMessage("Rocket " + "sessionCreated");
            super.sessionCreated(session);
        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status)
                throws Exception {
            AppLogger.logMessage("Rocket " + "sessionIdle");
            super.sessionIdle(session, status);
        }

        public interface Listener {
            /**
             * Uses the same numbers as connectionState; this handler only ever reports 3.
             */
            void onStateChanged(int state);

            void onMessage(String msg);
        }

    }
}
