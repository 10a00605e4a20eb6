/*
 * Lists leads for the signed-in user, filtered by a profession and sub-profession supplied from
 * outside through updateProfessions. Each time the fragment becomes visible to the user it sends a
 * PROFESSION broadcast with type "1". updateProfessions stores the two ids and calls callService,
 * which posts them with the user's reference id and user_type "1" and fills listData with the
 * leads from the reply. checknodata toggles the empty-state text from the adapter's item count,
 * and swipe-to-refresh reruns callService with the stored ids.
 */
package com.torrimex.photographyvendors.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.torrimex.photographyvendors.adapters.VenderAdapter;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.User;
import com.torrimex.photographyvendors.models.VenderModel;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersFragment extends Fragment {


    @BindView(R.id.recycler_protigraphy)
    RecyclerView recyclerProtigraphy;
    @BindView(R.id.txt_nodata)
    CustomTextview txtNodata;
    @BindView(R.id.swipelayout)
    SwipeRefreshLayout swipelayout;
    /**
     * Leads from the latest reply; the same list object is cleared, refilled and passed to adapter
     * on every reply.
     */
    List<VenderModel> listData;
    VenderAdapter adapter;
    User user;
    /**
     * Filter ids set only by updateProfessions; both start empty, so a refresh before any update
     * posts empty values.
     */
    String profession_id = "", sub_profession_id = "";
    Unbinder unbinder;

    public UsersFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments; the fragment reads none.
     */
    public static UsersFragment newInstance() {
        UsersFragment fragment = new UsersFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_users, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the request callbacks check getView() before using them after
        // this.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("fragment", "users");

            Intent intent = new Intent("PROFESSION");
            intent.putExtra("type", "1");
            if (getActivity() != null) {
                getActivity().sendBroadcast(intent);
            }
        }
    }

    /**
     * Entry point for outside code to set the filter and fetch leads. It must run after
     * onActivityCreated, because callService reads user, swipelayout and adapter, which are set
     * there or by binding.
     */
    public void updateProfessions(String profession_id, String sub_profession_id) {
        this.profession_id = profession_id;
        this.sub_profession_id = sub_profession_id;
        callService();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The adapter and user must exist before any updateProfessions call or refresh reaches
        // callService.
        adapter = new VenderAdapter(getActivity());
        recyclerProtigraphy.setAdapter(adapter);
        recyclerProtigraphy.setLayoutManager(new LinearLayoutManager(getActivity()));
        user = new AppData(getActivity()).getUser();
        listData = new ArrayList<>();
        adapter.addData(listData);

        // Shows the empty-state text at start, since no request is made here.
        checknodata();
        swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callService();
            }
        });
    }


    /**
     * Posts the current filters to the leads endpoint. The refresh indicator is stopped on the
     * no-network path or inside the callbacks after the view check, so it stays visible until the
     * reply or error arrives.
     */
    private void callService() {

        if (!App.getInstance().isNetworkAvailable()) {

            swipelayout.setRefreshing(false);
            AppUrls.showToast(getActivity(), "Please check your network");
        } else {

            CustomDialog.showDialog(getActivity(), false);
            CustomStringRequest request = new CustomStringRequest(Request.Method.POST,
                    AppUrls.GET_LEADS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            CustomDialog.closeDialog();
                            // Dropped if the view was destroyed while the request was in flight;
                            // the bound views are null by then.
                            if (getView() == null) return;
                            swipelayout.setRefreshing(false);
                            Log.v("Resposne data", "Resposne data " + response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                if (obj.getBoolean("success")) {
                                    listData.clear();
                                    // Each element of leads becomes one VenderModel; a missing key
                                    // throws JSONException, which is only logged, leaving the rows
                                    // parsed so far in listData.
                                    JSONArray array = obj.getJSONArray("leads");
                                    for (int k = 0; k < array.length(); k++) {
                                        JSONObject objV = array.getJSONObject(k);
                                        VenderModel vModel = new VenderModel();
                                        vModel.email = objV.getString("email");
                                        vModel.lead_id = objV.getString("lead_id");
                                        vModel.user_ref_id = objV.getString("user_ref_id");
                                        vModel.user_name = objV.getString("user_name");
                                        vModel.mobile = objV.getString("mobile");
                                        vModel.vender_ref_id = objV.getString("vender_ref_id");
                                        vModel.event_name = objV.getString("event_name");
                                        vModel.requirement = objV.getString("requirement");
                                        vModel.profession_id = objV.getString("profession_id");
                                        vModel.profession_name = objV.getString("profession_name");
                                        vModel.location = objV.getString("location");
                                        vModel.request_date = objV.getString("request_date");
                                        listData.add(vModel);
                                    }
                                    // The list goes to the adapter before checknodata because
                                    // checknodata only reads adapter.getItemCount() and never
                                    // passes the list itself.
                                    adapter.addData(listData);
                                    checknodata();
                                } else {
                                    listData.clear();
                                    adapter.addData(listData);
                                    checknodata();
                                }
                                checknodata();

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomDialog.closeDialog();
                    if (getView() == null) return;
                    swipelayout.setRefreshing(false);

                    String message = "";
                    // On any request error the list is emptied so the empty-state text shows, then
                    // a message is picked by the first matching VolleyError subclass; other types
                    // keep message empty.
                    listData.clear();
                    adapter.addData(listData);
                    checknodata();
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
            // Same keys as the vendor request in PhotographersFragment, plus user_type sent as
            // "1".
            HashMap<String, String> hm = new HashMap<>();
            hm.put("u_ref_id", user.u_ref_id);
            hm.put("profession_id", profession_id);
            hm.put("sub_profession_id", sub_profession_id);
            hm.put("user_type", "1");
            request.setRequestParams(hm);
            Log.v("Request params", "Request params " + "users " + hm.toString());
            App.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * This version neither passes listData nor notifies the adapter, so callers call
     * adapter.addData first.
     */
    private void checknodata() {
        if (adapter.getItemCount() > 0) {
            txtNodata.setVisibility(View.GONE);
        } else {
            txtNodata.setVisibility(View.VISIBLE);
        }
    }

}
