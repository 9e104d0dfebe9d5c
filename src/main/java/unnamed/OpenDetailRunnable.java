/*
 * Runnable built from a VideoDetailCallback that opens that callback's holder's video screen
 * through openDetail.
 */
package unnamed;

final class OpenDetailRunnable implements Runnable {

    private final VideoDetailCallback owner;

    private OpenDetailRunnable(VideoDetailCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(VideoDetailCallback owner) {
        return new OpenDetailRunnable(owner);
    }

    @Override
    public void run() {
        owner.owner.openDetail();
    }
}
