/*
 * Shows one lead's details, taken from the launching Intent's extras, and below them a list of
 * vendors built from a serialized list with one entry removed. onCreate binds the views with
 * ButterKnife, reads the extras, fills the text views and hands the shortened vendor list to a
 * VenderAdapter. The back button closes the screen. The call button dials the lead's mobile
 * number, asking for CALL_PHONE at runtime on Android M and later.
 */
package com.torrimex.photographyvendors.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.VenderAdapter;
import com.torrimex.photographyvendors.models.VenderModel;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.List;

public class LeadsDeatilsActivity extends AppCompatActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    CustomTextview txtTitle;
    @BindView(R.id.txt_type)
    CustomTextview txtType;
    @BindView(R.id.txt_type_name)
    CustomTextview txtTypeName;
    @BindView(R.id.txt_date)
    CustomTextview txtDate;
    @BindView(R.id.txt_desc)
    CustomTextview txtDesc;
    @BindView(R.id.txt_name)
    CustomTextview txtName;
    @BindView(R.id.img_call)
    ImageView imgCall;
    @BindView(R.id.rel_right)
    LinearLayout relRight;
    @BindView(R.id.rv_photography)
    RecyclerView rvPhotography;
    /**
     * Each is copied from the extra of the same name in onCreate; after that, only mobile is used,
     * as the number the call button dials.
     */
    String event_name, request_date, requirement, mobile, email, user_ref_id, lead_id, user_name,
            vender_ref_id, location, profession_id, profession_name;
    List<VenderModel> listVendors;
    /**
     * Index of the entry removed from listVendors before display; -1 when the extra is absent.
     */
    int position;
    VenderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads_deatils);
        // Must run before the setText calls below, because the view fields are null until binding
        // fills them.
        ButterKnife.bind(this);
        Intent in = getIntent();
        if (in != null) {
            event_name = in.getStringExtra("event_name");
            request_date = in.getStringExtra("request_date");
            requirement = in.getStringExtra("requirement");
            mobile = in.getStringExtra("mobile");
            email = in.getStringExtra("email");
            user_ref_id = in.getStringExtra("user_ref_id");
            lead_id = in.getStringExtra("lead_id");
            user_name = in.getStringExtra("user_name");
            vender_ref_id = in.getStringExtra("vender_ref_id");
            location = in.getStringExtra("location");
            profession_id = in.getStringExtra("profession_id");
            profession_name = in.getStringExtra("profession_name");
            // Unchecked cast of the "data" extra to a List of VenderModel; a missing extra leaves
            // null, and the vendor list is then not set up.
            listVendors = (List<VenderModel>) in.getSerializableExtra("data");
            position = in.getIntExtra("position", -1);
            txtTitle.setText(event_name);
            txtType.setText(profession_name);
            txtDate.setText(request_date);
            txtDesc.setText(requirement);
            txtName.setText(user_name);
        }
        if (listVendors != null && listVendors.size() > 0) {
            // Drops the entry at position so the list shows the others; e.g. with three vendors
            // and position 1, the adapter receives the entries at 0 and 2.
            listVendors.remove(position);
            adapter = new VenderAdapter(LeadsDeatilsActivity.this, 1);
            rvPhotography.setAdapter(adapter);
            rvPhotography.setLayoutManager(new LinearLayoutManager(LeadsDeatilsActivity.this));
            // The data is added after the adapter and layout manager are attached, so the
            // RecyclerView shows it without further calls.
            adapter.addData(listVendors);
        }
    }

    @OnClick({R.id.img_back, R.id.img_call})
    public void onViewClicked(View view) {
        // Both bound clicks arrive here, so the view id decides between closing the screen and
        // calling.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_call:
                // Runtime permission checks exist only from API 23; on older versions CALL_PHONE
                // is granted at install, so the call intent goes straight out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Intent calltoPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                        // startActivity runs only when AppUrls.isAvailable returns true for this
                        // intent; otherwise the tap does nothing.
                        if (AppUrls.isAvailable(getApplicationContext(), calltoPhone))
                            startActivity(calltoPhone);
                    } else {
                        // This tap places no call; once the user grants the permission, the next
                        // tap on the call button takes the branch above.
                        requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 200);
                    }
                } else {
                    Intent calltoPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                    if (AppUrls.isAvailable(getApplicationContext(), calltoPhone)) {
                        startActivity(calltoPhone);
                    }
                }
                break;
        }
    }
}
