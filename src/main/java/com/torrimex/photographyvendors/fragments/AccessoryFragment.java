/*
 * Shows a tab pager of product lists with a horizontal category strip above it. Categories come
 * from one GET to AppUrls.GET_CATEGORIES, which fills listCate with both photo and video entries.
 * The strip then shows only entries of type 1 or type 2, depending on HomeActivity's toggle.
 * Picking a category makes the fragment in the selected tab, NewProductFragment or
 * OldProductFragment, load leads for that type and cat_id. updateData is the outside entry point:
 * it refilters cached categories, or fetches them when there are none. Views are bound in
 * onCreateView and released in onDestroyView.
 */
package com.torrimex.photographyvendors.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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
import com.torrimex.photographyvendors.activities.HomeActivity;
import com.torrimex.photographyvendors.adapters.CategoryAdapter;
import com.torrimex.photographyvendors.adapters.ProductPagerAdapter;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.models.CategoryModel;
import com.torrimex.photographyvendors.views.CustomViewpager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessoryFragment extends Fragment implements CategoryAdapter.OnCatClick {

    /**
     * Holds the ButterKnife bindings made in onCreateView; onDestroyView releases them.
     */
    Unbinder unbinder;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    CustomViewpager viewpager;

    ProductPagerAdapter adapter;
    /**
     * Stops a second progress dialog from opening while a request is pending; both response
     * callbacks reset it.
     */
    boolean isShowing;
    /**
     * Cache of every category from the last successful response, from both arrays; updateData
     * checks it to decide whether to fetch.
     */
    List<CategoryModel> listCate;
    @BindView(R.id.recycler_top)
    RecyclerView recyclerTop;
    CategoryAdapter catAdapter;
    public static AccessoryFragment newInstance() {


        Bundle args = new Bundle();
        AccessoryFragment fragment = new AccessoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses the child fragment manager so the tab pages belong to this fragment; the offscreen
        // limit of 1 keeps one neighbouring page alive.
        adapter = new ProductPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(1);
        viewpager.setCurrentItem(0);
        tablayout.setupWithViewPager(viewpager);

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs refilters the strip, showing type 1 when the toggle is on and
                // type 2 when it is off. The cast throws ClassCastException if the host is not a
                // HomeActivity.
                addcategoriesToSpinner(((HomeActivity) getActivity()).getTooglePsition() ? 1 : 2);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        catAdapter = new CategoryAdapter();
        recyclerTop.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerTop.setAdapter(catAdapter);
        catAdapter.setLisener(this);
        listCate = new ArrayList<>();
        catAdapter.addListData(listCate);
    }

    /**
     * With a filled cache the strip is refiltered on isChecked at once. Otherwise a fetch starts,
     * and its result is filtered on the toggle read from HomeActivity.
     */
    public void updateData(boolean isChecked) {

        if (listCate != null && listCate.size() > 0)
            addcategoriesToSpinner(isChecked ? 1 : 2);
        else
            callService();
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

        // After this the bound views are gone and getView returns null, which the request
        // callbacks check before touching the UI.
        unbinder.unbind();

    }

    private void callService() {

        // Repeats updateData's guard, so a call with a filled cache sends nothing.
        if (listCate.size() <= 0) {
            if (!App.getInstance().isNetworkAvailable()) {

                // When offline, no request is sent and this toast is the only feedback.
                AppUrls.showToast(getActivity(), "Please check your network");

            } else {
                if (!isShowing) {
                    CustomDialog.showDialog(getActivity(), false);
                    isShowing = true;
                }
                CustomStringRequest request = new CustomStringRequest(Request.Method.GET, AppUrls.GET_CATEGORIES, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog closes before the view check, so it does not stay open after
                        // the view is destroyed.
                        CustomDialog.closeDialog();
                        isShowing = false;
                        if (getView() == null) return;
                        Log.v("Resposne data", "Resposne data cate " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // listCate is cleared only on success, so a response with success
                            // false leaves the cache and the strip unchanged.
                            if (obj.getBoolean("success")) {
                                listCate.clear();
                                JSONArray photoArray = obj.getJSONArray("photo_categories");
                                // Each entry keeps its own cat_type, and later filtering uses that
                                // rather than the array it came from. For example, two photo
                                // entries of type 1 plus one video entry of type 2 give a cache of
                                // 3, and the strip shows 2 when the toggle is on.
                                for (int k = 0; k < photoArray.length(); k++) {
                                    CategoryModel model = new CategoryModel();
                                    model.cat_id = photoArray.getJSONObject(k).getString("cat_id");
                                    model.type = photoArray.getJSONObject(k).getInt("cat_type");
                                    model.cat_name = photoArray.getJSONObject(k).getString("cat_name");
                                    listCate.add(model);
                                }
                                photoArray = obj.getJSONArray("video_categories");
                                for (int k = 0; k < photoArray.length(); k++) {
                                    CategoryModel model = new CategoryModel();
                                    model.cat_id = photoArray.getJSONObject(k).getString("cat_id");
                                    model.type = photoArray.getJSONObject(k).getInt("cat_type");
                                    model.cat_name = photoArray.getJSONObject(k).getString("cat_name");
                                    listCate.add(model);
                                }
                                // After a fetch, the strip shows the type the toggle selects.
                                addcategoriesToSpinner(((HomeActivity) getActivity()).getTooglePsition() ? 1 : 2);

                            }

                        } catch (JSONException e) {
                            // A missing key or wrong value type stops parsing at that entry;
                            // entries added before it stay in listCate, and the strip is not
                            // refiltered.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomDialog.closeDialog();
                        isShowing = false;
                        if (getView() == null) return;
                        String message = "";
                        // An error type matching none of these branches leaves message empty, and
                        // the toast is still shown.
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
                // The GET sends an empty parameter map.
                HashMap<String, String> hm = new HashMap<>();
                request.setRequestParams(hm);
                App.getInstance().addToRequestQueue(request);

            }
        }
    }

    /**
     * Rebuilds the strip from the cache, keeping entries whose type equals isType and clearing
     * isSelected on every cached entry, including hidden ones. For example, cached types [1, 2, 1]
     * with isType 1 put entries 0 and 2 in the strip. It ends by calling catAdapter.onClick(0).
     */
    private void addcategoriesToSpinner(int isType) {
        catAdapter.clear();
        for (int k = 0; k < listCate.size(); k++) {
            listCate.get(k).isSelected = false;
            if (listCate.get(k).type == isType)
                catAdapter.addCategory(listCate.get(k));
        }
        catAdapter.onClick(0);
    }

    @Override
    public void onClick(int position) {
        // position indexes the filtered strip, not listCate.
        CategoryModel model = catAdapter.getItem(position);
        // Any fragment type other than the two checked below is ignored.
        Fragment fragment = adapter.getItem(tablayout.getSelectedTabPosition());
        if (fragment instanceof NewProductFragment) {
            ((NewProductFragment) fragment).callLeadsService(((HomeActivity) getActivity()).getTooglePsition() ? 1 + "" : 2 + "", model.cat_id);

        } else if (fragment instanceof OldProductFragment) {
            ((OldProductFragment) fragment).callLeadsService(((HomeActivity) getActivity()).getTooglePsition() ? 1 + "" : 2 + "", model.cat_id);

        }
    }
}
