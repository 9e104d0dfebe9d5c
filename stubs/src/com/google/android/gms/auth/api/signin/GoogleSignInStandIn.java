// Stand-in for Google's sign-in screen (GoogleSignInClient.getSignInIntent, whose result
// GoogleSignIn.getSignedInAccountFromIntent reads): it needs Google Play services and Google's
// servers, which can't be had here. The account that signs in is the one a test chose with
// setAccount, or the start command with -Dobvinor.google.account=id,name,email; with none, the
// user is taken to have cancelled (the task fails with status CANCELED, as the real one does).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignInStandIn {

    private static GoogleSignInAccount account;

    private GoogleSignInStandIn() {
    }

    public static synchronized void setAccount(String id, String name, String email) {
        // Signed in for an hour from now, like a fresh sign-in.
        long expiresAt = System.currentTimeMillis() / 1000 + 3600;
        account = GoogleSignInAccount.create(id, null, email, name, null, expiresAt, id, new HashSet<>());
    }

    public static synchronized void clear() {
        account = null;
    }

    /** The outcome of the sign-in screen, as GoogleSignIn.getSignedInAccountFromIntent gives it. */
    public static synchronized Task<GoogleSignInAccount> signIn(Activity activity) {
        if (account == null) {
            String[] parts = System.getProperty("obvinor.google.account", "").split(",", -1);
            if (parts.length == 3 && !parts[0].isEmpty()) {
                setAccount(parts[0], parts[1], parts[2]);
            }
        }
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(account);
    }
}
