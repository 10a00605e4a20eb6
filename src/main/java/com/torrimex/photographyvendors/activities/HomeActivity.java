/*
 * Main vendor screen. It combines a navigation drawer, a bottom row of tab icons that drives a
 * four-page CustomViewpager, and a toggle whose state is forwarded to the accessory page. On every
 * start it runs push-token registration and requests the profession list twice, with type "1" and
 * type "2". The same request also runs whenever a "PROFESSION" broadcast arrives. Each successful
 * reply rebuilds the public listProfessions, which the home page is told to reload and which the
 * request tab passes on to ReqquestActivity. The drawer also opens the account, history and help
 * screens and offers a confirm-to-logout dialog that clears local data.
 */
package com.torrimex.photographyvendors.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torrimex.photographyvendors.App;
import com.torrimex.photographyvendors.AppConstants;
import com.torrimex.photographyvendors.AppPreferences;
import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.CustomDialog;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.HomeViewPagerAdapter;
import com.torrimex.photographyvendors.api.CustomStringRequest;
import com.torrimex.photographyvendors.database.AppData;
import com.torrimex.photographyvendors.fragments.AccessoryFragment;
import com.torrimex.photographyvendors.fragments.HomeFragment;
import com.torrimex.photographyvendors.models.AllRequestModel;
import com.torrimex.photographyvendors.models.CategoryModel;
import com.torrimex.photographyvendors.models.ProfessionModel;
import com.torrimex.photographyvendors.models.User;
import com.torrimex.photographyvendors.views.CheckableImageView;
import com.torrimex.photographyvendors.views.CustomTextview;
import com.torrimex.photographyvendors.views.CustomViewpager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    FrameLayout container;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.img_first)
    CheckableImageView imgFirst;
    @BindView(R.id.lnr_first)
    LinearLayout lnrFirst;

    @BindView(R.id.img_scnd)
    CheckableImageView imgScnd;

    @BindView(R.id.lnr_scnd)
    LinearLayout lnrScnd;

    @BindView(R.id.img_fourth)
    CheckableImageView imgFourth;

    @BindView(R.id.lnr_fourth)
    LinearLayout lnrFourth;

    @BindView(R.id.img_fifth)

    CheckableImageView imgFifth;

    @BindView(R.id.lnr_fifth)
    LinearLayout lnrFifth;

    @BindView(R.id.img_request)
    CheckableImageView imgRequest;

    @BindView(R.id.lnr_request)
    LinearLayout lnrRequest;
    @BindView(R.id.txt_title)
    CustomTextview txt_title;
    @BindView(R.id.toggle_select)
    ToggleButton toggle_select;
    @BindView(R.id.viewpager)
    CustomViewpager viewpager;

    /**
     * Supplies the pager's pages. The casts elsewhere expect index 0 to be a HomeFragment and
     * index 1 to be an AccessoryFragment.
     */
    HomeViewPagerAdapter adapter;
    /**
     * Public and rebuilt in place by callService. When filled, index 0 is always a "Select
     * Professions" placeholder with id "-1".
     */
    public List<ProfessionModel> listProfessions;
    /**
     * Holds the logout dialog so that its button listeners, created before the dialog exists, can
     * dismiss it once it is built.
     */
    Dialog dialog;
    private int spinnerContainer;

    private AllRequestModel allRequestModel = null;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ButterKnife.bind(this);
        // Opens the app's private SharedPreferences file, named by the app_name string resource.
        prefs=getSharedPreferences(getResources().getString(R.string.app_name),MODE_PRIVATE);

        container = (FrameLayout) findViewById(R.id.container);
        setSupportActionBar(toolbar);
        listProfessions=new ArrayList<>();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);


        adapter = new HomeViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // With four pages and an offscreen limit of 3, the pager keeps every page alive wherever
        // the user is.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setCurrentItem(0);
        // Runs before the page listener is attached, so the first tab highlight is set without
        // triggering onPageSelected.
        setChecked(0);

        navigationView.getHeaderView(0);
        txt_title.setText(getString(R.string.dashboard));

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The toggle is hidden on every page and shown again only on page 1, the accessory
                // page.
                toggle_select.setVisibility(View.INVISIBLE);
                switch (position){
                    case 1:
                        toggle_select.setVisibility(View.VISIBLE);
                        AccessoryFragment fragment= (AccessoryFragment) adapter.getItem(position);
                        if(fragment!=null && fragment.isVisible()){
                            // Entering the accessory page reapplies the toggle's current state,
                            // but only when that fragment exists and is visible.
                            fragment.updateData(toggle_select.isChecked());
                        }

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        toggle_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The fragment at the current position is cast to AccessoryFragment, which relies
                // on the toggle being operable only while page 1 is current.
                int position=viewpager.getCurrentItem();
                AccessoryFragment fragment= (AccessoryFragment) adapter.getItem(position);
                if(fragment!=null && fragment.isVisible()){
                    fragment.updateData(toggle_select.isChecked());
                }
            }
        });


        IntentFilter intentFilter=new IntentFilter("PROFESSION");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        registerReceiver(receiver,intentFilter);
    }

    /**
     * Exposes the toggle's checked state to callers outside this class.
     */
    public boolean getTooglePsition(){
        return toggle_select.isChecked();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           String type=intent.getStringExtra("type");
           // The broadcast's "type" extra becomes the type parameter of a new professions request.
           // A missing extra is passed on as null.
           callService(type);
        }
    };

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this activity adds no items of its own to
        // the options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_home:
                // The nav_home entry opens MyAccountActivity, not a home page.
                startActivity(new Intent(getApplicationContext(), MyAccountActivity.class));
                break;
            case R.id.nav_history:
                startActivity(new Intent(getApplicationContext(),HistoryActivity.class));
                break;
            case R.id.nav_logout:
                logout();
                break;

            case R.id.nav_help:
                Intent intent= new Intent(getApplicationContext(),HelpActivity.class);
                // The three support entries all open HelpActivity and differ only in the
                // SupportType extra, which tells that screen which content to show.
                intent.putExtra(AppConstants.BundleConstants.BUNDLE_SUPPORT_REQUEST_CODE,AppConstants.SupportType.HELP);
                startActivity(intent);
                break;

            case R.id.nav_privacy:
                Intent intent2= new Intent(getApplicationContext(),HelpActivity.class);
                intent2.putExtra(AppConstants.BundleConstants.BUNDLE_SUPPORT_REQUEST_CODE,AppConstants.SupportType.PRIVACY_POLICY);
                startActivity(intent2);
                break;

            case R.id.nav_terms:
                Intent intent3= new Intent(getApplicationContext(),HelpActivity.class);
                intent3.putExtra(AppConstants.BundleConstants.BUNDLE_SUPPORT_REQUEST_CODE,AppConstants.SupportType.TERMS);
                startActivity(intent3);
                break;
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed after every item, logout included. Returning true marks the item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void loadFragment(int position){
        FragmentManager manager;
        Fragment fragment=null;
        boolean openFragment=false;
        switch (position){
        }

        if(openFragment){
            manager=getSupportFragmentManager();
            FragmentTransaction transaction=manager.beginTransaction();
            transaction.replace(R.id.container,fragment);
            transaction.commit();
        }
    }



    /**
     * Each tab is bound twice, through its icon and its surrounding row, so both ids share one
     * case below.
     */
    @OnClick({R.id.img_fifth, R.id.lnr_fifth, R.id.img_fourth, R.id.lnr_fourth, R.id.img_first, R.id.lnr_first, R.id.img_scnd, R.id.lnr_scnd, R.id.img_request, R.id.lnr_request})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_fifth:
            case R.id.lnr_fifth:
                setChecked(4);
                txt_title.setText(getString(R.string.photography));
                break;
            case R.id.img_first:
            case R.id.lnr_first:
                setChecked(0);
                txt_title.setText(getString(R.string.dashboard));
                break;
            case R.id.img_fourth:
            case R.id.lnr_fourth:
                setChecked(3);
                txt_title.setText(getString(R.string.offers));
                break;
            case R.id.img_request:
            case R.id.lnr_request:
                // The request tab opens a new screen and never changes the pager or the highlight.
                // It passes "single" as false and the current profession list.
                Intent in=new Intent(getApplicationContext(),ReqquestActivity.class);
                in.putExtra("single",false);
                // The cast works because listProfessions is an ArrayList, which is Serializable.
                // The list is sent in whatever state the last reply left it.
                in.putExtra("data", (Serializable) listProfessions);
                startActivity(in);
                break;
            case R.id.img_scnd:
            case R.id.lnr_scnd:
                setChecked(1);
                txt_title.setText(getString(R.string.accesories));
                break;
        }
    }

    /**
     * Clears all four tab icons and then checks one. The pos values are tab numbers, not page
     * indexes: 0→page 0, 1→page 1, 3→page 2, 4→page 3. For example, the fifth tab calls
     * setChecked(4), which checks imgFifth and moves to page 3. imgRequest is never reset here.
     */
    private void setChecked(int pos) {
        imgFifth.setChecked(false);
        imgFourth.setChecked(false);
        imgScnd.setChecked(false);
        imgFirst.setChecked(false);
        switch (pos) {
            case 0:
                imgFirst.setChecked(true);
                // The page is changed only when it differs, which avoids a redundant
                // setCurrentItem call.
                if(viewpager.getCurrentItem()!=0){
                    viewpager.setCurrentItem(0);
                }
                break;
            case 1:
                imgScnd.setChecked(true);
                if(viewpager.getCurrentItem()!=1){
                    viewpager.setCurrentItem(1);
                }
                break;
            case 3:
                imgFourth.setChecked(true);
                if(viewpager.getCurrentItem()!=2){
                    viewpager.setCurrentItem(2);
                }
                break;
            case 4:
                imgFifth.setChecked(true);
                if(viewpager.getCurrentItem()!=3){
                    viewpager.setCurrentItem(3);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration runs only while the server-side flag is unset. With no stored token,
        // verifyToken fetches one. With a stored token, that token is re-sent along with the saved
        // user's id.
        if(!AppPreferences.isresgisteredOnserver(getApplicationContext())){

            if(!AppPreferences.isRegistered(getApplicationContext())){

                // Posting to a Handler defers verifyToken until after onStart has returned, on the
                // main thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        verifyToken();
                    }
                });
            }else{
                AppData db=new AppData(getApplicationContext());
                User user=db.getUser();
                if (user != null) {
                    String uid=user.u_ref_id+"";
                    String token=AppPreferences.getToken(getApplicationContext());
                    AppPreferences.registerToken(token,getApplicationContext(),uid);
                }
            }
        }

        // Two requests are sent on every start. Both responses clear and rebuild the same
        // listProfessions, so the list ends up holding whichever reply is processed last.
        callService("1");
        callService("2");
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate. Without it, the receiver registration would
        // outlive the destroyed activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Returns false only when Firebase has no token yet, which FirebaseInstanceId.getToken reports
     * as null. Otherwise it stores the token locally and sends it to the server if a user is
     * saved.
     */
    private boolean verifyToken() {
        boolean res = true;

        if (!AppPreferences.isRegistered(getApplicationContext())) {
            FirebaseInstanceId.getInstance().getToken();
            String token = FirebaseInstanceId.getInstance().getToken();

            if (token == null) {
                res = false;
            } else {
                System.out.println("Token value created: " + token);
                AppPreferences.addToken(getApplicationContext(), token);

                AppData db=new AppData(getApplicationContext());
                User user=db.getUser();
                if (user != null) {
                    String uid=user.u_ref_id+"";

                    AppPreferences.registerToken(token, getApplicationContext(),uid);
                }

            }

        } else {
            System.out.println("Token value created: " + AppPreferences.getToken(getApplicationContext()));
        }

        return res;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Bundle.getInt returns 0 when "type" is absent. The value is only logged.
        int type = intent.getExtras().getInt("type");
        Log.v("OnNewIntent", "OnNewIntent " + type);
    }

    /**
     * Can be called from onStart or the broadcast receiver. The request carries the given type
     * and, when a user is stored, vender_ref_id. No progress dialog is shown for this request.
     */
    public void callService(final String type) {
        if (!App.getInstance().isNetworkAvailable()) {
            AppUrls.showToast(getApplicationContext(),"Please check your network");
        } else {
            final AppData db=new AppData(getApplicationContext());
            final User user=db.getUser();
            CustomStringRequest request = new CustomStringRequest(Request.Method.POST, AppUrls.GET_ALL_PROFESSIONS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("Resposne data SPinener", "Resposne data " + response);
                            try {
                                JSONObject obj=new JSONObject(response);
                                if(obj.getBoolean("success")){

                                    // A fresh AllRequestModel is assigned on each successful
                                    // reply.
                                    allRequestModel = new AllRequestModel();

                                    List<String> spinner_values = new ArrayList<>();
                                    List<String> professionIdsList = new ArrayList<>();

                                    JSONArray array=obj.getJSONArray("profession_types");
                                    listProfessions.clear();

                                    // The placeholder is added first so it always sits at index 0.
                                    // For example, a reply with 2 profession types leaves
                                    // listProfessions with 3 entries.
                                    ProfessionModel proModel=new ProfessionModel();
                                    proModel.profession_id ="-1";
                                    proModel.profession_name = "Select Professions";
                                    listProfessions.add(proModel);

                                    for(int k=0;k<array.length();k++){
                                        JSONObject objData=array.getJSONObject(k);
                                        ProfessionModel proModel1=new ProfessionModel();
                                        proModel1.profession_id=objData.getString("profession_id");
                                        proModel1.profession_name=objData.getString("profession_name");

                                        JSONArray arraySub=objData.getJSONArray("sub_profession_types");
                                        proModel1.listSubpro=new ArrayList<>();
                                        // Sub-professions are stored as CategoryModel items, with
                                        // sub_profession_id and sub_profession_name mapped to
                                        // cat_id and cat_name.
                                        for(int l=0;l<arraySub.length();l++){
                                            CategoryModel subPro=new CategoryModel();

                                            subPro.cat_id=arraySub.getJSONObject(l).getString("sub_profession_id");
                                            subPro.cat_name=arraySub.getJSONObject(l).getString("sub_profession_name");

                                            proModel1.listSubpro.add(subPro);
                                        }
                                        listProfessions.add(proModel1);
                                    }
                                }

                                // The home page is refreshed even when success was false, but only
                                // while it is the current page and visible.
                                if(viewpager.getCurrentItem()==0){
                                    HomeFragment fragment= (HomeFragment) adapter.getItem(0);
                                    if(fragment.isVisible()){
                                        fragment.updateProfessions();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // This error path does not clear listProfessions, so the previous list stays
                    // available to the home page and the request tab.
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
                    AppUrls.showToast(getApplicationContext(),message);
                }
            });
            HashMap<String, String> hm = new HashMap<>();
            hm.put("type",type);
            if(user!=null)
                hm.put("vender_ref_id",user.u_ref_id);
            Log.e("data", hm.toString());
            request.setRequestParams(hm);
            App.getInstance().addToRequestQueue(request);

        }
    }


    private void logout(){
        AlertDialog.Builder b=new AlertDialog.Builder(this);
        // Uses a custom warning layout. btn_off is labelled "Yes" and logs out, and btn_on is
        // labelled "No" and only dismisses the dialog.
        View alertView=getLayoutInflater().inflate(R.layout.layout_warnng_alert,null);
        TextView txtTitle=(TextView)alertView.findViewById(R.id.txt_title);
        txtTitle.setText("Want to Logout?");

        Button btn_off=(Button)alertView.findViewById(R.id.btn_off);
        Button btn_on=(Button)alertView.findViewById(R.id.btn_on);
        btn_off.setText("Yes");
        btn_on.setText("No");

        btn_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed and LoginActivity is started before local data is
                // deleted and this screen finishes, so no logged-in screen stays on the back stack
                // from here.
                dialog.dismiss();
                Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                AppData data=new AppData(getApplicationContext());
                data.deleteData();
                finish();
            }
        });

        btn_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        b.setView(alertView);
        // Assigned before show, so the field already holds this dialog by the time either button
        // can be pressed.
        dialog = b.create();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // Not cancelable, so the dialog can only be left through Yes or No.
        dialog.setCancelable(false);
        dialog.show();
    }
}
