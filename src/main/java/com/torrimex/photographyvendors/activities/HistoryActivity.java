/*
 * Shows the signed-in user's past orders in a pull-to-refresh list. The list is fetched from the
 * server when the screen opens and on each swipe. getHistory posts the user's reference id and
 * fills the shared listData with one HistoryModel per order, each holding its ProductModel lines.
 * The network callbacks then call checkNodata, which hands listData to the adapter and switches
 * the empty-state text on or off. A blocking progress dialog covers each request and is closed by
 * whichever callback runs.
 */
package com.torrimex.photographyvendors.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.CustomDialog;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.HistoryAdapter;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.HistoryModel;
import com.torrimex.photographyvendors.models.ProductModel;
import com.torrimex.photographyvendors.models.User;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends AppCompatActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.recycler_history)
    RecyclerView recyclerHistory;
    @BindView(R.id.txt_nodata)
    CustomTextview txtNodata;
    @BindView(R.id.swipelayout)
    SwipeRefreshLayout swipelayout;
    /**
     * Shared by onCreate, both request callbacks and checkNodata; each successful fetch clears it
     * and refills it in place instead of replacing it.
     */
    List<HistoryModel> listData;
    HistoryAdapter adapter;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        // The stored user must be present before any online fetch, because getHistory reads its
        // u_ref_id for the request body.
        user = new AppData(getApplicationContext()).getUser();
        listData = new ArrayList<>();
        adapter = new HistoryAdapter(this);
        // The adapter receives the still-empty list first, so the RecyclerView has data to bind
        // before the first response arrives.
        adapter.addData(listData);
        recyclerHistory.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerHistory.setAdapter(adapter);

        swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHistory();
            }
        });
        // The first load runs straight away, so the screen does not wait for a swipe.
        getHistory();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    private void getHistory(){
        // The swipe spinner is stopped at once and CustomDialog shows progress instead, so both
        // indicators are never on screen together.
        swipelayout.setRefreshing(false);
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getApplicationContext(),"Please check your network");
        } else {
            CustomDialog.showDialog(HistoryActivity.this, false);
            CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.ORDER_HISTORY,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is closed before parsing, so it goes away even if the
                            // JSON turns out to be malformed.
                            CustomDialog.closeDialog();
                            try {
                                Log.v("OnCityState", "OnCityState " + response);
                                JSONObject obj=new JSONObject(response);
                                // When success is false the list is left as it was, and
                                // checkNodata below shows the previous results again.
                                if(obj.getBoolean("success")){
                                    JSONArray array=obj.getJSONArray("order_history");
                                    // Clearing only after the array is read means a reply without
                                    // order_history throws first and keeps the old rows.
                                    listData.clear();
                                    for (int k = 0; k < array.length(); k++) {
                                        JSONObject objData=array.getJSONObject(k);
                                        HistoryModel hModel = new HistoryModel();
                                        // JSONObject.getString also accepts numbers and returns
                                        // their text. getInt for payment_type accepts a number or
                                        // a numeric string, so prices and ids can arrive in either
                                        // form.
                                        hModel.order_id=objData.getString("order_id");
                                        hModel.sub_total = objData.getString("sub_total");
                                        hModel.gst=objData.getString("gst");
                                        hModel.delivery_charge=objData.getString("delivery_charge");
                                        hModel.total_price=objData.getString("total_price");
                                        hModel.payment_type=objData.getInt("payment_type");
                                        hModel.order_status=objData.getString("order_status");
                                        hModel.order_date=objData.getString("order_date");

                                        // Each order gets its own product list. For example, a
                                        // reply with 2 orders, the first listing 3 products,
                                        // leaves listData with 2 entries and the first entry's
                                        // listProducts holding 3.
                                        hModel.listProducts=new ArrayList<>();
                                        JSONArray prArray=objData.getJSONArray("products");
                                        for(int l=0;l<prArray.length();l++){
                                            ProductModel cModel=new ProductModel();
                                            cModel.product_name=prArray.getJSONObject(l).getString("product_name");
                                            cModel.product_id=prArray.getJSONObject(l).getString("product_id");
                                            cModel.product_price=prArray.getJSONObject(l).getString("product_price");
                                            cModel.product_quantity=prArray.getJSONObject(l).getString("product_quantity");
                                            hModel.listProducts.add(cModel);
                                        }
                                        listData.add(hModel);
                                    }

                                }
                                // This runs only if the whole reply parsed. A JSONException jumps
                                // to the catch, and the adapter is not handed the list.
                                checkNodata();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipelayout.setRefreshing(false);
                    // On any Volley error the old rows are dropped, so the user sees the
                    // empty-state text and not stale history.
                    listData.clear();
                    checkNodata();
                    CustomDialog.closeDialog();
                    String message = "";
                    // Each Volley error class is mapped to a toast text. A type not matched here
                    // leaves message at its initial value when it is shown.
                    if (error instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        message = "The server could not be found. Please try again after some time!!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";
                    } else if (error instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof TimeoutError) {
                        message = "Connection TimeOut! Please check your internet connection.";
                    }
                    AppUrls.showToast(getApplicationContext(),message);
                }
            });
            HashMap<String, String> hm = new HashMap<>();
            hm.put("u_ref_id", user.u_ref_id);
            request.setRequestParams(hm);
            App.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * The empty-state decision uses the adapter's item count after addData, not listData's size,
     * so it reflects what the RecyclerView will actually show.
     */
    private void checkNodata() {
        adapter.addData(listData);
        if (adapter.getItemCount() > 0) {
            txtNodata.setVisibility(View.GONE);
        } else {
            txtNodata.setVisibility(View.VISIBLE);
        }
    }
}
