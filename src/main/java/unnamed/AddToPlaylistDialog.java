/*
 * Lets a signed-in user add a video to one of their stored playlists, or create a playlist. It
 * calls the form service and then mirrors the result into the default Realm. Callers set the video
 * or playlist before the dialog is created, and with no video it runs in create mode. The spinner
 * is filled from Realm in reverse order, and its position is mapped back to a playlist when
 * saving. Server replies arrive in AddVideoCallback or CreatePlaylistCallback, which call
 * saveLocalPlaylist and the optional onAddedListener.
 */
package unnamed;

import com.obvinor.tv.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.realm.playlist.MyPlaylistLocal;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

public class AddToPlaylistDialog extends BaseDialogFragment implements View.OnClickListener {
    private RealmResults<MyPlaylistLocal> playlists;
    private RecyclerDataVideo video = null;
    private RecyclerDataPlaylist playlist = null;
    private int selectedIndex;
    private EditText nameInput;
    private boolean createMode;
    private ApiService apiService;
    /**
     * Runs on the main thread after a video is added successfully; left null when no caller needs
     * to know.
     */
    Runnable onAddedListener = null;

    public AddToPlaylistDialog(){
        this.apiService = ApiServices.getInstance().getFormService();
    }

    /**
     * Copies the model into the default Realm inside one write transaction; the callbacks post
     * this call to the main looper.
     */
    void saveLocalPlaylist(final RealmModel playlist){
        final Realm mRealm = Realm.getDefaultInstance();
        mRealm.beginTransaction();
        mRealm.copyToRealm(playlist);
        mRealm.commitTransaction();
    }

    public void setVideo(RecyclerDataVideo video) {
        this.video = video;
    }

    public void setPlaylist(RecyclerDataPlaylist playlist) {
        this.playlist = playlist;
    }

    public static AddToPlaylistDialog newInstance() {
        AddToPlaylistDialog f = new AddToPlaylistDialog();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPlaylists();
        // The mode is fixed here, so setVideo must be called before onCreate to get add mode.
        if (video == null) {
            createMode = true;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_to_playlist_dialog, container, true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Spinner spinner = (Spinner) view.findViewById(R.id.playlist_select);
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (playlists != null) {
            // Iterates from last to first, so the last result of the query appears at spinner
            // position 0.
            for (int i = playlists.size() - 1; i >= 0; i--) {
                arrayAdapter.add(playlists.get(i).getName());
            }
        }
        spinner.setAdapter(arrayAdapter);
        selectedIndex = 0;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        nameInput = (EditText) view.findViewById(R.id.name);
        // In create mode the spinner is only dimmed, not disabled. The name field is prefilled
        // with the playlist's name, with the cursor at its end, so playlist must be set in this
        // mode.
        if (createMode) {
            spinner.setAlpha(0.5f);
            nameInput.setText(playlist.getName());
            nameInput.setSelection(playlist.getName().length());
        }
        view.findViewById(R.id.cancelBtn).setOnClickListener(this);
        view.findViewById(R.id.saveBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn: {
                dismiss();
                break;
            }
            case R.id.saveBtn: {
                String nameText = nameInput.getText().toString().trim();
                if (!createMode) {
                    // In add mode an empty name is accepted as long as there is a playlist to
                    // pick. A non-empty name always means a new playlist is created for the video.
                    if (TextUtils.isEmpty(nameText) && (playlists == null || playlists.isEmpty())) {
                        nameInput.setError("Nhập tên danh sách phát mới");
                    } else {
                        addVideoToPlaylist(nameText);
                        dismiss();
                    }
                } else {
                    if (TextUtils.isEmpty(nameText)) {
                        nameInput.setError("Nhập tên danh sách phát mới");
                    } else {
                        createPlaylist(nameText);
                        // The dialog closes right after the request is queued, so the result is
                        // reported only by the callback.
                        dismiss();
                    }
                }

            }
        }

    }

    private void loadPlaylists() {
        // With no signed-in user, playlists stays null, which the view and save logic treat as an
        // empty list.
        if (UserSession.getInstance().getUser() != null) {
            playlists = Realm.getDefaultInstance().where(MyPlaylistLocal.class).findAll();
        }
    }



    private void addVideoToPlaylist(final String name) {
        final boolean createNew = !TextUtils.isEmpty(name);
        // the spinner lists the playlists in reverse order
        String playlistId = createNew ? "" : playlists.get(playlists.size() - selectedIndex - 1).getId();
        // Action 1 is sent with either a chosen playlist id and an empty name, or an empty id and
        // the new name.
        apiService.fanPlayerListAction(RequestParams.getPersonalPlaylistParams(1, playlistId, video.getId(), name))
                .enqueue(new AddVideoCallback(this, createNew, name));
    }

    private void createPlaylist(final String name) {
        if (UserSession.getInstance().getUser() != null) {
            // Action 3 is sent with the playlist's own id, no video id and the typed name; nothing
            // is sent when no user is signed in.
            apiService.fanPlayerListAction(RequestParams.getPersonalPlaylistParams(3, playlist.getId(), "", name))
                    .enqueue(new CreatePlaylistCallback(this, name));
        }
    }

}
