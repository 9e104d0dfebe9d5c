/*
 * Runnable that holds a FacebookLoginCallback and, when run, passes it to the static method
 * FacebookLoginCallback.access$3600.
 */
package unnamed;

final class DetailRefreshTask implements Runnable {
  private final FacebookLoginCallback activity;

  private DetailRefreshTask(FacebookLoginCallback activity) {
    this.activity = activity;
  }

  public static Runnable create(FacebookLoginCallback activity) {
    return new DetailRefreshTask(activity);
  }

  @Override public void run() {
    FacebookLoginCallback.access$3600(activity);
  }
}
