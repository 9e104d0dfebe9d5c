/*
 * Holds the logged-in User in one shared instance and derives its id, session key and channel id
 * from it, falling back to an empty string or null when no user is set.
 */
package unnamed;

import android.text.TextUtils;

import com.obvinor.tv.model.User;

public class UserSession {

    private static UserSession INSTANCE = new UserSession();

    private User user = null;


    private UserSession() {}

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserId() {
        return getUser() != null && getUser().getId() != null ? getUser().getId() : "";
    }

    /**
     * The update is skipped when the id is empty, which also covers the case of no user, so user
     * is never null when setNotify runs.
     */
    public void setNotify(int i) {
        if (!TextUtils.isEmpty(getUserId()))
            user.setNotify(i);
    }

    public String getSessionKey2() {
        // This checks the id, not the session key, so it can still return null when a user has an
        // id but no key.
        return getUser() != null && getUser().getId() != null ? getUser().getSessionKey() : "";
    }

    public String getChannelId2() {
        return getUser() == null ? null : getUser().getChannelId();
    }
}
