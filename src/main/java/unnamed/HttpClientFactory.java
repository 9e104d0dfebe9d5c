package unnamed;

import java.util.concurrent.TimeUnit;

public class HttpClientFactory {

    public static HttpClient createHttpClient(RequestInterceptor interceptor) {

        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
        loggingInterceptor.setLevel(LoggingInterceptor.Level.NONE);

        return new HttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .timeout(5L, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }
}
