/*
 * Shows a profession spinner, a horizontal row of sub-categories and a tabbed pager of lead pages,
 * and passes the chosen profession and sub-category ids to the pager page being shown. The host
 * HomeActivity supplies the professions, which updateProfessions copies into the spinner while
 * also filling the row from the entry at index 1. Picking a spinner entry either loads that
 * entry's sub-categories and calls catAdapter.onClick(0), or clears the row and calls callService.
 * A category click stores its id and calls callService. Views are bound in onCreateView, and
 * adapters and listeners are set up in onActivityCreated.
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
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.activities.HomeActivity;
import com.torrimex.photographyvendors.adapters.CategoryAdapter;
import com.torrimex.photographyvendors.adapters.LeadsPagerAdapter;
import com.torrimex.photographyvendors.adapters.SpinnerCatAdapter;
import com.torrimex.photographyvendors.models.CategoryModel;
import com.torrimex.photographyvendors.models.ProfessionModel;
import com.torrimex.photographyvendors.views.CustomViewpager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements CategoryAdapter.OnCatClick{

    Unbinder unbinder;
    @BindView(R.id.viewpager)
    CustomViewpager viewpager;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    LeadsPagerAdapter adapter;
    @BindView(R.id.recycler_top)
    RecyclerView recyclerTop;
    @BindView(R.id.spinner_cat)
    Spinner spinnerCat;
    @BindView(R.id.spinner_container)
    RelativeLayout spinnerCatContainer;

    SpinnerCatAdapter spinCatAdapter;
    List<CategoryModel> listCate;
    CategoryAdapter catAdapter;
    /**
     * Ids passed to the lead pages. Both start empty and keep their last values, so an entry with
     * no sub-categories sends the new profession_id together with the previously stored
     * sub_profession_id.
     */
    String profession_id="",sub_profession_id="";
    List<ProfessionModel> listSpinner;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter=new LeadsPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(3);
        viewpager.setCurrentItem(0);
        tablayout.setupWithViewPager(viewpager);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On each tab change, the page at that position is fetched and, only if it is
                // added, given the current ids. Pages not added at that moment are skipped.
                Fragment fragment = adapter.getItem(tab.getPosition());
                if(fragment!=null && fragment.isAdded()){
                    if (fragment instanceof UsersFragment) {
                        ((UsersFragment)fragment).updateProfessions(profession_id,sub_profession_id);
                    } else
                    if (fragment instanceof VendersFragment) {
                        ((VendersFragment)fragment).updateProfessions(profession_id,sub_profession_id);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both adapters start on empty lists, and the updateProfessions call at the end fills
        // them.
        listSpinner=new ArrayList<>();
        spinCatAdapter=new SpinnerCatAdapter();
        spinCatAdapter.addData(listSpinner);
        spinCatAdapter.notifyDataSetChanged();
        spinnerCat.setAdapter(spinCatAdapter);
        listCate=new ArrayList<>();
     catAdapter=new CategoryAdapter();
        catAdapter.addListData(listCate);
        catAdapter.setLisener(this);
        recyclerTop.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        recyclerTop.setAdapter(catAdapter);
        spinnerCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, so choosing the first entry never changes the ids. For
                // example, picking position 2 sets profession_id from entry 2, then either loads
                // its sub-categories or, when it has none, empties the row and refreshes the
                // current page.
                if(position>0){
                    ProfessionModel pModel= (ProfessionModel) spinCatAdapter.getItem(position);
                    profession_id=pModel.profession_id;
                    if(pModel.listSubpro.size()>0){
                        listCate.clear();
                        listCate.addAll(pModel.listSubpro);
                        catAdapter.addListData(listCate);
                        catAdapter.onClick(0);
                    }else {
                        listCate.clear();
                        catAdapter.addListData(listCate);
                        callService();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        updateProfessions();

    }

    /**
     * Refills listSpinner from HomeActivity's listProfessions, so the fragment must be attached to
     * a HomeActivity or the cast throws. With more than one entry, the row is filled from entry 1,
     * the first entry the spinner listener does not ignore.
     */
    public void updateProfessions(){

        if(listSpinner==null) listSpinner = new ArrayList<>();
        listSpinner.clear();
        listSpinner.addAll(((HomeActivity)getActivity()).listProfessions);
        if(listSpinner.size()>1){
            listCate.clear();
            listCate.addAll(listSpinner.get(1).listSubpro);
            catAdapter.addListData(listCate);
        }


        if(spinCatAdapter!=null){
            spinCatAdapter.addData(listSpinner);
        }

        // One entry means only the ignored position 0 exists, so the spinner and its container are
        // hidden. Zero or several entries leave them visible.
        int visi=(listSpinner.size()==1)? View.GONE : View.VISIBLE;
        // Choosing position 1 makes the spinner's listener run for entry 1 once the selection
        // changes, which sets profession_id and fills the row.
        spinnerCat.setSelection(1);
        spinnerCatContainer.setVisibility(visi);
        spinnerCat.setVisibility(visi);

        Log.v("OnSpinner List","OnSpinner List 1 spinCatAdapter "+listSpinner.size()+" "+spinCatAdapter);
    }

    /**
     * Sends the stored ids to the page currently shown in the pager. Only UsersFragment and
     * VendersFragment pages receive them, and any other page type is left untouched.
     */
    public void callService() {
        Fragment fragment = adapter.getItem(viewpager.getCurrentItem());
        if (fragment instanceof UsersFragment) {
            ((UsersFragment)fragment).updateProfessions(profession_id, sub_profession_id);
        } else
        if (fragment instanceof VendersFragment) {
            ((VendersFragment)fragment).updateProfessions(profession_id,sub_profession_id);
        }
        Log.v("Update Professions","Update Professions ");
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
        // Clears the bound view fields, so anything touching them after this point sees null.
        unbinder.unbind();
    }

    @Override
    public void onClick(int position) {
        CategoryModel model = catAdapter.getItem(position);
       sub_profession_id=model.cat_id;
        callService();
    }


}
