/*
 * Shows vendors filtered by a profession chosen in a spinner and, where that profession has them,
 * a sub-profession chosen in a horizontal category strip. Once the activity exists,
 * onActivityCreated wires the adapters and then getPhotographyList posts for the profession list;
 * its reply fills the spinner through updateProfessions, which selects the first real profession.
 * The spinner listener and the category click store ids in profession_id and sub_profession_id,
 * and callService posts them with the user's reference id to fetch vendors into listData.
 * checknodata pushes listData to the list adapter and toggles the empty-state text, and
 * swipe-to-refresh reruns callService with the stored ids.
 */
package com.torrimex.photographyvendors.fragments;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.Spinner;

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
import com.torrimex.photographyvendors.adapters.CategoryAdapter;
import com.torrimex.photographyvendors.adapters.PhotographAdapter;
import com.torrimex.photographyvendors.adapters.SpinnerCatAdapter;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.AllRequestModel;
import com.torrimex.photographyvendors.models.CategoryModel;
import com.torrimex.photographyvendors.models.PhotographyModel;
import com.torrimex.photographyvendors.models.ProfessionModel;
import com.torrimex.photographyvendors.models.User;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CategoryAdapter.OnCatClick and is registered with catAdapter through setLisener in
 * onActivityCreated, so a tapped category position comes back through onClick(int).
 */
public class PhotographersFragment extends Fragment implements CategoryAdapter.OnCatClick {


    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind in onDestroyView, so they may only be touched while the fragment's view
     * exists.
     */
    @BindView(R.id.spinner_cat)
    Spinner spinner_cat;
    @BindView(R.id.txt_nodata)
    CustomTextview txt_nodata;
    @BindView(R.id.recycler_top)
    RecyclerView recyclerTop;
    @BindView(R.id.recycler_protigraphy)
    RecyclerView recyclerProtigraphy;
    @BindView(R.id.swipelayout)
    SwipeRefreshLayout swipelayout;
    /**
     * Handle returned by ButterKnife.bind; unbound once, in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Vendor rows from the latest vendor reply; the same list object is cleared and refilled on
     * every reply and handed to adapter in checknodata.
     */
    List<PhotographyModel> listData;
    PhotographAdapter adapter;
    CategoryAdapter catAdapter;
    SpinnerCatAdapter spinCatAdapter;
    /**
     * Spinner entries: once professions load, index 0 is the placeholder with profession_id "-1"
     * and each later entry carries its own sub-professions in listSubpro.
     */
    List<ProfessionModel> listSpinner;
    User user;
    /**
     * Sub-professions of the selected profession shown in the category strip; replaced in place
     * whenever the spinner selection changes.
     */
    List<CategoryModel> listCate;
    /**
     * Filter ids sent by callService; both start empty, so a refresh before any selection posts
     * empty values. profession_id comes from the spinner, sub_profession_id from a category click,
     * and it is reset to empty when the chosen profession has no sub-professions.
     */
    String profession_id = "", sub_profession_id = "";

    public PhotographersFragment() {
    }

    /**
     * Attaches an empty arguments Bundle; onCreate checks for arguments but reads nothing from
     * them.
     */
    public static PhotographersFragment newInstance() {
        PhotographersFragment fragment = new PhotographersFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_photographers, container, false);
        // Binding must happen here so the view fields exist before onActivityCreated uses them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapters and lists are set up before getPhotographyList runs, because its reply and the
        // spinner listener write into listSpinner, listCate and spinCatAdapter.
        adapter = new PhotographAdapter(getActivity());
        recyclerProtigraphy.setAdapter(adapter);
        recyclerProtigraphy.setLayoutManager(new LinearLayoutManager(getActivity()));


        // The stored user supplies u_ref_id for every vendor request, so it must be loaded before
        // callService can run.
        user = new AppData(getActivity()).getUser();
        listSpinner = new ArrayList<>();
        spinCatAdapter = new SpinnerCatAdapter();
        // The spinner starts with an empty list; updateProfessions later passes the filled
        // listSpinner to this same adapter.
        spinCatAdapter.addData(listSpinner);
        spinCatAdapter.notifyDataSetChanged();
        spinner_cat.setAdapter(spinCatAdapter);

        catAdapter = new CategoryAdapter();
        recyclerTop.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerTop.setAdapter(catAdapter);


        listData = new ArrayList<>();
        listCate = new ArrayList<>();
        // The same listCate object is given to catAdapter and is later cleared and refilled in
        // place by the spinner listener.
        catAdapter.addListData(listCate);
        catAdapter.setLisener(this);
        adapter.addData(listData);

        spinner_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder entry, so choosing it leaves the ids, the category
                // strip and the vendor list unchanged.
                if (i > 0) {
                    ProfessionModel model = (ProfessionModel) spinCatAdapter.getItem(i);
                    profession_id = model.profession_id;
                    // Example: a profession with three sub-professions fills the strip with three
                    // categories and activates position 0 through catAdapter.onClick(0) instead of
                    // calling callService here; a profession with none clears sub_profession_id so
                    // the previous sub-profession is not sent along with the new profession, then
                    // requests vendors directly.
                    if (model.listSubpro.size() > 0) {
                        listCate.clear();
                        listCate.addAll(model.listSubpro);
                        catAdapter.addListData(listCate);
                        catAdapter.onClick(0);
                    } else {
                        sub_profession_id = "";
                        listCate.clear();
                        catAdapter.addListData(listCate);
                        callService();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Profession loading is asynchronous, so checknodata here only shows the empty-state text
        // for the still-empty vendor list.
        getPhotographyList();
        checknodata();
        // Refresh reuses the stored profession_id and sub_profession_id; it does not reload the
        // profession list.
        swipelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callService();
            }
        });
    }

    /**
     * Posts the current filters to the vendors endpoint and replaces listData with the reply. The
     * pull-to-refresh indicator is stopped at once, before the network check, and the blocking
     * dialog stands in for it while the request runs. With no network only a toast is shown and
     * listData keeps its previous rows.
     */
    private void callService() {

        swipelayout.setRefreshing(false);
        if (!App.getInstance().isNetworkAvailable()) {

            AppUrls.showToast(getActivity(), "Please check your network");
        } else {

            CustomDialog.showDialog(getActivity(), false);
            CustomStringRequest request = new CustomStringRequest(Request.Method.POST,
                    AppUrls.GET_VENDERS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            CustomDialog.closeDialog();
                            // Replies can arrive after onDestroyView has nulled the bound views;
                            // getView() is null then, so the reply is dropped after the dialog is
                            // closed.
                            if (getView() == null) return;
                            Log.v("Resposne data", "Resposne data " + response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                // A reply with success false empties the list, so checknodata then
                                // shows the empty-state text.
                                if (obj.getBoolean("success")) {
                                    listData.clear();
                                    // Each element of other_vendors becomes one PhotographyModel;
                                    // a missing key makes getString throw JSONException.
                                    JSONArray array = obj.getJSONArray("other_vendors");
                                    for (int k = 0; k < array.length(); k++) {
                                        JSONObject objV = array.getJSONObject(k);
                                        PhotographyModel vModel = new PhotographyModel();
                                        vModel.city_name = objV.getString("city_name");
                                        vModel.profession_ids = objV.getString("profession_ids");
                                        vModel.profession_names = objV.getString("profession_names");
                                        vModel.state_name = objV.getString("state_name");
                                        vModel.u_about = objV.getString("u_about");
                                        vModel.u_facebook_link = objV.getString("u_facebook_link");
                                        vModel.u_image = objV.getString("u_image");
                                        vModel.u_mobile = objV.getString("u_mobile");
                                        vModel.u_name = objV.getString("u_name");
                                        vModel.u_ratings = objV.getString("u_ratings");
                                        vModel.u_ref_id = objV.getString("u_ref_id");
                                        vModel.u_youtube_link = objV.getString("u_youtube_link");
                                        vModel.vendor_id = objV.getString("vendor_id");
                                        // Only the photo_name of each photo entry is kept, in
                                        // reply order.
                                        JSONArray photos = objV.getJSONArray("photos");
                                        vModel.photosList = new ArrayList<>();
                                        for (int l = 0; l < photos.length(); l++) {
                                            vModel.photosList.add(photos.getJSONObject(l).getString("photo_name"));
                                        }

                                        listData.add(vModel);
                                    }
                                } else {
                                    listData.clear();

                                }
                                // Runs for both success and failure replies. If parsing throws
                                // partway, this call is skipped, so rows added before the bad
                                // element stay in listData without the adapter being notified.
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

                    String message = "";
                    // A failed request empties the list first, so the screen shows the empty-state
                    // text rather than results from the earlier filter.
                    listData.clear();
                    checknodata();
                    // The message is taken from the first matching VolleyError subclass in this
                    // order; an error of any other type keeps message empty.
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
            // Request body: the user's u_ref_id plus the two filter ids as currently stored.
            HashMap<String, String> hm = new HashMap<>();
            hm.put("u_ref_id", user.u_ref_id);
            hm.put("profession_id", profession_id);
            hm.put("sub_profession_id", sub_profession_id);
            Log.v("Resposne data", "Request data " + hm.toString());
            request.setRequestParams(hm);
            App.getInstance().addToRequestQueue(request);
        }

    }

    /**
     * Hands the filled listSpinner to the spinner adapter and selects position 1, the first
     * profession after the placeholder, which lets the selection listener load that profession's
     * categories or vendors.
     */
    private void updateProfessions() {

        if (spinCatAdapter != null) {
            spinCatAdapter.addData(listSpinner);
        }
        if (!listSpinner.isEmpty()) {
            spinner_cat.setSelection(1);
        }
        Log.v("OnSpinner List", "OnSpinner List " + "1 spinCatAdapter " + listSpinner.size() + " " + spinCatAdapter);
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
        // Clears the bound view fields; the request callbacks check getView() before touching them
        // after this.
        unbinder.unbind();
    }

    /**
     * Called back with a position in catAdapter; keeps the spinner's profession_id and posts it
     * with the tapped category's cat_id as sub_profession_id.
     */
    @Override
    public void onClick(int position) {
        CategoryModel model = catAdapter.getItem(position);
        sub_profession_id = model.cat_id;
        callService();
    }

    /**
     * Passes listData to adapter and notifies it, then shows txt_nodata only when the adapter
     * reports zero items. Called at setup, after every parsed vendor reply and on request errors.
     */
    private void checknodata() {
        adapter.addData(listData);
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() > 0) {
            txt_nodata.setVisibility(View.GONE);
        } else {
            txt_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a type value of 2 to the all-professions endpoint and rebuilds listSpinner from
     * profession_types, each entry with its sub_profession_types as CategoryModel items. It shows
     * no dialog and leaves swipelayout alone. A reply with success false leaves listSpinner
     * untouched and selects nothing.
     */
    private void getPhotographyList() {

        if (!App.getInstance().isNetworkAvailable()) {

            AppUrls.showToast(getActivity(), "Please check your network");
        } else {

            CustomStringRequest request = new CustomStringRequest(Request.Method.POST,
                    AppUrls.GET_ALL_PROFESSIONS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            if (getView() == null) return;
                            Log.e("Resposne data", "Resposne data " + response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                if (obj.getBoolean("success")) {
                                    AllRequestModel allModel = new AllRequestModel();

                                    JSONArray array = obj.getJSONArray("profession_types");
                                    // Cleared before refilling so a repeated load does not
                                    // duplicate entries.
                                    listSpinner.clear();
                                    // Placeholder entry at position 0 of the spinner
                                    ProfessionModel proModel = new ProfessionModel();
                                    proModel.profession_id = "-1";
                                    proModel.profession_name = "Select Professions";
                                    listSpinner.add(proModel);

                                    for (int k = 0; k < array.length(); k++) {
                                        JSONObject objData = array.getJSONObject(k);
                                        ProfessionModel proModel1 = new ProfessionModel();
                                        proModel1.profession_id = objData.getString("profession_id");
                                        proModel1.profession_name = objData.getString("profession_name");
                                        // Sub-professions map sub_profession_id and
                                        // sub_profession_name onto CategoryModel's cat_id and
                                        // cat_name, the fields onClick reads when a category is
                                        // tapped.
                                        JSONArray arraySub = objData.getJSONArray("sub_profession_types");
                                        proModel1.listSubpro = new ArrayList<>();
                                        for (int l = 0; l < arraySub.length(); l++) {
                                            CategoryModel subPro = new CategoryModel();
                                            subPro.cat_id = arraySub.getJSONObject(l).getString("sub_profession_id");
                                            subPro.cat_name = arraySub.getJSONObject(l).getString("sub_profession_name");
                                            proModel1.listSubpro.add(subPro);
                                        }

                                        listSpinner.add(proModel1);
                                    }
                                    updateProfessions();
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomDialog.closeDialog();
                    if (getView() == null) return;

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
                    AppUrls.showToast(getActivity(), message);

                }
            });
            HashMap<String, String> hm = new HashMap<>();
            hm.put("type", String.valueOf(2));
            request.setRequestParams(hm);
            App.getInstance().addToRequestQueue(request);
        }
    }
}
