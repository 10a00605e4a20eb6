/*
 * Drives a three-step checkout screen: a buyer-details form, a payment panel and an order-placed
 * panel, each paired with a radio button that marks the current step. onCreate sums the shared App
 * cart and shows the total. The checkout click validates the form into the buyer_* fields and
 * moves to step two. The pay click calls callLeadsService, which recomputes the totals and posts
 * the order as JSON through the App request queue. A successful reply shows the order id, clears
 * the cart and sets the result code that the back button hands to setResult.
 */
package com.torrimex.photographyvendors.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.CartModel;
import com.torrimex.photographyvendors.models.User;
import com.torrimex.photographyvendors.views.CustomEditText;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click handler, the request builder and the response callback all share form input, totals
 * and the result code, so these are kept as fields.
 */
public class ShippingActivity extends AppCompatActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    /**
     * The checked radio button records which step is showing, and onViewClicked reads it to decide
     * whether back closes the screen or returns to the form.
     */
    @BindView(R.id.radio_one)
    RadioButton radioOne;
    @BindView(R.id.radio_two)
    RadioButton radioTwo;
    @BindView(R.id.radio_three)
    RadioButton radioThree;
    @BindView(R.id.edit_name)
    CustomEditText editName;
    @BindView(R.id.edit_mobile)
    CustomEditText editMobile;
    @BindView(R.id.edit_email)
    CustomEditText editEmail;
    @BindView(R.id.edit_address)
    CustomEditText editAddress;
    @BindView(R.id.edit_city)
    CustomEditText editCity;
    @BindView(R.id.edit_state)
    CustomEditText editState;
    @BindView(R.id.edit_zipcode)
    CustomEditText editZipcode;
    @BindView(R.id.txt_tot_amount)
    TextView txtTotAmount;
    @BindView(R.id.lnr_checkout)
    LinearLayout lnrCheckout;
    @BindView(R.id.rel_check)
    RelativeLayout relCheck;
    /**
     * lnrFirst, lnrTwo and lnrThird are the panels for steps one, two and three, and each step
     * change hides one and shows another.
     */
    @BindView(R.id.lnr_first)
    LinearLayout lnrFirst;
    @BindView(R.id.txt_tot_amount_pay)
    TextView txtTotAmountPay;
    @BindView(R.id.lnr_pay)
    LinearLayout lnrPay;
    @BindView(R.id.lnr_two)
    LinearLayout lnrTwo;
    @BindView(R.id.txt_orderid)
    CustomTextview txtOrderid;
    @BindView(R.id.txt_yourordersucce)
    CustomTextview txtYourordersucce;
    @BindView(R.id.lnr_third)
    LinearLayout lnrThird;


    /**
     * Filled only by the checkout click and read later by callLeadsService, so the pay step sends
     * whatever was captured when checkout last passed validation.
     */
    String buyer_name, buyer_mobile, buyer_email, buyer_address, buyer_city, buyer_state, buyer_zip;
    /**
     * Sent as the string "1"; nothing in this class changes it.
     */
    int payment_type = 1;
    User user;
    /**
     * delivery_charge and gst stay 0 here, so total_price always ends up equal to sub_total; its
     * initial 1 is overwritten in onCreate.
     */
    float total_price = 1, delivery_charge = 0, gst = 0, sub_total = 0;
    /**
     * Stays 0 unless an order succeeds, when it becomes 200; both back-button exits pass it to
     * setResult.
     */
    int result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);
        // Binding must follow setContentView, because it looks up the layout's ids under the
        // window's decor view.
        ButterKnife.bind(this);

        AppData appData = new AppData(getApplicationContext());
        // Read once here; its u_ref_id is later sent as buyer_ref_id.
        user = appData.getUser();

        List<CartModel> listCart = App.getInstance().getCartList();

        // Each item contributes its precomputed total, so two items with totals 150.0 and 50.0
        // give sub_total 200.0.
        sub_total = 0;
        for (int i = 0; i < listCart.size(); i++) {
            CartModel data = listCart.get(i);
            sub_total = sub_total + data.total;

        }

        total_price = 0;
        // With both charges at 0, the example above gives total_price 200.0, shown after the rs
        // string resource as "<rs> 200.0" in both amount views.
        total_price = total_price + delivery_charge + gst + sub_total;
        txtTotAmount.setText(getString(R.string.rs) + " " + total_price);
        txtTotAmountPay.setText(getString(R.string.rs) + " " + total_price);


    }


    @OnClick({R.id.img_back, R.id.lnr_checkout, R.id.lnr_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // On steps one and three, back closes the screen with the current result, while on
                // step two it returns to the form and marks step one again.
                if (radioThree.isChecked()) {
                    setResult(result);
                    finish();
                } else if (radioTwo.isChecked()) {
                    lnrFirst.setVisibility(View.VISIBLE);
                    lnrTwo.setVisibility(View.GONE);
                    radioOne.setChecked(true);
                } else if (radioOne.isChecked()) {
                    setResult(result);
                    finish();
                }
                break;
            case R.id.lnr_checkout:

                // Values are trimmed, so input made only of spaces counts as empty below.
                buyer_name = editName.getText().toString().trim();
                buyer_mobile = editMobile.getText().toString().trim();
                buyer_email = editEmail.getText().toString().trim();
                buyer_address = editAddress.getText().toString().trim();
                buyer_city = editCity.getText().toString().trim();
                buyer_state = editState.getText().toString().trim();
                buyer_zip = editZipcode.getText().toString().trim();

                // Fields are checked in this order, and only the first failing one shows a toast;
                // the step does not change until all pass.
                if (buyer_name.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter name");
                } else if (buyer_mobile.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter mobile number");
                } else if (buyer_email.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter email address");
                } else if (buyer_address.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter address");
                } else if (buyer_city.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter city name");
                } else if (buyer_state.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter state name");
                } else if (buyer_zip.length() <= 5) {

                    AppUrls.showToast(getApplicationContext(), "Please enter zipcode ");
                } else {
                    lnrFirst.setVisibility(View.GONE);
                    lnrTwo.setVisibility(View.VISIBLE);
                    radioTwo.setChecked(true);
                }
                break;
            case R.id.lnr_pay:

                // This relies on the buyer_* fields set by a successful checkout click.
                callLeadsService();

                break;
        }


    }


    /**
     * Builds the order from the buyer fields and the current cart, then posts it to PLACE_ORDER.
     * The outcome arrives asynchronously in one of the two listeners.
     */
    public void callLeadsService() {

        // With no network, nothing is sent and no dialog is shown.
        if (!App.getInstance().isNetworkAvailable()) {

            AppUrls.showToast(getApplicationContext(), "Please check your network");

        } else {
            // The dialog is shown before the request is queued, and both listeners close it first,
            // so it is dismissed whether the call succeeds or fails.
            CustomDialog.showDialog(this, false);
            CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.PLACE_ORDER,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CustomDialog.closeDialog();
                            Log.v("Resposne data", "Resposne data products " + response);
                            try {
                                // A missing success, order_id or msg key throws JSONException and
                                // lands in the parsing-error toast below.
                                JSONObject obj = new JSONObject(response);
                                boolean status = obj.getBoolean("success");
                                if (status) {
                                    String order_id=obj.getString("order_id");
                                    txtOrderid.setText(order_id);
                                    AppUrls.showToast(getApplicationContext(), obj.getString("msg"));
                                    // Only this path changes the result from 0, so the caller can
                                    // tell that an order went through.
                                    result = 200;
                                    lnrTwo.setVisibility(View.GONE);
                                    lnrThird.setVisibility(View.VISIBLE);
                                    radioThree.setChecked(true);

                                    // The cart is cleared only after the server reports success;
                                    // on failure it stays intact, so pay can be tried again.
                                    App.getInstance().clearCart();
                                } else {

                                    AppUrls.showToast(getApplicationContext(), obj.getString("msg"));
                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                AppUrls.showToast(getApplicationContext(), "Parsing error! Please try again after some time!!");
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CustomDialog.closeDialog();

                            String message = "";
                            // Each Volley error subtype maps to a fixed toast message.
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

                            AppUrls.showToast(getApplicationContext(), message);

                        }
                    });
            // All order data travels as one JSON object, and the numeric charges are sent as
            // strings.
            JSONObject orderData = new JSONObject();
            HashMap<String, String> requestParams = new HashMap<String, String>();
            try {
                orderData.put("buyer_ref_id", user.u_ref_id);
                orderData.put("buyer_name",buyer_name);
                orderData.put("buyer_mobile", buyer_mobile);
                orderData.put("buyer_email", buyer_email);
                orderData.put("buyer_address", buyer_address);
                orderData.put("buyer_city", buyer_city);
                orderData.put("buyer_state", buyer_state);
                orderData.put("buyer_zip", buyer_zip);
                orderData.put("gst", gst + "");
                orderData.put("delivery_charge", delivery_charge + "");
                orderData.put("payment_type", payment_type + "");
                orderData.put("buyer_type", "1");
                JSONArray array = new JSONArray();
                List<CartModel> listCart = App.getInstance().getCartList();

                // sub_total is rebuilt from the cart as it stands at send time rather than reused
                // from onCreate.
                sub_total = 0;
                for (int i = 0; i < listCart.size(); i++) {
                    CartModel data = listCart.get(i);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("product_id", data.prod_id);
                        obj.put("product_name", data.prod_name);
                        obj.put("product_price", data.amount);
                        obj.put("order_quantity", data.quantity);
                        array.put(obj);

                        // The item's total is added after array.put, so an item whose JSON
                        // building throws is left out of both the products array and the sum.
                        sub_total = sub_total + data.total;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                total_price = 0;
                total_price = total_price + delivery_charge + gst + sub_total;
                orderData.put("sub_total", sub_total + "");
                orderData.put("total_price", total_price + "");
                orderData.put("products", array);

                // The server receives a single form parameter, place_order_data, holding the whole
                // order serialized as a JSON string.
                requestParams.put("place_order_data", orderData.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }


            Log.v("Request for Products", "Request for Products " + requestParams.toString());

            // Parameters are attached before the request is queued, since queuing starts the
            // network call.
            request.setRequestParams(requestParams);

            App.getInstance().addToRequestQueue(request);
        }
    }
}
