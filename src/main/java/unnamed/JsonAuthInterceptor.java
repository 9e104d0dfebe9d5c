/*
 * OkHttp interceptor used for the JSON service. It sets the fixed Authorization value, a UTF-8
 * JSON Content-Type and no-cache, and keeps the method and body.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class JsonAuthInterceptor implements Interceptor {

  private final String authToken;

  private JsonAuthInterceptor(String authToken) {
    this.authToken = authToken;
  }

  public static Interceptor create(String token) {
    return new JsonAuthInterceptor(token);
  }

  @Override
  public Response intercept(Chain chain) throws IOException {

    Request request = chain.request();
    // Authorization replaces any earlier value, while the other two headers are appended next to
    // any values the request already carries.
    Request.Builder builder = request
        .newBuilder()
        .header("Authorization", authToken)
        .addHeader("Content-Type","application/json; charset=utf-8")
        .addHeader("Cache-control", "no-cache")
        .method(request.method(), request.body());

    return chain.proceed(builder.build());
  }
}
