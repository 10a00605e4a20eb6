/*
 * Collects an event request (contact details, event name, professions, date and time, description
 * and, in one mode, state, district and area) and posts it to a request endpoint. The boolean
 * intent extra "single" picks the mode. In single mode the professions and a vendor reference come
 * from the intent, and the user can uncheck them in a list dialog. Otherwise the profession tree
 * is fetched and the user ticks groups or sub-items in an expandable dialog, and a location is
 * required. The state list comes from JSON cached in shared preferences or from a network load;
 * picking a state fills the district spinner, and picking a district fetches its areas. The
 * selection callbacks keep profession_names and profession_ids as matching comma-joined strings,
 * which callLeadsService sends with the form values.
 */
package com.torrimex.photographyvendors.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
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
import com.google.gson.reflect.TypeToken;
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.CustomDialog;
import com.torrimex.photographyvendors.OnExpandItemSelectedListener;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.ExpandablelistAdapter;
import com.torrimex.photographyvendors.adapters.ProfessionAdapter;
import com.torrimex.photographyvendors.adapters.SIngleRequestModel;
import com.torrimex.photographyvendors.adapters.SingleRequestAdapter;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.models.AreaModel;
import com.torrimex.photographyvendors.models.CategoryModel;
import com.torrimex.photographyvendors.models.CityModel;
import com.torrimex.photographyvendors.models.PhotoModel;
import com.torrimex.photographyvendors.models.ProfessionModel;
import com.torrimex.photographyvendors.models.StateModel;
import com.torrimex.photographyvendors.models.User;
import com.torrimex.photographyvendors.views.CustomButton;
import com.torrimex.photographyvendors.views.CustomEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The expandable profession adapter is given this activity as its listener in showProfessions and
 * reports each tick or untick through showSendRequests.
 */
public class ReqquestActivity extends AppCompatActivity implements OnExpandItemSelectedListener {
    /**
     * state_id and city_id start empty and area_id starts null. Position 0 of each spinner puts
     * them back to that state. In non-single mode the send check rejects any of the three while
     * null or empty, so all three must be picked before a request goes out.
     */
    String state_id = "", city_id = "", area_id = null;
    @BindView(R.id.edit_name)
    CustomEditText editName;
    @BindView(R.id.edit_email)
    CustomEditText editEmail;
    @BindView(R.id.edit_mobile)
    CustomEditText editMobile;
    @BindView(R.id.edit_date)
    CustomEditText editDate;
    @BindView(R.id.edit_location)
    CustomEditText edit_location;
    @BindView(R.id.edit_event_name)
    CustomEditText editEventName;
    @BindView(R.id.edit_event_cate)
    CustomEditText editEventCate;
    @BindView(R.id.edit_event_desc)
    CustomEditText editEventDesc;

    @BindView(R.id.btn_send)
    CustomButton btnSend;
    @BindView(R.id.img_close)
    ImageView img_close;
    SharedPreferences prefs;
    /**
     * Filled from the form when Send is tapped and read again by callLeadsService to build its
     * parameters. profession_names is also rewritten by every selection callback, so it always
     * holds the latest joined selection.
     */
    String name, email, mobile, event_name, profession_names, requirement, request_date;
    String location;
    /**
     * Comma-joined ids in the same order as profession_names. In single mode they start from the
     * "profession_ids" extra; otherwise the selection callbacks or selectProfession build them.
     */
    String profession_ids;
    Pattern EMAIL_PATTERN;
    /**
     * Full profession list from callService, with a placeholder whose id is "-1" at index 0. The
     * parent positions passed to showSendRequests and showsendRequests index straight into this
     * list.
     */
    List<ProfessionModel> allRequestModel = new ArrayList<>();
    /**
     * Not assigned or read anywhere in this class.
     */
    List<ProfessionModel> alldupModel = null;
    /**
     * Parallel lists of the selected names and ids. Every add and remove touches both at the same
     * time, so joining each with commas gives strings whose nth entries belong together.
     */
    final ArrayList<String> professions = new ArrayList<>();
    final ArrayList<String> professionIds = new ArrayList<>();
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    /**
     * Read once in onCreate from the "single" extra, which defaults to false. It decides which
     * profession dialog opens, which checks Send runs and which parameters are posted.
     */
    boolean single;
    String selectedProfessions;
    /**
     * Filled with the current date and time each time showDate runs, and used to seed both
     * pickers.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * y1, m1, d1, h1 and mnt1 hold the picked date and time, with the month counted from 1. The y2
     * group is only ever set to zero by the time picker's cancel listener.
     */
    int y1, d1, m1, h1, mnt1;
    int y2, d2, m2, h2, mnt2;
    ProfessionModel professionModel;
    List<ProfessionModel> listProfessions;

    /**
     * Backs the state spinner through stateAdapter, which wraps this same list object, so filling
     * it in place and calling notifyDataSetChanged updates the spinner.
     */
    List<StateModel> stateLists;
    List<CityModel> cityLists = new ArrayList<>();
    private ArrayAdapter<StateModel> stateAdapter;
    User user;

    String vendor_ref_id;


    @BindView(R.id.sp_state)
    AppCompatSpinner spState;
    @BindView(R.id.sp_district)
    AppCompatSpinner spDistrict;
    @BindView(R.id.rl_states)
    RelativeLayout rlStates;
    @BindView(R.id.rl_cities)
    RelativeLayout rlCities;

    @BindView(R.id.sp_area)
    AppCompatSpinner spArea;
    @BindView(R.id.rl_areas)
    RelativeLayout rlAreas;



    /**
     * Areas of the selected district, with a placeholder at index 0 once a response has loaded.
     * The area spinner's positions index straight into this list.
     */
    ArrayList<AreaModel> arrAreas = new ArrayList<>();



    /**
     * Sets up the views and the state list, reads the mode extras, starts the first profession
     * fetch in non-single mode and wires the three cascading location spinners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_reqquest);
        stateLists = new ArrayList<>();
        // Binding must come before any access to the annotated view fields below, because they
        // stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        user = new AppData(getApplicationContext()).getUser();
        prefs = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);

        // All three location rows start hidden. Only the state row is shown here, and only in
        // non-single mode; the district and area rows appear after a real pick in the spinner
        // above them.
        rlAreas.setVisibility(View.GONE);
        rlCities.setVisibility(View.GONE);
        rlStates.setVisibility(View.GONE);


        EMAIL_PATTERN = Patterns.EMAIL_ADDRESS;
        listProfessions = new ArrayList<>();
        single = getIntent().getBooleanExtra("single", false);
        SharedPreferences appSharedPrefs = this.getSharedPreferences(this.getResources().getString(R.string.app_name), MODE_PRIVATE);
        Gson gson = new Gson();
        // When no states are stored, the conversion below can yield null, so the result is checked
        // before it is copied into stateLists.
        String json = appSharedPrefs.getString("states", "");
        Type type = new TypeToken<List<StateModel>>() {
        }.getType();
        List<StateModel> stateModelList = gson.fromJson(json, type);
        if (stateModelList != null) {
            if (!stateModelList.isEmpty()) {
                stateLists.addAll(stateModelList);
            }
        }
        // The network load runs only when the cache gave nothing. Its response arrives after this
        // method returns, so the adapter built below already exists when loadCityState fills
        // stateLists and notifies it.
        if (stateLists.isEmpty()) {
            loadCityState();
        }
        if (!single) {
            rlStates.setVisibility(View.VISIBLE);
        }



        // The spinner adapter wraps stateLists itself rather than a copy, and each row's label is
        // the model's toString.
        stateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, stateLists);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spState.setAdapter(stateAdapter);

        // Single mode trusts the intent. profession_names and profession_ids are comma lists in
        // the same order, and vendor_ref_id names who the request is for.
        if (single) {
            professionNames = new ArrayList<>();
            arrSingleRequests = new ArrayList<>();
            profession_ids = getIntent().getStringExtra("profession_ids");
            profession_names = getIntent().getStringExtra("profession_names");
            Log.e("profession names", profession_names);
            vendor_ref_id = getIntent().getStringExtra("vendor_ref_id");
            // Each comma-separated piece becomes one entry of professionNames. For example, names
            // "A,B" give the two entries "A" and "B".
            String[] pro = profession_names.split(",");
            Log.e("profession names", pro.toString());
            for (int i = 0; i < pro.length; i++) {
                Log.e("profession names", pro[i]);
                professionNames.add(pro[i]);
            }

            try {
                professionNames = (ArrayList<String>) Arrays.asList(TextUtils.split(profession_names, ","));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field starts with the full passed string because every row built below starts
            // checked.
            editEventCate.setText(profession_names);
            Log.e("profession names", professionNames.toString());
            professionModel = (ProfessionModel) getIntent().getSerializableExtra("data");
            // One row per name, each marked clicked and given its position as index. For names
            // "A,B" that gives rows (A, 0) and (B, 1). showSelectedProfessions depends on this
            // order to pair rows with ids.
            if (professionNames != null && professionNames.size() > 0) {
                for (int i = 0; i < professionNames.size(); i++) {
                    SIngleRequestModel sIngleRequestModel = new SIngleRequestModel();
                    sIngleRequestModel.setClicked(true);
                    sIngleRequestModel.setProfession(professionNames.get(i));
                    sIngleRequestModel.setIndex(i);
                    arrSingleRequests.add(sIngleRequestModel);
                }
            }
        } else {
            // Non-single requests send an empty vendor_ref_id. The profession list is emptied and
            // fetched again with type "2", and the response fills allRequestModel.
            vendor_ref_id = "";
            if (allRequestModel == null)
                allRequestModel = new ArrayList<>();
            allRequestModel.clear();
            if (allRequestModel.isEmpty())
                callService(String.valueOf(2));
        }


        // Position 0 is the "Please select state" row, so it clears state_id and hides the
        // districts. Any other position takes that state's city list and builds a new district
        // adapter over it.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    state_id = "";
                    rlCities.setVisibility(View.GONE);
                } else {
                    // Spinner positions match stateLists indexes because the adapter wraps that
                    // exact list.
                    state_id = stateLists.get(i).state_id;
                    cityLists = stateLists.get(i).cities;

                    setCitySPinner(cityLists);
                    rlCities.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the district placeholder, so it clears city_id and hides the area
                // row. A real district starts getAllAreas, which rebuilds the area spinner when
                // its response arrives.
                if (i ==0) {
                    Toast.makeText(ReqquestActivity.this,"Please Select any District",Toast.LENGTH_SHORT).show();
                    city_id = "";
                    rlAreas.setVisibility(View.GONE);
                } else {

                    // cityLists was set by the state listener to the chosen state's cities, whose
                    // index 0 is the placeholder, so the spinner position is also the list index.
                    city_id = cityLists.get(i).city_id;
                    getAllAreas(city_id);
                    rlAreas.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the area placeholder and sets area_id back to null, which fails
                // the send check. Other positions read the id from arrAreas at the same index.
                if (i ==0) {
                    Toast.makeText(ReqquestActivity.this,"Please Select any Area",Toast.LENGTH_SHORT).show();
                    area_id = null;
                } else {

                    area_id = arrAreas.get(i).getArea_id();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }


    /**
     * Posts the given type and, on a success flag, rebuilds allRequestModel as a placeholder
     * followed by each profession with its sub-professions, then calls prepareListData. It does
     * not open the dialog itself; the user's next tap on the category field does.
     */
    private void callService(final String type) {
        String Url = AppUrls.GET_ALL_PROFESSIONS;
        // When offline, no request is made and allRequestModel stays empty, so the next tap on the
        // category field tries the fetch again.
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getApplicationContext(), "Please check your network");
        } else {
            CustomStringRequest request = new CustomStringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Resposne data", "Resposne data " + response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getBoolean("success")) {
                            allRequestModel.clear();
                            JSONArray array = obj.getJSONArray("profession_types");

                            allRequestModel.clear();

                            // The placeholder with id "-1" becomes the first group in the dialog.
                            // Its listSubpro is never set, so the group click handler treats it as
                            // having no children and it never expands.
                            ProfessionModel proModel = new ProfessionModel();
                            proModel.profession_id = "-1";
                            proModel.profession_name = "Select Professions";
                            allRequestModel.add(proModel);


                            for (int k = 0; k < array.length(); k++) {
                                JSONObject objData = array.getJSONObject(k);
                                ProfessionModel proModel1 = new ProfessionModel();
                                proModel1.profession_id = objData.getString("profession_id");
                                proModel1.profession_name = objData.getString("profession_name");
                                // Every profession must carry a sub_profession_types array. If one
                                // is missing, getJSONArray throws, the catch below only logs it,
                                // professions already added stay in the list and prepareListData
                                // is not reached.
                                JSONArray arraySub = objData.getJSONArray("sub_profession_types");
                                proModel1.listSubpro = new ArrayList<>();
                                for (int l = 0; l < arraySub.length(); l++) {
                                    CategoryModel subPro = new CategoryModel();
                                    subPro.cat_id = arraySub.getJSONObject(l).getString("sub_profession_id");
                                    subPro.cat_name = arraySub.getJSONObject(l).getString("sub_profession_name");
                                    proModel1.listSubpro.add(subPro);
                                }
                                allRequestModel.add(proModel1);
                            }
                            // Headers and the child map are built only after the list is complete,
                            // so their order matches allRequestModel.
                            prepareListData();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomDialog.closeDialog();
                    String message = "";
                    // The checks run in order and the first match wins. In Volley,
                    // NoConnectionError is a subclass of NetworkError, so it takes the first
                    // branch; both give the same text. Any other error type leaves the message
                    // empty.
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

            // The profession list endpoint takes only a "type" field, and both callers pass "2".
            HashMap<String, String> hm = new HashMap<>();
            hm.put("type", type);
            Log.e("data", hm.toString());
            request.setRequestParams(hm);
            App.getInstance().addToRequestQueue(request);
        }
    }


    /**
     * Each call builds a fresh adapter over the given list. Labels come from CityModel's toString,
     * and index 0 is the placeholder district added by loadCityState.
     */
    public void setCitySPinner(List<CityModel> cityModels) {
        ArrayAdapter<CityModel> cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cityModels);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDistrict.setAdapter(cityAdapter);

    }


    /**
     * ButterKnife sends clicks on these five views here, and the view id picks the action.
     */
    @OnClick({R.id.img_close, R.id.edit_date, R.id.edit_event_cate, R.id.btn_send, R.id.edit_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.edit_date:
                showDate();
                break;
            // Single mode opens the checklist of passed professions. Otherwise an empty list means
            // the fetch has not succeeded yet, so this tap starts it and the dialog opens on a
            // later tap.
            case R.id.edit_event_cate:
                if (single)
                    showSingleRequestProfessions();
                else {
                    if (allRequestModel.isEmpty())
                        callService(String.valueOf(2));
                    else
                        showProfessions();
                }
                break;
            case R.id.btn_send:
                // Fields are read into members here because callLeadsService builds its parameters
                // from those members, not from the views.
                name = editName.getText().toString().trim();
                email = editEmail.getText().toString().trim();
                mobile = editMobile.getText().toString().trim();
                mobile = editMobile.getText().toString().trim();
                event_name = editEventName.getText().toString().trim();
                requirement = editEventDesc.getText().toString().trim();
                request_date = editDate.getText().toString().trim();
                // In single mode profession_names is not taken from the text field; it keeps the
                // intent value or the latest value set by showSelectedProfessions.
                if (!single)
                    profession_names = editEventCate.getText().toString().trim();
                if (name.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter Name");
                } else if (!TextUtils.isEmpty(email) && !EMAIL_PATTERN.matcher(email).matches()) {
                    AppUrls.showToast(getApplicationContext(), "Please enter valid Emai Id");
                } else if (mobile.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter Mobile Number");
                } else if (event_name.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter Event Name");
                } else if (profession_names.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please select Event Category");
                } else if (request_date.length() <= 0) {
                    AppUrls.showToast(getApplicationContext(), "Please enter Event Date");
                } else {
                    // Non-single requests also need a state, a district and an area, in that
                    // order, before the description. Single requests only need the description.
                    if (!single){
                        if (state_id == null || state_id.length() <= 0) {
                            AppUrls.showToast(getApplicationContext(), "Please select state");
                        } else if (city_id == null || city_id.length() <= 0) {
                            AppUrls.showToast(getApplicationContext(), "Please select city");
                        } else if (area_id == null || area_id.length() <= 0) {
                            AppUrls.showToast(getApplicationContext(), "Please select city");
                        } else if (requirement.length() <= 0) {
                            AppUrls.showToast(getApplicationContext(), "Please enter Event Description");
                        } else {
                            callLeadsService();
                        }
                    }
                    else {
                        if (requirement.length() <= 0) {
                            AppUrls.showToast(getApplicationContext(), "Please enter Event Description");
                        } else {
                            callLeadsService();
                        }
                    }

                }
                break;
        }
    }

    /**
     * Builds the group headers and a map from each profession name to its sub-professions for the
     * expandable dialog. When a profession or sub-profession name appears in professionNames, it
     * is marked selected and added to the selection lists. professionNames is only set in single
     * mode, so in the other mode nothing is preselected.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<String, List<CategoryModel>>();
        if (allRequestModel != null && allRequestModel.size() > 0) {
            for (int i = 0; i < allRequestModel.size(); i++) {
                String header = allRequestModel.get(i).profession_name;
                if (professionNames != null && professionNames.contains(header)) {
                    allRequestModel.get(i).isSelected = true;
                    professionIds.add(allRequestModel.get(i).profession_id);
                    professions.add(allRequestModel.get(i).profession_name);
                }
                listDataHeader.add(allRequestModel.get(i).profession_name);
                // The map is keyed by name, so two professions with the same name share one key
                // and the later one's children win. The group click handler finds children by
                // header name.
                listDataChild.put(allRequestModel.get(i).profession_name, allRequestModel.get(i).listSubpro);

                if (allRequestModel.get(i).listSubpro != null) {
                    for (CategoryModel model : allRequestModel.get(i).listSubpro) {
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
     * Checklist dialog for single mode. A new one is built on every opening.
     */
    Dialog singleRequestdialog;
    /**
     * Rows of the single-mode checklist. The same row objects are reused each time the dialog
     * opens, so checked states carry over between openings.
     */
    ArrayList<SIngleRequestModel> arrSingleRequests;
    /**
     * Starts null, which prepareListData treats as "nothing preselected". It is only filled in
     * single mode.
     */
    ArrayList<String> professionNames = null;

    /**
     * Shows the passed professions as a checklist in a borderless, centred dialog. Because the
     * list adapter is built over arrSingleRequests, the rows keep whatever checked state they last
     * had.
     */
    private void showSingleRequestProfessions() {
        singleRequestdialog = new Dialog(ReqquestActivity.this, R.style.DialogTheme);
        // A window feature must be requested before setContentView below; Android refuses feature
        // requests once content has been added.
        singleRequestdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        singleRequestdialog.getWindow().getAttributes().windowAnimations = R.style.animationDialog;
        singleRequestdialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        singleRequestdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        singleRequestdialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        singleRequestdialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        View view = getLayoutInflater().inflate(R.layout.fragment_manf, null);
        singleRequestdialog.setContentView(view);
        ListView llChb = (ListView) singleRequestdialog.findViewById(R.id.llChb);
        final ImageView img_close = (ImageView) singleRequestdialog.findViewById(R.id.img_close);
        llChb.invalidate();
        llChb.setAdapter(new SingleRequestAdapter(this, arrSingleRequests));

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleRequestdialog.dismiss();
            }
        });

        singleRequestdialog.show();
    }

    /**
     * Fetches the areas of one district for the area spinner. The progress dialog opened here is
     * closed in both the success and the error callback.
     */
    private void getAllAreas(final String cityId ) {

        CustomDialog.showDialog(this, false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.AREAS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();
                try {
                    // The old areas are dropped as soon as any response arrives, before the
                    // success flag is checked.
                    arrAreas.clear();
                    Log.v("OnCityState", "OnCityState " + response);
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("success")) {
                        JSONArray states_cities = obj.getJSONArray("areas");
                        if (states_cities != null) {
                            if (states_cities.length() > 0) {
                                for (int l = 0; l < states_cities.length(); l++) {
                                    AreaModel areaModel = new AreaModel();
                                    areaModel.setArea_id(states_cities.getJSONObject(l).getString("area_id"));
                                    areaModel.setArea_name(states_cities.getJSONObject(l).getString("area_name"));
                                    areaModel.setCity_id(states_cities.getJSONObject(l).getString("city_id"));
                                    arrAreas.add(areaModel);
                                }

                            }
                        }

                        // The placeholder is inserted at index 0 after parsing, so spinner
                        // position i matches arrAreas.get(i). Its ids are "0", and the area
                        // listener handles position 0 before reading any id.
                        AreaModel areaModel = new AreaModel();
                        areaModel.setCity_id("0");
                        areaModel.setArea_name("Please Select Area");
                        areaModel.setArea_id("0");
                        arrAreas.add(0,areaModel);

                        // A new adapter over arrAreas replaces the old one; each row's label is
                        // AreaModel's toString.
                        ArrayAdapter<AreaModel> cityAdapter = new ArrayAdapter<>(ReqquestActivity.this, android.R.layout.simple_spinner_item, arrAreas);
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spArea.setAdapter(cityAdapter);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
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
                AppUrls.showToast(getApplicationContext(), message);
            }
        });
        HashMap<String, String> hm = new HashMap<>();
        hm.put("city_id", cityId);
        request.setRequestParams(hm);
        App.getInstance().addToRequestQueue(request);
    }
    /**
     * Opens a date picker starting today. Setting a date writes "yyyy-MM-dd" into the date field
     * and then opens a time picker, which appends the time on a second line. For example, month
     * index 2, day 5 and time 9:07 give "...-03-05" followed by "09:07:00". Cancelling the time
     * picker clears the whole field.
     */
    private void showDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

//build the datepicker dialog
        datePickerDialog = new DatePickerDialog(
                ReqquestActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                editDate.setText("");

                // monthOfYear counts from 0, hence the +1. "%1$02d" pads to two digits, so month
                // index 2 becomes "03" and day 5 becomes "05".
                editDate.append(year + "-" + String.format("%1$02d", (monthOfYear + 1)) + "-" + String.format("%1$02d", (dayOfMonth)));
                y1 = year;
                d1 = dayOfMonth;
                m1 = monthOfYear + 1;
                // The time picker is created further down, after the date picker is shown. This
                // works because show returns at once and this callback only runs later, when the
                // user sets a date.
                timePickerDialog.show();

            }
        }, mYear, mMonth, mDay);
        // The minimum is the current moment, so past days cannot be picked, while later times
        // today can.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
//set up the time picker dialog
        timePickerDialog = new TimePickerDialog(
                ReqquestActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {

                String mintt = "00";
                mintt = String.format("%1$02d", minute);
                String hour = String.format("%1$02d", hourOfDay);
                // The time is appended to the date just written, so the field, and the
                // request_date sent later, holds both lines.
                editDate.append("\n" + hour + ":" + mintt + ":00");
                h1 = hourOfDay;
                mnt1 = minute;

            }
        }, mHour, mMinute, true);
        // Cancelling the time step empties the field and zeroes the stored parts, so a date
        // without a time never reaches the send check, which rejects an empty date.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                editDate.setText("");
                y1 = 0;
                m1 = 0;
                d1 = 0;
                h1 = 0;
                mnt1 = 0;
                y2 = 0;
                m2 = 0;
                d2 = 0;
            }
        });


    }

    /**
     * Posts the validated form. A success flag shows the server's "msg" and closes the screen;
     * otherwise "msg" is shown and the form stays open for another try. Unreadable JSON gives a
     * parsing toast.
     */
    public void callLeadsService() {

        String Url = AppUrls.REQUEST_SEND;
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getApplicationContext(), "Please check your network");
        } else {
            CustomDialog.showDialog(this, false);
            CustomStringRequest request = new CustomStringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CustomDialog.closeDialog();
                    Log.v("Resposne data", "Resposne data products " + response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getBoolean("success")) {
                            AppUrls.showToast(getApplicationContext(), obj.getString("msg"));
                            finish();
                        } else {
                            AppUrls.showToast(getApplicationContext(), obj.getString("msg"));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        AppUrls.showToast(getApplicationContext(), "Parsing error! Please try again after some time!!");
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

            HashMap<String, String> hm = new HashMap<>();
            // user was loaded from AppData in onCreate, and its reference id is sent with every
            // request.
            hm.put("u_ref_id", user.u_ref_id);
            // Holds the intent's vendor reference in single mode and an empty string otherwise.
            hm.put("vendor_ref_id", vendor_ref_id);
            hm.put("name", name);
            hm.put("email", email);
            hm.put("mobile", mobile);
            hm.put("event_name", event_name);
            hm.put("profession_id", profession_ids);
            hm.put("profession_name", profession_names);
            hm.put("request_date", request_date);
            // Location fields are sent only in non-single mode, where the send checks have already
            // made them non-empty.
            if (!single){
                hm.put("state_id", state_id);
                hm.put("city_id", city_id);
                hm.put("area_id", area_id);
            }

            hm.put("requirement", requirement);
            // The request type is "2" for single mode and "1" otherwise.
            hm.put("request_type", (single ? 2 : 1) + "");
            Log.v("Request for Products", "Request for Products " + hm.toString());
            request.setRequestParams(hm);
            App.getInstance().addToRequestQueue(request);
        }
    }

    ExpandableListView expListView;
    /**
     * Built by prepareListData. showProfessions passes both to the adapter and reads them in its
     * group click handler.
     */
    List<String> listDataHeader;
    HashMap<String, List<CategoryModel>> listDataChild;
    /**
     * The expandable profession dialog. selectProfession dismisses it when it is showing.
     */
    Dialog dialog;
    ExpandablelistAdapter listAdapter;


    /**
     * Builds the expandable profession list over allRequestModel, listDataHeader and listDataChild
     * in a transparent dialog. The adapter gets this activity so tick changes come back through
     * showSendRequests. prepareListData must have run first, or listDataHeader is still null.
     */
    private void showProfessions() {
        View view = getLayoutInflater().inflate(R.layout.expandable_list, null);
        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        listAdapter = new ExpandablelistAdapter(this, allRequestModel, listDataHeader, listDataChild, this);
        expListView.setAdapter(listAdapter);
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so a group with a null or empty child list,
                // the placeholder included, never expands. Returning false lets the list expand or
                // collapse as usual.
                List<CategoryModel> categoryModels = listDataChild.get(listDataHeader.get(groupPosition));
                int size = categoryModels == null ? 0 : categoryModels.size();
                if (size == 0) {
                    return true;
                }
                return false;
            }
        });
        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                Log.e("request", listAdapter.getCheckedItems().toString());

                return false;
            }
        });
        // The dialog is created after the content view is inflated and then given that view. The
        // close listener below reads the dialog field only when tapped, so it is set after show.
        dialog = new Dialog(ReqquestActivity.this, R.style.DialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationDialog;
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Log.e("request", listAdapter.getCheckedItems().toString());
    }

    /**
     * Loads every state with its districts and rebuilds stateLists in place. Each state's district
     * list gets a placeholder at index 0, and a placeholder state is inserted at index 0 before
     * the adapter is notified. The result is not written back to the "states" preference.
     */
    private void loadCityState() {
        CustomDialog.showDialog(this, false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, AppUrls.CITYSTATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();
                try {
                    Log.v("OnCityState", "OnCityState " + response);
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("success")) {
                        stateLists.clear();
                        JSONArray states_cities = obj.getJSONArray("states_cities");
                        for (int k = 0; k < states_cities.length(); k++) {
                            JSONObject objstate = states_cities.getJSONObject(k);
                            StateModel stateModel = new StateModel();
                            stateModel.state_id = objstate.getString("state_id");
                            stateModel.state_name = objstate.getString("state_name");

                            stateModel.cities = new ArrayList<>();
                            JSONArray cities = objstate.getJSONArray("cities");
                            // The placeholder district has no city_id. Placing it first lets the
                            // district listener treat position 0 as "nothing picked".
                            CityModel cityModel = new CityModel();
                            cityModel.city_name = "Please select district";
                            stateModel.cities.add(0, cityModel);
                            for (int l = 0; l < cities.length(); l++) {
                                CityModel cityModel1 = new CityModel();
                                cityModel1.city_id = cities.getJSONObject(l).getString("city_id");
                                cityModel1.city_name = cities.getJSONObject(l).getString("city_name");
                                stateModel.cities.add(cityModel1);
                            }
                            stateLists.add(stateModel);
                        }
                        // Added after the loop with index 0, so it ends up ahead of every real
                        // state. Its state_id is never set.
                        StateModel selectState = new StateModel();
                        selectState.state_name = "Please select state";
                        stateLists.add(0, selectState);
                        stateAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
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

                AppUrls.showToast(ReqquestActivity.this, message);
            }
        });
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches profession types and keeps those whose have_sub_type is the string "0" in
     * listProfessions, then opens the profession dialog. The list is cleared only on a success
     * flag.
     */
    private void loadProfessions() {
        CustomDialog.showDialog(this, false);
        CustomStringRequest request = new CustomStringRequest(Request.Method.GET, AppUrls.PROFESSION_TYPES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomDialog.closeDialog();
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
                            // The flag is compared as a string, so any value other than exactly
                            // "0" leaves the profession out.
                            if (pModel.have_sub_type.equals("0")) {
                                listProfessions.add(pModel);
                            }
                        }
                        showProfessions();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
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
                AppUrls.showToast(getApplicationContext(), message);
            }
        });
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Closes the profession dialog when it is showing, then takes the ids and display names for
     * the given position from the ProfessionAdapter field.
     */
    public void selectProfession(int pos) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        profession_ids = adapter.getSelectedProfessions(pos);
        editEventCate.setText(adapter.getSelectedProfessionNames(pos));

    }

    ProfessionAdapter adapter;

    /**
     * Returns the profession names of the rows the predicate accepts, in the collection's
     * iteration order. An empty collection gives an empty list.
     */
    public static ArrayList<String> filter(Collection<SIngleRequestModel> target, Predicate<SIngleRequestModel> predicate) {
        ArrayList<String> result = new ArrayList<String>();
        for (SIngleRequestModel element : target) {
            if (predicate.apply(element)) {
                result.add(element.getProfession());
            }
        }
        return result;
    }

    /**
     * Same as filter, but for photo models, returning each accepted model's profession name.
     */
    public static ArrayList<String> photoFilter(List<PhotoModel> target, Predicate<PhotoModel> predicate) {
        ArrayList<String> result = new ArrayList<String>();
        for (PhotoModel element: target) {
            if (predicate.apply(element)) {
                result.add(element.getProfession_name());
            }
        }
        return result;
    }


    /**
     * Adds the sub-profession at (parent, child) to both selection lists and rejoins them. It only
     * adds: there is no removal or duplicate check, so a repeated call lists the same item twice.
     * runOnUiThread runs at once when already on the main thread and posts otherwise.
     */
    public void showsendRequests(final int parent, final int child) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                professions.add(allRequestModel.get(parent).listSubpro.get(child).cat_name);
                professionIds.add(allRequestModel.get(parent).listSubpro.get(child).cat_id);
                profession_names = TextUtils.join(",", professions);
                profession_ids = TextUtils.join(",", professionIds);
                editEventCate.setText(profession_names);
            }
        });


    }

    /**
     * Records one row's new checked state, then rebuilds the names from the checked rows and the
     * ids from the same row positions. For example, names "A,B,C" with ids "7,8,9" and row B
     * unchecked give "A,C" and "7,9".
     */
    public void showSelectedProfessions(SIngleRequestModel sIngleRequestModels, boolean clicked) {
        sIngleRequestModels.setClicked(clicked);
        Predicate<SIngleRequestModel> isCheckedManfs = new Predicate<SIngleRequestModel>() {
            @Override
            public boolean apply(SIngleRequestModel customerTyepModel) {
                return customerTyepModel.isClicked();
            }
        };
        // filter keeps row order, so the joined names line up with the ids gathered by position
        // below.
        ArrayList<String> checkedFilters = filter(arrSingleRequests, isCheckedManfs);
        profession_names = TextUtils.join(",", checkedFilters);
        // Rows are in the order of the names and ids passed in, so a row's position picks its id.
        String[] ids = TextUtils.split(getIntent().getStringExtra("profession_ids"), ",");
        ArrayList<String> checkedIds = new ArrayList<>();
        for (int i = 0; i < arrSingleRequests.size(); i++) {
            if (arrSingleRequests.get(i).isClicked()) checkedIds.add(ids[i]);
        }
        profession_ids = TextUtils.join(",", checkedIds);
        editEventCate.setText(profession_names);
    }

    /**
     * A child of -1 means the group row itself was ticked; any other value is an index into that
     * group's sub-professions. Ticking adds the name and id to the selection lists and unticking
     * removes them; both strings are then rejoined. For example, ticking group X (id 3) and then
     * its child Y (id 12) gives "X,Y" and "3,12"; unticking X leaves "Y" and "12".
     */
    @Override
    public void showSendRequests(final int parent, final int child, final boolean isChecked) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (child == -1) {
                    if (isChecked) {
                        professions.add(allRequestModel.get(parent).profession_name);
                        professionIds.add(allRequestModel.get(parent).profession_id);
                    } else {
                        // With a String argument, List.remove(Object) is called, which removes
                        // only the first equal entry and does nothing when the entry is absent.
                        professions.remove(allRequestModel.get(parent).profession_name);
                        professionIds.remove(allRequestModel.get(parent).profession_id);
                    }
                } else {
                    if (isChecked) {
                        professions.add(allRequestModel.get(parent).listSubpro.get(child).cat_name);
                        professionIds.add(allRequestModel.get(parent).listSubpro.get(child).cat_id);
                    } else {
                        professions.remove(allRequestModel.get(parent).listSubpro.get(child).cat_name);
                        professionIds.remove(allRequestModel.get(parent).listSubpro.get(child).cat_id);
                    }
                }

                profession_names = TextUtils.join(",", professions);
                profession_ids = TextUtils.join(",", professionIds);
                editEventCate.setText(profession_names);
            }
        });


    }
}
