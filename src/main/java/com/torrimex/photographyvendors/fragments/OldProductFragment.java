/*
 * Shows products in a two-column grid and loads them from the server on demand through the public
 * callLeadsService, which takes a main category and a category id. Those two filters are
 * remembered in fields so the swipe-to-refresh listener can resend the same query; before any call
 * they are empty strings. A successful response rebuilds shopModelList, including each product's
 * image list. checkDataAvailability then shows or hides the empty-state text and refreshes the
 * adapter. Two floating buttons open the cart and sell-product screens. Views come from
 * ButterKnife bindings made in onCreateView and released in onDestroyView.
 */
package com.torrimex.photographyvendors.fragments;

import android.content.Context;
import android.content.Intent;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class OldProductFragment extends Fragment {

    /**
     * Set in onCreateView, released in onDestroyView; the bound views are null outside that span.
     */
    Unbinder unbinder;

    @BindView(R.id.recycler_protigraphy)
    RecyclerView recyclerProtigraphy;
    @BindView(R.id.floating_cart)
    FloatingActionButton floatingCart;

    @BindView(R.id.floating_addProduct)
    FloatingActionButton floatingAddProduct;
    ShopProdcutAdapter adapter;
    /**
     * This is the one list the adapter is given; each successful load clears and refills it in
     * place.
     */
    List<ShopModel> shopModelList;
    User user;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.txt_nodata)
    TextView txtNodata;
    /**
     * Last filters passed to callLeadsService; the refresh listener resends them, so a
     * pull-to-refresh before any call sends two empty values.
     */
    String prod_main_category = "", prod_category_id = "";

    /**
     * Attaches an empty Bundle, so getArguments is non-null but carries no values.
     */
    public static OldProductFragment newInstance() {
        OldProductFragment fragment = new OldProductFragment();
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
        View view = inflater.inflate(R.layout.fragment_new_product, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Two products per row.
        recyclerProtigraphy.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new ShopProdcutAdapter(getActivity(), newInstance());
        shopModelList = new ArrayList<>();
        // user must be set before any call to callLeadsService, which reads user.u_ref_id for the
        // request.
        user = new AppData(getActivity()).getUser();
        adapter.addData(shopModelList);

        recyclerProtigraphy.setAdapter(adapter);

        // No load happens here, so the empty list makes the no-data text visible until
        // callLeadsService fills it.
        checkDataAvailability();

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the filters of the last query, which callLeadsService stored in fields.
                callLeadsService(prod_main_category, prod_category_id);
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * ButterKnife routes clicks on both floating buttons here; the view id picks which screen to
     * start.
     */
    @OnClick({R.id.floating_cart, R.id.floating_addProduct})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.floating_cart:

                startActivity(new Intent(getActivity(), CartActivity.class));
                break;
            case R.id.floating_addProduct:
                Intent intent = new Intent(getActivity(), SellProducts.class);
                startActivity(intent);
                break;
        }
    }

    /*
    *
    * Here is the section of get products list from server
    * */
    public void callLeadsService(final String prod_main_category, final String prod_category_id) {
        // The call does nothing unless the fragment is attached and visible, and the filters are
        // not stored either, so a later refresh keeps the earlier ones.
        if (isAdded() && isVisible()) {

            this.prod_main_category = prod_main_category;
            this.prod_category_id = prod_category_id;
            // Hides the refresh spinner at once; the request continues in the background.
            swipeLayout.setRefreshing(false);

            if (!App.getInstance().isNetworkAvailable()) {
                AppUrls.showToast(getActivity(), "Please check your network");
            } else {
                CustomStringRequest request = new CustomStringRequest(Request.Method.POST,
                        AppUrls.GET_PRODUCTS, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closes the shared progress dialog before the view check, so it is
                        // dismissed even when the fragment's view is gone.
                        CustomDialog.closeDialog();
                        // A response arriving after onDestroyView is ignored, since the bound
                        // views are null by then.
                        if (getView() == null) return;
                        Log.e("Resposne data", "Resposne data products " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getBoolean("success")) {
                                // The list is cleared only on success; a false flag keeps the
                                // previous products.
                                shopModelList.clear();
                                JSONArray array = obj.getJSONArray("products");
                                for (int k = 0; k < array.length(); k++) {
                                    ShopModel sModel = new ShopModel();
                                    JSONObject objData = array.getJSONObject(k);
                                    sModel.prod_category_id = objData.getString("prod_category_id");
                                    // Cost is read as a double and narrowed to float; the seller's
                                    // mobile comes from the u_mobile key.
                                    sModel.prod_cost = (float) objData.getDouble("prod_cost");
                                    sModel.prod_id = objData.getString("prod_id");
                                    sModel.prod_name = objData.getString("prod_name");
                                    sModel.mobile = objData.getString("u_mobile");
                                    sModel.prod_quantity = objData.getInt("prod_quantity");

                                    // Each product gets a fresh image list; for example, an images
                                    // array with 2 entries yields 2 ImageModel objects, each
                                    // holding an image and a thumbnail.
                                    sModel.listImages = new ArrayList<ImageModel>();
                                    JSONArray imgArra = objData.getJSONArray("images");
                                    for (int l = 0; l < imgArra.length(); l++) {
                                        ImageModel iModel = new ImageModel();
                                        iModel.prod_image1 = imgArra.getJSONObject(l).getString("prod_image");
                                        iModel.prod_thumbnail1 = imgArra.getJSONObject(l).getString("prod_thumbnail");
                                        sModel.listImages.add(iModel);
                                    }

                                    shopModelList.add(sModel);
                                }
                            }
                            // Runs whether or not success was true, passing the current list to
                            // the adapter again.
                            adapter.addData(shopModelList);

                            checkDataAvailability();

                        } catch (JSONException ex) {
                            // A missing key or wrong type stops parsing: shopModelList keeps the
                            // products added so far, and the adapter update and empty-state check
                            // are skipped.
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomDialog.closeDialog();
                        if (getView() == null) return;
                        // An error empties the shared list before checkDataAvailability runs.
                        shopModelList.clear();
                        checkDataAvailability();

                        String message = "";

                        // The Volley error class picks the toast text; a type matching none of the
                        // branches keeps the empty default.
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

                        AppUrls.showToast(getActivity(), message);

                    }
                });

                // Every request sends the user reference, both filters and a fixed product_type
                // value.
                HashMap<String, String> hm = new HashMap<>();
                hm.put("u_ref_id", user.u_ref_id);
                hm.put("prod_main_category", prod_main_category);
                hm.put("prod_category_id", prod_category_id);
                hm.put("product_type", "2");

                Log.e("Request for Products", "Request for Products " + hm.toString());
                request.setRequestParams(hm);
                App.getInstance().addToRequestQueue(request);
            }
        }
    }


    /**
     * Visibility follows the adapter's count, then notifyDataSetChanged redraws the grid from the
     * adapter's data.
     */
    private void checkDataAvailability() {
        if (adapter.getItemCount() > 0) {
            txtNodata.setVisibility(View.GONE);
        } else {
            txtNodata.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

}
