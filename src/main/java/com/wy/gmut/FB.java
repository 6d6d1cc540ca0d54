/*
 * Bridges Facebook login and sharing to script callbacks. init must run first: it configures the
 * SDK, creates the shared callbackManager and registers the login listener. The host activity must
 * then forward its activity results to cb so that the login listener and the share dialogs receive
 * their outcomes. login, shareImage and shareUrl each store the caller's callback name in
 * _jsLoginCB, and every later outcome, whether from login or from sharing, goes to Js.call under
 * whichever name was stored last. logout passes null to a_2.a and logs out of LoginManager.
 */
package com.wy.gmut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.a_2;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FB {
    /**
     * Created in init and shared by the login listener, every share dialog and cb, so cb must not
     * be called before init.
     */
    public static CallbackManager callbackManager = null;
    /**
     * Name of the script callback that receives the next outcome; login and the share methods each
     * overwrite it, so if a share starts while a login is pending, the login result goes to the
     * share's callback.
     */
    public static String _jsLoginCB=null;
	public static void init(Context context){
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(context.getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        // Cancel and error both send false, so the script gets the same value for either case and
        // only success carries data.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The script receives the string from d() on the result's access token, the same
                // kind of value login sends directly when accsToke is already usable.
                String accessToken = loginResult.getAccessToken().d();
                Js.call(_jsLoginCB, accessToken);
                Log.i("@@","----------------- onSuccess");
            }

            @Override
            public void onCancel() {
                Log.i("@@","----------------- onCancel");
                Js.call(_jsLoginCB, false);
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("@@","----------------- onError" + error.toString());
                Js.call(_jsLoginCB, false);
            }
        });
	}
    /**
     * Must be fed from the host activity's result handling; otherwise nothing registered on
     * callbackManager is called back.
     */
    public static void cb(int requestCode, int resultCode, Intent data){
        Log.i("@@","----------------- get the faceBook info requestCode=" + requestCode + "resultCode=" + resultCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    public static void login(String jscb){
        Log.i("@.@","this is FacebookActivity login");
        _jsLoginCB=jscb;
        // When accsToke is null or its o() returns true, a new login dialog is started from
        // gmut.app with the listed read permissions; otherwise the callback is answered at once
        // with d() and no dialog is shown.
        a_2 accsToke = a_2.a();
        if (accsToke == null || accsToke.o()) {
            LoginManager.getInstance().logInWithReadPermissions(gmut.app, Arrays.asList("email",
                    "user_likes", "user_status", "user_photos", "user_birthday",
                    "public_profile", "user_friends"));
        } else {
            Log.i("@@","isLoggedIn");
            Js.call(_jsLoginCB, accsToke.d());
        }
    }
    public static void logout(){
        a_2.a(null);
        LoginManager.getInstance().logOut();
    }
    /**
     * Registers a new callback on the shared callbackManager for each dialog; success sends true,
     * cancel and error send false, all to _jsLoginCB.
     */
    public static void shareContent(ShareContent content){
        ShareDialog shareDialog = new ShareDialog(gmut.app);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                Js.call(_jsLoginCB, false);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("facebokshare",exception.toString());
                Js.call(_jsLoginCB, false);
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                Js.call(_jsLoginCB, true);
            }
        });
        // Uses the native share dialog when it can show this content, otherwise lets the SDK pick
        // the mode.
        if (shareDialog.canShow(content, ShareDialog.Mode.NATIVE)) {
            shareDialog.show(content, ShareDialog.Mode.NATIVE );
        } else {
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }
    public static void shareImage(String path,String jscb){
        _jsLoginCB=jscb;
        // decodeFile returns null for a missing or undecodable file, and that value goes to the
        // builder as it is.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
        shareContent(content);
    }
    public static void shareUrl(String url,String jscb){
        _jsLoginCB=jscb;
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
        shareContent(content);
    }
    /**
     * Returns a one-key JSON string under "AccessToken"; a JSONException is only printed, and the
     * object is returned without the key.
     */
    private static String toJson(a_2 accessToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
