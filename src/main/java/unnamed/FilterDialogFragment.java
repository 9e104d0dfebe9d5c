/*
 * Shows four spinners for time, type, length and quality filter values and reports the chosen
 * values to a listener. newInstance stores the starting values in the arguments bundle, and
 * onCreate copies them into fields. onViewCreated wires spinner listeners that write those fields,
 * then sets each spinner's selection from them. Spinner position 0 means no filter and is stored
 * as -1, and the type spinner maps its positions to the codes -1, 1 and 3. On confirm, the four
 * current fields go to the listener set with setListener and the dialog closes.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.obvinor.tv.R;

public class FilterDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Each value arrives as -1 when its spinner is on its first entry.
     */
    public interface FilterListener {
        void onFilterSelected(int time, int type, int length, int quality);
    }

    private FilterListener listener;

    private int time;
    private int type;
    private int length;
    private int quality;

    private Spinner timeSpinner;
    private Spinner typeSpinner;
    private Spinner lengthSpinner;
    private Spinner qualitySpinner;

    /**
     * These keys must match the ones read back in onCreate; passing -1 opens the dialog with that
     * spinner on its first entry.
     */
    public static FilterDialogFragment newInstance(int time, int type, int length, int quality) {
        FilterDialogFragment f = new FilterDialogFragment();
        Bundle args = new Bundle();
        args.putInt("kye.time", time);
        args.putInt("kye.type", type);
        args.putInt("kye.length", length);
        args.putInt("kye.quality", quality);
        f.setArguments(args);
        return f;
    }

    /**
     * Must be set before the confirm button is pressed, because onClick calls the listener without
     * checking it.
     */
    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their default 0, which the reset step below turns into
        // spinner position 0.
        Bundle args = getArguments();
        if (args != null) {
            time = args.getInt("kye.time");
            type = args.getInt("kye.type");
            length = args.getInt("kye.length");
            quality = args.getInt("kye.quality");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_list, container, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timeSpinner = (Spinner) view.findViewById(R.id.spinner_time);
        typeSpinner = (Spinner) view.findViewById(R.id.spinner_type);
        lengthSpinner = (Spinner) view.findViewById(R.id.spinner_length);
        qualitySpinner = (Spinner) view.findViewById(R.id.spinner_quality);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Every position except 0 is stored as is: position 2 stores 2, while position 0
                // stores -1.
                time = position == 0 ? -1 : position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Only three positions are mapped, and any other position leaves type unchanged.
                // The codes skip 2, so position 2 stores 3.
                switch (position) {
                    case 0:
                        type = -1;
                        break;
                    case 1:
                        type = 1;
                        break;
                    case 2:
                        type = 3;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        lengthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                length = position == 0 ? -1 : position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                quality = position == 0 ? -1 : position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        view.findViewById(R.id.create_filter_btn).setOnClickListener(this);
        view.findViewById(R.id.cancel_create_filter).setOnClickListener(this);
        //reset state
        typeSpinner.setSelection(type == -1 ? 0 : (type == 3 ? 2 : type));
        timeSpinner.setSelection(time == -1 ? 0 : time);
        lengthSpinner.setSelection(length == -1 ? 0 : length);
        qualitySpinner.setSelection(quality == -1 ? 0 : quality);
    }

    @Override
    public void onClick(View view) {
        // Confirm passes whatever the spinner listeners stored last; cancel closes without calling
        // the listener.
        switch (view.getId()) {
            case R.id.create_filter_btn:
                listener.onFilterSelected(time, type, length, quality);
                dismiss();
                break;
            case R.id.cancel_create_filter:
                dismiss();
                break;
        }
    }
}
