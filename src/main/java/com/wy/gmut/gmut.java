/*
 * Bridges a Cocos2d-x activity to script-side callbacks through static state. init stores the
 * activity, registers a battery receiver, caches the clipboard service and starts the other
 * helpers, so it must run before any other method, since they read app or clipboardmanager.
 * Battery values are cached by the receiver and only read back by the getters, while network,
 * device, version and UUID data are queried at call time. Results go back to scripts either by
 * returning them or by passing them to Js.call under a callback name.
 */
package com.wy.gmut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;

import com.getui.demo.DemoIntentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class gmut {
	/* 库当前Activity */
	public static Cocos2dxActivity app;
	/* 谷歌内购工具类对象 */
	static GooglePlayHelper _gph = new GooglePlayHelper();
	
    /**
     * These defaults are reported until the receiver first runs.
     */
    static String batteryState = gmut.Unplugged;
    static int batteryLevel = 100;
    
    static final String Charging = "Charging";
    static final String Unplugged = "Unplugged";
    static final String Full = "Full";
    static final String UnKnow = "UnKnow";
    
    static ClipboardManager clipboardmanager;
    
    private static BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Casting to float keeps the division fractional, so level 37 with scale 50 gives 0.74
            // * 100 = 74 instead of integer 0.
            batteryLevel = (int)((float)intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0) * 100);
            
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Resetting first means any status not listed below reports UnKnow rather than keeping
            // the previous state.
            batteryState = UnKnow;
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    batteryState = Charging;
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                // Both discharging and not-charging are reported as Unplugged, so scripts cannot
                // tell them apart.
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    batteryState = Unplugged;
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    batteryState = Full;
                    break;
            }
        }
    };

    /**
     * Reports the value cached by mBatteryReceiver and does not query the battery again.
     */
    public static void getBatteryLevel(final String cb) {
        Js.call(cb, batteryLevel);
    }

    public static void getBatteryState(final String cb) {
        Js.call(cb, batteryState);
    }

    private static String query = "";

    public static void setAppQuery(String s) {
        // Null is stored as "", so getAppQuery never returns null.
        query = s == null ? "" : s;
    }

    public static String getAppQuery() {
        return query;
    }
    

    
    public static void init(final Cocos2dxActivity ma) {
    	// app is set first because every later step and most other methods read it.
    	app = ma;
    
		app.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		Rec.init(app);
		
		clipboardmanager = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		
		_gph.init();
		DemoIntentService.init(app.getApplicationContext());
		FB.init(app);
    }

    /**
     * Reads an int from the application's manifest meta-data; returns 0 when the package lookup
     * fails, when there is no meta-data bundle, or when the key is absent.
     */
    public static int getBKValue(String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        Bundle bundle = appInfo.metaData;
        if (bundle == null) return 0;
        return bundle.getInt(key, 0);
    }

    public static void getNetworkType(final String cb_name) {
        Js.call(cb_name, getNetworkType_());
    }

    public static void getNetStrength(final String cb) {
        Js.call(cb, getNetStrength_());
    }

    public static void getPhoto(final String cbName) {
        // Photo.getPhoto is started on the UI thread; its handler passes the success flag and
        // string straight on to the script callback.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Photo.getPhoto(app, new Photo.PhotoHandler() {
                    @Override
                    public void on(boolean is, String s) {
                        Js.call(cbName, is, s);
                    }
                });
            }
        });
    }
    
    /**
     * Every activity result goes to both Photo and FB, and each decides whether the request code
     * is its own.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Photo.onActivityResult(requestCode, resultCode, data);
        FB.cb(requestCode, resultCode, data);
    }
    
    public static void clipboardTextSet(String text) { 
    	clipboardmanager.setText(text);
    }
    /**
     * An empty clipboard yields "" rather than null.
     */
    public static String clipboardTextGet() {
    	CharSequence text = clipboardmanager.getText();
    	if (text != null) {
    		return text.toString();
    	} else {
    		return "";
    	}
    }
    /**
     * Returns "NONE" when there is no connected network or its type is neither Wi-Fi nor mobile,
     * "WIFI" for Wi-Fi, and for mobile a 2G/3G/4G class chosen by subtype.
     */
    private static String getNetworkType_() {
        String netType = "NONE";
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();
        // This branch is empty on purpose, so netType stays "NONE".
        if (ni == null || !ni.isConnected()) {
        } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The subtype name is kept as the fallback result for subtypes not matched below.
            netType = ni.getSubtypeName();
            int networkType = ni.getSubtype();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    netType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = "4G";
                    break;
                default:
                    // Unmatched subtypes whose names are these 3G standards are still classed as
                    // 3G; any other name is returned as-is.
                    if (netType.equalsIgnoreCase("TD-SCDMA")
                            || netType.equalsIgnoreCase("WCDMA")
                            || netType.equalsIgnoreCase("CDMA2000")) {
                        netType = "3G";
                    }
            }
        }
        return netType;
    }

    public static int getNetStrength_() {
        WifiManager wifiManager = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // With no BSSID (not associated with an access point), 100 is returned, the same as full
        // strength.
        int wifiSignal = 100;
        if (wifiInfo.getBSSID() != null) {
            int newRssi = wifiInfo.getRssi();
            // With 100 levels the RSSI is mapped to the range 0 to 99.
            wifiSignal = WifiManager.calculateSignalLevel(newRssi, 100);
        }
        return wifiSignal;
    }

    public static String getDeviceBrand() {
        String device_type = "";
        try {
            device_type = Build.BRAND;
        } catch (Exception e) {
        }
        return device_type;
    }

    public static String getSystemModel() {
        String device_model = "";
        try {
            device_model = Build.MODEL;
        } catch (Exception e) {
        }
        return device_model;
    }

    public static String getSystemVersion() {
        String os_version = "";
        try {
            os_version = Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        return os_version;
    }

    public static String getDeviceDetail() {
        // Joined with no separator, so the result reads as brand followed directly by the version
        // string.
        return getDeviceBrand() + getSystemVersion();
    }

    public static String getSystemLanguage() {
        String sys_language = "";
        try {
            sys_language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
        }
        return sys_language;
    }
    
    private static void writeFile(File f, String s) {
		try {
			FileWriter fw = new FileWriter(f);
			fw.write(s);
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	private static String readFile(File f) {
		try {
			// The buffer is sized from the file length; a missing file throws, which makes this
			// method return null.
			byte[] b = new byte[Long.valueOf(f.length()).intValue()];
			FileInputStream in = new FileInputStream(f);
			in.read(b);
			in.close();
			return new String(b, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    }
    /**
     * The ID is chosen in this order: ANDROID_ID if it is non-empty, else the value saved in the
     * file, else a new random value that is written to the file.
     */
    public static String getNativeUUID_() {
        String uuid = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (uuid != null && !"".equals(uuid)) {
        	Log.i("UUUUUUUID", "From Android_ID");
	        return uuid;
	    } else {
	    	// The file lives in the Cocos2d-x writable path, so a generated ID is reused on later
	    	// calls and launches.
	    	File f = new File(Cocos2dxHelper.getWritablePath(), ".gmutuuid");
	    	String data = readFile(f);
	    	if (data != null && !"".equals(data)) {
	    		return data;
	    	} else {
	    		// Removing the hyphens leaves 32 hex characters.
	    		String uuid_ = UUID.randomUUID().toString().replace("-", "");
	            writeFile(f, uuid_);
	            return uuid_;
	    	}
	    }
    }
    /**
     * 获取本地UUID号，用于游戏内身份标示。
     * 获取方法：使用ANDROID_ID，获取失败则读取本地保存的UUID，仍没有则生成一个并保存
     */
    public static String getNativeUUID() { 
        return getNativeUUID_();
    }
    
    /**
     * Returns "versionName-versionCode", for example "1.2-12"; if the lookup throws, both parts
     * stay empty and the result is "-".
     */
    static String getVersion() {
		String ver = "";
		String code = "";
		try {
			PackageManager pm = app.getPackageManager();
			PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
			ver = info.versionName;
			code = info.versionCode + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ver + "-" + code;
    }
 
    public static String getCustomBuildData() {
        // Delegates to the application singleton's meta lookup under the key customBuildData.
        return GmutApplication.getInstance().getMeta("customBuildData");
    }

    interface PermissionHandler {
        void Do(boolean has);
    }
}
