/*
 * Wraps one MINA session and disconnects by closing it at once and raising a static closed flag
 * that every instance shares.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.apache.mina.core.session.IoSession;

public class ChatConnection {

  private IoSession session;
  /**
   * Because the flag is static, it stays true after any instance disconnects, and nothing here
   * sets it back to false.
   */
  public static boolean closed = false;
  private Context context;
  private boolean connected = false;

  public ChatConnection(Context context) {
    this.context = context;
  }

  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  public void setSession(IoSession session) {
    this.session = session;
  }


  public void disconnect() {
    ChatConnection.closed = true;
    connected = false;
    if (session != null) {

      session.closeNow();
      // Clearing the session means a second disconnect skips the close and only resets the flags.
      session = null;
    }
    Log.v("l", "handlerActionNetwork==>dis 2");
  }

}
