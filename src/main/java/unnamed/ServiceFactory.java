/*
 * Shares one Retrofit instance for every service it creates; that instance is built with the API
 * base URL and the Gson converter when the class loads.
 */
package unnamed;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(ServerUrls.getInstance().getApiUrl())
            .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = retrofitBuilder.build();

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
