/*
 * A Runnable that calls MessageAdapterRefresher.refreshAllRows with the refresher it was created
 * with. create is the only way to build one.
 */
package unnamed;

final class UpdateRunnable implements Runnable {
  private final MessageAdapterRefresher refresher;

  private UpdateRunnable(MessageAdapterRefresher refresher) {
    this.refresher = refresher;
  }

  public static Runnable create(MessageAdapterRefresher refresher) {
    return new UpdateRunnable(refresher);
  }

  @Override
  public void run() {
    MessageAdapterRefresher.refreshAllRows(this.refresher);
  }
}
