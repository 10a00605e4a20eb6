/*
 * Shows offers in a RecyclerView, one row per OffersModel with title, description, expiry date,
 * image and a call icon. addData replaces the whole list and redraws it. onBindViewHolder reads
 * the entry at the row's position and sets two click handlers: the call icon dials the offer's
 * mobile number through the passed Activity, asking for the phone permission first on newer
 * Android versions, and the row itself opens a dialog with the full title and description.
 */
package com.torrimex.photographyvendors.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.models.OffersModel;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.ArrayList;
import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {

    /**
     * Serves as the Picasso context, the permission checker and the starter of calls and dialogs.
     */
    Activity activity;

    public OffersAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public OffersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OffersAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offers_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final OffersAdapter.ViewHolder holder, final int position) {
        holder.txtDate.setText(listData.get(position).offer_exp_date);
        holder.txtDesc.setText(listData.get(position).offer_description);
        holder.txtTitle.setText(listData.get(position).offer_title);
        // Set visible first because a recycled holder may still be hidden from an earlier row
        // without a usable number.
        holder.imgCall.setVisibility(View.VISIBLE);
        Picasso.with(activity).load(listData.get(position).offer_image).into(holder.imgOffer);
        // A number counts as usable only if it is non-null and at least 4 characters after
        // trimming; for example " 12 " trims to "12", length 2, so the icon is hidden.
        if (listData.get(position).mobile == null || listData.get(position).mobile.trim().length() < 4) {
            holder.imgCall.setVisibility(View.INVISIBLE);
        }
        holder.imgCall.setTag(position);


        holder.imgCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // From API 23 CALL_PHONE is a runtime permission. If it is granted, the
                // ACTION_CALL intent dials at once; otherwise only the request with code 200 is
                // made, the call is not started, and the user must tap again after granting. Older
                // versions get the permission at install and dial directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {

                        Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                                listData.get(position).mobile));
                        activity.startActivity(in);

                    } else {
                        activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 200);
                    }
                }
                else{
                    Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                            listData.get(position).mobile));
                    activity.startActivity(in);
                }
            }
        });

        holder.linearLayoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Yes handler is empty, so pressing it just closes the dialog.
                new AlertDialog.Builder(activity)
                        .setIcon(R.drawable.photoo)
                        .setTitle(listData.get(position).offer_title)
                        .setMessage(listData.get(position).offer_description)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })

                        .show();

            }
        });

    }

    List<OffersModel> listData = new ArrayList<>();

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Clears and then refills its own list from listDatas, so later changes to the passed list are
     * not seen; the full refresh redraws every row.
     */
    public void addData(List<OffersModel> listDatas) {
        listData.clear();
        listData.addAll(listDatas);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        CustomTextview txtTitle;
        @BindView(R.id.txt_desc)
        CustomTextview txtDesc;
        @BindView(R.id.txt_date)
        CustomTextview txtDate;

        @BindView(R.id.img_call)
        ImageView imgCall;
        @BindView(R.id.offer_image)
        ImageView imgOffer;
        @BindView(R.id.rel_right)
        LinearLayout relRight;
        @BindView(R.id.linea_root)
        LinearLayout linearLayoutRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
