/*
 * Loads one text page from the server and shows it. onCreate reads the support type from the
 * intent, sets the title and picks the matching URL. getContent then fetches that URL behind the
 * progress dialog and writes the "content" field into txtContent.
 */
package com.torrimex.photographyvendors.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppConstants;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.CustomDialog;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.api.CustomStringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Help, privacy policy or terms, picked by the AppConstants.SupportType extra.
 */
public class HelpActivity extends AppCompatActivity {

    TextView txtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtContent = (TextView) findViewById(R.id.txt_content);
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        String url;
        // A missing extra, or any value other than privacy policy or terms, falls to the default
        // branch and shows Help.
        switch (getIntent().getIntExtra(AppConstants.BundleConstants.BUNDLE_SUPPORT_REQUEST_CODE, AppConstants.SupportType.HELP)) {
            case AppConstants.SupportType.PRIVACY_POLICY:
                txtTitle.setText("Privacy Policy");
                url = AppUrls.PRIVACY_POLOCY;
                break;
            case AppConstants.SupportType.TERMS:
                txtTitle.setText("Terms & Conditions");
                url = AppUrls.TERMS_CONDITIONS;
                break;
            default:
                txtTitle.setText("Help");
                url = AppUrls.HELP;
        }
        getContent(url);
    }

    private void getContent(String url) {
        // Offline, only a toast is shown: no request is sent, no dialog appears and the content
        // view stays empty.
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getApplicationContext(), AppUrls.NETWORK_MESSAGE);
            return;
        }
        CustomDialog.showDialog(HelpActivity.this, false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before parsing, so the dialog goes away even when the body is not valid
                // JSON.
                CustomDialog.closeDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // A success of false leaves the content empty and shows no message.
                    if (obj.getBoolean("success")) {
                        txtContent.setText(obj.getString("content"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomDialog.closeDialog();
                // Any request failure, not only a lost connection, shows the network message.
                AppUrls.showToast(getApplicationContext(), AppUrls.NETWORK_MESSAGE);
            }
        });
        App.getInstance().addToRequestQueue(request);
    }
}
