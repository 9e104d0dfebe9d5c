/*
 * Single-method callback; PermissionHelper passes true only when every requested permission is
 * granted.
 */
package unnamed;

/**
 * Receives a yes/no result.
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
