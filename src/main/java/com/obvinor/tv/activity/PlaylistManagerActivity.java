/*
 * Edits one playlist passed in the "data" extra: it renames the playlist on the server or removes
 * it, then mirrors the change in the local Realm copy. Both server calls go through
 * fanPlayerListAction with different parameters. On a code 0 reply they set renamed or removed and
 * post follow-up work to the main looper. onBackPressed reads those two flags to return a result
 * code, 2 for removed or 1 for renamed with the updated playlist, to the caller.
 */
package com.obvinor.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvinor.tv.R;
import com.obvinor.tv.customsview.ChannelItemAnimator;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.model.action.DefaultActionResponse;
import com.obvinor.tv.realm.playlist.MyPlaylistLocal;
import com.obvinor.tv.util.LogHelper;

import io.realm.Realm;

import java.io.IOException;

import retrofit2.Response;

import unnamed.AlertDialogFragment;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.LoginActivity;
import unnamed.PlaylistAdapter;
import unnamed.RequestParams;

public class PlaylistManagerActivity extends LoginActivity implements View.OnClickListener {

    EditText nameInput;
    /**
     * Set only by successful server replies; onBackPressed turns them into the activity result.
     */
    boolean removed, renamed;
    RecyclerDataPlaylist playlist;
    private ApiService apiService = ApiServices.getInstance().getFormService();
    private ApiCallback<DefaultActionResponse> renameCallback = new ApiCallback<DefaultActionResponse>() {
        @Override
        public void success(Response<DefaultActionResponse> response) {
            LogHelper.logError("response", "Edit Playlist " + new Gson().toJson(response));
            // Code 0 is success for this service; any other reply leaves the name and the flags
            // unchanged.
            if (response.body() != null && response.body().getCode() == 0) {
                try {
                    renamed = true;
                    // The new name is read back from the input field, untrimmed, rather than taken
                    // from the trimmed value that was sent.
                    playlist.setName(nameInput.getText().toString());
                    // Posting moves the follow-up work onto the main thread.
                    new Handler(Looper.getMainLooper()).post(PlaylistTask.create(PlaylistManagerActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void clientError(Response<?> response) {

        }

        @Override
        public void serverError(Response<?> response) {

        }

        @Override
        public void networkError(IOException e) {

        }

        @Override
        public void unexpectedError(Throwable t) {

        }

        @Override
        public void unauthenticated(Response<?> r) {

        }

        @Override
        public void dismissLoading() {

        }
    };

    public void setRenamed(boolean renamed) {
        this.renamed = renamed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_manager);
        removed = false;
        renamed = false;

        setupToolbar();
        setTitleText(getString(R.string.playlist));

        // Requires extras holding a "data" parcelable; getExtras() is used without a null check.
        playlist = getIntent().getExtras().getParcelable("data");
        nameInput = (EditText) findViewById(R.id.name);
        nameInput.setText(playlist.getName());
        nameInput.setSelection(nameInput.getText().length());

        // setup list
        PlaylistAdapter adapter = new PlaylistAdapter();
        adapter.setIndex(0);
        adapter.setPlaylist(playlist);
        // The adapter takes the playlist's own video list rather than a copy of it.
        adapter.items = playlist.getListDataVideo();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setItemAnimator(new ChannelItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_remove:
                // The confirmation text is built from the playlist name.
                String content = "Bạn có muốn xoá " + playlist.getName();
                AlertDialogFragment df = AlertDialogFragment.newInstance("", content, playlist.getName(),
                        getString(R.string.yes), getString(R.string.no));
                // The label style listener and the confirm listener are set before show, so the
                // dialog has them when the user taps.
                df.styleListener = PlaylistLabelsCallback.getInstance();
                df.positiveListener = PlaylistClickHandler.create(this);
                df.show(getSupportFragmentManager(), "removePlaylistDialogFragment");
                handled = true;
                break;
            case R.id.action_save:
                String name = nameInput.getText().toString().trim();
                // Saving does nothing when the trimmed name is empty or equals the current name,
                // and the menu tap still counts as handled.
                if (!TextUtils.isEmpty(name) && !name.equals(playlist.getName())) {
                    renamePlaylist(name);
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Removal wins over rename: a playlist that was renamed and then removed returns only code
        // 2.
        if (removed) {
            // Returns the original intent, so the caller still gets the old playlist extra
            // together with code 2.
            setResult(2, getIntent());
        } else if (renamed) {
            Intent data = getIntent();
            Bundle bundle = data.getExtras();
            // Replaces the "data" extra with the renamed playlist so that the caller receives the
            // new name.
            bundle.putParcelable("data", playlist);
            data.putExtras(bundle);
            setResult(1, data);
        }
        // When nothing changed, setResult is not called and the result stays at its default.
        super.onBackPressed();
    }

    /**
     * Despite its name, this deletes the local MyPlaylistLocal row whose id matches; a missing row
     * is ignored.
     */
    private void loadChannelDetail(String id) {
        Realm realm = Realm.getDefaultInstance();
        MyPlaylistLocal localPlaylist = realm.where(MyPlaylistLocal.class).equalTo("id", id).findFirst();
        if (localPlaylist != null) {
            // Realm allows writes only inside a transaction, so the delete is wrapped in begin and
            // commit.
            realm.beginTransaction();
            localPlaylist.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    private void renamePlaylist(String name) {
        // Passes 4, the playlist id, an empty string and the new name; the reply goes to
        // renameCallback.
        apiService.fanPlayerListAction(RequestParams.getPersonalPlaylistParams(4, playlist.getId(), "", name))
                .enqueue(renameCallback);
    }

    // The renamed playlist's local copy (MyPlaylistLocal) takes the new name too.
    static void onPlaylistRenamed(PlaylistManagerActivity owner) {
        Realm realm = Realm.getDefaultInstance();
        // Finds the local copy by the same id and writes the name that renameCallback has already
        // put on the playlist.
        MyPlaylistLocal localPlaylist = realm.where(MyPlaylistLocal.class).equalTo("id", owner.playlist.getId()).findFirst();
        if (localPlaylist != null) {
            realm.beginTransaction();
            localPlaylist.setName(owner.playlist.getName());
            realm.commitTransaction();
        }
        // Shows a short success toast.
        Toast.makeText(owner.getApplicationContext(), "Đổi tên danh sách phát thành công!", Toast.LENGTH_SHORT).show();
    }

    static void onPlaylistRemoved(PlaylistManagerActivity owner) {
        // Deletes the local copy first and then leaves. onBackPressed sees removed, which the
        // callback set before posting this work, and returns code 2.
        owner.loadChannelDetail(owner.playlist.getId());
        Toast.makeText(owner.getApplicationContext(), "Xoá danh sách phát thành công!", Toast.LENGTH_SHORT).show();
        owner.onBackPressed();
    }

    // The remove dialog keeps its default colours; confirming removes the playlist.
    static void styleRemoveDialog(TextView title, TextView message, TextView positive, TextView negative) {
    }

    /**
     * The dialog and the clicked view are ignored; confirming always starts the removal.
     */
    static void onRemoveConfirmed(PlaylistManagerActivity owner, AlertDialogFragment dialog, View view) {
        owner.removePlaylist();
    }

    final void removePlaylist() {
        // Same server action as the rename, but passes 5 and two empty strings. The callback is a
        // new anonymous one, so it holds its own reference to this activity.
        apiService.fanPlayerListAction(RequestParams.getPersonalPlaylistParams(5, playlist.getId(), "", ""))
                .enqueue(new ApiCallback<DefaultActionResponse>() {
            @Override
            public void success(Response<DefaultActionResponse> response) {
                LogHelper.logError("response", "Remove Playlist " + new Gson().toJson(response));
                // Only a code 0 reply marks the playlist removed and posts the follow-up work;
                // other replies leave the screen as it is.
                if (response.body() != null && response.body().getCode() == 0) {
                    try {
                        removed = true;
                        new Handler(Looper.getMainLooper()).post(PlaylistSecondTask.create(PlaylistManagerActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void clientError(Response<?> response) {

            }

            @Override
            public void serverError(Response<?> response) {

            }

            @Override
            public void networkError(IOException e) {

            }

            @Override
            public void unexpectedError(Throwable t) {

            }

            @Override
            public void unauthenticated(Response<?> r) {

            }

            @Override
            public void dismissLoading() {

            }
        });
    }

}
