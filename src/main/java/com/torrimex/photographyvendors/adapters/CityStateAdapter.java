/*
 * Binds each String[] row's name to a text view. On a tap it passes the adapter's fixed which
 * value, with that row's id and name, to the listener; the class itself only reads listData.
 */
package com.torrimex.photographyvendors.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of {id, name} pairs for the alert_state list. A tap reports which (1 state, 2 city), the
 * id and the name to the listener.
 */
public class CityStateAdapter extends RecyclerView.Adapter<CityStateAdapter.ViewHolder> {

    public interface StateCityinterface {
        void selected(int which, String id, String name);
    }

    /**
     * Set once in the constructor and sent unchanged with every tap, so one adapter serves either
     * states or cities.
     */
    int which;
    StateCityinterface listener;
    /**
     * Each row is {id, name}: index 0 goes only to the listener, and index 1 is both shown and
     * passed on.
     */
    List<String[]> listData = new ArrayList<>();

    public CityStateAdapter(int which, StateCityinterface listener) {
        this.which = which;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_state, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.txtName.setText(listData.get(position)[1]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time, so the tap reads whatever row sits at
                // that index when it happens.
                listener.selected(which, listData.get(position)[0], listData.get(position)[1]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextview txtName;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = (CustomTextview) itemView.findViewById(R.id.txt_name);
        }
    }
}
