/*
 * Application subclass that stores itself as a static instance when the process creates it, starts
 * the push service, reads entries from the manifest's application meta-data and keeps one
 * in-memory share transaction string.
 */
package com.wy.gmut;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.getui.demo.DemoIntentService;

public class GmutApplication extends Application {
    /**
     * Lives only in memory on this instance and is gone when the process ends.
     */
    private String shareTransaction = null;
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static GmutApplication instance = null;
    /**
     * Any exception, including a missing meta-data block, is caught and gives an empty string; a
     * key that is absent still returns null from getString.
     */
    public String getMeta(String key) {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static GmutApplication getInstance() {
        return instance;
    }

    public String getShareTransaction() {
        return shareTransaction;
    }

    public void setShareTransaction(String shareTransaction) {
        this.shareTransaction = shareTransaction;
    }

    /**
     * Reads the "wxAppSecret" entry; if the package lookup throws NameNotFoundException, the
     * result is null rather than the empty string that getMeta returns.
     */
    public String getWxAppSecret() {
        String key = null;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            key = appInfo.metaData.getString("wxAppSecret");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //个推
		DemoIntentService.init(this);
    }
}
