/*
 * A single shared callback that ignores its result, for calls that need no notification, such as
 * MinaSocketClient's reconnect.
 */
package unnamed;

final class EmptyCallback implements Callback2 {

  private static final EmptyCallback INSTANCE = new EmptyCallback();

  private EmptyCallback() {
    //no instance
  }

  public static Callback2 getInstance() {
    return INSTANCE;
  }

  @Override
  public void onResult(Object result) {
    //no op
  }
}
