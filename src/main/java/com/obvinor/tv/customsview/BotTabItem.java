/*
 * Builds one bottom tab: a square icon centred at the top and a single-line title at the bottom. A
 * click asks the owning BotTabLayout to select this item, and that layout then calls setSelected,
 * which restyles the icon and title. After the first layout with a positive measured width, the
 * item fixes its width to that measurement and drops its weight.
 */
package com.obvinor.tv.customsview;

import com.obvinor.tv.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BotTabItem extends RelativeLayout {
    /**
     * The current state; it is applied again once the width is fixed.
     */
    public boolean selected;
    /**
     * Passed to the tab listener by BotTabLayout when this item becomes selected.
     */
    public int position;
    public ImageView iconView;
    public TextView titleView;
    private int unselectedColor;
    private int selectedColor;
    /**
     * Must be assigned by the owner before the item can be clicked, since the click handler calls
     * it directly.
     */
    public BotTabLayout tabLayout;
    LinearLayout.LayoutParams itemParams = null;
    private RelativeLayout.LayoutParams iconParams;
    /**
     * Stays true until a layout pass reports a positive measured width.
     */
    boolean widthPending = true;

    public BotTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BotTabItem(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        unselectedColor = Color.GRAY;
        selectedColor = getResources().getColor(R.color.tab_selected);
        // A WRAP_CONTENT width with weight 1 lets the item share the spare width of a LinearLayout
        // parent until the first layout replaces it.
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        setLayoutParams(itemParams);
        int padding = getResources().getDimensionPixelSize(R.dimen.tab_item_padding_horizontal);
        setPadding(padding, 0, padding, getResources().getDimensionPixelSize(R.dimen.tab_item_padding_bottom));

        iconView = new ImageView(getContext());
        int iconSize = getResources().getDimensionPixelSize(R.dimen.tab_icon_size);
        // Inside a RelativeLayout subclass, LayoutParams resolves to RelativeLayout.LayoutParams;
        // the icon is a square with side tab_icon_size.
        iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(iconView, iconParams);

        titleView = new MyTextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);

        RelativeLayout.LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.addRule(ALIGN_PARENT_BOTTOM);

        addView(titleView, titleParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through the layout deselects the previous tab and notifies the listener,
                // instead of only restyling this item.
                tabLayout.selectTab(BotTabItem.this, true);
            }
        });

        // Once measured, fix the item's width so it no longer stretches by weight
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Runs once: a measured width of 120 px, for example, becomes a fixed width of 120
                // with weight 0, and later layouts leave it alone.
                if (widthPending && getMeasuredWidth() > 0) {
                    widthPending = false;
                    itemParams.width = getMeasuredWidth();
                    itemParams.weight = 0;
                    // Applies the style again for the current state once the width is fixed.
                    setSelected(selected);
                }
            }
        });
    }

    @Override
    public void  setSelected(boolean status) {
        this.selected = status;
        if (status) {
            applySelectedStyle();
        } else {
            applyUnselectedStyle();
        }
    }

    public void applySelectedStyle() {
        int iconTop = getResources().getDimensionPixelSize(R.dimen.tab_icon_top_selected);
        // The top margin for the selected state differs from the unselected one, so the icon moves
        // vertically; the change takes effect at the next layout because iconParams is the icon's
        // own params object.
        iconParams.setMargins(0, iconTop, 0, 0);
        // The selected title is 12 sp, against 10 sp when unselected.
        titleView.setTextSize(12);
        iconView.setColorFilter(selectedColor);
        titleView.setTextColor(selectedColor);
    }

    public void applyUnselectedStyle() {
        int iconTop = getResources().getDimensionPixelSize(R.dimen.tab_icon_top_unselected);
        iconParams.setMargins(0, iconTop, 0, 0);
        titleView.setTextSize(10);
        iconView.setColorFilter(unselectedColor);
        titleView.setTextColor(unselectedColor);
    }

}
