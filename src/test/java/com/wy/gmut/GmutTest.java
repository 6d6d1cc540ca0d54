/*
 * Exercises gmut's calls under Robolectric by checking what the game's script would receive. setUp
 * builds a bare Cocos2dxActivity, runs gmut.init on it and idles the main looper so work init
 * posted has finished. Scripts are read back from ShadowLog under the bridge's TAG, so scripts and
 * lastScript see every call made since setUp. Screens opened for a result are taken with
 * nextScreen and answered through answer, which does the activity's part. tearDown clears the paid
 * flag of class a and the Facebook login, both static and otherwise kept into the next test.
 */
package com.wy.gmut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.android.billingclient.api.a;
import com.facebook.a_2;
import com.facebook.login.LoginManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GmutTest {
    private Cocos2dxActivity activity;

    @Before
    public void setUp() {
        // GameActivity isn't used, so gmut.init is called here and activity results are forwarded
        // by hand in answer.
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        gmut.init(activity);
        idle();
    }

    @After
    public void tearDown() {
        // With paid left true, purchaseUnpaidIsCancelled would get a purchase; with a login kept,
        // a later FB.login would answer without opening a screen.
        a.setPaid(false);
        FB.logout();
    }

    /**
     * Runs everything queued on the main looper, where broadcasts and posted callbacks are
     * delivered; tests call it before asserting on their results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowLog keeps every entry since the test began, so counts such as scripts().size() cover
     * all scripts since setUp, not just the latest call.
     */
    private static List<String> scripts() {
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }

    private static String lastScript() {
        List<String> scripts = scripts();
        // null when no script has been evaluated yet.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    private ShadowActivity.IntentForResult nextScreen() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void answer(ShadowActivity.IntentForResult screen, int resultCode, Intent data) {
        // The idle lets anything the result handler posted run before the caller asserts.
        gmut.onActivityResult(screen.requestCode, resultCode, data);
        idle();
    }

    @Test
    public void startUpCreatesApplicationAndConnectsServices() {
        assertSame(RuntimeEnvironment.getApplication(), GmutApplication.getInstance());
        // An exact count, so one log more or fewer under that tag at startup fails the test.
        assertEquals(2, ShadowLog.getLogsForTag("DemoIntentService").size());
        assertTrue(ShadowLog.getLogsForTag("GooglePlayHelper").stream().anyMatch(item -> item.msg.equals("ConnectOk")));
    }

    @Test
    public void batteryReportsLevelAndState() {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Delivers the queued broadcast before gmut is asked.
        idle();
        gmut.getBatteryLevel("onLevel");
        // Level 45 of scale 100 comes back as the number 45, unquoted because it isn't a String.
        assertEquals("js_native_cb('onLevel', 45)", lastScript());
        gmut.getBatteryState("onState");
        assertEquals("js_native_cb('onState', 'Charging')", lastScript());

        // Status 99 matches no BatteryManager status, so the state falls back to 'UnKnow', spelled
        // as gmut sends it.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 1).putExtra(BatteryManager.EXTRA_SCALE, 1)
                .putExtra(BatteryManager.EXTRA_STATUS, 99));
        idle();
        gmut.getBatteryState("onState");
        assertEquals("js_native_cb('onState', 'UnKnow')", lastScript());
    }

    @Test
    public void appQueryStoresNullAsEmpty() {
        gmut.setAppQuery("room=7");
        assertEquals("room=7", gmut.getAppQuery());
        gmut.setAppQuery(null);
        assertEquals("", gmut.getAppQuery());
    }

    @Test
    public void metaDataComesFromManifest() throws Exception {
        assertEquals("YOUR_CUSTOM_BUILD_DATA", gmut.getCustomBuildData());
        assertEquals("YOUR_WX_APP_SECRET", GmutApplication.getInstance().getWxAppSecret());
        // 0 for a key the manifest lacks.
        assertEquals(0, gmut.getBKValue("channel"));
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("channel", 12);
        // A value written into the installed package's metaData after init is seen, so the lookup
        // happens at call time and is not cached.
        assertEquals(12, gmut.getBKValue("channel"));
    }

    @Test
    public void versionIsNameDashCode() {
        assertEquals("1.0.0-1", gmut.getVersion());
    }

    private void assertNetworkType(NetworkInfo info, String expected) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        gmut.getNetworkType("onNet");
        assertEquals("js_native_cb('onNet', '" + expected + "')", lastScript());
    }

    private static NetworkInfo network(int type, int subtype, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no subtype name, so it is set by reflection on NetworkInfo's own
        // field.
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        return info;
    }

    @Test
    public void networkTypeNamesConnection() {
        assertNetworkType(network(ConnectivityManager.TYPE_WIFI, 0, ""), "WIFI");
        assertNetworkType(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE"), "4G");
    }

    @Test
    public void networkTypeRules() {
        // No active network gives NONE rather than an error.
        assertNetworkType(null, "NONE");
        int mobile = ConnectivityManager.TYPE_MOBILE;
        assertNetworkType(network(mobile, TelephonyManager.NETWORK_TYPE_TD_SCDMA, "TD-SCDMA"), "3G");
        assertNetworkType(network(mobile, TelephonyManager.NETWORK_TYPE_NR, "NR"), "NR");
    }

    @Test
    public void wifiStrengthMapsRssi() {
        gmut.getNetStrength("onWifi");
        assertEquals("js_native_cb('onWifi', 100)", lastScript());
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(info);
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        gmut.getNetStrength("onWifi");
        assertEquals("js_native_cb('onWifi', 49)", lastScript());
    }

    @Test
    public void deviceInfo() {
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel("SM-G991B");
        ShadowBuild.setVersionRelease("11");
        // The default locale is JVM-wide, so it is saved here and restored in finally to keep
        // other tests on the old language.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals("samsung", gmut.getDeviceBrand());
            assertEquals("SM-G991B", gmut.getSystemModel());
            assertEquals("11", gmut.getSystemVersion());
            // Brand and release joined with no separator: samsung + 11.
            assertEquals("samsung11", gmut.getDeviceDetail());
            // Only the language of Locale.FRANCE (fr_FR) is expected.
            assertEquals("fr", gmut.getSystemLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void clipboardSetsAndGets() {
        // An empty clipboard reads as '' rather than null.
        assertEquals("", gmut.clipboardTextGet());
        gmut.clipboardTextSet("invite 42");
        assertEquals("invite 42", gmut.clipboardTextGet());
    }

    @Test
    public void nativeUuidPrefersAndroidId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", gmut.getNativeUUID());
    }

    @Test
    public void nativeUuidFallsBackToSavedId() throws Exception {
        // An empty ANDROID_ID makes gmut fall back to an id saved in .gmutuuid under the writable
        // path.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        File saved = new File(Cocos2dxHelper.getWritablePath(), ".gmutuuid");
        String made = gmut.getNativeUUID();
        // A newly made id is 32 lowercase hex digits with no dashes.
        assertTrue(made.matches("[0-9a-f]{32}"));
        assertEquals(made, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // A second call returns the saved id instead of making a new one.
        assertEquals(made, gmut.getNativeUUID());
        Files.write(saved.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        // After the file is overwritten the answer changes, so the file is reread on each call,
        // not cached.
        assertEquals("kept", gmut.getNativeUUID());
    }

    @Test
    public void photoCopiesPickedImage() throws Exception {
        // The picked image is a real file so the content resolver can open its file URI.
        File picked = new File(activity.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), new byte[] {1, 2, 3, 4});
        gmut.getPhoto("onPhoto");
        // Idled before nextScreen so anything getPhoto posted has run and the picker has started.
        idle();
        ShadowActivity.IntentForResult screen = nextScreen();
        assertEquals(Intent.ACTION_PICK, screen.intent.getAction());
        answer(screen, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String path = new File(Cocos2dxHelper.getWritablePath(), "_temp_photo_file").getPath();
        assertEquals("js_native_cb('onPhoto', true, '" + path + "')", lastScript());
        // Length 4 shows all four bytes reached the copy.
        assertEquals(4, new File(path).length());
    }

    @Test
    public void photoCancelOrUnreadableGivesFalse() {
        gmut.getPhoto("onPhoto");
        idle();
        // A cancel with no data answers false with an empty path.
        answer(nextScreen(), Activity.RESULT_CANCELED, null);
        assertEquals("js_native_cb('onPhoto', false, '')", lastScript());
        gmut.getPhoto("onPhoto");
        idle();
        // A URI that can't be opened makes the copy fail, giving the same false answer.
        answer(nextScreen(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/no/such/image"))));
        assertEquals("js_native_cb('onPhoto', false, '')", lastScript());
    }

    @Test
    public void voiceRecordsAndPlays() {
        // Recording uses the rate Launcher also sets, and ShadowMediaPlayer needs media info for a
        // file before it can play it.
        Rec.sampleRateInHz = 22050;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Rec.hasRecPermission("onPerm");
        idle();
        assertEquals("js_native_cb('onPerm', true)", lastScript());
        Rec.startRec("onRec");
        Rec.stopRec();
        idle();
        String path = Cocos2dxHelper.getWritablePath() + "/_temp_rec_file.amr";
        assertEquals("js_native_cb('onRec', true, '" + path + "')", lastScript());
        Rec.playRec(path);
        idle();
        // Rec's instance and its player are reached by reflection to check the playback state.
        Object rec = ReflectionHelpers.getStaticField(Rec.class, "msInstance");
        MediaPlayer player = ReflectionHelpers.getField(rec, "mPlayer");
        assertTrue(player.isPlaying());
        // Playing again while the same file plays leaves the old player released, so its state is
        // END.
        Rec.playRec(path);
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void voiceStopWithoutRecordingGivesFalse() {
        Rec.stopRec();
        idle();
        // Stopping with nothing recorded answers an empty callback name with false.
        assertEquals("js_native_cb('', false)", lastScript());
    }

    @Test
    public void facebookLoginGivesTokenAndKeepsIt() {
        FB.login("onLogin");
        answer(nextScreen(), Activity.RESULT_OK, null);
        String token = a_2.a().d();
        assertEquals("js_native_cb('onLogin', '" + token + "')", lastScript());
        // A second login while the token is kept opens no screen and answers at once with the same
        // token, so there are just two scripts.
        FB.login("onLogin");
        idle();
        assertNull(nextScreen());
        assertEquals(2, scripts().size());
        assertEquals("js_native_cb('onLogin', '" + token + "')", lastScript());
        FB.logout();
        FB.login("onLogin");
        // After logout the login screen opens again.
        assertEquals(LoginManager.ACTION, nextScreen().intent.getAction());
    }

    @Test
    public void facebookLoginCancelErrorOrExpiredToken() {
        FB.login("onLogin");
        answer(nextScreen(), Activity.RESULT_CANCELED, null);
        assertEquals("js_native_cb('onLogin', false)", lastScript());
        FB.login("onLogin");
        // RESULT_FIRST_USER is neither OK nor cancelled, so it counts as an error, which also
        // gives false; two scripts show each attempt was answered once.
        answer(nextScreen(), Activity.RESULT_FIRST_USER, null);
        assertEquals(2, scripts().size());
        assertEquals("js_native_cb('onLogin', false)", lastScript());
        // A token whose time has already passed doesn't count as a login, so the screen opens
        // again.
        a_2.a(new a_2("old", System.currentTimeMillis() - 1));
        FB.login("onLogin");
        assertEquals(LoginManager.ACTION, nextScreen().intent.getAction());
    }

    @Test
    public void facebookShareUrlAndImage() throws Exception {
        FB.shareUrl("https://example.com/invite", "onShare");
        ShadowActivity.IntentForResult screen = nextScreen();
        assertEquals(Uri.parse("https://example.com/invite"), screen.intent.getData());
        answer(screen, Activity.RESULT_OK, null);
        assertEquals("js_native_cb('onShare', true)", lastScript());
        File image = new File(activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[] {1});
        FB.shareImage(image.getPath(), "onShareImage");
        answer(nextScreen(), Activity.RESULT_CANCELED, null);
        assertEquals("js_native_cb('onShareImage', false)", lastScript());
    }

    private static String purchaseJson(String script) {
        String prefix = "googlePlayHandler('PurchaseOk', '";
        assertTrue(script, script.startsWith(prefix));
        // Takes the text inside the second pair of quotes: length - 2 drops the closing quote and
        // parenthesis, so googlePlayHandler('PurchaseOk', 'X') gives X. That text is then
        // Base64-decoded to the purchase JSON.
        String base64 = script.substring(prefix.length(), script.length() - 2);
        return new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    @Test
    public void purchaseUnpaidIsCancelled() {
        GooglePlayHelper.purchase("gems_100");
        idle();
        // Class a is unpaid by default, so the flow ends cancelled and the game gets
        // PurchaseCancel with no argument.
        assertEquals("googlePlayHandler('PurchaseCancel')", lastScript());
    }

    @Test
    public void purchasePaidIsConsumed() {
        // When paid, the flow gives a purchase whose JSON names the item bought.
        a.setPaid(true);
        GooglePlayHelper.purchase("gems_100");
        idle();
        assertTrue(purchaseJson(lastScript()).contains("\"productId\":\"gems_100\""));
    }

    @Test
    public void pendingPurchasesConsumedUnlessNotPurchased() {
        a.hold("gems_500", 1);
        a.hold("gems_900", 2);
        // gems_500 (state 1, purchased) is consumed and reported; gems_900 (state 2, pending) gets
        // no script.
        GooglePlayHelper.handlePending();
        idle();
        assertEquals(1, scripts().size());
        assertTrue(purchaseJson(lastScript()).contains("\"productId\":\"gems_500\""));
        // A second pass adds no script: consuming removed gems_500 from the store, and gems_900 is
        // still pending.
        GooglePlayHelper.handlePending();
        idle();
        assertEquals(1, scripts().size());
    }

    @Test
    public void scriptStringsAreEscaped() {
        Js.call("cb", "it's a \\ line\nbreak", 3, true, null);
        // ' becomes \', the backslash is doubled, the newline becomes \n, and 3, true and null are
        // written bare.
        assertEquals("js_native_cb('cb', 'it\\'s a \\\\ line\\nbreak', 3, true, null)", lastScript());
    }
}
