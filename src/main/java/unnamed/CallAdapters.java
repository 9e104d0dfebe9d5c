/*
 * Adapts Retrofit service methods that return ApiCall, wrapping each raw Call in an ExecutorCall
 * that sends every HTTP outcome to its own ApiCallback method. Retrofit asks
 * ExecutorCallAdapterFactory for an adapter for each service method. The factory accepts only
 * ApiCall return types and returns an ExecutorCallAdapter, whose adapt wraps the Call. On enqueue,
 * the wrapper routes 2xx, 401, other 4xx, 5xx and transport failures to separate callbacks. A 2xx
 * body of type AbstractDataResponse carrying code 99 instead clears the session user and posts
 * ToastRestartRunnable to the main thread.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

import java.io.IOException;

public final class CallAdapters {
    /**
     * Wraps one Retrofit Call and delegates enqueue and cancel to it, so an instance can be
     * enqueued only once; use copy for a fresh request.
     */
    static class ExecutorCall<T> implements ApiCall<T>{

        private final Call<T> call;
        private final Executor callbackExecutor;

        ExecutorCall(Call<T> call, Executor callbackExecutor) {
            this.call = call;
            this.callbackExecutor = callbackExecutor;
        }

        @Override public void cancel() {
            call.cancel();
        }
        @Override
        public void enqueue(final ApiCallback<T> callback) {
            call.enqueue(new Callback<T>() {
                // dismissLoading runs after whichever branch is taken, including the code-99
                // branch, which calls no other callback method.
                @Override public void onResponse(Call call, final Response response) { // NOT MAIN THREAD!

                    int code = response.code();
                    if (code >= 200 && code < 300) { // 2XX == successful request
                        if(response.body() instanceof AbstractDataResponse){
                            // A body code of 99 inside a 2xx reply ends the session: success is
                            // skipped, the user is cleared, and the restart runnable goes to the
                            // main looper because it shows a Toast and starts an activity.
                            if(((AbstractDataResponse) response.body()).getCode() == 99){
                                //about logout - show error msg - restart screen
                                UserSession.getInstance().setUser(null);
                                String message = ((AbstractDataResponse) response.body()).getMsg();
                                new Handler(Looper.getMainLooper()).post(ToastRestartRunnable.create(message));
                            } else {
                                callback.success(response);
                            }
                        } else {
                            callback.success(response);
                        }
                    } else if (code == 401) { // 401 == authentication fail
                        callback.unauthenticated(response);
                    } else if (code >= 400 && code < 500) { // 4XX == client error
                        callback.clientError(response);
                    } else if (code >= 500 && code < 600) { // 5XX == server error
                        callback.serverError(response);
                    } else { // sth wrong, this should never happen
                        callback.unexpectedError(new RuntimeException("Unexpected response " + response));
                        Log.e("ABC", "Unexpected response " + response);
                    }
                    callback.dismissLoading();
                }

                // Unlike onResponse, dismissLoading runs before the error is reported.
                // IOException, such as a timeout or no connection, goes to networkError and
                // anything else to unexpectedError.
                @Override public void onFailure(Call call, Throwable t) { // NOT MAIN THREAD!
                    callback.dismissLoading();
                    if (t instanceof IOException) {
                        callback.networkError((IOException) t);
                    } else {
                        callback.unexpectedError(t);
                    }
                }
            });
        }

        /**
         * Clones the underlying Call, because a Retrofit Call that has already run cannot be
         * enqueued again.
         */
        public ApiCall<T> copy() {
            return new ExecutorCall<>(call.clone(), callbackExecutor);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }
    }

    public static final class ExecutorCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType,
                                     Annotation[] annotations,
                                     Retrofit retrofit) {
            // Returning null tells Retrofit this factory does not handle the type, so it tries the
            // next registered factory.
            if (getRawType(returnType) != ApiCall.class) {
                return null;
            }

            ExecutorCallAdapter<?> executorCallAdapter = null;

            // A bare ApiCall with no type argument gives Retrofit no body type to convert to, so
            // it is rejected when the adapter is requested.
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("MyCall must have generic type (e.g., MyCall<ResponseBody>)");
            }
            // For ApiCall<? extends Foo> this yields Foo. That becomes the adapter's responseType,
            // which Retrofit uses to choose a body converter.
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            Executor executor = retrofit.callbackExecutor();

            executorCallAdapter = new ExecutorCallAdapter<>(responseType, executor);
            return executorCallAdapter;
        }

        private static final class ExecutorCallAdapter<R> implements CallAdapter{

            private final Executor callbackExecutor;
            private final Type valueType;

            ExecutorCallAdapter(Type valueType, Executor callbackExecutor) {
                this.valueType = valueType;
                this.callbackExecutor = callbackExecutor;
            }
            @Override
            public Object adapt(Call call) {
                return wrap(call);
            }
            @Override
            public Type responseType() {
                return valueType;
            }

            public ApiCall<R> wrap(Call<R> call) {
                return new ExecutorCall<>(call, callbackExecutor);
            }
        }
    }
}
