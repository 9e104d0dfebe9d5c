/*
 * A Runnable that, when run, calls MessageAdapterLoader.openLoadedChannel with the loader it was
 * created with. create is the only way to build one.
 */
package unnamed;

final class LoaderRunnable implements Runnable {
  private final MessageAdapterLoader loader;

  private LoaderRunnable(MessageAdapterLoader loader) {
    this.loader = loader;
  }

  public static Runnable create(MessageAdapterLoader loader) {
    return new LoaderRunnable(loader);
  }

  @Override
  public void run() {
    MessageAdapterLoader.openLoadedChannel(this.loader);
  }
}
