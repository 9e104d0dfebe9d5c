/*
 * Lays out BotTabItems in a horizontal row and tracks which one is selected. selectTab deselects
 * the previous tab and selects the new one. When the row sits directly inside a
 * HorizontalScrollView, it scrolls the new tab to the centre and can notify the listener with the
 * tab's position.
 */
package com.obvinor.tv.customsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class BotTabLayout extends LinearLayout {

    public OnTabSelectedListener listener = null;
    public BotTabItem selectedTab = null;

    public interface OnTabSelectedListener {

        void onTabSelected(BotTabItem tab, int tabPosition);
    }

    public BotTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BotTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void selectTab(BotTabItem tab, boolean callListener) {

        // Selecting the tab that is already selected does nothing and does not notify the
        // listener.
        if (selectedTab == null || !selectedTab.equals(tab)) {

            if(selectedTab != null) {
                selectedTab.setSelected(false);
            }

            tab.setSelected(true);
            selectedTab = tab;

            scrollToTab(tab);

            // With callListener false, code can change the selection without triggering the
            // listener.
            if(callListener) {
                if(listener != null) {
                    listener.onTabSelected(tab, tab.position);
                }
            }
        }
    }

    public void scrollToTab(BotTabItem tab) {

        ViewParent p = getParent();

        // Only a direct HorizontalScrollView parent is scrolled; any other parent leaves the row
        // where it is.
        if(p == null || !(p instanceof HorizontalScrollView)) {
            return;
        }

        HorizontalScrollView parent = (HorizontalScrollView) p;

        // With a parent 1000 px wide and a tab 200 px wide, the offset is 400, so a tab whose left
        // edge is at 1200 scrolls to 800 and sits centred.
        int offset = (((ViewGroup)parent).getWidth() - tab.getWidth()) / 2;

        parent.smoothScrollTo(tab.getLeft() - offset, 0);
    }

    public int getCurrentPosition() {
        // Returns 0 when no tab is selected, which looks the same as a selected tab whose position
        // is 0.
        return (selectedTab != null) ? selectedTab.position : 0;
    }

}
