/*
 * Verifies the sign-up one-time code for the mobile number passed in by the caller. Verify and
 * resend each build their own form fields and share callService, which posts them behind the
 * progress dialog. Only a successful verify saves the returned user through LoginActivity.saveUser
 * and opens HomeActivity on a fresh task. Every other answer, including a successful resend, just
 * shows the server's msg.
 */
package com.torrimex.photographyvendors.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.CustomDialog;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.api.CustomStringRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by a successful sign-up with extra "mobile".
 */
public class OTPActivity extends AppCompatActivity {

    EditText editOtp;
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // Read once here and sent with both verify and resend; it is null when the extra is
        // absent.
        mobile = getIntent().getStringExtra("mobile");
        editOtp = (EditText) findViewById(R.id.edit_otp);
        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = editOtp.getText().toString().trim();
                // An empty code is stopped here; resend needs no input, so it has no such check.
                if (otp.isEmpty()) {
                    AppUrls.showToast(getApplicationContext(), "Please enter OTP");
                    return;
                }
                HashMap<String, String> hm = new HashMap<>();
                hm.put("mobile", mobile);
                hm.put("otp", otp);
                callService(AppUrls.VERIFY_OTP, hm);
            }
        });
        findViewById(R.id.txt_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("mobile", mobile);
                callService(AppUrls.RESEND_OTP, hm);
            }
        });
    }

    private void callService(final String url, HashMap<String, String> hm) {
        // Offline, nothing is posted and no dialog is shown.
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getApplicationContext(), "Please check your network");
            return;
        }
        CustomDialog.showDialog(OTPActivity.this, false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // The url is compared with VERIFY_OTP to tell the two calls apart, so a resend
                    // answer always takes the else branch and shows its msg.
                    if (url.equals(AppUrls.VERIFY_OTP) && obj.getBoolean("success")) {
                        LoginActivity.saveUser(OTPActivity.this, obj);
                        Intent in = new Intent(getApplicationContext(), HomeActivity.class);
                        // NEW_TASK with CLEAR_TASK drops every activity below HomeActivity, so
                        // back cannot return to OTP or sign-up.
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(in);
                        finish();
                    } else {
                        // Also reached by a failed verify; a body without msg throws, and nothing
                        // is shown.
                        AppUrls.showToast(getApplicationContext(), obj.getString("msg"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomDialog.closeDialog();
                AppUrls.showToast(getApplicationContext(), AppUrls.NETWORK_MESSAGE);
            }
        });
        request.setRequestParams(hm);
        App.getInstance().addToRequestQueue(request);
    }
}
