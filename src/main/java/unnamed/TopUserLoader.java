/*
 * Loads the top viewers of a live video asynchronously and hands the user list to the caller's
 * callback. It uses an ApiService created by ServiceFactory, which points at the API host.
 */
package unnamed;

import com.obvinor.tv.model.user.ApiClientListCallback;
import com.obvinor.tv.model.user.TopUserViewResponse;
import com.obvinor.tv.model.user.UserViewModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUserLoader {

    public static TopUserLoader INSTANCE = new TopUserLoader();

    private ApiService service = ServiceFactory.createService(ApiService.class);

    public void loadTopUsers(String liveVideoId, final ApiClientListCallback<UserViewModel> callback) {

        // Client and screen are both sent as "1"; enqueue returns at once, and Retrofit calls back
        // later.
        service.getTopUserViewing(liveVideoId, "1", "1").enqueue(new Callback<TopUserViewResponse>() {
            @Override
            public void onResponse(Call<TopUserViewResponse> call, Response<TopUserViewResponse> response) {
                // A successful reply whose list is null or empty calls neither onSuccess nor
                // onFailure, so in that case the callback is never invoked.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {

                    List<UserViewModel> ls = response.body().getData().getLs();
                    if (ls != null && !ls.isEmpty()) {
                        callback.onSuccess(ls);
                    }
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<TopUserViewResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }
}
