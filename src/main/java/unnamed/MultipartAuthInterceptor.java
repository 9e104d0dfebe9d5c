/*
 * OkHttp interceptor for the upload service. It sets the fixed Authorization value, a
 * multipart/form-data Content-Type and no-cache, and passes the method and body through unchanged.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class MultipartAuthInterceptor implements Interceptor {

  private final String authToken;

  private MultipartAuthInterceptor(String authToken) {
    this.authToken = authToken;
  }

  public static Interceptor create(String token) {
    return new MultipartAuthInterceptor(token);
  }

  @Override
  public Response intercept(Chain chain) throws IOException {

    Request request = chain.request();
    // Authorization is replaced, but Content-Type and Cache-control are appended, so a request
    // that already had them keeps its earlier values too.
    Request.Builder builder = request
        .newBuilder()
        .header("Authorization", authToken)
        .addHeader("Content-Type", "multipart/form-data")
        .addHeader("Cache-control", "no-cache")
        .method(request.method(), request.body());

    return chain.proceed(builder.build());
  }
}
