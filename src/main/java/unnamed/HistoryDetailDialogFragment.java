/*
 * Dialog that shows one history record: time, price, quantity, amount and action note. The caller
 * must pass the record through setHistoryItem before the view is built. onViewCreated then fills
 * each labelled line and hides every line whose value is null, so only known fields appear.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.R;
import com.obvinor.tv.model.HistoryItemData;
import com.obvinor.tv.util.TimeUtils;

public class HistoryDetailDialogFragment extends BaseDialogFragment {
    private HistoryItemData historyItem = null;

    /**
     * The item is held only in this field and not in the arguments Bundle, so it must be set
     * before the dialog is shown.
     */
    public void setHistoryItem(HistoryItemData item) {
        this.historyItem = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.dialog_history_detail, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView time, cash, quantity, money, note;
        time = (TextView) view.findViewById(R.id.time);
        cash = (TextView) view.findViewById(R.id.cash);
        quantity = (TextView) view.findViewById(R.id.quantity);
        money = (TextView) view.findViewById(R.id.money);
        note = (TextView) view.findViewById(R.id.note);

        // With no record there is nothing to show, so the dialog closes itself.
        if (historyItem == null) {
            dismiss();
        } else {
            if (historyItem.getTime() != null) {
                time.setText("Thời gian: " + historyItem.getTime());
            } else {
                // GONE rather than INVISIBLE, so a missing field takes no space in the layout.
                time.setVisibility(View.GONE);
            }

            if (historyItem.getCash() != null) {
                // Numeric values are converted with intValue() and formatted by
                // TimeUtils.formatCount with the current context, then the label is added in
                // front.
                cash.setText("Giá: " + TimeUtils.formatCount(getContext(), historyItem.getCash().intValue()));
            } else {
                cash.setVisibility(View.GONE);
            }

            if (historyItem.getQuantity() != null) {
                quantity.setText("Số lượng: " + TimeUtils.formatCount(getContext(), historyItem.getQuantity().intValue()));
            } else {
                quantity.setVisibility(View.GONE);
            }

            if (historyItem.getMoney() != null) {
                money.setText("Tiền: " + TimeUtils.formatCount(getContext(), historyItem.getMoney().intValue()));
            } else {
                money.setVisibility(View.GONE);
            }

            if (historyItem.getNote() != null) {
                note.setText("Hành động: " + historyItem.getNote());
            } else {
                note.setVisibility(View.GONE);
            }
        }
    }
}
