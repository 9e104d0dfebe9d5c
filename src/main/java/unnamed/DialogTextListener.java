/*
 * Restyles the remove dialog before it shows. The OK button gets the no_btn string as its label
 * and the dialog_cancel_text colour, both read through the holder's context.
 */
package unnamed;

import com.obvinor.tv.R;
import android.widget.TextView;

final class DialogTextListener implements AlertDialogFragment.OnDialogStyleListener {

    private final PlaylistViewHolder holder;

    private DialogTextListener(PlaylistViewHolder holder) {
        this.holder = holder;
    }

    public static AlertDialogFragment.OnDialogStyleListener create(PlaylistViewHolder holder) {
        return new DialogTextListener(holder);
    }

    @Override
    public void onStyle(TextView tvTitle, TextView tvContent, TextView tvCancel, TextView tvOk) {
        tvOk.setText(holder.context.getString(R.string.no_btn));
        tvOk.setTextColor(holder.context.getResources().getColor(R.color.dialog_cancel_text));
    }
}
