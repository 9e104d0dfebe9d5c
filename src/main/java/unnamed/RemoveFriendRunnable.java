/*
 * Runs on the main thread after a successful friend action and removes the row's item from the
 * adapter. When the item was not a friend, the holder's listener, if set, is told first.
 */
package unnamed;

final class RemoveFriendRunnable implements Runnable {

    private final FriendRequestCallback owner;

    private RemoveFriendRunnable(FriendRequestCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(FriendRequestCallback owner) {
        return new RemoveFriendRunnable(owner);
    }

    @Override
    public void run() {
        // The position is read before removal and passed to notifyItemRemoved.
        int posItem = owner.owner.getPosition();
        // not a friend before the request: tell the listener
        if (!owner.owner.item.isFriend()) {
            if (owner.owner.listener != null) {
                owner.owner.listener.onFriendChanged(owner.owner.item);
            }
            // Both branches remove the item the same way; only the listener call differs.
            owner.owner.adapter.items.remove(owner.owner.item);
            owner.owner.adapter.notifyItemRemoved(posItem);
        } else {
            owner.owner.adapter.items.remove(owner.owner.item);
            owner.owner.adapter.notifyItemRemoved(posItem);
        }
    }
}
