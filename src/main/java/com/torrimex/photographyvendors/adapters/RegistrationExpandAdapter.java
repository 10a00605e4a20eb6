/*
 * Feeds an expandable list of professions during registration, with main professions as groups and
 * sub-professions as children. Children are found by looking up the group's profession name in the
 * child map. Only the first two groups have children, and only groups from the third onward show a
 * checkbox of their own. Checkbox changes are written into the models and reported to the
 * RegistrationActivity the context is cast to; child changes are also tracked as position pairs in
 * mCheckedItems.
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

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.activities.RegistrationActivity;
import com.torrimex.photographyvendors.models.ChildProfessionModel;
import com.torrimex.photographyvendors.models.MainProfessionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class RegistrationExpandAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private ArrayList<MainProfessionModel> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, ArrayList<ChildProfessionModel>> _listDataChild;

    /**
     * Holds (groupId, childId) pairs, which are simply group and child positions, for children
     * toggled through the listener. Models that were already checked when loaded are not in it.
     */
    private final Set<Pair<Long, Long>> mCheckedItems = new HashSet<>();

    public RegistrationExpandAdapter(Context context, ArrayList<MainProfessionModel> listDataHeader,
                                     HashMap<String, ArrayList<ChildProfessionModel>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getProfession_name()).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final ArrayList<ChildProfessionModel> selectedData = new ArrayList<>();

        final ChildProfessionModel cm = (ChildProfessionModel) getChild(groupPosition, childPosition);


        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.tvContent);

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.chbContent);
        // The listener below captures this pair, so the set records the row's group and child
        // positions at bind time.
        final Pair<Long, Long> tag = new Pair<>(getGroupId(groupPosition), getChildId(groupPosition, childPosition));
        checkBox.setTag(tag);

        // The old listener is removed before setChecked so that restoring state on a recycled view
        // does not fire it and write this value into the previous row's model.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(cm.isChecked());
        String childText = cm.getProfession_name();
        checkBox.setChecked(cm.isChecked());

        // Children whose parent id is "0" get no checkbox and show only their name.
        if (cm.getParrent_id().equalsIgnoreCase("0")) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Storing the state in the model keeps it across view recycling; the cast throws
                // ClassCastException if the context is not a RegistrationActivity.
                cm.setChecked(isChecked);
                ((RegistrationActivity) _context).showSelectedProfessions(cm, isChecked, groupPosition);

                // Reuse the tag to figure out which item is checked
                if (isChecked) {
                    mCheckedItems.add(tag);
                } else {
                    mCheckedItems.remove(tag);
                }
            }
        });

        txtListChild.setText(childText);
        return convertView;
    }

    /**
     * Returns the live set itself, so the caller sees later toggles, and changes made through it
     * affect the adapter.
     */
    public Set<Pair<Long, Long>> getCheckedItems() {
        return mCheckedItems;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups at position 2 and beyond report no children and cannot expand; with four headers,
        // only groups 0 and 1 open. Earlier groups need their name as a key in the child map, or
        // the size call fails on null.
        if (groupPosition >= 2)
            return 0;
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getProfession_name()).size();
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.layout_parent, null);
        }

        final MainProfessionModel mainProfessionModel = (MainProfessionModel) getGroup(groupPosition);
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.chbContent);
        // Cleared before setChecked for the same reason as in getChildView, so binding a recycled
        // header does not fire the previous header's listener.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(mainProfessionModel.isChecked());
        // The header checkbox appears only for the childless groups from position 2 onward, so
        // those professions are picked as a whole, while the first two are picked through their
        // children.
        if (groupPosition >= 2) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mainProfessionModel.setChecked(isChecked);
                ((RegistrationActivity) _context).showSelectedGroupProfessions(mainProfessionModel, isChecked, groupPosition);
            }
        });
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(mainProfessionModel.getProfession_name());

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
