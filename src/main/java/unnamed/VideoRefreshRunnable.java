/*
 * Posted by VideoActionCallback after the private key is accepted, so loadVideoDetail starts the
 * detail request from the main thread.
 */
package unnamed;

final class VideoRefreshRunnable implements Runnable {

    private final VideoActionCallback callback;

    private VideoRefreshRunnable(VideoActionCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(VideoActionCallback callback) {
        return new VideoRefreshRunnable(callback);
    }

    @Override
    public void run() {
        callback.holder.loadVideoDetail();
    }
}
