/*
 * Sets up the process when the application starts: multidex, crash reporting, a startup
 * configuration, static access to the application, and the default Realm database. Realm is set up
 * only when ProcessHelper says this is not a secondary process. The user agent string computed in
 * onCreate is shared by the ExoPlayer data source factories built here, so those factories should
 * be created only after onCreate has run.
 */
package com.obvinor.tv.app;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import android.support.multidex.MultiDex;
import unnamed.ProcessHelper;
import unnamed.StartupConfig;

public class MyApp extends Application  {
    public static final String TAG = MyApp.class.getSimpleName();
    private static Context    baseContext = null;
    private static MyApp   instance;
    private static Application application;
    private String userAgent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in the secondary dex
        // files can be loaded by the code that follows.
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        StartupConfig.init(2131820579);
        instance = this;
        userAgent = Util.getUserAgent(this, "obvinor");
        baseContext = getBaseContext();
        application = this;
        // A secondary process skips Realm setup, so Realm.getDefaultInstance is not configured
        // there.
        if (!ProcessHelper.isSecondaryProcess(this)) {
            initRealm();
        }
    }

    private void initRealm() {
        Realm.init(this);
        // Schema version 0 with deleteRealmIfMigrationNeeded means that a stored schema that
        // differs from the current models is deleted and rebuilt instead of migrated, so the data
        // stored locally is lost.
        RealmConfiguration realmConfig=new RealmConfiguration.Builder().schemaVersion(0).deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(realmConfig);
    }
        /** Returns a {@link DataSource.Factory}. */
    public DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter  bandwidthMeter) {
        // The default factory handles local, file and asset URIs itself and hands http(s) URIs to
        // the HTTP factory; both report transfers to the same bandwidth meter.
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                createHttpDataSourceFactory(bandwidthMeter));
    }

    /** Returns a {@link HttpDataSource.Factory}. */
    public HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter  bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter );
    }

    public boolean hasExtensions() {
        return "".equals("withExtensions");
    }

    /**
     * Returns the base context captured in onCreate, so it is null before onCreate runs.
     */
    public static final Context getAppContext() {
        return MyApp.baseContext;
    }
    public static Application getApplicationInstance(){
        return application;
    }

}
