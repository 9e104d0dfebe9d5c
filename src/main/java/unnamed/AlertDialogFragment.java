/*
 * The texts travel in the arguments Bundle, which newInstance fills and onViewCreated reads back.
 * The listeners and styleListener are plain fields, so the caller sets them after newInstance, and
 * they are not restored if the system re-creates the fragment. onViewCreated fills the four views,
 * wires both buttons to onButton and lets styleListener adjust them last.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvinor.tv.R;

/**
 * Centered message dialog with a title, a message (one part of it may be shown in bold) and two
 * text buttons. The first button text goes to the positive button, the second to the negative
 * one; a button whose text is empty is hidden. A click closes the dialog (unless it is blocking)
 * and then runs that button's listener, if one is set.
 */
public class AlertDialogFragment extends BaseDialogFragment {

    /** Called with the dialog and the clicked button. */
    public interface DialogListener {
        void onClick(AlertDialogFragment dialog, View view);
    }

    /** Lets the caller restyle the title, message, positive and negative views, in that order. */
    public interface OnDialogStyleListener {
        void onStyle(TextView title, TextView message, TextView positive, TextView negative);
    }

    /**
     * Runs last in onViewCreated, so anything it changes, such as text or visibility, overrides
     * what was set from the arguments.
     */
    public OnDialogStyleListener styleListener;
    public DialogListener positiveListener;
    public DialogListener negativeListener;

    /**
     * Read once when the view is created and again at each click: it must be set before the view
     * is created for the negative button to be hidden, since a later change only affects
     * dismissal.
     */
    private boolean blocking;

    public static AlertDialogFragment newInstance(String title, String message, String positive, String negative) {
        // Passes a null highlight, so the message shows with no bold part.
        return newInstance(title, message, null, positive, negative);
    }

    public static AlertDialogFragment newInstance(String title, String message, String highlight,
                                                  String positive, String negative) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY, message);
        args.putString(MESSAGE_HIGHLIGHT_KEY, highlight);
        args.putString(BUTTON1_KEY, positive);
        args.putString(BUTTON2_KEY, negative);
        fragment.setArguments(args);
        return fragment;
    }

    /** false keeps the dialog open when the user touches outside it. */
    public void setDismissible(boolean dismissible) {
        setCanceledOnTouchOutside(dismissible);
    }

    /** A blocking dialog shows only its positive button and stays open after a click. */
    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_alert_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        TextView title = (TextView) view.findViewById(R.id.alert_title);
        TextView message = (TextView) view.findViewById(R.id.alert_message);
        TextView positive = (TextView) view.findViewById(R.id.alert_positive);
        TextView negative = (TextView) view.findViewById(R.id.alert_negative);

        setText(title, args.getString(TITLE_KEY));
        message.setText(highlight(args.getString(MESSAGE_KEY), args.getString(MESSAGE_HIGHLIGHT_KEY)));
        setText(positive, args.getString(BUTTON1_KEY));
        // A blocking dialog passes null here, and setText hides any view whose text is null or
        // empty.
        setText(negative, blocking ? null : args.getString(BUTTON2_KEY));
        positive.setOnClickListener(v -> onButton(positiveListener, v));
        negative.setOnClickListener(v -> onButton(negativeListener, v));

        if (styleListener != null) {
            styleListener.onStyle(title, message, positive, negative);
        }
    }

    private void onButton(DialogListener listener, View view) {
        if (!blocking) {
            // dismissAllowingStateLoss does not throw when the activity has already saved its
            // state, unlike dismiss.
            dismissAllowingStateLoss();
        }
        // The listener runs after dismissal and still receives this fragment.
        if (listener != null) {
            listener.onClick(this, view);
        }
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // For example, a title of "" hides the title view, which is how showLoginDialog gets a
        // dialog with no title.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static CharSequence highlight(String message, String part) {
        if (message == null) {
            return "";
        }
        // Only the first match is bolded: the message "Delete video?" with part "video" gives
        // start 7 and bolds characters 7 to 12.
        int start = TextUtils.isEmpty(part) ? -1 : message.indexOf(part);
        // Also reached when part is null or empty (start -1) or not found; the message then shows
        // unstyled.
        if (start < 0) {
            return message;
        }
        SpannableString text = new SpannableString(message);
        text.setSpan(new StyleSpan(Typeface.BOLD), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
