/*
 * Single-method callback; the implementer receives the FriendData of the row.
 */
package unnamed;

import com.obvinor.tv.model.FriendData;

/**
 * Told when a friend request row changes, before the row is removed from the list.
 */
public interface ActionConfig {
    void onFriendChanged(FriendData friend);
}
