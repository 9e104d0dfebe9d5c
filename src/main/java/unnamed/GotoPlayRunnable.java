/*
 * Posted to the main looper by VideoDetailCallback once the item has its urls, so playVideo starts
 * the player activity on the main thread.
 */
package unnamed;

final class GotoPlayRunnable implements Runnable {

    private final VideoDetailCallback callback;

    private GotoPlayRunnable(VideoDetailCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(VideoDetailCallback callback) {
        return new GotoPlayRunnable(callback);
    }

    @Override
    public void run() {
        callback.holder.playVideo();
    }
}
