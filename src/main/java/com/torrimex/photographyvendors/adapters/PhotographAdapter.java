/*
 * Binds PhotographyModel vendors to RecyclerView rows showing photo, name, location, professions
 * and rating, and starts ProfileViewActivity for a tapped row. addData swaps the whole list and
 * notifies, and getItemCount follows its size. onBindViewHolder fills the row from the model at
 * that position. Rows are recycled, so each bind sets all four texts, the image and a fresh click
 * listener, overwriting whatever an earlier vendor left in the holder.
 */
package com.torrimex.photographyvendors.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.activities.ProfileViewActivity;
import com.torrimex.photographyvendors.models.PhotographyModel;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.ArrayList;
import java.util.List;

/**
 * Vendor rows. A tap opens ProfileViewActivity with the vendor as parcelable extra "data".
 */
public class PhotographAdapter extends RecyclerView.Adapter<PhotographAdapter.ViewHolder> {

    Activity activity;
    /**
     * Empty until addData is called, so the list shows no rows at first.
     */
    List<PhotographyModel> listData = new ArrayList<>();

    public PhotographAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photograph, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        PhotographyModel model = listData.get(position);
        holder.txtName.setText(model.u_name);
        // Same forms as ProfileViewActivity: "city,state", and "No Ratings" as 0.0.
        holder.txtLocation.setText(model.city_name + "," + model.state_name);
        holder.txtProfessions.setText(model.profession_names);
        holder.txtRating.setText(model.u_ratings.equalsIgnoreCase("No Ratings") ? "0.0" : model.u_ratings);
        // Only a u_image containing "http" is loaded. Otherwise the pending Picasso request for
        // this recycled ImageView is cancelled and its drawable cleared, so an earlier vendor's
        // photo can neither stay nor arrive late in this row.
        if (model.u_image.contains("http")) {
            Picasso.with(activity).load(model.u_image).into(holder.imgProfile);
        } else {
            Picasso.with(activity).cancelRequest(holder.imgProfile);
            holder.imgProfile.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, ProfileViewActivity.class);
                in.putExtra("data", listData.get(position));
                activity.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Replaces rather than appends. The elements are copied into listData, so adding to or
     * removing from the caller's list later does not reach the adapter until addData is called
     * again.
     */
    public void addData(List<PhotographyModel> listDatas) {
        listData.clear();
        listData.addAll(listDatas);
        notifyDataSetChanged();
    }

    /**
     * Looks up the five row views once per inflated row, so binding needs no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProfile;
        CustomTextview txtName;
        CustomTextview txtLocation;
        CustomTextview txtProfessions;
        CustomTextview txtRating;

        public ViewHolder(View itemView) {
            super(itemView);
            imgProfile = (ImageView) itemView.findViewById(R.id.img_profile);
            txtName = (CustomTextview) itemView.findViewById(R.id.txt_name);
            txtLocation = (CustomTextview) itemView.findViewById(R.id.txt_location);
            txtProfessions = (CustomTextview) itemView.findViewById(R.id.txt_professions);
            txtRating = (CustomTextview) itemView.findViewById(R.id.txt_rating);
        }
    }
}
