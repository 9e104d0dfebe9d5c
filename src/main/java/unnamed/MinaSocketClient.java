/*
 * Singleton MINA TCP client that connects to a host and port, remembers them for later reconnects,
 * and tracks progress in an integer state. Each connect builds a fresh NioSocketConnector with the
 * message codec and a GameMessageHandler, then waits for the result. On failure it hands off to
 * ReconnectManager to schedule another attempt, and a success cancels any pending attempt.
 */
package unnamed;

import android.content.Context;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import com.obvinor.tv.socket.mina.service.GameMessageHandler;
import com.obvinor.tv.util.LogHelper;

public class MinaSocketClient {
  /**
   * Support all api in client side: connect, reconnect
   */
  private static MinaSocketClient instance = null;
  private IoConnector connector;
  private IoSession session;
  final private String logTag = "GameMessageHandler";

  private String host;
  private int port;
  private InetSocketAddress address = null;

  /**
   * The context is static and set by the constructor. This lets the static connect create an
   * instance and schedule alarms with the context passed to the first getInstance.
   */
  static Context context;
  /**
   * The values written here are 1 while connecting, -1 after a failed connect and -4 after an
   * exception. isConnected checks for 2, which within this class only setState can set.
   */
  int state = 0;

  private MinaSocketClient(Context context) {
    MinaSocketClient.context = context;
  }


  public void setState(int state) {
    this.state = state;
  }

  public static MinaSocketClient getInstance(Context context) {
    if (MinaSocketClient.instance == null) {
      MinaSocketClient.instance = new MinaSocketClient(context);
    }
    return MinaSocketClient.instance;
  }

  /**
   * Reconnects to the last host and port given to connectTo, using a no-op callback. Before any
   * connectTo, those fields are null and 0.
   */
  public static void connect() throws Exception{
    if (MinaSocketClient.instance == null) {
      MinaSocketClient.instance = new MinaSocketClient(context);
    }

    instance.reconnectToLastAddress();
  }
  private void reconnectToLastAddress() throws Exception {
    connectTo(host, port, EmptyCallback.getInstance());
  }

  private void connectInternal(String ipAddress, int port, final Callback2 callback) throws Exception {
    this.host = ipAddress;
    this.port = port;

    // When the client is connected or already connecting, no new attempt starts and any scheduled
    // reconnect is cancelled. host and port are still updated above.
    if (isConnected() || state == 1) {
      ReconnectManager.cancelReconnect();
    } else {

      state = 1;
      address = new InetSocketAddress(this.host, this.port);
      if (connector != null) {
        // The previous connector is disposed before a new one replaces it.
        connector.dispose();
      }
      connector = new NioSocketConnector();

      connector.getFilterChain().addLast("codec",
          new ProtocolCodecFilter(new MessageCodecFactory()));

      connector.setHandler(new GameMessageHandler(instance));
      ConnectFuture cf = null;
      try {
        cf = connector.connect(address);
        LogHelper.logError(logTag, "About to wait.");
        // Blocks the calling thread until the attempt either succeeds or fails.
        cf.awaitUninterruptibly();
        LogHelper.logError(logTag, "Adding a future listener.");
        // Because the future is already done, the listener runs right away. On success it stores
        // the session, passes null to the callback and cancels reconnects.
        cf.addListener(new IoFutureListener<ConnectFuture>() {

          @Override
          public void operationComplete(ConnectFuture f) {
            handleConnectResult(f);
          }

          public void handleConnectResult(ConnectFuture f) {

            if (f.isConnected()) {

              LogHelper.logError(logTag, "...connected");
              session = f.getSession();

              if (callback != null)
                callback.onResult(null);

              ReconnectManager.cancelReconnect();
            } else {
              LogHelper.logError(logTag, "Not connected...exiting");
              state = -1;
              f.getException().printStackTrace();
            }
          }
        });
      } catch (Exception e) {

        //Connect again
        state = -4;
        // A failed connect without an exception schedules its reconnect in onConnectComplete.
        ReconnectManager.scheduleReconnect(context);
      } finally {
        // Also runs after an exception. If connect itself threw, cf is still null and nothing is
        // registered.
        addConnectListener(cf);
      }

    }

  }


  /**
   * Connect and setup a call back
   */
  public void connectTo(String ip, int port, Callback2 callback)
      throws Exception {
    connectInternal(ip, port, callback);
  }

  /**
   * Registers the listener that handles completion of the connect future.
   */
  public void addConnectListener(ConnectFuture cf) throws Exception {
    if (cf != null) {

      cf.addListener(CompleteListener.create(this));
    }
  }

  /**
   * Reached through CompleteListener once the connect future is done: a failed attempt schedules a
   * reconnect with backoff.
   */
  private void onConnectComplete(IoFuture future) {
    // A failed future sets state to -1 and schedules the next attempt; a success does nothing
    // here.
    if (!((ConnectFuture) future).isConnected()) {
      state = -1;
      ReconnectManager.scheduleReconnect(context);
    }
  }

  /**
   * Static entry point that lets code outside the class reach the private onConnectComplete.
   */
  static void scheduleReconnectIfFailed(MinaSocketClient client, IoFuture future) {
    client.onConnectComplete(future);
  }

  public boolean isConnected() {
    return state == 2;

  }
}
