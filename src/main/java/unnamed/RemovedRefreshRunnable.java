/*
 * Posted to the main looper by PlaylistRemoveCallback after a successful delete, so removeItem
 * changes the adapter on the main thread.
 */
package unnamed;

final class RemovedRefreshRunnable implements Runnable {

    private final PlaylistRemoveCallback callback;

    private RemovedRefreshRunnable(PlaylistRemoveCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(PlaylistRemoveCallback callback) {
        return new RemovedRefreshRunnable(callback);
    }

    @Override
    public void run() {
        callback.holder.removeItem();
    }
}
