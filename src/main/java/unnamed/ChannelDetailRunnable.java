/*
 * Runnable built from a ChannelDetailCallback that opens its holder's channel screen.
 */
package unnamed;

final class ChannelDetailRunnable implements Runnable {

    private final ChannelDetailCallback owner;

    private ChannelDetailRunnable(ChannelDetailCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(ChannelDetailCallback owner) {
        return new ChannelDetailRunnable(owner);
    }

    @Override
    public void run() {
        // Follow state is written onto the channel data before openChannel sends that data to the
        // screen.
        owner.owner.loadFollowState();
        owner.owner.openChannel();
    }
}
