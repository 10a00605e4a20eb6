/*
 * Backs an ExpandableListView of professions (groups) and their categories (children), each row
 * carrying a checkbox. Group titles come from the header string list, and each title is also the
 * key into the child map. A separate copy of the ProfessionModel objects supplies the state of the
 * group checkboxes. Ticking a box writes the new state into its model, adds or removes a (group,
 * child) id pair for child rows, and then reports the group and child positions to the listener,
 * with -1 as the child for a group tick. Group 0 shows no children and no checkbox.
 */
package com.torrimex.photographyvendors.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torrimex.photographyvendors.OnExpandItemSelectedListener;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.models.CategoryModel;
import com.torrimex.photographyvendors.models.ProfessionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpandablelistAdapter extends BaseExpandableListAdapter {
    /**
     * Pairs of (group id, child id), which equal the group and child positions here. Only child
     * checkboxes change this set; group checkboxes do not.
     */
    private final Set<Pair<Long, Long>> mCheckedItems = new HashSet<>();
    private OnExpandItemSelectedListener listener;
    private List<ProfessionModel> listDataHeaderProfessionals;
    private Context _context;
    /**
     * These titles are also the keys into _listDataChild, so getChild and getChildrenCount need a
     * list stored under each title.
     */
    private List<String> _listDataHeader; // header titles

    // child data in format of header title, child title
    private HashMap<String, List<CategoryModel>> _listDataChild;


    public ExpandablelistAdapter(Context context, List<ProfessionModel> listDataHeaderProfessionals,
                                 List<String> listDataHeader,
                                 HashMap<String, List<CategoryModel>> listChildData,
                                 OnExpandItemSelectedListener listener) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.listener = listener;
        // The list is copied, so later changes to the caller's list do not reach the adapter, but
        // the ProfessionModel objects themselves are shared.
        this.listDataHeaderProfessionals = new ArrayList<>();
        this.listDataHeaderProfessionals.addAll(listDataHeaderProfessionals);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Finds the child list by the group's title, then the child by its index in that list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, in line with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

        List<String> childText = new ArrayList<>();

        // A passed-in convertView is a recycled row, so every view state below must be set again
        // for the new child.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.tvContent);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.chbContent);

        final CategoryModel cm = (CategoryModel) getChild(groupPosition, childPosition);
        // The tag identifies this row's (group, child) in the checked set. It is built here so
        // that the listener below captures this row's values.
        final Pair<Long, Long> tag = new Pair<>(getGroupId(groupPosition), getChildId(groupPosition, childPosition));
        checkBox.setTag(tag);
        // The old listener is removed before setChecked, so restoring the model's state on a
        // recycled row does not fire a change for the child that row showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(cm.isSelected());
        String child = cm.cat_name;
        childText.add(child);
        // A category whose cat_id equals "0", compared ignoring case, gets no checkbox.
        if (cm.cat_id.equalsIgnoreCase("0")) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cm.setSelected(isChecked);
                if (isChecked) {
                    mCheckedItems.add(tag);
                } else {
                    mCheckedItems.remove(tag);
                }
                // The listener is called after the model and the checked set are updated, with the
                // positions captured at bind time.
                listener.showSendRequests(groupPosition, childPosition, isChecked);
            }
        });

        txtListChild.setText(child);
        return convertView;
    }

    public Set<Pair<Long, Long>> getCheckedItems() {
        return mCheckedItems;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 always reports no children, even if the map holds a list under its title.
        if (groupPosition == 0) {
            return 0;
        } else
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.layout_parent, null);
        }

        ProfessionModel professionModel = null;
        // The profession list can be shorter than the header list; groups past its end get no
        // model.
        if (groupPosition < listDataHeaderProfessionals.size()) {
            professionModel = listDataHeaderProfessionals.get(groupPosition);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.chbContent);

        // The group checkbox is visible only for a group other than 0 whose model has a null or
        // empty listSubpro.
        if (professionModel != null && groupPosition != 0) {
            if (professionModel.listSubpro == null || professionModel.listSubpro.isEmpty())
                checkBox.setVisibility(View.VISIBLE);
            else
                checkBox.setVisibility(View.GONE);

        } else
            checkBox.setVisibility(View.GONE);


        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        // The listener is detached before restoring state for the same reason as in getChildView.
        checkBox.setOnCheckedChangeListener(null);
        // With no model, the checkbox keeps the state of the recycled view, but it is hidden in
        // that case.
        if (professionModel != null)
            checkBox.setChecked(professionModel.isSelected);
        final ProfessionModel finalProfessionModel = professionModel;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                finalProfessionModel.isSelected = b;
                // Passes -1 as the child position to mark a tick on the group row itself.
                listener.showSendRequests(groupPosition, -1, b);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
