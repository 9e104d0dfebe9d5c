// Stand-in for Facebook's login dialog (LoginManager.logInWithReadPermissions, which opens
// FacebookActivity) and the Graph "me" request that follows it (GraphRequest.newMeRequest with the
// fields id,name,email,gender): both need Facebook's app and servers, which can't be had here.
// The account that signs in is the one a test chose with setAccount, or the start command with
// -Dobvinor.facebook.account=id,name,email; with none, the user is taken to have cancelled.
// It lives in com.facebook only to build a GraphResponse, whose constructor is package-private.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLoginStandIn {

    private static JSONObject account;

    private FacebookLoginStandIn() {
    }

    public static synchronized void setAccount(String id, String name, String email) {
        try {
            account = new JSONObject().put("id", id).put("name", name).put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static synchronized void clear() {
        account = null;
    }

    private static synchronized JSONObject chosenAccount() {
        if (account == null) {
            String[] parts = System.getProperty("obvinor.facebook.account", "").split(",", -1);
            if (parts.length == 3 && !parts[0].isEmpty()) {
                setAccount(parts[0], parts[1], parts[2]);
            }
        }
        return account;
    }

    /**
     * Signs in and answers the "me" request on the main thread, as GraphRequest.executeAsync
     * does: with the user object and its GraphResponse, or with two nulls when the user cancelled.
     */
    public static void logInAndRequestMe(Activity activity, GraphRequest.GraphJSONObjectCallback callback) {
        JSONObject me = chosenAccount();
        // Unlike a real GraphResponse, this one has no request or connection, so getRequest() and
        // getConnection() give null.
        GraphResponse response = me == null ? null : new GraphResponse(null, null, me.toString(), me);
        // A real cancelled login reaches FacebookCallback.onCancel and runs no "me" request.
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, response));
    }
}
