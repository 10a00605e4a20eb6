/*
 * Shows and edits the signed-in vendor's profile. The profile covers name, mobile, email, social
 * links, about text, professions, and a state, district and area picked through three chained
 * spinners. States come from a JSON list cached in shared preferences and then from the city/state
 * request. A state pick fills the district spinner, and a district pick posts its id to fetch
 * areas. The spinner listeners and the save request share state_id, city_id and area_id, so
 * whichever listener ran last decides what is sent. Saving validates the form, posts it, stores
 * the location ids and, for code 340, writes the edits back to the local user.
 */
package com.torrimex.photographyvendors.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.CustomDialog;
import com.torrimex.photographyvendors.OnExpandItemSelectedListener;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.CityStateAdapter;
import com.torrimex.photographyvendors.adapters.ExpandablelistAdapter;
import com.torrimex.photographyvendors.adapters.ProfessionAdapter;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.AreaModel;
import com.torrimex.photographyvendors.models.CategoryModel;
import com.torrimex.photographyvendors.models.CityModel;
import com.torrimex.photographyvendors.models.ProfessionModel;
import com.torrimex.photographyvendors.models.StateModel;
import com.torrimex.photographyvendors.models.User;
import com.torrimex.photographyvendors.views.CustomButton;
import com.torrimex.photographyvendors.views.CustomEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment implements CityStateAdapter.StateCityinterface, OnExpandItemSelectedListener {
    /**
     * Set in onCreateView and released in onDestroyView; the response handlers check getView() so
     * they do not touch views after that.
     */
    Unbinder unbinder;
    @BindView(R.id.edit_facebook)
    CustomEditText editFacebook;
    @BindView(R.id.edit_youtube)
    CustomEditText editYoutube;

    @BindView(R.id.edit_profession)
    CustomEditText editProfession;
    @BindView(R.id.edit_about)
    CustomEditText editAbout;
    @BindView(R.id.btn_update)
    CustomButton btnUpdate;
    @BindView(R.id.lnr_otp)
    LinearLayout lnr_otp;
    /**
     * Mode 1 and mode 2 adapters that report picks back through selected(); they back the state
     * and district pick dialogs built by showStateAlert and showCityAlert.
     */
    CityStateAdapter stateAdapter, cityAdapter;
    @BindView(R.id.edit_otp)
    CustomEditText edit_otp;
    /**
     * dialog holds whichever profession dialog is open so its close buttons can dismiss it;
     * cityDialog holds the state or district pick dialog that selected() dismisses.
     */
    Dialog dialog, cityDialog;

    @BindView(R.id.edit_name)
    CustomEditText editName;
    @BindView(R.id.edit_mobile)
    CustomEditText editMobile;
    @BindView(R.id.edit_email)
    CustomEditText edit_email;
    @BindView(R.id.edit_state)
    Spinner editState;
    @BindView(R.id.edit_city)
    Spinner editCity;
    @BindView(R.id.edit_area)
    Spinner editArea;

    /**
     * Display names that go only into the local user on a code 340 save; the server is sent ids
     * alone.
     */
    String state_name = "", city_name = "";

    /**
     * Read once from AppData in onActivityCreated; when it is null the form starts empty and the
     * preference values for State, City and Area stay as the ids to preselect.
     */
    User user;
    /**
     * Comma-joined ids and names of the chosen professions and sub-professions. UpdateProfile
     * sends the ids; showSendRequests and the next button in showProfessions rewrite them.
     */
    String professions_ids = "", profession_names = "";
    ProfessionAdapter adapter;
    /**
     * Snapshots of the text fields, refreshed from the views on each save tap before validation
     * and reused by the success handler to update the local user.
     */
    String facebook_link = "", youtube_link = "", about = "", otp = "", email = "";

    /**
     * Districts of the chosen state. The district spinner listener indexes into it, so it must be
     * the same list the editCity adapter shows, placeholder row included.
     */
    List<CityModel> listCities;
    List<StateModel> liststates;
    /**
     * Stored profession names split on commas; prepareListData pre-checks every profession or
     * sub-profession whose name appears here, matching exact text.
     */
    private List<String> professionNames = new ArrayList<>();
    /**
     * Professions in display order. The expandable list adapter and showSendRequests both index
     * into it by group position, so its order must not change while the dialog is open.
     */
    List<ProfessionModel> listProfessions;
    SharedPreferences mSharedPreferences;
    Pattern EMAIL_PATTERN;

    /**
     * Ids to preselect in the three spinners. They are read first from the State, City and Area
     * preferences and then overwritten by the stored user's ids when a user exists.
     */
    String city, state, area;
    /**
     * Maps each profession name to its sub-profession list; two professions with the same name
     * would share one entry, the later one winning.
     */
    private HashMap<String, List<CategoryModel>> listDataChild;
    private ArrayList<String> listDataHeader;
    private String name;
    private String mobile;
    /**
     * Wraps liststates itself rather than a copy, so clearing and refilling liststates followed by
     * notifyDataSetChanged refreshes the state spinner.
     */
    private ArrayAdapter<StateModel> mArrayStateAdapter;

    /**
     * area_id starts as null, unlike the other ids. It is set only from the stored user or a real
     * area pick, is cleared by a new state or district pick, and is sent to update_profile as it
     * stands.
     */
    String state_id = "", city_id = "",area_id=null;
    /**
     * Areas of the current district, with a placeholder at index 0 once getAllAreas has answered;
     * the area listener and setArea both index into it.
     */
    ArrayList<AreaModel> arrAreas = new ArrayList<>();
    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back.
     */
    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates and binds the layout, then reads the last saved State, City and Area ids from the
     * preferences file named after app_name, the same file UpdateProfile writes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        unbinder = ButterKnife.bind(this, view);
        mSharedPreferences = getActivity().getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        state = mSharedPreferences.getString("State", "");
        city = mSharedPreferences.getString("City", "");
        area = mSharedPreferences.getString("Area", "");

        return view;
    }

    /**
     * Builds lists and adapters, shows cached states at once, copies the stored user into the form
     * and into the location ids, attaches the spinner listeners and starts loading states.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        stateAdapter = new CityStateAdapter(1, this);
        cityAdapter = new CityStateAdapter(2, this);
        listCities = new ArrayList<>();
        liststates = new ArrayList<>();
        listProfessions = new ArrayList<>();
        EMAIL_PATTERN = Patterns.EMAIL_ADDRESS;
        user = new AppData(getActivity()).getUser();
        SharedPreferences appSharedPrefs = getActivity()
                .getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing key yields an empty string, which Gson parses to null; the null and empty
        // check below covers that and a stored empty array.
        String json = appSharedPrefs.getString("states", "");
        Type type = new TypeToken<List<StateModel>>() {
        }.getType();
        List<StateModel> stateModelList = gson.fromJson(json, type);
        if (stateModelList != null && !stateModelList.isEmpty()) {
            liststates.addAll(stateModelList);
        }
        editState.setVisibility(View.VISIBLE);
        editCity.setVisibility(View.VISIBLE);
        // ArrayAdapter renders each StateModel through its toString, so that method decides the
        // text shown for each row.
        mArrayStateAdapter = new ArrayAdapter<StateModel>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                liststates);
        mArrayStateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editState.setAdapter(mArrayStateAdapter);

        // Each setText also assigns the field it shows, so the snapshot values match the form
        // before the first save tap.
        if (user != null) {
            editAbout.setText(about = user.u_about);
            editName.setText(name = user.u_name);
            edit_email.setText(email = user.u_email);
            editMobile.setText(user.u_mobile);
            editFacebook.setText(facebook_link = user.u_facebook_link);
            editYoutube.setText(youtube_link = user.u_youtube_link);
            editProfession.setText(user.profession_names);
            city_id = user.u_city_id;
            city_name = user.u_city_name;
            state_name = user.u_state_name;
            // Overrides the preference ids loaded in onCreateView, so the stored user's location
            // wins whenever a user exists.
            city = user.u_city_id;
            area=user.u_area_id;
            area_id = user.u_area_id;
            state_id = user.u_state_id;
            state = user.u_state_id;
            professions_ids = user.profession_ids;
            profession_names = user.profession_names;
            if (profession_names != null) {
                // TextUtils.split keeps empty pieces; for "Wedding,,Candid" the list is
                // ["Wedding", "", "Candid"], and the empty piece matches no profession name.
                professionNames = Arrays.asList(TextUtils.split(profession_names, ","));
            }
        }
        // Position 0 is the "Please select state" row that loadCityState inserts. Picking it
        // leaves state_id and the city spinner unchanged. A real pick clears the district and area
        // until they are picked again in the new state.
        editState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    if (listCities == null) {
                        listCities.clear();
                    }
                    state_id = liststates.get(i).state_id;
                    state_name = liststates.get(i).state_name;
                    // Chained assignment sets all three ids to the empty string, so a save right
                    // after a state change sends no district or area until new ones are picked.
                    city_id = city_name = area_id = "";
                    // listCities now refers to the state's own cities list, and setCitySPinner
                    // builds a fresh adapter over it and tries to reselect the saved city id.
                    listCities = liststates.get(i).cities;
                    setCitySPinner(listCities);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Index 0 is the "Please select District" row; picking it only shows a toast and keeps the
        // previous city_id.
        editCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    Toast.makeText(getActivity(), "Please Select any District", Toast.LENGTH_SHORT).show();
                } else {
                    // Every real district pick clears area_id and posts a new areas request, so an
                    // area from another district is never sent with this district.
                    city_id = listCities.get(i).city_id;
                    city_name = listCities.get(i).city_name;
                    area_id = "";
                    getAllAreas(city_id);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Index 0 is the placeholder area whose id is "0"; picking it keeps the previous area_id.
        editArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == 0) {
                    Toast.makeText(getActivity(), "Please Select any Area", Toast.LENGTH_SHORT).show();
                } else {
                    area_id = arrAreas.get(i).getArea_id();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // listCities was created empty above, so unless a state pick has already replaced it the
        // full state list is fetched; setLocality otherwise reselects from what is loaded.
        if (listCities.isEmpty()) {
            loadCityState();
        } else {
            setLocality();
        }
    }

    /**
     * Selects the area row whose id equals area, ignoring case. For area "12" and rows with ids
     * "0", "7", "12" it selects index 2. With no match the selection stays as it is, and an empty
     * area selects the placeholder.
     */
    private void setArea() {
        if(arrAreas != null && !TextUtils.isEmpty(area)){
            for (int i=0;i<arrAreas.size();i++){
                if(!TextUtils.isEmpty(arrAreas.get(i).getArea_id())) {
                    if (arrAreas.get(i).getArea_id().equalsIgnoreCase(area)) {
                        editArea.setSelection(i);
                        break;
                    }
                }
            }
        }
        else {
            editArea.setSelection(0);
        }
    }

    /**
     * Same matching as setArea over listCities; the placeholder district has no city_id and is
     * skipped by the empty check, so only real rows can match.
     */
    private void setCity() {
        if(listCities != null && !TextUtils.isEmpty(city)){
            for (int i=0;i<listCities.size();i++){
                if(!TextUtils.isEmpty(listCities.get(i).city_id)) {
                    if (listCities.get(i).city_id.equalsIgnoreCase(city)) {
                        editCity.setSelection(i);
                        break;
                    }
                }
            }
        }
        else {
            editCity.setSelection(0);
        }
    }


    /**
     * Reselects state, district and area in that order. The state pass needs state_id to be
     * non-empty and then matches rows against state; both hold the user's state id once
     * onActivityCreated has run with a user. It copies that state's cities into listCities only
     * when listCities is empty. The area pass finds nothing until getAllAreas has filled arrAreas.
     */
    private void setLocality() {
        if(liststates != null && !TextUtils.isEmpty(state_id)){
            for (int i=0;i<liststates.size();i++){
                if(!TextUtils.isEmpty(liststates.get(i).state_id)) {
                    if (liststates.get(i).state_id.equalsIgnoreCase(state)) {
                        if (listCities.isEmpty()) {
                            listCities.addAll(liststates.get(i).cities);
                        }
                        editState.setSelection(i);
                        break;
                    }
                }
            }
        }
        else {
            editState.setSelection(0);
        }
        if(listCities != null && !TextUtils.isEmpty(city)){
            for (int i=0;i<listCities.size();i++){
                if(!TextUtils.isEmpty(listCities.get(i).city_id)) {
                    if (listCities.get(i).city_id.equalsIgnoreCase(city)) {
                        editCity.setSelection(i);
                        break;
                    }
                }
            }
        }
        else {
            editCity.setSelection(0);
        }
        if(arrAreas != null && !TextUtils.isEmpty(area)){
            for (int i=0;i<arrAreas.size();i++){
                    if (arrAreas.get(i).getArea_id().equalsIgnoreCase(area)) {
                        editArea.setSelection(i);
                        break;
                    }
            }
        }
        else {
            editArea.setSelection(0);
        }
    }

    /**
     * After unbinding, the bound view fields must not be used, which is why every response handler
     * returns early when getView() is null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Fetches all states with their districts and rebuilds liststates. Each state gets a "Please
     * select District" row at index 0, and a "Please select state" row goes in at index 0 of the
     * list. Two states in the reply give three spinner rows, with real states at 1 and 2, matching
     * the listeners that skip index 0. A false success flag or bad JSON leaves the list untouched.
     */
    private void loadCityState() {
        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, AppUrls.CITYSTATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();
                // The reply can arrive after the view is destroyed; the guard stops it from
                // touching unbound spinners.
                if (getView() == null) return;
                try {
                    Log.v("OnCityState", "OnCityState " + response);
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("success")) {
                        liststates.clear();
                        JSONArray states_cities = obj.getJSONArray("states_cities");
                        for (int k = 0; k < states_cities.length(); k++) {
                            JSONObject objstate = states_cities.getJSONObject(k);
                            StateModel stateModel = new StateModel();
                            stateModel.state_id = objstate.getString("state_id");
                            stateModel.state_name = objstate.getString("state_name");
                            stateModel.cities = new ArrayList<>();
                            JSONArray cities = objstate.getJSONArray("cities");
                            CityModel cityModel = new CityModel();
                            cityModel.city_name = "Please select District";
                            stateModel.cities.add(0, cityModel);
                            for (int l = 0; l < cities.length(); l++) {
                                CityModel cityModel1 = new CityModel();
                                cityModel1.city_id = cities.getJSONObject(l).getString("city_id");
                                cityModel1.city_name = cities.getJSONObject(l).getString("city_name");
                                stateModel.cities.add(cityModel1);
                            }
                            liststates.add(stateModel);
                        }
                        StateModel selectState = new StateModel();
                        selectState.state_name = "Please select state";
                        liststates.add(0, selectState);
                        // The adapter already holds liststates, so only a notify is needed;
                        // setLocality then restores the saved selection against the new rows.
                        mArrayStateAdapter.notifyDataSetChanged();
                        setLocality();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Picks a message from the Volley error subclass. Volley's NoConnectionError is a
            // NetworkError, so it takes the first branch. Any other error leaves the message
            // empty.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CustomDialog.closeDialog();
                if (getView() == null) return;
                String message = "";
                if (volleyError instanceof NetworkError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ServerError) {
                    message = "The server could not be found. Please try again after some time!!";
                } else if (volleyError instanceof AuthFailureError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else if (volleyError instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                AppUrls.showToast(getActivity(), message);
            }
        });
        // Sent on the application-wide request queue; nothing here cancels it when the fragment
        // goes away.
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds a new adapter over the given list rather than a copy, so later changes to that list
     * show in the district spinner; setCity then reselects the saved city id.
     */
    public void setCitySPinner(List<CityModel> cityModels) {
        ArrayAdapter<CityModel> cityAdapter = new ArrayAdapter<CityModel>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                cityModels);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editCity.setAdapter(cityAdapter);
        setCity();
    }

    /**
     * Posts the district id and rebuilds the area spinner from the reply. It shows the progress
     * dialog first, which both handlers close. The spinner is made visible even when no areas come
     * back, in which case it holds only the placeholder.
     */
    private void getAllAreas(String city_id) {
        CustomDialog.showDialog(getActivity(),false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.AREAS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();
                if (getView() == null) return;
                try {
                    Log.v("OnCityState", "OnCityState " + response);
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("success")) {
                        // Cleared before filling so areas from the previously picked district do
                        // not remain.
                        arrAreas.clear();
                        JSONArray states_cities = obj.getJSONArray("areas");
                        if (states_cities != null && states_cities.length() > 0) {


                            for (int l = 0; l < states_cities.length(); l++) {
                                AreaModel areaModel = new AreaModel();
                                areaModel.setArea_id(states_cities.getJSONObject(l).getString("area_id"));
                                areaModel.setArea_name(states_cities.getJSONObject(l).getString("area_name"));
                                areaModel.setCity_id(states_cities.getJSONObject(l).getString("city_id"));
                                arrAreas.add(areaModel);
                            }
                        }
                        editArea.setVisibility(View.VISIBLE);
                        AreaModel areaModel = new AreaModel();
                        areaModel.setCity_id("0");
                        areaModel.setArea_name("Please Select Area");
                        areaModel.setArea_id("0");
                        // Placeholder with id "0" at index 0. Two areas in the reply give three
                        // rows, and the area listener reads real rows from index 1.
                        arrAreas.add(0, areaModel);

                        ArrayAdapter<AreaModel> cityAdapter = new ArrayAdapter<AreaModel>(
                                getActivity(),
                                android.R.layout.simple_spinner_item,
                                arrAreas);
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // A fresh adapter on each reply; setArea then selects the row matching the
                        // saved area id, if any.
                        editArea.setAdapter(cityAdapter);
                        setArea();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CustomDialog.closeDialog();
                if (getView() == null) return;
                String message = "";
                if (volleyError instanceof NetworkError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ServerError) {
                    message = "The server could not be found. Please try again after some time!!";
                } else if (volleyError instanceof AuthFailureError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else if (volleyError instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                AppUrls.showToast(getActivity(), message);
            }
        });
        HashMap<String, String> hm = new HashMap<>();
        hm.put("city_id", city_id);
        request.setRequestParams(hm);
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Save runs the checks in order and reports only the first failure. A mobile needs at least 10
     * characters, so "98765" is refused, while any 10 characters pass this check. The email must
     * be non-empty and match the platform email pattern. The OTP is read even while its row is
     * hidden, and is then normally empty.
     */
    @OnClick({R.id.btn_update, R.id.edit_profession})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.btn_update:
                name = editName.getText().toString().trim();
                mobile = editMobile.getText().toString().trim();
                otp = edit_otp.getText().toString().trim();
                email = edit_email.getText().toString().trim();
                facebook_link = editFacebook.getText().toString().trim();
                youtube_link = editYoutube.getText().toString().trim();
                about = editAbout.getText().toString().trim();

                if (name.length() <= 0) {
                    AppUrls.showToast(getActivity(), "Please enter name");
                } else if (mobile.length() <= 9) {
                    AppUrls.showToast(getActivity(), "Please enter valid mobile number");
                } else if (email.length() <= 0) {
                    AppUrls.showToast(getActivity(), "Please enter Email Id");
                } else if (!EMAIL_PATTERN.matcher(email).matches()) {
                    AppUrls.showToast(getActivity(), "Please enter valid Email Id");
                } else {
                    UpdateProfile();
                }
                break;
            // On the first tap the professions are only fetched and prepared; the dialog opens on
            // a later tap once listProfessions is non-empty. A failed fetch leaves the list empty,
            // so the next tap fetches again.
            case R.id.edit_profession:
                if (listProfessions.size() <= 0) {
                    callService();
                } else {
                    showProfessionalDetails();
                }
                break;
        }
    }

    /**
     * Opens the expandable profession dialog over listProfessions, listDataHeader and
     * listDataChild. prepareListData must have run first, since the group click handler reads
     * listDataHeader. Passing this as listener routes every checkbox toggle to showSendRequests.
     */
    private void showProfessionalDetails() {
        View view = getLayoutInflater().inflate(R.layout.expandable_list, null);
        ExpandableListView expListView;
        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        ExpandablelistAdapter listAdapter = new ExpandablelistAdapter(getActivity(), listProfessions, listDataHeader, listDataChild, this);
        expListView.setAdapter(listAdapter);
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Groups without sub professions consume the click instead of expanding
                List<CategoryModel> ls = listDataChild.get(listDataHeader.get(i));
                // A missing child list counts as zero, so the "Select Professions" row, which has
                // no sub-professions, also swallows its click.
                int size = ls == null ? 0 : ls.size();
                if (size == 0) {
                    return true;
                }
                return false;
            }
        });
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {

            }
        });
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {

            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Returning false leaves child clicks to the list's default handling; selection
                // changes come through showSendRequests instead.
                return false;
            }
        });
        dialog = new Dialog(getActivity(), R.style.DialogTheme);
        // requestFeature has to run before setContentView, which is why the window is set up
        // before the content view below.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationDialog;
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Logs the adapter's checked items as they stand when the dialog opens, before the user
        // changes anything.
        Log.e("request", listAdapter.getCheckedItems().toString());
    }

    /**
     * Rebuilds the headers and child map from listProfessions and pre-checks entries whose names
     * are in professionNames. For stored names "Wedding,Candid", with "Candid" under "Wedding",
     * both are marked and both names and ids are appended to the shared lists. Those lists are not
     * cleared here, so each call appends again.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        if (listProfessions != null && listProfessions.size() > 0) {
            for (int i = 0; i < listProfessions.size(); i++) {
                String header = listProfessions.get(i).profession_name;
                if (professionNames != null && professionNames.contains(header)) {
                    listProfessions.get(i).isSelected = true;
                    professionIds.add(listProfessions.get(i).profession_id);
                    professions.add(listProfessions.get(i).profession_name);
                }
                listDataHeader.add(listProfessions.get(i).profession_name);
                listDataChild.put(listProfessions.get(i).profession_name, listProfessions.get(i).listSubpro);
                if (listProfessions.get(i).listSubpro != null) {
                    for (CategoryModel model : listProfessions.get(i).listSubpro) {
                        if (professionNames != null && professionNames.contains(model.cat_name)) {
                            model.isSelected = true;
                            professions.add(model.cat_name);
                            professionIds.add(model.cat_id);
                        }
                    }
                }

            }
        }
    }

    /**
     * Parallel lists of chosen names and ids that showSendRequests edits and joins; remove(Object)
     * drops only the first equal entry.
     */
    final ArrayList<String> professions = new ArrayList<>();
    final ArrayList<String> professionIds = new ArrayList<>();

    /**
     * Opens the flat profession picker. Every id in professions_ids marks its profession as
     * selected before the list is handed to the adapter. For professions_ids "3,7" the professions
     * with ids 3 and 7 start checked. The next button copies the adapter's selection into
     * professions_ids and the profession field.
     */
    private void showProfessions() {
        View view = getLayoutInflater().inflate(R.layout.alert_select_profession, null);
        CustomButton btn_back = (CustomButton) view.findViewById(R.id.btn_back);
        CustomButton btn_nextbank = (CustomButton) view.findViewById(R.id.btn_nextbank);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        RecyclerView recycler_profession = (RecyclerView) view.findViewById(R.id.recycler_profession);

        // Kept across openings, so each opening hands the same adapter the current list again
        // through addData.
        if (adapter == null) {
            adapter = new ProfessionAdapter(false, null);
        }
        if (professions_ids != null) {
            // Splitting an empty string yields one empty piece, which marks nothing unless a
            // profession has an empty id.
            String s[] = professions_ids.split(",");
            for (int k = 0; k < s.length; k++) {
                for (int l = 0; l < listProfessions.size(); l++) {
                    if (s[k].equalsIgnoreCase(listProfessions.get(l).profession_id)) {
                        listProfessions.get(l).isSelected = true;
                        break;
                    }
                }
            }
        }
        adapter.addData(listProfessions);
        recycler_profession.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_profession.setAdapter(adapter);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_nextbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                professions_ids = adapter.getSelectedProfessions();
                editProfession.setText(adapter.getSelectedProfessionNames());
            }
        });
        dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.getWindow().addFlags(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Fetches a flat list of profession types with parent id and sub-type flag, then prepares and
     * opens the expandable dialog at once. No sub-profession lists are filled here, so every group
     * click is consumed by the null check in showProfessionalDetails.
     */
    private void loadProfessions() {
        CustomDialog.showDialog(getActivity(), false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, AppUrls.PROFESSION_TYPES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();
                if (getView() == null) return;
                try {
                    Log.v("OnCityState", "OnCityState " + response);
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("success")) {
                        listProfessions.clear();
                        JSONArray states_cities = obj.getJSONArray("profession_types");
                        for (int k = 0; k < states_cities.length(); k++) {
                            JSONObject objstate = states_cities.getJSONObject(k);
                            ProfessionModel pModel = new ProfessionModel();
                            pModel.parrent_id = objstate.getString("parrent_id");
                            pModel.have_sub_type = objstate.getString("have_sub_type");
                            pModel.profession_id = objstate.getString("profession_id");
                            pModel.profession_name = objstate.getString("profession_name");
                            pModel.isSelected = false;
                            listProfessions.add(pModel);
                        }
                        prepareListData();
                        showProfessionalDetails();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CustomDialog.closeDialog();
                if (getView() == null) return;
                String message = "";
                if (volleyError instanceof NetworkError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ServerError) {
                    message = "The server could not be found. Please try again after some time!!";
                } else if (volleyError instanceof AuthFailureError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else if (volleyError instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                AppUrls.showToast(getActivity(), message);
            }
        });
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Checks connectivity, then posts the fixed parameter type "2" and fills listProfessions with
     * a "Select Professions" row with id "-1" at index 0, followed by each profession and its
     * sub-professions. Three professions in the reply give four entries. The success path prepares
     * the list data but opens no dialog.
     */
    private void callService() {
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getActivity(), "Please check your network");
        } else {
            CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.GET_ALL_PROFESSIONS, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Resposne data", "Resposne data " + response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getBoolean("success")) {
                            listProfessions.clear();
                            JSONArray array = obj.getJSONArray("profession_types");
                            listProfessions.clear();
                            ProfessionModel proModel = new ProfessionModel();
                            proModel.profession_id = "-1";
                            proModel.profession_name = "Select Professions";
                            listProfessions.add(proModel);
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject objData = array.getJSONObject(k);
                                ProfessionModel proModel1 = new ProfessionModel();
                                proModel1.profession_id = objData.getString("profession_id");
                                proModel1.profession_name = objData.getString("profession_name");
                                JSONArray arraySub = objData.getJSONArray("sub_profession_types");
                                proModel1.listSubpro = new ArrayList<>();
                                for (int l = 0; l < arraySub.length(); l++) {
                                    CategoryModel subPro = new CategoryModel();
                                    subPro.cat_id = arraySub.getJSONObject(l).getString("sub_profession_id");
                                    subPro.cat_name = arraySub.getJSONObject(l).getString("sub_profession_name");
                                    proModel1.listSubpro.add(subPro);
                                }
                                listProfessions.add(proModel1);
                            }
                            prepareListData();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CustomDialog.closeDialog();
                    if (getView() == null) return;
                    String message = "";
                    if (volleyError instanceof NetworkError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (volleyError instanceof ServerError) {
                        message = "The server could not be found. Please try again after some time!!";
                    } else if (volleyError instanceof AuthFailureError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (volleyError instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";
                    } else if (volleyError instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (volleyError instanceof TimeoutError) {
                        message = "Connection TimeOut! Please check your internet connection.";
                    }
                    AppUrls.showToast(getActivity(), message);
                }
            });
            HashMap<String, String> hm = new HashMap<>();
            hm.put("type", String.valueOf(2));
            Log.e("data", hm.toString());
            request.setRequestParams(hm);
            App.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Loads the same state data as the no-argument overload but without placeholder rows, so real
     * states start at index 0; with which equal to 0 it then opens the state pick dialog.
     */
    private void loadCityState(final int which) {
        CustomDialog.showDialog(getActivity(), false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, AppUrls.CITYSTATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();
                if (getView() == null) return;
                try {
                    Log.v("OnCityState", "OnCityState " + response);
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("success")) {
                        liststates.clear();
                        JSONArray states_cities = obj.getJSONArray("states_cities");
                        for (int k = 0; k < states_cities.length(); k++) {
                            JSONObject objstate = states_cities.getJSONObject(k);
                            StateModel stateModel = new StateModel();
                            stateModel.state_id = objstate.getString("state_id");
                            stateModel.state_name = objstate.getString("state_name");
                            stateModel.cities = new ArrayList<>();
                            JSONArray cities = objstate.getJSONArray("cities");
                            for (int l = 0; l < cities.length(); l++) {
                                CityModel cityModel = new CityModel();
                                cityModel.city_id = cities.getJSONObject(l).getString("city_id");
                                cityModel.city_name = cities.getJSONObject(l).getString("city_name");
                                stateModel.cities.add(cityModel);
                            }
                            liststates.add(stateModel);
                        }
                        if (which == 0) {
                            showStateAlert();
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CustomDialog.closeDialog();
                if (getView() == null) return;
                String message = "";
                if (volleyError instanceof NetworkError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ServerError) {
                    message = "The server could not be found. Please try again after some time!!";
                } else if (volleyError instanceof AuthFailureError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else if (volleyError instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                AppUrls.showToast(getActivity(), message);
            }
        });
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows cityAdapter in a recycler dialog stored in cityDialog, so a pick reported through
     * selected() can dismiss it.
     */
    private void showCityAlert() {
        View view = getLayoutInflater().inflate(R.layout.alert_state, null);
        RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(cityAdapter);
        cityDialog = new Dialog(getActivity(), R.style.DialogTheme);
        cityDialog.getWindow().addFlags(Window.FEATURE_NO_TITLE);
        Window window = cityDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cityDialog.setContentView(view);
        cityDialog.show();
    }

    /**
     * Shows stateAdapter in a recycler dialog. It shares cityDialog with the district dialog, so
     * selected() dismisses whichever one opened last.
     */
    private void showStateAlert() {
        View view = getLayoutInflater().inflate(R.layout.alert_state, null);
        RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(stateAdapter);
        cityDialog = new Dialog(getActivity(), R.style.DialogTheme);
        cityDialog.getWindow().addFlags(Window.FEATURE_NO_TITLE);
        Window window = cityDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cityDialog.setContentView(view);
        cityDialog.show();
    }

    /**
     * Called by CityStateAdapter on a pick; it only closes the open pick dialog and ignores which,
     * id and name.
     */
    @Override
    public void selected(int which, String id, String name) {
        if (cityDialog != null && cityDialog.isShowing()) {
            cityDialog.dismiss();


        }
    }

    /**
     * Posts every profile field along with the current location ids and OTP. A true success flag
     * stores the three ids in preferences whatever the code. Code 344 shows the OTP row so the
     * next save sends the typed OTP. Code 340 hides and clears it and writes the edited values
     * into the local user through AppData.
     */
    private void UpdateProfile() {
        CustomDialog.showDialog(getActivity(), false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.UPDATE_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();
                if (getView() == null) return;
                try
                {
                    Log.v("OnCityState","OnCityState "+response);
                    JSONObject obj=new JSONObject(response);
                    if (obj.getBoolean("success"))
                    {
                        // area_id can still be null. Per the SharedPreferences contract, putString
                        // with null removes the key, so onCreateView then reads Area as "".
                        mSharedPreferences.edit().putString("Area", area_id).apply();
                        mSharedPreferences.edit().putString("City", city_id).apply();
                        mSharedPreferences.edit().putString("State", state_id).apply();
                        int code=obj.getInt("code");
                        if (code==344)
                        {
                            lnr_otp.setVisibility(View.VISIBLE);
                        }
                        else if (code==340)
                        {
                            lnr_otp.setVisibility(View.GONE);
                            edit_otp.setText("");
                            AppData data = new AppData(getActivity());
                            user.u_name=name;
                            user.u_email=email;
                            user.u_mobile=mobile;
                            user.profession_ids=professions_ids;
                            user.profession_names=profession_names;
                            user.u_state_id = state_id;
                            user.u_state_name = state_name;
                            user.u_city_name=city_name;
                            user.u_city_id=city_id;
                            user.u_area_id=area_id;
                            user.u_about=about;
                            user.u_youtube_link=youtube_link;
                            user.u_facebook_link=facebook_link;
                            data.updateUser(user);
                        }
                    }
                    // Shown for both success and failure replies; a reply without "msg" throws
                    // JSONException here, and no toast is shown.
                    AppUrls.showToast(getActivity(),obj.getString("msg"));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CustomDialog.closeDialog();
                if (getView() == null) return;
                String message = "";
                if (volleyError instanceof NetworkError) {
                    message="Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ServerError) {
                    message="The server could not be found. Please try again after some time!!";
                } else if (volleyError instanceof AuthFailureError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else if (volleyError instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (volleyError instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                AppUrls.showToast(getActivity(),message);
            }
        });

        // The values come from the last save tap and the spinner listeners, not from the views at
        // send time.
        HashMap<String,String> hm=new HashMap<>();
        hm.put("u_ref_id",user.u_ref_id);
        hm.put("name",name);
        hm.put("mobile",mobile);
        hm.put("profession_ids",professions_ids);
        hm.put("state_id",state_id);
        hm.put("city_id",city_id);
        hm.put("area_id",area_id);
        hm.put("facebook_link",facebook_link);
        hm.put("youtube_link",youtube_link);
        hm.put("about",about);
        hm.put("email",email);
        hm.put("otp",otp);
        request.setRequestParams(hm);
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Called by the expandable list adapter for each checkbox toggle and applied on the UI thread.
     * It adds or removes the profession or sub-profession name and id, then rejoins both lists and
     * shows the names. With professions [Wedding], checking sub-profession "Candid" with id "12"
     * gives the names "Wedding,Candid" and appends ",12" to the ids.
     */
    @Override
    public void showSendRequests(final int groupPosition, final int childPosition, final boolean isChecked) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // childPosition -1 means the profession group itself was toggled
                if(childPosition == -1) {

                    if (isChecked) {
                        professions.add(listProfessions.get(groupPosition).profession_name);
                        professionIds.add(listProfessions.get(groupPosition).profession_id);
                    } else {
                        professions.remove(listProfessions.get(groupPosition).profession_name);
                        professionIds.remove(listProfessions.get(groupPosition).profession_id);
                    }
                }
                else{

                    if (isChecked) {
                        professions.add(listProfessions.get(groupPosition).listSubpro.get(childPosition).cat_name);
                        professionIds.add(listProfessions.get(groupPosition).listSubpro.get(childPosition).cat_id);
                    } else {
                        professions.remove(listProfessions.get(groupPosition).listSubpro.get(childPosition).cat_name);
                        professionIds.remove(listProfessions.get(groupPosition).listSubpro.get(childPosition).cat_id);
                    }

                }
                // Joining an empty list gives "", so unchecking everything sends an empty
                // profession_ids on the next save.
                profession_names = TextUtils.join(",", professions);
                professions_ids = TextUtils.join(",", professionIds);
                editProfession.setText(profession_names);
            }
        });
    }


}
