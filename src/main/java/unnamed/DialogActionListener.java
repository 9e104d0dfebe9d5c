/*
 * Single-method callback; extra data for the chosen action travels in the Bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * Host of a dialog, told which choice the user made by the id of the chosen view.
 */
public interface DialogActionListener {
    void onDialogAction(int actionId, Bundle args);
}
