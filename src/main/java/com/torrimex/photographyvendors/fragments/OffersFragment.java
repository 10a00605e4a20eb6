/*
 * Shows a pull-to-refresh list of offers for the stored user, fetched from the server as JSON.
 * onActivityCreated wires the adapter to the shared listData list and calls loaddata, which posts
 * the user's reference id and, on success, refills listData from the "offers" array. checkNodata
 * hands listData to the adapter and shows or hides the empty-state text by the adapter's item
 * count. It runs right after a load is started and again when a response or error arrives.
 * Callbacks that arrive after onDestroyView are dropped, since the bound views are cleared there.
 */
package com.torrimex.photographyvendors.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.OffersAdapter;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.OffersModel;
import com.torrimex.photographyvendors.models.User;
import com.torrimex.photographyvendors.views.CustomTextviewBold;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersFragment extends Fragment {
    Unbinder unbinder;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * One list reused across loads: it is cleared and refilled in place on each successful
     * response, then passed to the adapter again by checkNodata.
     */
    List<OffersModel> listData;
   OffersAdapter adapter;
    /**
     * Read once in onActivityCreated; its u_ref_id is the only parameter sent to the offers
     * endpoint.
     */
    User user;

    @BindView(R.id.swipelayout)
    SwipeRefreshLayout swipelayout;

    @BindView(R.id.txt_nodata)
    CustomTextviewBold txtNodata;

    public OffersFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with no arguments; everything it shows comes from AppData and the
     * server.
     */
    public static OffersFragment newInstance() {
        OffersFragment fragment = new OffersFragment();

        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);
        // Fills the @BindView fields from the inflated layout; onActivityCreated relies on them
        // being non-null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new OffersAdapter(getActivity());
        listData = new ArrayList<>();

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(adapter);

        // user must be set before loaddata, which reads user.u_ref_id when building the request.
        user = new AppData(getActivity()).getUser();

        // Hands the still-empty list to the adapter, so the list starts blank until data arrives.
        adapter.addData(listData);

        swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The load is asynchronous, so the checkNodata right after it sees the previous
                // contents of listData; the response callback calls checkNodata again with the new
                // data.
                loaddata();
                checkNodata();
            }
        });

        loaddata();
        checkNodata();
    }



    private void loaddata() {
        // Stops the refresh spinner as soon as a load starts rather than when the response lands.
        swipelayout.setRefreshing(false);

        // With no network, no request is sent and listData keeps its previous contents.
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getActivity(), AppUrls.NETWORK_MESSAGE);

        } else {
            CustomStringRequest req = new CustomStringRequest(Request.Method.POST,
                    AppUrls.GET_OFFERS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Volley can deliver after the view is destroyed; by then unbind has nulled
                    // the views, so the result is ignored.
                    if (getView() == null) return;
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A false success flag leaves listData unchanged and skips checkNodata
                        // here.
                        if (obj.getBoolean("success")) {
                            JSONArray array = obj.getJSONArray("offers");
                            // Clearing before the loop replaces rather than appends, so a response
                            // with 3 offers yields exactly 3 entries.
                            listData.clear();

                            for (int k = 0; k < array.length(); k++) {
                                JSONObject objData = array.getJSONObject(k);
                                OffersModel oModel = new OffersModel();
                                // getString throws on a missing key, which jumps to the catch:
                                // listData then holds only the offers parsed before the bad entry
                                // and checkNodata is not run.
                                oModel.mobile = objData.getString("mobile");
                                oModel.offer_description = objData.getString("offer_description");
                                oModel.offer_exp_date = objData.getString("offer_exp_date");
                                oModel.offer_id = objData.getString("offer_id");
                                oModel.offer_title = objData.getString("offer_title");
                                oModel.offer_image = objData.getString("offer_image");

                                listData.add(oModel);
                            }

                            checkNodata();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error, the current listData is shown again and the empty-state text
                    // follows its count.
                    if (getView() == null) return;
                    checkNodata();
                }
            });

            HashMap<String, String> hm = new HashMap<>();
            hm.put("u_ref_id", user.u_ref_id);

            req.setRequestParams(hm);
            App.getInstance().addToRequestQueue(req);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    private void checkNodata(){
        adapter.addData(listData);

        if(swipelayout!=null) {
            swipelayout.setRefreshing(false);
        }
        // Example: a response with 0 offers leaves the adapter empty, so the no-data text becomes
        // visible; with 1 or more offers it is hidden.
        if(adapter.getItemCount()>0){
            txtNodata.setVisibility(View.GONE);
        }else {
            txtNodata.setVisibility(View.VISIBLE);
        }
    }

}
