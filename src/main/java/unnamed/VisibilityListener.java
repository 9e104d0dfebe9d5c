/*
 * Has a single method, so a lambda can implement it. The flag is the keyboard's new state, not a
 * toggle.
 */
package unnamed;

/**
 * Told when the soft keyboard opens (true) or closes (false).
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
