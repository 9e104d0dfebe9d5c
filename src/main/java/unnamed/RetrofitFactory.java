package unnamed;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    public static <S> S createService(Class<S> serviceClass) {
        return createRetrofit("http://streamhost.example/", true).create(serviceClass);
    }

    private static Retrofit createRetrofit(String baseUrl, boolean isDebug) {

        HttpClient.Builder builder = new HttpClient.Builder();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
    }
}
