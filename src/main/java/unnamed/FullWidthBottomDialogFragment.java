/*
 * Builds a title-less Dialog that spans the full screen width, is as tall as its content and is
 * anchored to the bottom, with a fully dimmed backdrop. Like BaseDialogFragment, its look comes
 * from protected fields that must be set before onCreateDialog runs.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class FullWidthBottomDialogFragment extends DialogFragment {

    protected static String TITLE_KEY = "title";
    protected static String MESSAGE_KEY = "message";
    protected static String MESSAGE_HIGHLIGHT_KEY = "messageHighlight";
    protected static String BUTTON1_KEY = "button1";
    protected static String BUTTON2_KEY = "button2";

    protected boolean transparentBackground = true;
    protected boolean canceledOnTouchOutside = true;
    /**
     * A value of 1.0 dims the area behind the dialog fully, unlike the 0.5 default in
     * BaseDialogFragment.
     */
    protected float dimAmount = 1.0f;
    protected int gravity = Gravity.BOTTOM;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // This gravity is overridden by setGravity(gravity) below, so changing the gravity
            // field is what moves the dialog.
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = dimAmount;
            // MATCH_PARENT lets the window span the screen width instead of wrapping its content.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (transparentBackground) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            window.setGravity(gravity);
        }
        return dialog;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
}
