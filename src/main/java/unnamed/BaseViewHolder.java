/*
 * Base for the app's RecyclerView rows. It keeps the owning LoadMoreAdapter, that adapter's item
 * list and the row's Context from construction, plus the data and position from the latest bind.
 * Subclasses call super.bind first, so item and position are set before they fill their views.
 */
package unnamed;

import com.obvinor.tv.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.obvinor.tv.app.MyApp;

import java.util.ArrayList;

public abstract class BaseViewHolder<Data> extends RecyclerView.ViewHolder {

    protected Data item = null;
    protected int position;
    protected Context context;
    protected ArrayList items;
    protected LoadMoreAdapter adapter;

    public BaseViewHolder(LoadMoreAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // This is the same list object the adapter holds, so removals made through it change the
        // adapter's data.
        this.items = adapter.items;
        this.context = itemView.getContext();
    }

    public void bind(Data item, int position) {
        this.item = item;
        this.position = position;
    }

    /**
     * Builds the popup on the application context with the MyPopupMenu style, not on the row's
     * context. It returns the popup already shown, so the caller can dismiss it later.
     */
    PopupMenu showPopupMenu(View view, int menuRes, PopupMenu.OnMenuItemClickListener listener) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(MyApp.getAppContext(), R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, view);
        popup.getMenuInflater().inflate(menuRes, popup.getMenu());
        popup.setOnMenuItemClickListener(listener);
        popup.show();
        return popup;
    }

}
