/*
 * Runs the app's network layer against the local backend server. Each test builds a call from
 * ApiServices' form service and RequestParams. The call helper enqueues it, blocks until one
 * ApiCallback method fires, and returns the reply body. The sign-in test stores the returned user
 * in UserSession before it asks for the profile, and that answer must carry the same id. The
 * @After hook clears the user so the next test starts signed out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obvinor.tv.TestServers;
import com.obvinor.tv.model.User;
import com.obvinor.tv.model.personal.AboutPersonalResponse;
import com.obvinor.tv.networkresponse.LoginResponse;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** The app's own network stack (ApiServices → ApiService → CallAdapters → ApiCallback) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @Before
    public void startServers() {
        TestServers.start();
        // Puts the server's data back to its starting point, so sign-ins or changes from an
        // earlier test cannot affect this one.
        TestServers.reset();
    }

    @After
    public void signOut() {
        // UserSession is a shared instance, so without this the signed-in user would carry into
        // the next test.
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void signsInAndReadsTheProfile() {
        LoginResponse login = call(ApiServices.getInstance().getFormService()
                .login(RequestParams.getLoginParams("an", "matkhau1")));
        // Code 0 in the reply envelope means success; any other code is an error the server
        // reports.
        assertEquals(0, login.getCode());
        User user = login.getData();
        assertEquals("an", user.getName());
        assertNotNull(user.getSessionKey());
        // The profile request below is made only after this, with this user in the session.
        UserSession.getInstance().setUser(user);

        AboutPersonalResponse profile = call(ApiServices.getInstance().getFormService()
                .getUserProfile(RequestParams.getUserParams()));
        assertEquals(0, profile.getCode());
        assertEquals(user.getId(), profile.getData().getId());
        assertEquals("an", profile.getData().getName());
    }

    @Test
    public void wrongPasswordReachesTheCallbackAsTheServersError() {
        LoginResponse login = call(ApiServices.getInstance().getFormService()
                .login(RequestParams.getLoginParams("an", "sai-mat-khau")));
        // call() asserts that no failure callback ran, so a wrong password must arrive through
        // success() as a normal reply carrying a nonzero code, not as an HTTP client error.
        assertNotEquals(0, login.getCode());
        assertEquals("Tên đăng nhập hoặc mật khẩu không đúng", login.getMsg());
        assertNull(login.getData());
    }

    /** Enqueues the call and waits for the body that its ApiCallback receives. */
    static <T> T call(ApiCall<T> call) {
        // Holders the anonymous callback can fill; AtomicReference also makes the value visible if
        // the callback runs on another thread.
        AtomicReference<T> body = new AtomicReference<>();
        AtomicReference<Object> failure = new AtomicReference<>();
        call.enqueue(new ApiCallback<T>() {
            // A successful reply with a null body fills neither holder, so it does not end the
            // wait below.
            @Override public void success(Response<T> response) { body.set(response.body()); }
            // Every other outcome records the response or exception, so assertNull shows what
            // actually arrived.
            @Override public void unauthenticated(Response<?> response) { failure.set(response); }
            @Override public void clientError(Response<?> response) { failure.set(response); }
            @Override public void serverError(Response<?> response) { failure.set(response); }
            @Override public void networkError(IOException e) { failure.set(e); }
            @Override public void unexpectedError(Throwable t) { failure.set(t); }
            @Override public void dismissLoading() { }
        });
        // Ends on the first outcome of either kind.
        TestServers.waitFor(() -> body.get() != null || failure.get() != null);
        // Any outcome but success fails the test here, so callers always get a body back.
        assertNull(failure.get());
        return body.get();
    }
}
