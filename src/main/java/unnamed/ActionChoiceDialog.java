/*
 * Shows a choice dialog for one resource id and reports the user's pick to the host. The factory
 * stores the id in the arguments and onCreate reads it back. onAttach takes the host context as
 * the listener, and onViewCreated wires four buttons to onClick. Detail, purchase and cancel
 * notify the listener and then dismiss; the "more" button only swaps which panel is visible.
 */
package unnamed;

import com.obvinor.tv.R;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvinor.tv.util.ViewUtil;

public class ActionChoiceDialog extends ThemedDialogFragment implements View.OnClickListener {

    private int resId;
    private LinearLayout primaryPanel;
    private LinearLayout secondaryPanel;
    private CardView imageCard;
    private DialogActionListener listener;
    private int numberImage;

    public static ActionChoiceDialog newInstance(int resId, int numberImage) {
        ActionChoiceDialog f = new ActionChoiceDialog();
        Bundle args = new Bundle();
        args.putInt("res_id", resId);
        args.putInt("numberImage", numberImage);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement DialogActionListener, otherwise this cast throws
        // ClassCastException when the dialog is attached.
        this.listener = (DialogActionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached dialog keeps no reference to its former host.
        this.listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only if the dialog was built without newInstance, and resId then
        // stays 0.
        if (getArguments() != null) {
            resId = getArguments().getInt("res_id");
            numberImage = getArguments().getInt("numberImage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.action_choice_dialog, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        primaryPanel = (LinearLayout) getView().findViewById(R.id.primary_panel);
        secondaryPanel = (LinearLayout) getView().findViewById(R.id.secondary_panel);
        imageCard = (CardView) getView().findViewById(R.id.detail_image_card);

        getView().findViewById(R.id.detail_image_purchase).setOnClickListener(this);
        getView().findViewById(R.id.detail_image_detail).setOnClickListener(this);
        getView().findViewById(R.id.detail_image_more).setOnClickListener(this);
        getView().findViewById(R.id.image_promoted_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_image_detail: {
                Bundle bundle = new Bundle();
                // The outgoing bundle uses the key "resId", not the argument key "res_id", so
                // listeners must read it under this name.
                bundle.putInt("resId", resId);
                listener.onDialogAction(R.id.detail_image_detail, bundle);
                this.dismiss();
                break;
            }
            case R.id.detail_image_purchase: {
                Bundle bundle = new Bundle();
                bundle.putInt("resId", resId);
                listener.onDialogAction(R.id.detail_image_purchase, bundle);
                this.dismiss();
                break;
            }
            case R.id.detail_image_more: {
                // Shows the primary panel and hides the secondary one with GONE, so it stops
                // taking layout space; the dialog stays open.
                ViewUtil.fadeIn(primaryPanel, null);
                ViewUtil.fadeOut(secondaryPanel, View.GONE, null);
                break;
            }
            case R.id.image_promoted_cancel: {
                // Cancel passes a null bundle, so listeners must not expect extras for this action
                // id.
                listener.onDialogAction(R.id.image_promoted_cancel, null);
                this.dismiss();
                break;
            }
        }
    }
}
