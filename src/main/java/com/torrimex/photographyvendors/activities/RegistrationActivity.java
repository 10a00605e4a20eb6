/*
 * Collects a vendor's sign-up details, lets the user pick professions in an expandable dialog and
 * a state, district and area through cascaded spinners, validates the form and posts it to the
 * registration endpoint, opening the OTP screen when the server reports success. onCreate requests
 * the top-level professions, and that reply then requests sub-professions for types "1" and "2"
 * and attaches them to the first and second groups. onCreate also loads the states; picking a
 * state fills the district spinner, and picking a district fetches that district's areas. The
 * choices live in shared fields (state_id, city_id, area_id, selectedProfessions) that the sign-up
 * check reads and callService sends. All five requests go through the app's request queue, and
 * each error listener maps the Volley error type to a toast.
 */
package com.torrimex.photographyvendors.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.internal.util.Predicate;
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
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.CustomDialog;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.CityStateAdapter;
import com.torrimex.photographyvendors.adapters.ProfessionAdapter;
import com.torrimex.photographyvendors.adapters.RegistrationExpandAdapter;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.models.AreaModel;
import com.torrimex.photographyvendors.models.ChildProfessionModel;
import com.torrimex.photographyvendors.models.CityModel;
import com.torrimex.photographyvendors.models.MainProfessionModel;
import com.torrimex.photographyvendors.models.ProfessionModel;
import com.torrimex.photographyvendors.models.StateModel;
import com.torrimex.photographyvendors.views.CustomButton;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the city/state adapter callback so that selected() can store a chosen id according to
 * the adapter's kind.
 */
public class RegistrationActivity extends AppCompatActivity implements CityStateAdapter.StateCityinterface {
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_email)
    EditText editEmail;
    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.btn_signup)
    CustomButton btnSignup;
    @BindView(R.id.txt_already)
    CustomTextview txtAlready;
    @BindView(R.id.lnr_signup)
    LinearLayout lnrSignup;
    /**
     * Built in onCreate with kinds 1 and 2, which selected() uses to tell a state pick from a city
     * pick; the spinners themselves get plain ArrayAdapters.
     */
    CityStateAdapter stateAdapter, cityAdapter;
    @BindView(R.id.edit_con_password)
    EditText editConPassword;
    @BindView(R.id.edit_profesioins)
    EditText etProfessions;

    /**
     * Set to the platform email pattern in onCreate; the sign-up check applies it only when the
     * email field is non-empty.
     */
    Pattern EMAIL_PATTERN;
    @BindView(R.id.sp_state)
    AppCompatSpinner spState;
    @BindView(R.id.rl_states)
    RelativeLayout rlStates;
    @BindView(R.id.rl_cities)
    RelativeLayout rlCities;
    @BindView(R.id.sp_district)
    AppCompatSpinner spDistrict;
    /**
     * Checked for null and dismissed in selected(); its display is not set up anywhere in this
     * class.
     */
    Dialog cityDialog;
    @BindView(R.id.sp_area)
    AppCompatSpinner spArea;
    @BindView(R.id.rl_areas)
    RelativeLayout rlAreas;
    /**
     * Kept for the older flat profession list; the dialog uses listAdapter instead.
     */
    ProfessionAdapter adapter;

    /**
     * Opened in onCreate under the app name; loadCityState stores the parsed state list here as
     * JSON under "states".
     */
    SharedPreferences prefs;
    /**
     * Index 0 holds a "Please Select State" placeholder that is added after parsing, so a state
     * spinner position is also an index into this list.
     */
    List<StateModel> liststates;
    /**
     * After a state is picked, this becomes that state's own cities list, whose index 0 is the
     * district placeholder, so district spinner positions index straight into it.
     */
    List<CityModel> listCities;
    /**
     * Filled only by loadProfessions with one flat ProfessionModel per profession type.
     */
    List<ProfessionModel> listProfessions;
    /**
     * Copied from the form on each sign-up tap; callService reads them later, including mobile for
     * the OTP screen.
     */
    String name, email, mobile, password, confpassword;
    Dialog dialog;
    /**
     * Created again each time the professions dialog opens; showsendRequests reads its checked
     * (group, child) pairs.
     */
    RegistrationExpandAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Header rows for the dialog, one per profession group, in the same order as
     * mainProfessionModels.
     */
    ArrayList<MainProfessionModel> listDataHeader;
    /**
     * Maps each group name to its child list, so two groups with the same name would share one
     * entry.
     */
    HashMap<String, ArrayList<ChildProfessionModel>> listDataChild;
    /**
     * Top-level profession groups in server order; the sub-profession replies assume type "1" is
     * at index 0 and type "2" is at index 1.
     */
    ArrayList<MainProfessionModel> mainProfessionModels = new ArrayList<>();
    ArrayList<ChildProfessionModel> childProfessionModels = new ArrayList<>();
    /**
     * prepareListData points this at the same list object as mainProfessionModels, so
     * showsendRequests indexes the same groups the dialog shows.
     */
    ArrayList<MainProfessionModel> allRequestModel = new ArrayList<>();
    ArrayList<ProfessionModel> alldupModel = null;
    ArrayList<String> professions = new ArrayList<>();
    ArrayList<String> professionIds = new ArrayList<>();
    /**
     * An empty string means nothing is chosen; the state and district spinners reset these on
     * their placeholder rows, and sign-up requires both to be non-empty.
     */
    String state_id = "", city_id = "";
    /**
     * area_id is null until a real area row is picked and goes back to null on the placeholder
     * row.
     */
    String profession_ids, profession_names, area_id = null;

    /**
     * Areas of the current district with a placeholder at index 0; cleared and refilled on each
     * successful area reply.
     */
    ArrayList<AreaModel> arrAreas = new ArrayList<>();

    /**
     * selectedProfessions holds the comma-joined ids of the checked professions; null or empty
     * blocks sign-up, and otherwise it is sent as profession_type_ids.
     */
    String selectedProfessions = null, selectedProfessionsnames = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.bind(this);
        // Starts the profession download first so the groups, and later their children, are ready
        // by the time the professions field is tapped.
        getAllProfessions();
        EMAIL_PATTERN = Patterns.EMAIL_ADDRESS;
        listProfessions = new ArrayList<>();
        stateAdapter = new CityStateAdapter(1, this);
        cityAdapter = new CityStateAdapter(2, this);
        listCities = new ArrayList<>();
        liststates = new ArrayList<>();
        // Uses the app name as the preferences file name.
        prefs = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
        // All three pickers stay hidden until data arrives: states appear after a successful state
        // load, districts after a state pick and areas after a district pick.
        rlAreas.setVisibility(View.GONE);
        rlCities.setVisibility(View.GONE);
        rlStates.setVisibility(View.GONE);
        // Fetches every state together with its cities in one request; the argument only reaches
        // an empty switch in the reply handler.
        loadCityState(1);
        // Choosing a state swaps the district spinner's data for that state's cities.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Position 0 is the placeholder row, so choosing it clears the state and hides the
                // district picker.
                if (position == 0) {

                    state_id = "";
                    rlCities.setVisibility(View.GONE);


                } else {

                    if (listCities == null) {
                        listCities.clear();
                    }


                    // Position 0 is the placeholder, so position 2 is the second real state parsed
                    // from the server.
                    state_id = liststates.get(position).state_id;
                    // Shares the state's list instead of copying it, so the district listener
                    // below indexes the same objects the spinner shows.
                    listCities = liststates.get(position).cities;
                    setCitySPinner(position);
                    rlCities.setVisibility(View.VISIBLE);


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // Choosing a district loads its areas; the placeholder row clears city_id, hides the area
        // picker and shows a hint.
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                if (position == 0) {
                    Toast.makeText(RegistrationActivity.this, "Please Select any District", Toast.LENGTH_SHORT).show();

                    city_id = "";
                    rlAreas.setVisibility(View.GONE);
                } else {
                    // With a state whose cities are A and B, the list is [placeholder, A, B], so
                    // position 1 gives A's city_id.
                    city_id = listCities.get(position).city_id;
                    // The area spinner becomes visible at once but keeps its old adapter until the
                    // area reply replaces it.
                    getAllAreas(city_id);
                    rlAreas.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // Choosing an area sets area_id; the placeholder row sets it back to null and shows a
        // hint.
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                if (position == 0) {
                    Toast.makeText(RegistrationActivity.this, "Please Select any Area", Toast.LENGTH_SHORT).show();
                    area_id = null;

                } else {

                    // arrAreas starts with its placeholder as well, so spinner position and list
                    // index match.
                    area_id = arrAreas.get(position).getArea_id();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Loads the top-level profession groups with a GET, adds each one unchecked to
     * mainProfessionModels, and then asks for the two sub-profession lists.
     */
    private void getAllProfessions() {

        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, AppUrls.PROFESSION_TYPES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();


                try {


                    Log.e("professions", "professions " + response);

                    final JSONObject obj = new JSONObject(response);
                    // getBoolean throws JSONException when "success" is missing or not a boolean;
                    // the catch below only logs it, so no groups are added.
                    boolean success = obj.getBoolean("success");

                    if (success) {


                        JSONArray jsonArray = obj.optJSONArray("profession_types");
                        // A missing or empty array adds nothing, but the two sub-profession
                        // requests are still sent afterwards.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                MainProfessionModel mainProfessionModel = new MainProfessionModel();
                                // optString returns an empty string for a missing key, so a
                                // partial record still becomes a group instead of stopping the
                                // loop.
                                String profession_id = jsonObject.optString("profession_id");
                                String profession_name = jsonObject.optString("profession_name");
                                String parrent_id = jsonObject.optString("parrent_id");
                                String have_sub_type = jsonObject.optString("have_sub_type");
                                mainProfessionModel.setHave_sub_type(have_sub_type);
                                mainProfessionModel.setParrent_id(parrent_id);
                                mainProfessionModel.setProfession_id(profession_id);
                                mainProfessionModel.setProfession_name(profession_name);
                                mainProfessionModel.setChecked(false);
                                // Groups are appended, not replaced, so calling this method again
                                // would add duplicate groups.
                                mainProfessionModels.add(mainProfessionModel);

                            }


                        }
                        // Each reply writes to a fixed group index, so the two replies may arrive
                        // in either order, but both require at least two parsed groups.
                        getAllSubProfessions("1");
                        getAllSubProfessions("2");

                        Log.e("data", mainProfessionModels.toString());

                    }


                } catch (JSONException ex) {
                    Log.e("states", ex.toString());
                    ex.printStackTrace();

                }


            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        CustomDialog.closeDialog();
                        // The message stays empty for any other error type. Volley's
                        // NoConnectionError extends NetworkError, so the first branch already
                        // catches it.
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


                        AppUrls.showToast(RegistrationActivity.this.getApplicationContext(), message);
                    }
                });


        // The request runs asynchronously; the listeners above handle its reply.
        App.getInstance().addToRequestQueue(request);

    }

    /**
     * POSTs the given type as profession_id and stores the returned children on the group that
     * matches that type.
     */
    private void getAllSubProfessions(final String profession_type) {

        CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.SUB_PROFESSIONS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();


                try {


                    Log.e("professions", "professions " + response);

                    final JSONObject obj = new JSONObject(response);
                    boolean success = obj.getBoolean("success");

                    if (success) {


                        JSONArray jsonArray = obj.optJSONArray("profession_types");
                        // Built fresh for each reply, so a repeated call replaces a group's
                        // children instead of adding to them.
                        ArrayList<ChildProfessionModel> arrChilds = new ArrayList<>();
                        // An empty or missing array still goes on, leaving the group with an empty
                        // child list.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                ChildProfessionModel childProfessionModel = new ChildProfessionModel();
                                String profession_id = jsonObject.optString("profession_id");
                                String profession_name = jsonObject.optString("profession_name");
                                String parrent_id = jsonObject.optString("parrent_id");
                                String have_sub_type = jsonObject.optString("have_sub_type");
                                childProfessionModel.setHave_sub_type(have_sub_type);
                                childProfessionModel.setParrent_id(parrent_id);
                                childProfessionModel.setProfession_id(profession_id);
                                childProfessionModel.setProfession_name(profession_name);
                                childProfessionModel.setChecked(false);
                                arrChilds.add(childProfessionModel);

                            }


                        }

                        // A reply for "2" with three entries sets the second group's children to
                        // those three, each unchecked.
                        if (profession_type.equalsIgnoreCase("1")) {
                            mainProfessionModels.get(0).setChildProfessionModels(arrChilds);
                        }
                        if (profession_type.equalsIgnoreCase("2")) {
                            mainProfessionModels.get(1).setChildProfessionModels(arrChilds);
                        }
                        Log.e("data", mainProfessionModels.toString());

                    }


                } catch (JSONException ex) {
                    Log.e("states", ex.toString());
                    ex.printStackTrace();

                }


            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        CustomDialog.closeDialog();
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


                        AppUrls.showToast(RegistrationActivity.this.getApplicationContext(), message);
                    }
                });
        // The parameters are attached after the listeners and before the request is queued, so
        // they go out with it.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("profession_id", profession_type);
        request.setRequestParams(hm);

        App.getInstance().addToRequestQueue(request);

    }

    /**
     * Makes a new ArrayAdapter over the current listCities on each call; each row shows the
     * CityModel's toString text.
     */
    public void setCitySPinner(int position) {
        ArrayAdapter<CityModel> cityAdapter = new ArrayAdapter<CityModel>(this,
                android.R.layout.simple_spinner_item, listCities);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDistrict.setAdapter(cityAdapter);

    }

    /**
     * One handler for the bound views, dispatching on the clicked view's id.
     */
    @OnClick({R.id.btn_signup, R.id.txt_already, R.id.lnr_signup, R.id.edit_profesioins})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Loads states only when the list is still empty.
            case R.id.edit_state:
                if (!(liststates != null && liststates.size() > 0))
                    loadCityState(0);
                break;
            case R.id.edit_city:
                // Requires a state first, then loads only if the state list is empty.
                if (state_id.length() > 0) {
                    if (!(liststates != null && liststates.size() > 0))
                        loadCityState(1);
                } else {
                    AppUrls.showToast(getApplicationContext(), "Please select State");
                }
                break;
            // Both the sign-in link and its surrounding layout go back through the onBackPressed
            // override, which opens the login screen.
            case R.id.lnr_signup:
            case R.id.txt_already:
                onBackPressed();
                break;

            case R.id.btn_signup:
                // Every field is trimmed, so input made only of spaces counts as empty.
                name = editName.getText().toString().trim();
                email = editEmail.getText().toString().trim();
                mobile = editMobile.getText().toString().trim();
                password = editPassword.getText().toString().trim();
                confpassword = editConPassword.getText().toString().trim();

                // Checks run in order and only the first failure is shown; an empty email passes,
                // because the pattern runs only on a non-empty email.
                if (name.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter Name");

                } else if (email.length() > 0 && !EMAIL_PATTERN.matcher(email).matches()) {
                    AppUrls.showToast(getApplicationContext(), "Please enter valid Email Id");
                } else if (mobile.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter Mobile Number");

                } else if (mobile.length() < 10) {
                    AppUrls.showToast(getApplicationContext(), "Please enter valid Mobile Number");

                } else if (TextUtils.isEmpty(selectedProfessions)) {
                    AppUrls.showToast(getApplicationContext(), "Please select Profession Name");

                } else if (state_id == null || !(state_id.length() > 0)) {
                    AppUrls.showToast(getApplicationContext(), "Please select state");

                } else if (city_id == null || !(city_id.length() > 0)) {
                    AppUrls.showToast(getApplicationContext(), "Please select city");

                } else if (area_id == null || !(area_id.length() > 0)) {
                    AppUrls.showToast(getApplicationContext(), "Please select area");

                } else if (!Pattern.compile(AppUrls.PASSWORD_PATTERN).matcher(password).matches()) {
                    AppUrls.showToast(getApplicationContext(), "Password should contains alpha numerics and minimum 6 characters");

                } else if (!password.equals(confpassword)) {
                    AppUrls.showToast(getApplicationContext(), "Confirm Password should match with Password");

                } else {
                    callService();
                }

                break;

            // Each tap rebuilds the group data from mainProfessionModels and opens a new dialog.
            case R.id.edit_profesioins:


                prepareListData();
                break;
        }
    }

    /**
     * super.onBackPressed finishes this screen, then the login screen is started explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(i);
    }

    /**
     * Builds the dialog's header list and child map from the profession groups, then shows the
     * dialog.
     */
    private void prepareListData() {





        // Assigns the reference without copying, so checked flags set on either name show in both.
        allRequestModel = mainProfessionModels;

        listDataHeader = new ArrayList<MainProfessionModel>();
        listDataChild = new HashMap<String, ArrayList<ChildProfessionModel>>();


        // With no groups loaded the dialog still opens, only empty.
        if (allRequestModel != null && allRequestModel.size() > 0) {

            for (int i = 0; i < allRequestModel.size(); i++) {
                listDataHeader.add((allRequestModel.get(i)));


                // A group's children are null until its sub-profession reply has arrived.
                listDataChild.put(allRequestModel.get(i).getProfession_name(), allRequestModel.get(i).getChildProfessionModels());


            }


        }

        showProfessions();


    }

    /**
     * Inflates the expandable list, attaches a new adapter over the prepared data and shows it in
     * a full-style dialog with a close button.
     */
    private void showProfessions() {
        View view = getLayoutInflater().inflate(R.layout.expandable_list, null);


        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);


        listAdapter = new RegistrationExpandAdapter(this, listDataHeader, listDataChild);


        // setting list adapter
        expListView.setAdapter(listAdapter);
        // Returning false leaves the click unconsumed, so the list still expands and collapses the
        // group itself.
        expListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {


                        return false;
                    }
                });
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {


            }
        });
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
        // Only logs the checked pairs; returning false lets the default child-click handling run.
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                Log.e("request", listAdapter.getCheckedItems().toString());

                return false;

            }
        });

        // A new dialog is made on every open and kept in a field so that the close button can
        // dismiss it.
        dialog = new Dialog(this, R.style.DialogTheme);
        // The platform requires requestFeature before setContentView, so this step must stay ahead
        // of the content call below.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationDialog;
        dialog.getWindow().getDecorView().setBackgroundResource(
                android.R.color.transparent);

        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout draw its own edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();


        // Closing keeps the checked flags on the model objects, and the next open rebuilds the
        // list from those same objects.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        Log.e("request", listAdapter.getCheckedItems().toString());


    }

    /**
     * GETs every state with its cities, adds placeholder rows, fills the state spinner and caches
     * the list in preferences.
     */
    private synchronized void loadCityState(final int which) {

        // The progress dialog is closed in both the success and the error listener.
        CustomDialog.showDialog(RegistrationActivity.this, false);

        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, AppUrls.CITYSTATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();


                try {


                    Log.e("OnCityState", "OnCityState " + response);

                    final JSONObject obj = new JSONObject(response);
                    boolean success = obj.getBoolean("success");

                    if (success) {
                        rlStates.setVisibility(View.VISIBLE);
                        // Cleared first, so a second load does not duplicate states.
                        liststates.clear();
                        JSONArray states_cities = obj.getJSONArray("states_cities");

                        for (int k = 0; k < states_cities.length(); k++) {

                            final JSONObject objstate = states_cities.getJSONObject(k);

                            StateModel stateModel = new StateModel();
                            stateModel.state_id = objstate.getString("state_id");
                            stateModel.state_name = objstate.getString("state_name");
                            stateModel.cities = new ArrayList<CityModel>();
                            if (stateModel.cities != null)
                                stateModel.cities.clear();
                            // getJSONArray and getString throw on a missing key, which stops the
                            // loop; states parsed so far stay in liststates, but no spinner
                            // adapter is set.
                            JSONArray cities = objstate.getJSONArray("cities");
                            for (int l = 0; l < cities.length(); l++) {
                                CityModel cityModel = new CityModel();
                                cityModel.city_id = cities.getJSONObject(l).getString("city_id");
                                cityModel.city_name = cities.getJSONObject(l).getString("city_name");
                                stateModel.cities.add(cityModel);

                            }
                            // Puts a district placeholder at index 0 of each state's cities: a
                            // state with 3 cities ends with 4 entries, and position 1 is the first
                            // real city.
                            CityModel cityModel = new CityModel();
                            cityModel.city_id = "" + 0;
                            cityModel.state_id = "" + 0;
                            cityModel.city_name = "Please Select District";
                            // The same placeholder is also put at the front of listCities once for
                            // each state.
                            listCities.add(0, cityModel);
                            stateModel.cities.add(0, cityModel);
                            liststates.add(stateModel);

                        }
                        // Added after the loop so that it lands at index 0: 5 parsed states give a
                        // 6-entry list and spinner.
                        StateModel stateModel = new StateModel();
                        stateModel.state_name = "Please Select State";
                        stateModel.state_id = "" + 0;
                        liststates.add(0, stateModel);
                        rlStates.setVisibility(View.VISIBLE);
                        // The local adapter shadows the stateAdapter field; the spinner shows each
                        // StateModel's toString text.
                        ArrayAdapter<StateModel> stateAdapter = new ArrayAdapter<StateModel>(RegistrationActivity.this,
                                android.R.layout.simple_spinner_item, liststates);
                        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spState.setAdapter(stateAdapter);


                        // Gson writes the whole list, placeholder rows and nested cities included.
                        Gson gson = new Gson();
                        String json = gson.toJson(liststates);
                        prefs.edit().putString("states", json).apply();

                        switch (which) {
                            case 0:
                                break;
                            case 1:
                                break;
                        }


                    }

                } catch (JSONException ex) {
                    Log.e("states", ex.toString());
                    ex.printStackTrace();

                }


            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        CustomDialog.closeDialog();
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


                        AppUrls.showToast(RegistrationActivity.this.getApplicationContext(), message);
                    }
                });
        App.getInstance().addToRequestQueue(request);

    }

    /**
     * POSTs the district id and fills the area spinner from the reply, with a placeholder first.
     */
    private void getAllAreas(final String cityId) {
        CustomDialog.showDialog(RegistrationActivity.this, false);

        CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.AREAS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();

                try {
                    Log.v("OnCityState", "OnCityState " + response);

                    final JSONObject obj = new JSONObject(response);
                    boolean success = obj.getBoolean("success");

                    if (success) {
                        // Cleared only on success; after an error or a failed reply, the previous
                        // district's areas stay in the list and in the spinner.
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

                        // Put at index 0 so that area spinner positions match arrAreas indexes;
                        // with two areas the list holds three entries.
                        AreaModel areaModel = new AreaModel();
                        areaModel.setCity_id("" + 0);
                        areaModel.setArea_name("Please Select Area");
                        areaModel.setArea_id("" + 0);
                        arrAreas.add(0, areaModel);

                        // This local adapter holds areas and shadows the cityAdapter field.
                        ArrayAdapter<AreaModel> cityAdapter = new ArrayAdapter<AreaModel>(RegistrationActivity.this,
                                android.R.layout.simple_spinner_item, arrAreas);
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spArea.setAdapter(cityAdapter);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }


            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        CustomDialog.closeDialog();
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


                        AppUrls.showToast(RegistrationActivity.this.getApplicationContext(), message);
                    }
                });
        HashMap<String, String> hm = new HashMap<>();
        // The id sent is the one read from the district list at selection time.
        hm.put("city_id", cityId);

        request.setRequestParams(hm);
        App.getInstance().addToRequestQueue(request);


    }

    /**
     * Loads the profession types as a flat list of ProfessionModel, all unselected; it does not
     * touch the groups used by the dialog.
     */
    private void loadProfessions() {
        CustomDialog.showDialog(RegistrationActivity.this, false);

        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, AppUrls.PROFESSION_TYPES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();

                try {
                    Log.v("OnCityState", "OnCityState " + response);

                    final JSONObject obj = new JSONObject(response);
                    boolean success = obj.getBoolean("success");

                    if (success) {
                        // Cleared first, so a reload replaces the list instead of adding to it.
                        listProfessions.clear();
                        JSONArray states_cities = obj.getJSONArray("profession_types");

                        for (int k = 0; k < states_cities.length(); k++) {

                            final JSONObject objstate = states_cities.getJSONObject(k);


                            ProfessionModel pModel = new ProfessionModel();
                            // getString throws on a missing key, which ends the loop and leaves
                            // only the entries parsed so far.
                            pModel.parrent_id = objstate.getString("parrent_id");
                            pModel.have_sub_type = objstate.getString("have_sub_type");
                            pModel.profession_id = objstate.getString("profession_id");
                            pModel.profession_name = objstate.getString("profession_name");
                            pModel.isSelected = false;
                            listProfessions.add(pModel);

                        }
                    }


                } catch (JSONException ex) {
                    ex.printStackTrace();
                }


            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        CustomDialog.closeDialog();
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


                        AppUrls.showToast(RegistrationActivity.this.getApplicationContext(), message);
                    }
                });
        App.getInstance().addToRequestQueue(request);


    }


    /**
     * Sends the registration form to the server and opens the OTP screen on success.
     */
    private void callService() {

        // The network check comes before the progress dialog, so nothing needs closing when the
        // device is offline.
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getApplicationContext(), "Please check your network");
            return;
        }

        CustomDialog.showDialog(RegistrationActivity.this, false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.REGISTER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.v("Response", "Response " + response);
                CustomDialog.closeDialog();


                try {
                    final JSONObject obj = new JSONObject(response);
                    boolean success = obj.getBoolean("success");
                    // On success the OTP screen gets the mobile number and this screen finishes;
                    // the server's message is shown as a toast in either case.
                    if (success) {
                        Intent in = new Intent(getApplicationContext(), OTPActivity.class);
                        in.putExtra("mobile", mobile);
                        startActivity(in);
                        finish();
                    }
                    // getString throws when "msg" is missing, and the catch only prints it, so no
                    // toast appears then.
                    AppUrls.showToast(getApplicationContext(), obj.getString("msg"));

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CustomDialog.closeDialog();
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


                AppUrls.showToast(getApplicationContext(), message);
            }
        });

        // Every value was checked by the sign-up step except email, which may be sent as an empty
        // string.
        HashMap<String, String> hm = new HashMap<>();

        hm.put("name", name);
        hm.put("email", email);
        hm.put("mobile", mobile);
        hm.put("state_id", state_id);
        hm.put("city_id", city_id);
        hm.put("area_id", area_id);
        // The ids are the comma-joined list built by whichever showSelected method ran last.
        hm.put("profession_type_ids", selectedProfessions);
        hm.put("password", password);

        request.setRequestParams(hm);

        App.getInstance().addToRequestQueue(request);
    }


    /**
     * Callback from the city/state adapters: it closes cityDialog if it is showing, then stores
     * the id in state_id for kind 1 or in city_id for kind 2; other kinds only close the dialog.
     */
    @Override
    public void selected(int which, String id, String name) {
        if (cityDialog != null)
            if (cityDialog.isShowing())
                cityDialog.dismiss();
        if (which == 1) {
            state_id = id;
        } else if (which == 2) {
            city_id = id;
        }
    }

    /**
     * Turns the adapter's checked (group, child) index pairs into profession names and ids and
     * puts the comma-joined names into the professions field on the UI thread.
     */
    public void showsendRequests(final int parent, final int child) {
        // Read before posting, so the runnable works on the set returned at call time.
        final Set<Pair<Long, Long>> checkedItems = listAdapter.getCheckedItems();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // New lists on each run, so the field shows only the current checks.
                professions = new ArrayList<>();
                professionIds = new ArrayList<>();
                for (Pair<Long, Long> f : checkedItems) {
                    // first is the group index and second is the child index; both are cast from
                    // long to int to index the lists.
                    int fl = (int) f.first.longValue();
                    professions.add(allRequestModel.get(fl).getChildProfessionModels().get((int) f.second.longValue()).getProfession_name());
                    professionIds.add(allRequestModel.get(fl).getChildProfessionModels().get((int) f.second.longValue()).getProfession_id());
                }
                profession_names = TextUtils.join(",", professions);
                profession_ids = TextUtils.join("", professionIds);
                etProfessions.setText(profession_names);

            }
        });
    }

    /**
     * Sets the tapped child's checked flag, then rebuilds the names and ids from the checked
     * children of the group at position only. If that group's children A (id 3) and B (id 7) are
     * checked, the field shows "A,B" and selectedProfessions becomes "3,7", replacing any earlier
     * selection from other groups.
     */
    public void showSelectedProfessions(ChildProfessionModel sIngleRequestModels, boolean clicked, int position) {


        final Predicate<ChildProfessionModel> isCheckedManfs = new Predicate<ChildProfessionModel>() {
            @Override
            public boolean apply(ChildProfessionModel customerTyepModel) {
                return customerTyepModel.isChecked();
            }
        };
        // The flag is set before filtering so that the tapped row counts in the result.
        sIngleRequestModels.setChecked(clicked);

        // Needs the group's child list to be loaded; only that one group is scanned.
        ArrayList<ChildProfessionModel> checkedFilters = filter(mainProfessionModels.get(position).getChildProfessionModels(), isCheckedManfs);
        ArrayList<String> profNames = new ArrayList<>();
        ArrayList<String> profIds = new ArrayList<>();
        for (int i = 0; i < checkedFilters.size(); i++) {
            profNames.add(checkedFilters.get(i).getProfession_name());
            profIds.add(checkedFilters.get(i).getProfession_id());
        }

        profession_names = TextUtils.join(",", profNames);
        selectedProfessions = TextUtils.join(",", profIds);
        etProfessions.setText(profession_names);


    }

    /**
     * Returns a new list of the matching elements in iteration order and leaves the source
     * unchanged.
     */
    public static ArrayList<ChildProfessionModel> filter(Collection<ChildProfessionModel> target, Predicate<ChildProfessionModel> predicate) {
        ArrayList<ChildProfessionModel> result = new ArrayList<>();
        for (ChildProfessionModel element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Sets the tapped group's checked flag, then rebuilds the names and ids from every checked
     * group; each call overwrites what the child-level method stored before it.
     */
    public void showSelectedGroupProfessions(MainProfessionModel sIngleRequestModels, boolean clicked, int position) {


        final Predicate<MainProfessionModel> isCheckedManfs = new Predicate<MainProfessionModel>() {
            @Override
            public boolean apply(MainProfessionModel customerTyepModel) {
                return customerTyepModel.isChecked();
            }
        };
        sIngleRequestModels.setChecked(clicked);

        // Scans all groups, so with both groups checked the field lists both names joined by a
        // comma, in group order.
        ArrayList<MainProfessionModel> checkedFilters = Groupfilter(mainProfessionModels, isCheckedManfs);
        ArrayList<String> profNames = new ArrayList<>();
        ArrayList<String> profIds = new ArrayList<>();
        for (int i = 0; i < checkedFilters.size(); i++) {
            profNames.add(checkedFilters.get(i).getProfession_name());
            profIds.add(checkedFilters.get(i).getProfession_id());
        }

        profession_names = TextUtils.join(",", profNames);
        selectedProfessions = TextUtils.join(",", profIds);
        etProfessions.setText(profession_names);


    }

    /**
     * Same as filter, for group models: it returns a new list of matches and leaves the source as
     * it is.
     */
    public static ArrayList<MainProfessionModel> Groupfilter(Collection<MainProfessionModel> target, Predicate<MainProfessionModel> predicate) {
        ArrayList<MainProfessionModel> result = new ArrayList<>();
        for (MainProfessionModel element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
