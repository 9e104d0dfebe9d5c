/*
 * Runnable that holds a FacebookLoginCallback and, when run, passes it to the static
 * FacebookLoginCallback.access$3700.
 */
package unnamed;

final class DetailLoadTask implements Runnable {
  private final FacebookLoginCallback activity;

  private DetailLoadTask(FacebookLoginCallback activity) {
    this.activity = activity;
  }

  public static Runnable create(FacebookLoginCallback activity) {
    return new DetailLoadTask(activity);
  }

  @Override public void run() {
    FacebookLoginCallback.access$3700(activity);
  }
}
