/*
 * Shared Runnable that shows the try-again toast for server errors. It uses the application
 * context, and ReportCallback posts it to the main looper.
 */
package unnamed;

import android.widget.Toast;

import com.obvinor.tv.R;
import com.obvinor.tv.app.MyApp;

final class ShowServerErrorToast implements Runnable {
    private static final ShowServerErrorToast INSTANCE = new ShowServerErrorToast();

    private ShowServerErrorToast() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        Toast.makeText(MyApp.getAppContext(), R.string.try_again, Toast.LENGTH_SHORT).show();
    }
}
