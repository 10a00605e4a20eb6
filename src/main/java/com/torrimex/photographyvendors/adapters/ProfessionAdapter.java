/*
 * Lists professions in a RecyclerView with a radio button per row and lets the user toggle them.
 * Clicking a row's click target flips that model's isSelected flag and redraws. When isSingle is
 * set and the host is a ReqquestActivity, the flipped position is also passed to selectProfession.
 * The getters read the selected flags back as comma-terminated id or name strings, or as the value
 * for one position.
 */
package com.torrimex.photographyvendors.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.activities.ReqquestActivity;
import com.torrimex.photographyvendors.models.ProfessionModel;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.ArrayList;
import java.util.List;

public class ProfessionAdapter extends RecyclerView.Adapter<ProfessionAdapter.ViewHolder> {

    /**
     * Only decides whether clicks are forwarded to ReqquestActivity; the adapter itself never
     * clears other selections.
     */
    boolean isSingle = false;
    Activity activity;

    public ProfessionAdapter(boolean isSingle, Activity activity) {
        this.isSingle = isSingle;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ProfessionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProfessionAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profession_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ProfessionAdapter.ViewHolder holder, final int position) {
        holder.txtClick.setTag(position);
        holder.radioSelector.setChecked(listData.get(position).isSelected);
        holder.txtTitle.setText(listData.get(position).profession_name);
        holder.txtClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flip happens before selectProfession is called, so the activity sees the
                // item's new state.
                listData.get((int) view.getTag()).isSelected = !listData.get((int) view.getTag()).isSelected;
                if (isSingle && activity != null && activity instanceof ReqquestActivity) {
                    ((ReqquestActivity) activity).selectProfession((int) view.getTag());
                }
                notifyDataSetChanged();
            }
        });


    }

    /**
     * Replaces the rows with the given models and keeps their isSelected flags as the starting
     * state.
     */
    public void addData(List<ProfessionModel> listDatas) {
        listData.clear();
        listData.addAll(listDatas);
        notifyDataSetChanged();
    }

    List<ProfessionModel> listData = new ArrayList<>();

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Each selected id is followed by a comma, including the last one: selected ids "3" and "7"
     * give "3,7,", and no selection gives an empty string.
     */
    public String getSelectedProfessions() {
        StringBuffer b = new StringBuffer();
        for (int k = 0; k < listData.size(); k++) {
            if (listData.get(k).isSelected)
                b.append(listData.get(k).profession_id + ",");
        }
        return b.toString();
    }


    public String getSelectedProfessionNames() {
        StringBuffer b = new StringBuffer();
        for (int k = 0; k < listData.size(); k++) {
            if (listData.get(k).isSelected)
                b.append(listData.get(k).profession_name + ",");
        }
        return b.toString();
    }

    public String getSelectedProfessions(int pos) {
        StringBuffer b = new StringBuffer();

        // Only the upper bound is checked. A position past the end or an unselected item yields an
        // empty string, while a negative pos throws from get.
        if (listData.size() > pos) {
            if (listData.get(pos).isSelected)
                return listData.get(pos).profession_id;
        }
        return b.toString();
    }

    /**
     * Follows the same rules as the id version but returns the profession name.
     */
    public String getSelectedProfessionNames(int pos) {
        StringBuffer b = new StringBuffer();

        if (listData.size() > pos) {
            if (listData.get(pos).isSelected)
                return listData.get(pos).profession_name;
        }
        return b.toString();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radio_selector)
        RadioButton radioSelector;
        @BindView(R.id.txt_title)
        CustomTextview txtTitle;
        @BindView(R.id.txt_click)
        CustomTextview txtClick;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
