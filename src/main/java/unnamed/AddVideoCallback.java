/*
 * Handles the server reply to adding a video to a playlist. Only a non-null body with code 0 has
 * any effect. For a new playlist it stores a local copy under the id from the reply, then shows a
 * toast and runs the dialog's onAddedListener, all posted to the main looper. Every error callback
 * is empty, so failures produce no feedback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvinor.tv.app.MyApp;
import com.obvinor.tv.model.action.DefaultActionResponse;
import com.obvinor.tv.realm.playlist.MyPlaylistLocal;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;

import retrofit2.Response;

class AddVideoCallback implements ApiCallback<DefaultActionResponse> {
    final AddToPlaylistDialog owner;
    /**
     * True when the request named a new playlist instead of picking an existing one.
     */
    final boolean createNew;
    final String name;
    AddVideoCallback(AddToPlaylistDialog owner, boolean createNew, String name) {
        this.owner = owner;
        this.createNew = createNew;
        this.name = name;
    }

    @Override
    public void success(Response<DefaultActionResponse> response) {
        LogHelper.logError("response", "Add Video To Playlist " + new Gson().toJson(response));
        if (response.body() != null) {
            DefaultActionResponse defaultActionResponse = response.body();
            int code = defaultActionResponse.getCode();
            if (code == 0) {
                try {
                    if (createNew) {
                        // The local record takes its id from the server reply and its name from
                        // what the user typed.
                        final MyPlaylistLocal local = new MyPlaylistLocal();
                        local.setId(defaultActionResponse.getId());
                        local.setName(name);
                        // Realm and the toast are used on the main thread. Both posts go to the
                        // same looper, so the save runs before the toast and the listener.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                owner.saveLocalPlaylist(local);
                            }
                        });
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyApp.getAppContext(), "Đã thêm vào danh sách phát", Toast.LENGTH_SHORT).show();
                            // The listener is read when the post runs, not when the reply arrives.
                            if (owner.onAddedListener != null) {
                                owner.onAddedListener.run();
                            }
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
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
    public void unexpectedError(Throwable t) {

    }

    @Override
    public void unauthenticated(Response<?> response) {

    }

    @Override
    public void networkError(IOException e) {

    }

    @Override
    public void dismissLoading() {

    }
}
