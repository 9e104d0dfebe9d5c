/*
 * Prompt dialog that offers talent registration. The dismiss button only closes it. The register
 * button closes it, sets isLoading on the host when the host is MainActivity, and starts
 * RegisterTalentActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.tv.R;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.RegisterTalentActivity;
import com.obvinor.tv.customsview.MyTextView;

public class RegisterTalentDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private MyTextView dismissButton;
    private MyTextView registerButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_register_talent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dismissButton = (MyTextView) view.findViewById(R.id.dismiss);
        registerButton = (MyTextView) view.findViewById(R.id.register);

        dismissButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss:
                dismiss();
                break;

            case R.id.register:
                dismiss();
                Context context = getContext();
                // The instanceof check limits the flag change to a MainActivity host; any other
                // host only gets the new activity started.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).isLoading = true;
                }
                startActivity(new Intent(context, RegisterTalentActivity.class));
                break;
        }
    }
}
