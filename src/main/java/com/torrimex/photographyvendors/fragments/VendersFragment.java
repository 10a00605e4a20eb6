/*
 * Shows the leads fetched from the server in a RecyclerView inside a pull-to-refresh layout, with
 * a text view that appears only when the list is empty. ButterKnife binds the three views in
 * onCreateView and unbinds them in onDestroyView. onActivityCreated then builds the adapter, reads
 * the stored user and wires up the refresh gesture. A fetch starts either from a swipe or from
 * updateProfessions, which first stores the profession and sub-profession ids sent as request
 * parameters. Both callbacks of callService refill the shared listData, hand it to the adapter and
 * call checknodata, so callService relies on onActivityCreated having run first.
 */
package com.torrimex.photographyvendors.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class VendersFragment extends Fragment {
    /**
     * Kept from ButterKnife.bind so that onDestroyView can clear the bound view fields again.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler_protigraphy)
    RecyclerView recyclerProtigraphy;
    @BindView(R.id.swipelayout)
    SwipeRefreshLayout swipelayout;
    @BindView(R.id.txt_nodata)
    CustomTextview txtNodata;

    /**
     * The adapter is handed listData after every fetch outcome, and listData is the one list
     * instance that is cleared and refilled in place.
     */
    VenderAdapter adapter;
    List<VenderModel> listData;

    User user;
    /**
     * Sent as profession_id with each lead request. It stays empty until updateProfessions sets
     * it, so a swipe refresh before then posts empty ids.
     */
    String profession_id = "";
    String sub_profession_id = "";


    public VendersFragment() {
    }

    public static VendersFragment newInstance() {
        return new VendersFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_users, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call, recyclerProtigraphy, swipelayout and txtNodata are null, which is why
        // the request callbacks return early once getView() is null.
        unbinder.unbind();
    }

    /**
     * The PROFESSION broadcast is sent when the tab is shown. It is skipped while the fragment has
     * no activity.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible sends the broadcast; a hint of false does nothing beyond the
        // super call.
        if (isVisibleToUser) {
            Log.e("fragment", "vendors");
            Intent intent = new Intent("PROFESSION");
            // Uses the same "2" value that callService sends as user_type.
            intent.putExtra("type", "2");
            if (getActivity() != null)
                getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Stores the filter ids and fetches at once; the ids are kept for later swipe refreshes. It
     * needs the adapter, user and swipe layout to be set up already.
     */
    public void updateProfessions(String profession_id, String sub_profession_id) {
        this.profession_id = profession_id;
        this.sub_profession_id = sub_profession_id;
        callService();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView; by this point the views are bound and
        // getActivity() gives a context.
        adapter = new VenderAdapter(getActivity());
        recyclerProtigraphy.setAdapter(adapter);
        recyclerProtigraphy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Read once per view creation; callService sends this object's u_ref_id with every
        // request.
        user = new AppData(getActivity()).getUser();
        // Starting from an empty list leaves the empty-state text visible until the first fetch
        // finishes.
        listData = new ArrayList<>();
        adapter.addData(listData);
        checknodata();
        // A swipe reruns the request with the current filter ids, and every outcome of callService
        // stops the spinner.
        swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callService();
            }
        });
    }


    /**
     * Fetches the leads and replaces the shown list. A failure or success=false empties the list,
     * and no network means no request is made. Callbacks that arrive after the view is gone are
     * dropped.
     */
    private void callService() {
        // No callback will run on this path, so the swipe spinner has to be stopped here.
        if (!App.getInstance().isNetworkAvailable()) {
            swipelayout.setRefreshing(false);
            AppUrls.showToast(getActivity(), "Please check your network");
            return;
        }
        // The progress dialog opened here is closed first thing in both callbacks, even when the
        // view is already gone.
        CustomDialog.showDialog(getActivity(), false);
        final String url = AppUrls.GET_LEADS;
        CustomStringRequest request =
                new CustomStringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                CustomDialog.closeDialog();
                                if (getView() == null) return;
                                swipelayout.setRefreshing(false);

                                Log.v("Resposne data", "Resposne data " + response);
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // A missing success key makes getBoolean throw, which goes to
                                    // the catch and leaves the previous list on screen.
                                    if (obj.getBoolean("success")) {
                                        // Cleared before parsing so that the new leads replace the
                                        // old ones instead of adding to them.
                                        listData.clear();
                                        JSONArray array = obj.getJSONArray("leads");
                                        // Example: a leads array of 3 objects yields 3 VenderModel
                                        // entries in server order. A lead missing any key makes
                                        // getString throw, which ends the loop and skips addData.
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
                                        // addData receives the same listData instance on every
                                        // call.
                                        adapter.addData(listData);
                                        checknodata();

                                    } else {
                                        listData.clear();
                                        adapter.addData(listData);
                                        checknodata();
                                    }


                                    checknodata();

                                } catch (JSONException ex) {
                                    // Malformed JSON is only logged. The spinner and dialog are
                                    // already stopped, and the list is left as it was.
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
                        // Any Volley error empties the list and shows the empty-state text before
                        // the toast appears.
                        listData.clear();
                        adapter.addData(listData);
                        checknodata();
                        // The message is chosen by error subclass. An error matching none of these
                        // leaves message empty, and the toast is still shown.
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

        // Form fields sent with the POST. user_type is fixed to "2", while the two profession ids
        // come from the fields.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("u_ref_id", user.u_ref_id);
        hm.put("profession_id", profession_id);
        hm.put("sub_profession_id", sub_profession_id);
        hm.put("user_type", "2");
        request.setRequestParams(hm);
        Log.v("Request params", "Request params vender " + hm.toString());
        // Volley runs the request later and posts the result back, which is why each callback
        // rechecks getView().
        App.getInstance().addToRequestQueue(request);

    }

    /**
     * Shows the empty-state text when the adapter reports zero items and hides it otherwise. It
     * reads the adapter's count, not listData.
     */
    private void checknodata() {
        if (adapter.getItemCount() > 0)
            txtNodata.setVisibility(View.GONE);
        else
            txtNodata.setVisibility(View.VISIBLE);
    }
}
