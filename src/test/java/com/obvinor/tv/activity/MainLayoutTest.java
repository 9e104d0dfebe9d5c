/*
 * Inflates the main layout outside any activity and runs MainActivity's generated view binder on
 * it, so a layout change that drops a bound view, or gives it another view class, fails this test.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.obvinor.tv.R;

import butterknife.ButterKnife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's layout, by the numeric id MainActivity sets, holds every view its binder binds. */
@RunWith(RobolectricTestRunner.class)
public class MainLayoutTest {
    @Test
    public void mainLayoutHoldsTheViewsThatMainActivityBinds() {
        assertEquals(2130903077, R.layout.activity_main);
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(2130903077, null);
        // The activity is only constructed, never set up, so it has no content view of its own;
        // its fields can only be filled from the root inflated above.
        MainActivity target = Robolectric.buildActivity(MainActivity.class).get();
        // ButterKnife 7 fails on any id that is missing or of another view class than the field.
        new MainActivity$$ViewBinder<MainActivity>().bind(ButterKnife.Finder.VIEW, target, root);
        assertNotNull(target.mTitleToolBar);
        assertNotNull(target.mViewLineProfile);
    }
}
