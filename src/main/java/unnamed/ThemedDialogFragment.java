/*
 * Builds a bottom-anchored, full-width, content-height Dialog inside a context themed with the
 * AppCompat alert-dialog style. Unlike BaseDialogFragment, it sets no dim amount or dim flag, so
 * any dimming comes from that theme. Its protected fields must be set before onCreateDialog runs.
 */
package unnamed;

import com.obvinor.tv.R;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class ThemedDialogFragment extends DialogFragment {

    protected static String TITLE_KEY = "title";
    protected static String MESSAGE_KEY = "message";
    protected static String MESSAGE_HIGHLIGHT_KEY = "messageHighlight";
    protected static String BUTTON1_KEY = "button1";
    protected static String BUTTON2_KEY = "button2";

    protected boolean transparentBackground = true;
    protected boolean canceledOnTouchOutside = true;
    protected int gravity = Gravity.BOTTOM;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Wrapping the activity applies the theme only to this dialog's context; the
            // activity's own theme is unchanged.
            ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
            Dialog dialog = new Dialog(themedContext);
            dialog.requestWindowFeature(STYLE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Overridden by setGravity(gravity) below, so the gravity field decides the final
                // position.
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
                if (transparentBackground) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                window.setGravity(gravity);
            }
            return dialog;

    }
}
