/*
 * Builds a title-less platform Dialog whose dimming, background, outside-touch behavior and
 * gravity come from protected fields. Subclasses or callers change those fields before the dialog
 * is created; this class does not apply later changes.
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

public abstract class BaseDialogFragment extends DialogFragment {

    protected static String TITLE_KEY = "title";
    protected static String MESSAGE_KEY = "message";
    protected static String MESSAGE_HIGHLIGHT_KEY = "messageHighlight";
    protected static String BUTTON1_KEY = "button1";
    protected static String BUTTON2_KEY = "button2";

    /**
     * Defaults are a half-dimmed backdrop, a see-through window background so the layout draws its
     * own shape, and centered placement.
     */
    protected boolean transparentBackground = true;
    protected boolean canceledOnTouchOutside = true;
    protected float dimAmount = 0.5f;
    protected int gravity = Gravity.CENTER;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // The dim amount only takes effect together with the FLAG_DIM_BEHIND added below.
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (transparentBackground) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            window.setGravity(gravity);
        }
        return dialog;
    }


    /**
     * Only read in onCreateDialog, so call this before the dialog is shown.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
}
