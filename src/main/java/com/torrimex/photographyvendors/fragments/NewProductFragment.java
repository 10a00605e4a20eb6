/*
 * Lists products from the server in a two-column grid, with pull-to-refresh, a no-data label and a
 * cart button whose badge shows the size of App's cart list. callLeadsService posts the stored
 * category ids and the user's reference id to AppUrls.GET_PRODUCTS through App's request queue.
 * The response is parsed into ShopModel entries in shopModelList, which is handed to the adapter,
 * and checkDataAvailability then toggles the label. A receiver registered in onResume and removed
 * in onDestroyView updates the badge when a CART_COUNT broadcast arrives. The add-product button
 * is hidden at setup, and the click handler opens the sell screen or the cart screen.
 */
package com.torrimex.photographyvendors.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.torrimex.photographyvendors.activities.CartActivity;
import com.torrimex.photographyvendors.activities.SellProducts;
import com.torrimex.photographyvendors.adapters.ShopProdcutAdapter;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.ImageModel;
import com.torrimex.photographyvendors.models.ShopModel;
import com.torrimex.photographyvendors.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewProductFragment extends Fragment {

    @BindView(R.id.recycler_protigraphy)
    RecyclerView recyclerProtigraphy;

    Unbinder unbinder;
    @BindView(R.id.floating_cart)
    FloatingActionButton floatingCart;
    @BindView(R.id.floating_addProduct)
    FloatingActionButton floatingAddProduct;
    ShopProdcutAdapter adapter;
    List<ShopModel> shopModelList;
    /**
     * Last requested category ids. Pull-to-refresh reuses them, so a refresh before any accepted
     * callLeadsService call sends two empty strings.
     */
    String prod_main_category="",prod_category_id="";
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.txt_nodata)
    TextView txtNodata;
    User user;
    @BindView(R.id.fab_cart_count)
    TextView floatingCartCount;
    /**
     * True from the registration in onResume until onDestroyView. unregisterReceiver throws for a
     * receiver that is not registered, and this flag keeps that from happening.
     */
    boolean receiverRegistered;
    public NewProductFragment() {
        // Required empty public constructor
    }

    /**
     * Supplies an empty argument Bundle, and nothing is read from it.
     */
    public static NewProductFragment newInstance() {
        NewProductFragment fragment = new NewProductFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_new_product, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerProtigraphy.setLayoutManager(new GridLayoutManager(getActivity(),2));
        adapter=new ShopProdcutAdapter(getActivity(),newInstance());
        // shopModelList is handed to the adapter here. Each later successful response clears and
        // refills this same list, passes it again and has checkDataAvailability notify the
        // adapter.
        shopModelList=new ArrayList<>();
        user =(new AppData(getActivity())).getUser();
        adapter.addData(shopModelList);
        recyclerProtigraphy.setAdapter(adapter);
        floatingAddProduct.setVisibility(View.GONE);
        // Sets the label from the adapter's item count before any data has been requested.
        checkDataAvailability();

        // Pull-to-refresh repeats the last request with the stored ids. callLeadsService stops the
        // indicator right away instead of after the response.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callLeadsService(prod_main_category,prod_category_id);

            }
        });

        // The badge is only made visible here and never hidden. Its text is set in onResume and by
        // the receiver.
        if(App.getInstance().getCartList().size()>0){
            floatingCartCount.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reacts to CART_COUNT broadcasts sent to the activity with a toast showing the cart size and
     * a badge update. With an empty cart it does nothing, leaving the badge as it was.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(App.getInstance().getCartList().size()>0) {
                Toast.makeText(getActivity(),""+ App.getInstance().getCartList().size(),Toast.LENGTH_SHORT).show();
                floatingCartCount.setVisibility(View.VISIBLE);
                floatingCartCount.setText("" + App.getInstance().getCartList().size());
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registers with the activity once per view; onDestroyView unregisters it.
        IntentFilter intentFilter=new IntentFilter("CART_COUNT");
        if(!receiverRegistered)
            getActivity().registerReceiver(receiver,intentFilter);
        receiverRegistered=true;
        // Sets the badge text to the current cart size on every resume, including 0, without
        // changing its visibility.
        if(floatingAddProduct!=null)
            floatingCartCount.setText(String.valueOf(App.getInstance().getCartList().size()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(receiverRegistered)
            getActivity().unregisterReceiver(receiver);
        receiverRegistered=false;
        // Unbinding last nulls the view fields. Volley responses that arrive later return early
        // through their getView() check.
        unbinder.unbind();
    }

    @OnClick({R.id.floating_addProduct, R.id.floating_cart})
    public void onViewClicked(View view) {
        // Both buttons share this handler through the bindings and are told apart by view id.
        switch (view.getId()) {
            case R.id.floating_addProduct:
                startActivity(new Intent(getActivity(),SellProducts.class));
                break;
            case R.id.floating_cart:
                startActivity(new Intent(getActivity(),CartActivity.class));
                break;
        }
    }

    public void callLeadsService(String prod_main_category_Id,String prod_category_id_Id){

        // Returns without a request unless the fragment is added and visible. A call made while
        // the fragment is hidden is dropped, and its ids are not stored.
        if (!isAdded() || !isVisible()) return;

        prod_main_category=prod_main_category_Id;
        prod_category_id=prod_category_id_Id;

        // The refresh indicator stops before the request is sent, so it does not stay visible
        // while the request is pending.
        if (swipeLayout!=null)
            swipeLayout.setRefreshing(false);

        // Without a network, only a toast is shown, and the list and label keep their previous
        // state.
        if(!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getActivity(), "Please check your network");
            return;
        }
        CustomStringRequest request=new CustomStringRequest(Request.Method.POST, AppUrls.GET_PRODUCTS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed before the getView check, so it is dismissed even if the
                // fragment's view is already gone.
                CustomDialog.closeDialog();
                if (getView()==null) return;
                Log.v("Resposne data","Resposne data products New "+response);
                        try{
                            JSONObject obj=new JSONObject(response);
                            ShopModel sModel;
                            // When success is false, the list is neither cleared nor refilled, so
                            // the adapter keeps the previous products. When true, the list is
                            // rebuilt from products in server order.
                            if(obj.getBoolean("success")){
                                shopModelList.clear();
                                JSONArray array=obj.getJSONArray("products");
                                for(int k=0;k<array.length();k++){
                                     sModel=new ShopModel();
                                    JSONObject objData=array.getJSONObject(k);
                                    sModel.prod_category_id=objData.getString("prod_category_id");
                                    // prod_cost is read as a double and narrowed to float. A
                                    // missing or mistyped key in any product throws JSONException,
                                    // which ends the loop and skips the adapter update and label
                                    // check.
                                    sModel.prod_cost=(float) objData.getDouble("prod_cost");
                                    sModel.prod_id=objData.getString("prod_id");
                                    sModel.prod_name=objData.getString("prod_name");
                                    sModel.mobile=objData.getString("u_mobile");
                                    sModel.prod_quantity=objData.getInt("prod_quantity");
                                    sModel.listImages=new ArrayList<>();
                                    ImageModel iModel;
                                    JSONArray imgArra=objData.getJSONArray("images");
                                    // Each element of images must carry both prod_image and
                                    // prod_thumbnail, and the two strings go into one ImageModel.
                                    for(int l=0;l<imgArra.length();l++){
                                        iModel=new ImageModel();
                                        iModel.prod_image1=imgArra.getJSONObject(l).getString("prod_image");
                                        iModel.prod_thumbnail1=imgArra.getJSONObject(l).getString("prod_thumbnail");
                                        sModel.listImages.add(iModel);
                                    }

                                    shopModelList.add(sModel);
                                }
                            }
                            adapter.addData(shopModelList);
                            checkDataAvailability();
                        }catch (JSONException ex){
                            ex.printStackTrace();
                        }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomDialog.closeDialog();
                if (getView()==null) return;
                if (swipeLayout!=null)
                    swipeLayout.setRefreshing(false);
                // On any error the list is emptied so the no-data label appears, and the error
                // type picks the toast text. For example, a TimeoutError shows the time-out
                // message.
                shopModelList.clear();
                checkDataAvailability();
                String message = "";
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

                AppUrls.showToast(getActivity(),message);
            }
        });

        HashMap<String,String> hm=new HashMap<>();
        // u_ref_id is sent only when a user is stored, while product_type is sent as "1" on every
        // request.
        if(user!=null)
        hm.put("u_ref_id",user.u_ref_id);
        hm.put("prod_main_category",prod_main_category);
        hm.put("prod_category_id",prod_category_id);
        hm.put("product_type","1");
        Log.v("Request for Products","Request for Products "+hm.toString());
        request.setRequestParams(hm);
        // The result arrives later through the listeners above, possibly after the view is gone,
        // which is why both check getView().
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows the no-data label when the adapter reports zero items and hides it otherwise. It then
     * notifies the adapter so the grid redraws from the list it holds.
     */
    private void checkDataAvailability() {
        if(adapter.getItemCount()>0){
            txtNodata.setVisibility(View.GONE);
        }else {
            txtNodata.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }
}
