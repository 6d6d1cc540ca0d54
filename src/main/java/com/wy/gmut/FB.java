package com.wy.gmut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.a_2;
import com.facebook.e;
import com.facebook.g;
import com.facebook.i;
import com.facebook.login.o;
import com.facebook.m;
import com.facebook.share.b.d;
import com.facebook.share.b.f;
import com.facebook.share.b.t;
import com.facebook.share.b.u;
import com.facebook.share.c.a;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between the JS layer and the login and share flows; init must run first, since
 * callbackManager stays null until then.
 */
public class FB {
    public static e callbackManager = null;
    public static String _jsLoginCB=null;
	public static void init(Context context){
        m.a("YOUR_FACEBOOK_APP_ID");
        m.a(context.getApplicationContext());

        callbackManager = e.a.a();
        // The listener is registered once, so every later login result goes to whatever _jsLoginCB
        // holds at that moment.
        com.facebook.login.m.a().a(callbackManager, new g<com.facebook.login.o>() {
            @Override
            public void onSuccess(o loginResult) {
                String accessToken = loginResult.a().d();
                Js.call(_jsLoginCB, accessToken);
                Log.i("@@","----------------- onSuccess");
            }

            @Override
            public void onCancel() {
                Log.i("@@","----------------- onCancel");
                Js.call(_jsLoginCB, false);
            }

            @Override
            public void onError(i error) {
                Log.i("@@","----------------- onError" + error.toString());
                Js.call(_jsLoginCB, false);
            }
        });
	}
    /**
     * Activity results must be passed in here for the registered listeners to fire; calling this
     * before init throws a NullPointerException.
     */
    public static void cb(int requestCode, int resultCode, Intent data){
        Log.i("@@","----------------- get the faceBook info requestCode=" + requestCode + "resultCode=" + resultCode);
        callbackManager.a(requestCode, resultCode, data);
    }
    public static void login(String jscb){
        Log.i("@.@","this is FacebookActivity login");
        // The same field carries login and share callbacks, so the most recent login or share call
        // decides who receives the next result.
        _jsLoginCB=jscb;
        a_2 accsToke = a_2.a();
        // A new login starts only without a stored value or when o() is true; otherwise the
        // existing value is handed back at once with no dialog.
        if (accsToke == null || accsToke.o()) {
            com.facebook.login.m.a().a(gmut.app, Arrays.asList("email",
                    "user_likes", "user_status", "user_photos", "user_birthday",
                    "public_profile", "user_friends"));
        } else {
            Log.i("@@","isLoggedIn");
            Js.call(_jsLoginCB, accsToke.d());
        }
    }
    public static void logout(){
        a_2.a(null);
        com.facebook.login.m.a().b();
    }
    public static void shareContent(d content){
        a shareDialog = new a(gmut.app);
        // Share success sends true; cancel or error sends false, to the callback set by shareImage
        // or shareUrl.
        shareDialog.a(callbackManager, new g<com.facebook.share.a_2.a>() {
            @Override
            public void onCancel() {
                Js.call(_jsLoginCB, false);
            }

            @Override
            public void onError(i exception) {
                Log.e("facebokshare",exception.toString());
                Js.call(_jsLoginCB, false);
            }

            @Override
            public void onSuccess(com.facebook.share.a_2.a result) {
                Js.call(_jsLoginCB, true);
            }
        });
        // NATIVE is used only when the check with NATIVE passes; every other case falls back to
        // AUTOMATIC.
        if (shareDialog.a(content, a.c.NATIVE)) {
            shareDialog.b(content, a.c.NATIVE );
        } else {
            shareDialog.b(content, a.c.AUTOMATIC);
        }
    }
    public static void shareImage(String path,String jscb){
        _jsLoginCB=jscb;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        t sharePhoto = new t.a().a(bitmap).c();
        u content = new u.a().a(sharePhoto).a();
        shareContent(content);
    }
    public static void shareUrl(String url,String jscb){
        _jsLoginCB=jscb;
        f content = new f.a().a(Uri.parse(url)).a();
        shareContent(content);
    }
    private static String toJson(a_2 accsessToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessToken", accsessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
