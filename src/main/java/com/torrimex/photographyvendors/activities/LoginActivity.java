/*
 * Login screen and entry point. onCreate skips straight to HomeActivity when a user is already
 * stored. Otherwise login checks the fields and posts mobile and password; on success saveUser
 * replaces the stored user before HomeActivity opens. OTPActivity also calls saveUser after a
 * verified sign-up, so both paths store the user the same way.
 */
package com.torrimex.photographyvendors.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.CustomDialog;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. A stored user means logged in, so it goes straight on to HomeActivity.
 */
public class LoginActivity extends AppCompatActivity {

    EditText editMobile, editPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any stored user skips the form; the return keeps the rest of onCreate from running,
        // since the layout was never set and its views do not exist.
        if (new AppData(getApplicationContext()).getUser() != null) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        editMobile = (EditText) findViewById(R.id.edit_mobile);
        editPassword = (EditText) findViewById(R.id.edit_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.txt_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
                // Finishing here takes login off the back stack, so back does not return to this
                // screen.
                finish();
            }
        });
    }

    private void login() {
        // Both fields are trimmed, so input of only spaces counts as empty.
        String mobile = editMobile.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        // Checks run in the order mobile, password, network, and the first failure stops with its
        // own toast.
        if (mobile.isEmpty()) {
            AppUrls.showToast(getApplicationContext(), "Please enter mobile number");
            return;
        }
        if (password.isEmpty()) {
            AppUrls.showToast(getApplicationContext(), "Please enter password");
            return;
        }
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getApplicationContext(), "Please check your network");
            return;
        }
        CustomDialog.showDialog(LoginActivity.this, false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before parsing, so the dialog does not stay up on a malformed body.
                CustomDialog.closeDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("success")) {
                        // The user is saved before HomeActivity starts; if "user" is missing,
                        // saveUser throws, the catch only logs, and the screen stays on login.
                        saveUser(LoginActivity.this, obj);
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        finish();
                    } else {
                        // A failed login shows the server's msg; a missing msg throws, and nothing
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
        HashMap<String, String> hm = new HashMap<>();
        hm.put("mobile", mobile);
        hm.put("password", password);
        request.setRequestParams(hm);
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Keeps the answer's user as the only stored row, since getUser reads the first row.
     */
    static void saveUser(Context ctx, JSONObject obj) throws JSONException {
        // A missing "user" key throws here, before anything is deleted, so the user stored earlier
        // survives.
        User user = new Gson().fromJson(obj.getJSONObject("user").toString(), User.class);
        AppData data = new AppData(ctx.getApplicationContext());
        data.deleteData();
        data.insertUser(user);
    }
}
