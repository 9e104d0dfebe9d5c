/*
 * Builds an OkHttp client with a five-second connect timeout, a silent logging interceptor and the
 * caller's interceptor.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientFactory {

    public static OkHttpClient createHttpClient(Interceptor interceptor) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // With Level NONE, this interceptor logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Interceptors run in the order they are added, so the logging interceptor sees each
        // request before the caller's interceptor changes it.
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(5L, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }
}
