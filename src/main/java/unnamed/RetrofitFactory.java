/*
 * Creates services against the web host rather than the API host, building a new Retrofit and a
 * new OkHttp client on every call.
 */
package unnamed;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    public static <S> S createService(Class<S> serviceClass) {
        return createRetrofit(ServerUrls.getInstance().getWebUrl(), true).create(serviceClass);
    }

    private static Retrofit createRetrofit(String baseUrl, boolean isDebug) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Gson parses the replies, and the client uses OkHttp's default timeouts and no
        // interceptors.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
    }
}
