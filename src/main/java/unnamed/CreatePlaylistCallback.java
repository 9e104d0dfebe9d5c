/*
 * Handles the server reply to creating a playlist. On a non-null body with code 0, it builds a
 * local playlist from the returned id and the typed name. It then saves the playlist and shows a
 * toast in one main-looper post. Other replies and every error callback do nothing.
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

class CreatePlaylistCallback implements ApiCallback<DefaultActionResponse> {
    final AddToPlaylistDialog owner;
    final String name;
    CreatePlaylistCallback(AddToPlaylistDialog owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void success(Response<DefaultActionResponse> response) {
        LogHelper.logError("response", "Action Add New Playlist " + new Gson().toJson(response));
        if (response.body() != null) {
            DefaultActionResponse defaultActionResponse = response.body();
            int code = defaultActionResponse.getCode();
            if (code == 0) {
                try {
                    // The name is the one captured when the request was made, not re-read from the
                    // dialog.
                    final MyPlaylistLocal local = new MyPlaylistLocal();
                    local.setId(defaultActionResponse.getId());
                    local.setName(name);
                    // saveLocalPlaylist only uses the default Realm, so it still works after the
                    // dialog has been dismissed.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            owner.saveLocalPlaylist(local);
                            Toast.makeText(MyApp.getAppContext(), "Đã thêm vào danh sách phát", Toast.LENGTH_SHORT).show();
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
