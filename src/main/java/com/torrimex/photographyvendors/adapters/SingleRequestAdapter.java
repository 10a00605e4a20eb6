/*
 * Shows SIngleRequestModel rows as check boxes over a list the caller owns. getView reuses a
 * recycled row when it is given one, then sets the text and tick from the model, so the box
 * reflects its model rather than the row it last showed. A click reports the model and the box's
 * new checked state back to the activity.
 */
package com.torrimex.photographyvendors.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.activities.ReqquestActivity;

import java.util.List;

/**
 * Check rows of the vendor's professions. A tick or untick is passed to
 * ReqquestActivity.showSelectedProfessions, which stores it on the model.
 */
public class SingleRequestAdapter extends BaseAdapter {

    ReqquestActivity activity;
    List<SIngleRequestModel> listData;

    public SingleRequestAdapter(ReqquestActivity activity, List<SIngleRequestModel> listData) {
        this.activity = activity;
        // Held by reference, not copied, so the caller's later edits appear after
        // notifyDataSetChanged.
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public SIngleRequestModel getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_request, parent, false);
        }
        CheckBox chkProfession = (CheckBox) convertView.findViewById(R.id.chk_profession);
        chkProfession.setText(listData.get(position).getProfession());
        chkProfession.setChecked(listData.get(position).isClicked());
        // A new listener is set on each bind, so a recycled box reports for its current position
        // and not the row it was first built for.
        chkProfession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showSelectedProfessions(listData.get(position), ((CheckBox) view).isChecked());
            }
        });
        return convertView;
    }
}
