/*
 * Stores the messaging token, and whether the server accepted it, in private shared preferences,
 * and sends the token to the server. addToken and getToken save and read the token, and
 * isRegistered only checks that one is stored. registerToken posts the token with the user's
 * u_ref_id and keeps the server's success flag for isresgisteredOnserver.
 */
package com.torrimex.photographyvendors;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrimex.photographyvendors.api.CustomStringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_TOKEN = "fcm_token";
    private static final String KEY_ON_SERVER = "registered_on_server";

    private static SharedPreferences getPrefs(Context context) {
        // Every call reopens the same preferences file by name, so all methods share one store.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void addToken(Context context, String token) {
        getPrefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        return getPrefs(context).getString(KEY_TOKEN, null);
    }

    public static boolean isRegistered(Context context) {
        // True as soon as any token is stored, whether or not the server has accepted it.
        return getToken(context) != null;
    }

    public static boolean isresgisteredOnserver(Context context) {
        return getPrefs(context).getBoolean(KEY_ON_SERVER, false);
    }

    /**
     * Posts the token for this user to the server; a {success:true} answer is remembered.
     */
    public static void registerToken(String token, final Context context, String u_ref_id) {
        CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.FCM_TOKEN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A success of false is stored too and clears an earlier true; a body
                            // that is not JSON or lacks success throws and leaves the flag as it
                            // was.
                            getPrefs(context).edit().putBoolean(KEY_ON_SERVER, obj.getBoolean("success")).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, so the flag keeps its last value.
                Log.e("registerToken", "" + error);
            }
        });
        HashMap<String, String> hm = new HashMap<>();
        hm.put("u_ref_id", u_ref_id);
        hm.put("fcm_token", token);
        request.setRequestParams(hm);
        App.getInstance().addToRequestQueue(request);
    }
}
