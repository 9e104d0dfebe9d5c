/*
 * Lazy singleton between the socket layer and the UI. Once a connection succeeds, it posts queued
 * request strings on EventBus, and it sends server responses out as app-wide broadcasts. Its state
 * lives in instance fields with no locking.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvinor.tv.app.MyApp;

import java.util.HashMap;
import java.util.Stack;

/**
 * Lazy singleton, not thread-safe; its context is the application's.
 */
public class ChatMessageHandler {

  /**
   * message Handler of MinaConnection
   */
  private static ChatMessageHandler instance = null;
  private Context context;
  private boolean connected = false;

  private HashMap<Integer, String> pendingRequests = new HashMap<>();
  private int retryCount;
  private int sequence = 1;
  private long lastActiveTime = 0;
  private String sessionId;
  private Stack<String> pendingResponses = new Stack<>();

  public static ChatMessageHandler getInstance() {
    if (instance == null) {
      instance = new ChatMessageHandler();
      // The context is set right after construction, so it is available from the first getInstance
      // call onward.
      instance.context = MyApp.getAppContext();
    }
    return instance;
  }

  public void onConnectSuccess() {

    Log.d("GameMessageHandler", "==>ConnectSuccess==>" + pendingResponses.isEmpty());
    // The stack gives last-in, first-out order, so the most recently pushed string is posted
    // first, and the stack is empty when the loop ends.
    while (!pendingResponses.empty()) {

      String request = pendingResponses.pop();
      Log.d("GameMessageHandler", "==>connectSuccess:" + request);
      postMessageEvent(request);
    }
    connected = false;
    sequence = 1;
  }

  /**
   * A null message is dropped without touching lastActiveTime. Otherwise the time is stamped
   * before the broadcast, so it moves even when sending throws.
   */
  public void sendResponse(String message) {
    if (message != null) {
      lastActiveTime = System.currentTimeMillis();
      try {
        Intent responseIntent = new Intent("chat.obvinor.RESPONSE");
        responseIntent.putExtra("key.chat.response", message);

        context.sendBroadcast(responseIntent);
      } catch (Exception e) {
        Log.d("GameMessageHandler", "==>connectSuccess ex");
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public void beginConnect() {
    connected = true;
    onConnectStarted();
  }


  public void postMessageEvent(String message) {
    // Each string is wrapped in a SocketMessage of type 1 and posted on the default EventBus.
    org.greenrobot.eventbus.EventBus.getDefault().post(new com.obvinor.tv.widget.habn.SocketMessage(1, message));
  }

  public void onConnectStarted() {
  }

  public String getSessionId() {
    return sessionId;
  }

  public int getRetryCount() {
    return retryCount;
  }
}
