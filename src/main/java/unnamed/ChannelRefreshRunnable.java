/*
 * Runs on the main looper after a channel fetch: it refreshes the follow and notify flags from the
 * local database first, so the channel screen that opens next carries them.
 */
package unnamed;

final class ChannelRefreshRunnable implements Runnable {

    private final ChannelDetailCallback callback;

    private ChannelRefreshRunnable(ChannelDetailCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(ChannelDetailCallback callback) {
        return new ChannelRefreshRunnable(callback);
    }

    @Override
    public void run() {
        callback.holder.syncFollowState();
        callback.holder.openChannel();
    }
}
