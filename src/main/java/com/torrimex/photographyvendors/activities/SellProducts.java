/*
 * Form for listing a used product for sale. onCreate sets up the fields and a category spinner
 * that holds only a placeholder, then getCategories loads photo and video categories from the
 * server into two parallel lists. sellProduct checks the inputs, maps the spinner position back to
 * a category and posts the product with the stored user's u_ref_id. A success answer closes the
 * screen.
 */
package com.torrimex.photographyvendors.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.CustomDialog;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.CategoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a used product (product_type 2) up for sale; opened from the Old Products tab.
 */
public class SellProducts extends AppCompatActivity {

    EditText editName, editCost, editQuantity;
    Spinner spCategory;
    /**
     * Categories in spinner order, one index behind catNames because of the placeholder.
     */
    List<CategoryModel> listCate = new ArrayList<>();
    /**
     * Spinner labels; catAdapter wraps this list, so the spinner gets new entries by adding to it
     * and calling notifyDataSetChanged.
     */
    List<String> catNames = new ArrayList<>();
    ArrayAdapter<String> catAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_products);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editName = (EditText) findViewById(R.id.edit_name);
        editCost = (EditText) findViewById(R.id.edit_cost);
        editQuantity = (EditText) findViewById(R.id.edit_quantity);
        spCategory = (Spinner) findViewById(R.id.sp_category);
        // Position 0 is the placeholder; category k sits at position k + 1.
        catNames.add("Select Category");
        catAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, catNames);
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(catAdapter);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellProduct();
            }
        });
        // Fetched after the adapter is set, so the answer can append to lists the spinner already
        // shows.
        getCategories();
    }

    private void getCategories() {
        // Offline, the spinner keeps only the placeholder, so sellProduct will refuse with "Please
        // select category".
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getApplicationContext(), "Please check your network");
            return;
        }
        CustomDialog.showDialog(SellProducts.this, false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, AppUrls.GET_CATEGORIES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("success")) {
                        // Photo categories come first, then video, each label tagged with its
                        // kind. Example: photo "Wedding" and video "Drone" give the labels "Select
                        // Category", "Wedding (Photo)", "Drone (Video)".
                        addCategories(obj.getJSONArray("photo_categories"), " (Photo)");
                        addCategories(obj.getJSONArray("video_categories"), " (Video)");
                        catAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomDialog.closeDialog();
                AppUrls.showToast(getApplicationContext(), AppUrls.NETWORK_MESSAGE);
            }
        });
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Appends to listCate and catNames together, keeping them in step; a missing key throws and
     * leaves the items added so far.
     */
    private void addCategories(JSONArray array, String kind) throws JSONException {
        for (int k = 0; k < array.length(); k++) {
            CategoryModel model = new CategoryModel();
            model.cat_id = array.getJSONObject(k).getString("cat_id");
            // cat_type is kept as the category's main type and sent later as prod_main_category.
            model.type = array.getJSONObject(k).getInt("cat_type");
            model.cat_name = array.getJSONObject(k).getString("cat_name");
            listCate.add(model);
            catNames.add(model.cat_name + kind);
        }
    }

    private void sellProduct() {
        String name = editName.getText().toString().trim();
        String cost = editCost.getText().toString().trim();
        String quantity = editQuantity.getText().toString().trim();
        int position = spCategory.getSelectedItemPosition();
        // Checks run name, cost, quantity, category, network, and each failure stops with its own
        // toast; cost and quantity are sent as typed text.
        if (name.isEmpty()) {
            AppUrls.showToast(getApplicationContext(), "Please enter product name");
            return;
        }
        if (cost.isEmpty()) {
            AppUrls.showToast(getApplicationContext(), "Please enter product cost");
            return;
        }
        if (quantity.isEmpty()) {
            AppUrls.showToast(getApplicationContext(), "Please enter quantity");
            return;
        }
        // Position 0 is the placeholder, and -1 means nothing is selected; both are refused.
        if (position < 1) {
            AppUrls.showToast(getApplicationContext(), "Please select category");
            return;
        }
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getApplicationContext(), "Please check your network");
            return;
        }
        // Example: with the labels above, picking "Drone (Video)" at position 2 reads
        // listCate.get(1), the Drone entry.
        CategoryModel cat = listCate.get(position - 1);
        CustomDialog.showDialog(SellProducts.this, false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.SELL_PRODUCT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // The msg is shown for both outcomes; a missing msg throws before success is
                    // read, so the screen stays open.
                    AppUrls.showToast(getApplicationContext(), obj.getString("msg"));
                    if (obj.getBoolean("success")) {
                        // Finishes only on success; on failure the form keeps its input for
                        // another try.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
        // u_ref_id comes from the user stored at login.
        hm.put("u_ref_id", new AppData(getApplicationContext()).getUser().u_ref_id);
        hm.put("prod_name", name);
        hm.put("prod_cost", cost);
        hm.put("prod_quantity", quantity);
        // The numeric type is sent as text, so 1 becomes "1".
        hm.put("prod_main_category", "" + cat.type);
        hm.put("prod_category_id", cat.cat_id);
        hm.put("product_type", "2");
        request.setRequestParams(hm);
        App.getInstance().addToRequestQueue(request);
    }
}
