/*
 * A PopupWindow showing a six-column grid of emoji icons at the bottom of the window, opened from
 * a toggle button beside an EditText. The constructor builds the grid and then wires up three
 * helper classes that read and write this object's package-private fields. PopupLayoutListener
 * measures the keyboard on every global layout and resizes or shows the popup, PopupClickListener
 * toggles it from the button, and PopupDismissListener resets the icon and scroll position. A show
 * requested while the keyboard is hidden is stored in pendingShow and carried out by the layout
 * listener once the keyboard appears. Hiding the keyboard dismisses the popup.
 */
package com.obvinor.tv.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obvinor.tv.R;

import java.lang.ref.WeakReference;

import unnamed.ImageAdapter;

public class EmojiPopupWindow extends PopupWindow {

    /**
     * Drawable ids shown in the grid, in this order. The first entry is also the toggle button's
     * idle icon, which the click and dismiss listeners set.
     */
    public int[] iconIds = {
            R.drawable.ic_emotion_p_00,
            R.drawable.ic_emotion_p_11,
            R.drawable.ic_emotion_p_22,
            R.drawable.ic_emotion_p_44,
            R.drawable.ic_emotion_p_45,
            R.drawable.ic_emotion_p_46,
            R.drawable.ic_emotion_p_47,
            R.drawable.ic_emotion_p_48,
            R.drawable.ic_emotion_p_49,
            R.drawable.ic_emotion_n_01,
            R.drawable.ic_emotion_n_02,
            R.drawable.ic_emotion_n_03,
            R.drawable.ic_emotion_n_04,
            R.drawable.ic_emotion_n_05,
            R.drawable.ic_emotion_n_06,
            R.drawable.ic_emotion_n_07,
            R.drawable.ic_emotion_n_08,
            R.drawable.ic_emotion_n_09,
            R.drawable.ic_emotion_n_10,
            R.drawable.ic_emotion_n_12,
            R.drawable.ic_emotion_n_13,
            R.drawable.ic_emotion_n_14,
            R.drawable.ic_emotion_n_15,
            R.drawable.ic_emotion_n_16,
            R.drawable.ic_emotion_n_17,
            R.drawable.ic_emotion_n_18,
            R.drawable.ic_emotion_n_19,
            R.drawable.ic_emotion_n_20,
            R.drawable.ic_emotion_n_21,
            R.drawable.ic_emotion_n_23,
            R.drawable.ic_emotion_n_24,
            R.drawable.ic_emotion_n_25,
            R.drawable.ic_emotion_n_26,
            R.drawable.ic_emotion_n_27
    };

    /**
     * Last keyboard height in pixels above the 100 px threshold, written by PopupLayoutListener;
     * it stays 0 until such a height is measured.
     */
    int keyboardHeight = 0;

    /**
     * Set by showWhenReady when the keyboard is not up; the layout listener shows the popup and
     * clears this flag once the keyboard appears.
     */
    Boolean pendingShow = false;
    /**
     * Keyboard state as of the last global layout pass. It starts false, so a tap before any
     * layout pass defers through pendingShow.
     */
    Boolean keyboardVisible = false;

    View anchorView;
    ImageView toggleButton;
    EditText inputText;
    private InputCallback callback;

    NestedScrollView scrollView;

    KeyboardListener listener;
    /**
     * Held weakly; it is read through get() wherever a Context is needed, including
     * getScreenHeight, createContentView and the helper listeners.
     */
    WeakReference<Activity> activityRef;

    public EmojiPopupWindow(View view, Activity context, ImageView toggleButton, EditText mEditText, InputCallback callback) {
        super(context);

        activityRef = new WeakReference<>(context);

        this.anchorView = view;
        this.anchorView = view;
        this.toggleButton = toggleButton;
        this.callback = callback;
        this.inputText = mEditText;
        // Built before setContentView. createContentView reads activityRef and callback, so both
        // must be assigned above this line.
        View contentView = createContentView();

        setContentView(contentView);

        // Asks for the soft keyboard to be shown when the popup window gains focus.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Initial size is the window_width dimen by full height. The layout listener replaces it
        // with full width by keyboard height once a keyboard is measured.
        setSize((int) context.getResources().getDimension(R.dimen.window_width), ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.emoji_popup_background));

        // Animation
        setAnimationStyle(R.style.emoji_animation);

        //    Calculate keyboard height changes
        registerLayoutListener();

        //    On dismiss handler
        setOnDismissListener(PopupDismissListener.create(this));

        //    On icon button tap
        this.toggleButton.setOnClickListener(PopupClickListener.create(this));

        //    Dismiss the popup when the keyboard is hidden
        setKeyboardListener(new KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }
            @Override
            public void onKeyboardHidden() {
                // Closes the popup when the keyboard goes away; the isShowing check skips layout
                // passes where it is already closed.
                if (isShowing()) dismiss();
            }
        });
    }

    void setIcon(ImageView toggleButton, int resId) {
        toggleButton.setImageResource(resId);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Placed at the bottom of the anchor's window with no offset, using the size last set through
     * setSize.
     */
    public void show() {
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    //    Reveal the popover when the keyboard is shown (see registerLayoutListener)
    public void showWhenReady() {

        //    Show immediately if keyboard is shown
        if (isKeyboardVisible()) show();

            //    Defer to the layout listener (which checks pendingShow)
            //    Wait until keyboard is visible
        else pendingShow = true;
    }

    //    Boolean keyboard was visible last we checked
    public Boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden();
    }

    public interface InputCallback {
        void onInput(String input);
    }

    public void registerLayoutListener() {

        //    Keyboard visibility and height listener
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(PopupLayoutListener.create(this));
    }

    /**
     * Display height in pixels, taken from the default display's metrics on API 17 and up and from
     * the root view's height otherwise. PopupLayoutListener subtracts the visible frame from this
     * value to estimate the keyboard height.
     */
    final int getScreenHeight() {

        int realScreenHeight;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            realScreenHeight = metrics.heightPixels;

        } else {

            realScreenHeight = anchorView.getRootView().getHeight();

        }

        return realScreenHeight;
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    private View createContentView() {
        // Inflated without a parent. The grid gets six vertical columns, and ImageAdapter receives
        // the icon ids together with the input callback.
        LayoutInflater inflater = (LayoutInflater)activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.fragment_emoji, null, false);

        scrollView = (NestedScrollView) root.findViewById(R.id.nested_scroll_view);

        RecyclerView gridView = (RecyclerView) root.findViewById(R.id.emojiGrid);
        gridView.setHasFixedSize(true);
        // Nested scrolling is turned off so the enclosing NestedScrollView does the scrolling;
        // PopupDismissListener scrolls that view back to the top.
        gridView.setNestedScrollingEnabled(false);
        int numberOfColumns = 6;
        gridView.setLayoutManager(new GridLayoutManager(activityRef.get(), numberOfColumns, LinearLayoutManager.VERTICAL, false));
        gridView.setAdapter(new ImageAdapter(activityRef.get(), iconIds, callback));

        return root;
    }
}
