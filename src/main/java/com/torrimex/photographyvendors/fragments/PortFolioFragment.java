/*
 * Shows the logged-in vendor's portfolio photos in a two-column grid, with a no-data label.
 * onCreateView finds the views. onActivityCreated attaches a GalleryAdapter holding the
 * still-empty list and then calls getPortfolio, which posts the stored user's u_ref_id to
 * AppUrls.PORTFOLIO. The response and error callbacks both call checkNodata, which passes
 * listGallery to the adapter and shows the label only when the grid is empty.
 */
package com.torrimex.photographyvendors.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.GalleryAdapter;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.GalleryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second tab of My account: the stored vendor's portfolio photos.
 */
public class PortFolioFragment extends Fragment {

    RecyclerView recyclerPortfolio;
    TextView txtNodata;
    GalleryAdapter adapter;
    /**
     * Filled only by the response callback; checkNodata hands it to the adapter.
     */
    List<GalleryModel> listGallery = new ArrayList<>();

    public static PortFolioFragment newInstance() {
        return new PortFolioFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_port_folio, container, false);
        recyclerPortfolio = (RecyclerView) view.findViewById(R.id.recycler_portfolio);
        txtNodata = (TextView) view.findViewById(R.id.txt_nodata);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built before getPortfolio runs, since both callbacks reach the adapter through
        // checkNodata.
        adapter = new GalleryAdapter(getActivity());
        recyclerPortfolio.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter.addData(listGallery);
        recyclerPortfolio.setAdapter(adapter);
        getPortfolio();
    }

    private void getPortfolio() {
        // Offline, the method returns after a toast without sending a request or calling
        // checkNodata, so the label keeps the visibility the layout gave it.
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getActivity(), "Please check your network");
            return;
        }
        CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.PORTFOLIO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Cleared before success is checked, so a reply with success false ends with
                    // an empty list and the label shown.
                    listGallery.clear();
                    if (obj.getBoolean("success")) {
                        JSONArray array = obj.getJSONArray("photos");
                        // Each photos entry needs all four keys. getString throws on a missing
                        // one, and the catch then skips checkNodata, so the grid is not refreshed
                        // even for entries parsed before it.
                        for (int k = 0; k < array.length(); k++) {
                            JSONObject objData = array.getJSONObject(k);
                            GalleryModel model = new GalleryModel();
                            model.photo_id = objData.getString("photo_id");
                            model.photo_name = objData.getString("photo_name");
                            model.title = objData.getString("title");
                            model.desc = objData.getString("desc");
                            listGallery.add(model);
                        }
                    }
                    checkNodata();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request still refreshes the grid from the current list, which is empty
                // unless an earlier reply filled it, and the label then shows.
                checkNodata();
                AppUrls.showToast(getActivity(), AppUrls.NETWORK_MESSAGE);
            }
        });
        HashMap<String, String> hm = new HashMap<>();
        // Requires a stored user; the u_ref_id of AppData's user is the only parameter sent.
        hm.put("u_ref_id", new AppData(getActivity()).getUser().u_ref_id);
        request.setRequestParams(hm);
        App.getInstance().addToRequestQueue(request);
    }

    private void checkNodata() {
        adapter.addData(listGallery);
        // The label follows the adapter's count. For example, three parsed photos give a count of
        // 3 and hide it, while none leave it visible.
        txtNodata.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
