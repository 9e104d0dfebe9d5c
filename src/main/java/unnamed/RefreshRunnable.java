/*
 * A Runnable that holds a MessageAdapterRefresher and an int. Running it passes both to
 * MessageAdapterRefresher.applyFollowAction. The constructor is private, so instances come only
 * from create.
 */
package unnamed;

final class RefreshRunnable implements Runnable {
  private final MessageAdapterRefresher refresher;
  private final int value;

  private RefreshRunnable(MessageAdapterRefresher refresher, int value) {
    this.refresher = refresher;
    this.value = value;
  }

  public static Runnable create(MessageAdapterRefresher refresher, int value) {
    return new RefreshRunnable(refresher, value);
  }

  @Override
  public void run() {
    MessageAdapterRefresher.applyFollowAction(this.refresher, this.value);
  }
}
