/*
 * Main-thread task posted by FollowCallback on success that calls requestDetail on the video
 * holder again.
 */
package unnamed;

final class RefreshRunnable2 implements Runnable {

    private final FollowCallback owner;

    private RefreshRunnable2(FollowCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(FollowCallback owner) {
        return new RefreshRunnable2(owner);
    }

    @Override
    public void run() {
        owner.owner.requestDetail();
    }
}
