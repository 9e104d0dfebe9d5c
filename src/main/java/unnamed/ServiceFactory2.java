/*
 * Builds Retrofit service implementations over OkHttp. Four pairs of methods differ only in base
 * URL and header interceptor: form and multipart use the API URL, JSON uses the web URL, and the
 * legacy form service uses the API URL with port. Each public method passes the same fixed token
 * to its private overload, which adds it as Authorization through the matching interceptor. All of
 * them share the executor call adapter and the Gson converter.
 */
package unnamed;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class ServiceFactory2 {

  /** Creates a retrofit service from an arbitrary class (clazz) */
  static <S> S createFormService(Class<S> serviceClass) {
    // The fixed token is not null, so the overload's token check passes and a client gets built.
    return createFormService(serviceClass, "ObviNor");
  }

  private static <S> S createFormService(Class<S> serviceClass, String authToken) {
    S retrofitClass = null;
    Retrofit.Builder builder = new Retrofit.Builder()
        .baseUrl(ServerUrls.getInstance().getApiUrl())
        .addCallAdapterFactory(new CallAdapters.ExecutorCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create());

    OkHttpClient httpClient = null;
    // With a null token, no client is built and the method returns null instead of a service.
    if (authToken != null){
      httpClient = HttpClientFactory.createHttpClient(FormAuthInterceptor.create(authToken));
    }

    // Retrofit creates the service only when a client exists; otherwise null is returned.
    if (httpClient != null){
      Retrofit retrofit = builder.client(httpClient).build();
      retrofitClass = retrofit.create(serviceClass);
    }

    return retrofitClass;
  }

  //LiveLinkApi
  static <S> S createJsonService(Class<S> serviceClass) {
    return createJsonService(serviceClass, "ObviNor");
  }

  private static <S> S createJsonService(Class<S> serviceClass, String authToken) {
    S retrofitClass = null;

    // Same steps as createFormService, but against the web URL with the JSON interceptor.
    Retrofit.Builder builder = new Retrofit.Builder()
        .baseUrl(ServerUrls.getInstance().getWebUrl())
        .addCallAdapterFactory(new CallAdapters.ExecutorCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create());

    OkHttpClient httpClient = null;
    if (authToken != null){
      httpClient = HttpClientFactory.createHttpClient(JsonAuthInterceptor.create(authToken));
    }

    if (httpClient != null){
      Retrofit retrofit = builder.client(httpClient).build();
      retrofitClass = retrofit.create(serviceClass);
    }

    return retrofitClass;
  }

  //Multipart
  static <S> S createMultipartService(Class<S> serviceClass) {
    return createMultipartService(serviceClass, "ObviNor");
  }

  private static <S> S createMultipartService(Class<S> serviceClass, String authToken) {
    S retrofitClass = null;
    // Same steps as createFormService, with the multipart interceptor on the API URL.
    Retrofit.Builder builder = new Retrofit.Builder()
        .baseUrl(ServerUrls.getInstance().getApiUrl())
        .addCallAdapterFactory(new CallAdapters.ExecutorCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create());

    OkHttpClient httpClient = null;
    if (authToken != null){
      httpClient = HttpClientFactory.createHttpClient(MultipartAuthInterceptor.create(authToken));
    }

    if (httpClient != null){
      Retrofit retrofit = builder.client(httpClient).build();
      retrofitClass = retrofit.create(serviceClass);
    }

    return retrofitClass;
  }

  //Chat API
  static <S> S createLegacyFormService(Class<S> serviceClass) {
    return createLegacyFormService(serviceClass, "ObviNor");
  }

  //Chat API
  private static <S> S createLegacyFormService(Class<S> serviceClass, String authToken) {
    S retrofitClass = null;
    // The only builder here whose base URL comes from getApiUrlWithPort.
    Retrofit.Builder builder = new Retrofit.Builder()
        .baseUrl(ServerUrls.getInstance().getApiUrlWithPort())
        .addCallAdapterFactory(new CallAdapters.ExecutorCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create());

    OkHttpClient httpClient = null;
    if (authToken != null){
      httpClient = HttpClientFactory.createHttpClient(LegacyFormAuthInterceptor.create(authToken));
    }

    if (httpClient != null){
      Retrofit retrofit = builder.client(httpClient).build();
      retrofitClass = retrofit.create(serviceClass);
    }

    return retrofitClass;
  }
}
