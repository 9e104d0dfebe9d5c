/*
 * Checks the application object built from the manifest: it is MyApp, the static accessors return
 * it and a context, Realm's default configuration is set, and a data source factory can be made
 * from a bandwidth meter.
 */
package com.obvinor.tv.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
    @Test
    public void applicationStartsFromTheManifest() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.getApplicationInstance());
        assertNotNull(MyApp.getAppContext());
        // initRealm ran: the default configuration is set, so the default Realm opens.
        Realm realm = Realm.getDefaultInstance();
        assertNotNull(realm.getConfiguration());
        // Closed right away so this instance does not stay open into later tests.
        realm.close();
        assertNotNull(app.createDataSourceFactory(new DefaultBandwidthMeter.Builder(app).build()));
    }
}
