/*
 * Feeds ProfessionModel entries to a Spinner. addData replaces the list and notifies. getView
 * shows profession_name in the platform's simple_spinner_dropdown_item layout, reusing the given
 * row when there is one. Item ids are simply positions.
 */
package com.torrimex.photographyvendors.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrimex.photographyvendors.models.ProfessionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of profession names. getItem gives the ProfessionModel itself.
 */
public class SpinnerCatAdapter extends BaseAdapter {

    List<ProfessionModel> listData = new ArrayList<>();

    public void addData(List<ProfessionModel> listDatas) {
        listData.clear();
        listData.addAll(listDatas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public ProfessionModel getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This layout serves both the closed spinner and its popup, because getDropDownView is
            // not overridden and BaseAdapter's default returns getView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(listData.get(position).profession_name);
        return convertView;
    }
}
