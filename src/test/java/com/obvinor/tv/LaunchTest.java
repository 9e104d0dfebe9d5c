/*
 * Starts the test servers and runs the manifest's launcher through TestServers.launch. It follows
 * the launcher to the screen it opens and prints that screen's visible text. Only then does it
 * assert that the screen is the start screen and that the app config has loaded. The printout lets
 * a failing assertion be read against what was shown.
 */
package com.obvinor.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvinor.tv.activity.StartScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig;

/**
 * The start command (README): runs the launcher that the manifest names, with the stand-in servers up, and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherLoadsTheConfigAndShowsTheSignInScreen() {
        TestServers.start();
        Activity screen = TestServers.next(TestServers.launch());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        assertEquals(StartScreenActivity.class, screen.getClass());
        assertNotNull(AppConfig.getInstance().getConfigData());
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText is tested before TextView because it is a subclass. It prints as [hint: text]
        // even when empty, while other TextViews print only with non-empty text.
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children print at the same indent, so the output is a flat list, not a tree.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
