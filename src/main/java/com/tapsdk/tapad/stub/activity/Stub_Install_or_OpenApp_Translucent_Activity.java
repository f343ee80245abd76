/*
 * createIntent stores the APK's absolute path under "filePath" and the ad under "ad"; onCreate
 * reads both back, acts once and finishes without showing any content.
 */
package com.tapsdk.tapad.stub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tapsdk.tapad.AdInstallConfig;
import com.tapsdk.tapad.ApkDownloader;
import com.tapsdk.tapad.PackageUtils;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;

/**
 * The translucent page the finished download's notification opens: it opens the ad's app when it
 * is installed already, otherwise sends the install intent for the APK file, and closes.
 */
public class Stub_Install_or_OpenApp_Translucent_Activity extends Activity {

    public static Intent createIntent(Context context, File apkFile, AdInstallConfig config, Bundle extras) {
        Intent intent = new Intent(context, Stub_Install_or_OpenApp_Translucent_Activity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the intent start the activity from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("filePath", apkFile.getAbsolutePath());
        intent.putExtra("ad", config.adInfo);
        // The extras are merged after "filePath" and "ad", so a key of the same name in them
        // replaces those values.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdInfo adInfo = getIntent().getParcelableExtra("ad");
        String packageName = adInfo != null && adInfo.appInfo != null ? adInfo.appInfo.packageName : null;
        // PackageUtils.launch is tried first, even with a null package name; install runs only if
        // it returns false and a path was passed.
        if (!PackageUtils.launch(this, packageName) && getIntent().getStringExtra("filePath") != null) {
            ApkDownloader.install(this, new File(getIntent().getStringExtra("filePath")));
        }
        // Finishes whatever happened, so the translucent page never stays on screen.
        finish();
    }
}
