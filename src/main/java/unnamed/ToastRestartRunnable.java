/*
 * Runs on the main thread when the server reports code 99: it shows the server message, clears the
 * stored sign-in, and relaunches the start screen as a fresh task.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvinor.tv.activity.StartScreenActivity;
import com.obvinor.tv.app.MyApp;

final class ToastRestartRunnable implements Runnable {
    private final String message;

    private ToastRestartRunnable(String message) {
        this.message = message;
    }

    public static Runnable create(String message) {
        return new ToastRestartRunnable(message);
    }

    @Override
    public void run() {
        // A null or empty message skips the Toast, but the reset and restart still happen.
        if(!TextUtils.isEmpty(message)){
            Toast.makeText(MyApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
        }
        // The saved sign-in is dropped too, so the next launch does not restore the dead session.
        MyApp.getAppContext().getSharedPreferences("login_data", 0).edit()
                .putString("login_type", "").remove("user").apply();
        Intent i = new Intent(MyApp.getAppContext(), StartScreenActivity.class);
        // CLEAR_TASK together with NEW_TASK drops the existing back stack. NEW_TASK is required
        // because the activity is started from the application context, not from an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restart from the start screen.
        MyApp.getAppContext().startActivity(i);
    }
}
