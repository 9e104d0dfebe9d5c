/*
 * Binds one in-app purchase option: its name, the virtual amount inside amount_format, and the
 * money value as plain text.
 */
package unnamed;

import com.obvinor.tv.R;
import android.view.View;
import android.widget.TextView;

import com.obvinor.tv.networkresponse.money.Iap;

public class IapViewHolder extends BaseViewHolder<Iap> {

    private TextView nameView;
    private TextView amountView;
    private TextView moneyView;

    public IapViewHolder(LoadMoreAdapter adapter, View itemView) {
        super(adapter, itemView);
        nameView = (TextView) itemView.findViewById(R.id.name);
        amountView = (TextView) itemView.findViewById(R.id.amount);
        moneyView = (TextView) itemView.findViewById(R.id.iap_money);
    }

    @Override
    public void bind(Iap item, int position) {
        super.bind(item, position);
        // A null item leaves the three views showing whatever they held before.
        if (item != null) {
            nameView.setText(item.getName());
            amountView.setText(context.getString(R.string.amount_format, String.valueOf(item.getVirtualAmt())));
            moneyView.setText(String.valueOf(item.getMoney()));
        }
    }
}
