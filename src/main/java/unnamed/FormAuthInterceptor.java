/*
 * OkHttp interceptor that adds the fixed Authorization value, a form-urlencoded Content-Type and a
 * no-cache header to every request it handles. It keeps the request's own method and body.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class FormAuthInterceptor implements Interceptor {

  private final String authToken;

  private FormAuthInterceptor(String authToken) {
    this.authToken = authToken;
  }

  public static Interceptor create(String token) {
    return new FormAuthInterceptor(token);
  }

  @Override
  public Response intercept(Chain chain) throws IOException {

    Request request = chain.request();
    // header replaces any Authorization already present, but addHeader appends. A request that
    // already had Content-Type or Cache-control therefore ends up with two values.
    Request.Builder builder = request
        .newBuilder()
        .header("Authorization", authToken)
        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
        .addHeader("Cache-control", "no-cache")
        .method(request.method(), request.body());

    return chain.proceed(builder.build());
  }
}
