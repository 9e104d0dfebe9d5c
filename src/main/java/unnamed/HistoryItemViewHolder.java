/*
 * Shows one history entry by filling eight optional fields (time, type, cash, money, price,
 * payment price, quantity, note) into their own text views. Views whose value is null are hidden.
 * Numeric fields pass through TimeUtils.formatCount before going into their format strings, while
 * the note is shown as is. Tapping the row opens a HistoryDetailDialogFragment for the bound item.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.obvinor.tv.model.HistoryItemData;
import com.obvinor.tv.util.TimeUtils;

public class HistoryItemViewHolder extends BaseViewHolder<HistoryItemData> implements View.OnClickListener {
    private TextView timeView;
    private TextView typeView;
    private TextView moneyView;
    private TextView cashView;
    private TextView priceView;
    private TextView paymentPriceView;
    private TextView quantityView;
    private TextView noteView;


    public HistoryItemViewHolder(LoadMoreAdapter adapter, View itemView) {
        super(adapter, itemView);
        timeView = (TextView) itemView.findViewById(R.id.time);
        typeView = (TextView) itemView.findViewById(R.id.type);
        cashView = (TextView) itemView.findViewById(R.id.cash);
        moneyView = (TextView) itemView.findViewById(R.id.money);
        priceView = (TextView) itemView.findViewById(R.id.price);
        paymentPriceView = (TextView) itemView.findViewById(R.id.price_payment);
        quantityView = (TextView) itemView.findViewById(R.id.quantity);
        noteView = (TextView) itemView.findViewById(R.id.note);
        // onClick acts only on the viewRoot id, so the row root needs that id for a tap to open
        // the detail dialog.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(HistoryItemData item, int position) {
        super.bind(item, position);

        // Each field is made visible when present and hidden when null, since rows are recycled.
        if (item.getTime() != null) {
            timeView.setVisibility(View.VISIBLE);
            // Time and type are inserted into their format strings without number formatting.
            timeView.setText(context.getString(R.string.time_format, item.getTime()));
        }else {
            timeView.setVisibility(View.GONE);
        }

        if (item.getType() != null) {
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(context.getString(R.string.type_format, item.getType()));
        }else {
            typeView.setVisibility(View.GONE);
        }

        if (item.getCash() != null) {
            cashView.setVisibility(View.VISIBLE);
            cashView.setText(context.getString(R.string.cash_format, TimeUtils.formatCount(context, item.getCash())));
        }else {
            cashView.setVisibility(View.GONE);
        }

        if (item.getMoney() != null)  {
            // Only positive amounts get an explicit plus: 50 gets "+", while 0 and -20 get an
            // empty prefix.
            String prefix = item.getMoney() > 0 ? "+" : "";
            moneyView.setVisibility(View.VISIBLE);
            // money_format takes two arguments: the prefix first, then the formatted amount.
            moneyView.setText(context.getString(R.string.money_format,prefix,  TimeUtils.formatCount(context, item.getMoney())));
        }else {
            moneyView.setVisibility(View.GONE);
        }

        if (item.getPrice() != null) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(context.getString(R.string.price_format, TimeUtils.formatCount(context, item.getPrice())));
        }else {
            priceView.setVisibility(View.GONE);
        }

        if (item.getPaymentPrice() != null) {
            paymentPriceView.setVisibility(View.VISIBLE);
            paymentPriceView.setText(context.getString(R.string.payment_price_format, TimeUtils.formatCount(context, item.getPaymentPrice())));
        }else {
            paymentPriceView.setVisibility(View.GONE);
        }

        if (item.getQuantity() != null) {
            quantityView.setVisibility(View.VISIBLE);
            quantityView.setText(context.getString(R.string.quantity_format, TimeUtils.formatCount(context, item.getQuantity())));
        }else {
            quantityView.setVisibility(View.GONE);
        }

        if (item.getNote() != null) {
            noteView.setVisibility(View.VISIBLE);
            // The note is the only field set without a format string.
            noteView.setText(item.getNote());
        }else {
            noteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewRoot: {
                // The dialog receives the item from the latest bind; showing it needs the row's
                // context to be a BaseActivity.
                HistoryDetailDialogFragment dialogFragment = new HistoryDetailDialogFragment();
                dialogFragment.setHistoryItem(item);
                dialogFragment.show(((BaseActivity) context).getSupportFragmentManager(),"");
            }
            break;
        }
    }
}
