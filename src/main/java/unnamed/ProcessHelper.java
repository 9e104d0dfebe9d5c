/*
 * Compares the caller's own running process, found by pid, with the package name to tell the main
 * process from the app's other processes.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessHelper {
    /** True when this process is not the app's main process (its name differs from the package name). */
    public static boolean isSecondaryProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no activity manager or no process list, the answer is false, so the caller is
        // treated as the main process.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return !context.getPackageName().equals(info.processName);
            }
        }
        // This is also false when the current pid is not in the list.
        return false;
    }
}
