/*
 * Drives in-app purchases through the Play Billing client and reports outcomes to the script
 * function googlePlayHandler. init builds the client with this helper passed in and connects.
 * doPurchase queries one product as "inapp" and launches the flow on the UI thread.
 * onPurchasesUpdated then starts consuming a bought item, and the consume listener reports
 * PurchaseOk with the Base64 purchase data or PurchaseConsumeError. handleStatus moves every
 * report onto the GL thread, and the static entry points reach the instance held in gmut._gph.
 */
package com.wy.gmut;

import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.a;
import com.android.billingclient.api.c;
import com.android.billingclient.api.d;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that works with the Google Play In-app Billing APIs.
 */
public class GooglePlayHelper implements i {

    /**
     * Status strings are sent as the first argument of googlePlayHandler; ConnectFailed and
     * ConnectOk are only written to the log, so the script never hears about connection results.
     */
    static String ConnectFailed = "ConnectFailed";//连接失败
    static String ConnectOk = "ConnectOk";//连接OK
    static String QueryFailed = "QueryFailed";//查询失败
    static String QueryOk = "QueryOk";//查询OK(InfoFetched?)
    static String PurchaseOk = "PurchaseOk";//购买完成
    static String PurchaseCancel = "PurchaseCancel";//取消购买
    static String PurchaseError = "PurchaseError";//购买失败
    static String PurchaseConsumeError= "PurchaseConsumeError";//购买失败,消耗不掉..

    /**
     * Assigned in init; every other instance method dereferences it, so init must run before any
     * purchase or pending call.
     */
    private a billingClient;


    public GooglePlayHelper() {
    }


    public static void handlePending(){gmut._gph.doHandlePending();}
    public static void purchase(String sku){gmut._gph.doPurchase(sku);}

    void debugLog(String str) {
        Log.i("GooglePlayHelper", str);
    }

    void handleStatus(String str) {
        handleStatus(str, null);
    }

    /**
     * Posts to the GL thread so the script call runs there rather than on the billing callback's
     * thread; a null info sends only the status, otherwise status and info.
     */
    void handleStatus(String str, String str1) {
      final String status = str;
      final String info = str1;
      gmut.app.runOnGLThread(new Runnable() {
          @Override
          public void run() {
              if (info != null) {
                  Js.callGlobal("googlePlayHandler", status, info);
              } else {
                  Js.callGlobal("googlePlayHandler", status);
              }
          }
      });
    }

    public void init() {
        debugLog("init 0");
        billingClient = a.a(gmut.app).a(this).a().b();
        connect();
    }

    public void connect() {
        debugLog("init 1");

        debugLog("IN_APP_ITEMS_ON_VR:"+billingClient.a("inAppItemsOnVr"));
        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        billingClient.a(new c() {
            @Override
            public void onBillingSetupFinished( e billingResult) {
                debugLog("onBillingSetupFinished");
                // A null result or an a() other than 0 is only logged as ConnectFailed; neither
                // this branch nor the disconnect handler reconnects.
                if (billingResult == null || billingResult.a() != 0) {
                    debugLog(ConnectFailed);
                } else {
                    debugLog(ConnectOk);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                debugLog("onBillingServiceDisconnected");
                debugLog(ConnectFailed);
            }
        });
    }

    /**
     * 处理阻塞性交易
     * Consumable商品可以消耗，查询购买历史订单后逐条把订单消耗掉
     */
    public void doHandlePending() {
        // Consumes every listed item and ignores consumeOne's return; each accepted item reports
        // separately, so three items can produce three googlePlayHandler calls.
        List<h> items = billingClient.b("inapp").a();
        for(int i=0;i<items.size();i++){
            consumeOne(items.get(i));
        }
    }
    /**
     * Returns true once consumption has been started, with the outcome reported later by the
     * listener; an item whose c() is not 1 returns false and reports nothing.
     */
    public boolean consumeOne(h purchase) {
        // 1: purchased
        if (purchase.c() != 1) {
            debugLog("Purchase.PurchaseState.PURCHASED");
            return false;
        }
        final String json = purchase.d();
        f consumeParams =
                f.b()
                        .a(purchase.b())
                        .a();
        g listener = new g() {
            @Override
            public void onConsumeResponse( e billingResult, String inToken) {
                if (billingResult.a() == 0) {
                    debugLog(json);
                    debugLog(inToken);
                    //上报
                    String phpData = android.util.Base64.encodeToString(json.getBytes(), android.util.Base64.NO_WRAP);
                    handleStatus(PurchaseOk,phpData);
                } else {
                    debugLog("onConsumeResponse error");
                    //购买失败,但消耗不掉..
                    handleStatus(PurchaseConsumeError);
                }
            }
        };
        billingClient.a(consumeParams, listener);
        return true;
    }

    /**
     * The query uses a one-element list, so at most one product is bought per call.
     */
    public void doPurchase(final String productId) {
        debugLog("doLaunchBillingFlow:" + productId);
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);

        k.a params =
                k.d();
        params.a(skuList).a("inapp");
        billingClient.a(params.a(), new l() {
            @Override
            public void onSkuDetailsResponse( e billingResult, List<j> list) {
                // The empty-list check comes before the result code, so an empty reply with a()
                // equal to 0 still reports QueryFailed; when several details come back, only the
                // first is used.
                if(list==null||list.size()==0){
                    debugLog("onSkuDetailsResponse list == null || list.size() == 0");
                    handleStatus(QueryFailed);
                    return;
                }
                debugLog("onSkuDetailsResponse");
                if (billingResult.a() == 0) {
                    Log.i("GooglePlayHelper", "BillingClient.BillingResponseCode.OK");
                    launchBillingFlow1(list.get(0));
                } else {
                    Log.i("GooglePlayHelper", "QueryFailed;");
                    //购买flow初始化结果
                    //未查询到
                    handleStatus(QueryFailed);
                }

            }
        });
    }

    /**
     * Launching is posted to the UI thread because it shows UI; its code from a() is only logged,
     * and the final result arrives in onPurchasesUpdated.
     */
    public void launchBillingFlow1(final j skuDetails) {

        debugLog(skuDetails.a());
        gmut.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
                d flowParams = d.j()
                        .a(skuDetails)
                        .a();

                int responseCode = billingClient.a(gmut.app, flowParams).a();
                Log.i("GooglePlayHelper", "launchBillingFlow="+responseCode);
            }
        });

    }

    @Override
    public void onPurchasesUpdated( e billingResult, List<h> list) {
        String rst = PurchaseError;
        // A null list with a() equal to 0 skips this branch and, since a() is not 1, ends as
        // PurchaseError.
        if (billingResult.a() == 0&&list!=null) {
            debugLog("BillingResponseCode.OK");
            //购买OK,然后消耗..
            for(int i=0;i<list.size();i++) {
                h purchase = list.get(i);
                debugLog(purchase.a());
                // Stops at the first purchase whose consumption starts and leaves the report to
                // the consume listener; if none starts, including an empty list, the loop ends and
                // PurchaseConsumeError is sent.
                if(consumeOne(purchase)){
                    return;
                }//否则用下一条去消耗吧..
            }
            //购买失败,但消耗不掉..
            rst = PurchaseConsumeError;
        } else if (billingResult.a()
                == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            //用户取消购买
            rst = PurchaseCancel;
        } else {
            // Logs b() and a() of the result for any other response before reporting
            // PurchaseError.
            Log.i("GooglePlayHelper",billingResult.b()+";"+billingResult.a());
            //购买异常
            rst = PurchaseError;
        }
        handleStatus(rst);
    }
}
