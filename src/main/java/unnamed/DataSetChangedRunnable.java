package unnamed;

/**
 * Refreshes the whole list once the row removal animation has run.
 */
final class DataSetChangedRunnable implements Runnable {
    private final MessageAdapterRefresher refresher;

    private DataSetChangedRunnable(MessageAdapterRefresher refresher) {
        this.refresher = refresher;
    }

    public static Runnable create(MessageAdapterRefresher refresher) {
        return new DataSetChangedRunnable(refresher);
    }

    @Override
    public void run() {
        MessageAdapterRefresher.access$3400(refresher);
    }
}
