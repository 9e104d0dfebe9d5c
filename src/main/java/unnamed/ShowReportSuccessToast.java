/*
 * Shared Runnable that shows the fixed report-sent toast with the application context.
 * ReportCallback posts it to the main looper after a reply with code 0.
 */
package unnamed;

import android.widget.Toast;

import com.obvinor.tv.app.MyApp;

final class ShowReportSuccessToast implements Runnable {
    private static final ShowReportSuccessToast INSTANCE = new ShowReportSuccessToast();

    private ShowReportSuccessToast() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        Toast.makeText(MyApp.getAppContext(), "Gửi báo cáo thành công", Toast.LENGTH_SHORT).show();
    }
}
