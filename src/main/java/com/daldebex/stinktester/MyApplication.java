/*
 * Application class whose start-up runs only the platform default.
 */
package com.daldebex.stinktester;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // TapAD SDK 在第一次请求广告时再初始化
    }
}
