/*
 * Shows photos in a grid, each loaded by Picasso from its photo_name. addData replaces the
 * adapter's own list. A tap hands a copy of that list to GalleryViewActivity through its static
 * urls field, with the tapped index as the extra "pos".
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
import com.torrimex.photographyvendors.activities.GalleryViewActivity;
import com.torrimex.photographyvendors.models.GalleryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid. A tap gives GalleryViewActivity a copy of the photos and opens it at that photo.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    Activity activity;
    List<GalleryModel> listData = new ArrayList<>();

    public GalleryAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Picasso loads the image in the background and sets it into the holder's view, so binding
        // does not wait on the network.
        Picasso.with(activity).load(listData.get(position).photo_name).into(holder.imgPhoto);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copied so that a later addData here does not change the list the viewer shows;
                // it is set before startActivity, so it is in place when the viewer opens.
                GalleryViewActivity.urls = new ArrayList<>(listData);
                Intent in = new Intent(activity, GalleryViewActivity.class);
                in.putExtra("pos", position);
                activity.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public void addData(List<GalleryModel> listDatas) {
        // Clearing first makes the call replace the list, not append to it; copying the items
        // keeps the caller's list separate.
        listData.clear();
        listData.addAll(listDatas);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPhoto = (ImageView) itemView.findViewById(R.id.img_photo);
        }
    }
}
