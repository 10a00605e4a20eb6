/*
 * Shows a list of leads in a RecyclerView, each row showing event_name as title, the requirement,
 * the request date and a call icon. addData replaces the whole list and redraws every row. Tapping
 * a row opens LeadsDeatilsActivity with the lead's fields, the full list and the row position,
 * unless the adapter was built with fromActivity 1. Tapping the call icon dials the lead's mobile
 * number, asking for CALL_PHONE first on Android 6.0 and later.
 */
package com.torrimex.photographyvendors.adapters;

import android.Manifest;
import android.app.Activity;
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

import com.torrimex.photographyvendors.AppUrls;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.activities.LeadsDeatilsActivity;
import com.torrimex.photographyvendors.models.VenderModel;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VenderAdapter extends RecyclerView.Adapter<VenderAdapter.ViewHolder> {
    /**
     * Backing list that the bind position indexes; addData refills this same ArrayList rather than
     * swapping in the caller's list.
     */
    List<VenderModel> listData=new ArrayList<>();
    Activity activity;
    /**
     * Only the value 1 turns off the row tap that opens the detail screen; the default 0 and every
     * other value keep it.
     */
    int fromActivity=0;

    public VenderAdapter(Activity activity) {
        this.activity = activity;
    }

    public VenderAdapter(Activity activity, int fromActivity) {
        this.activity = activity;
        this.fromActivity=fromActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vender_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (fromActivity!=1){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads listData at the position captured at bind time and sends each field as
                    // its own extra.
                    Intent in=new Intent(activity, LeadsDeatilsActivity.class);
                    in.putExtra("event_name", listData.get(position).event_name);
                    in.putExtra("request_date", listData.get(position).request_date);
                    in.putExtra("requirement", listData.get(position).requirement);
                    in.putExtra("mobile", listData.get(position).mobile);
                    in.putExtra("email", listData.get(position).email);
                    in.putExtra("user_ref_id", listData.get(position).user_ref_id);
                    in.putExtra("lead_id", listData.get(position).lead_id);
                    in.putExtra("user_name", listData.get(position).user_name);
                    in.putExtra("vender_ref_id", listData.get(position).vender_ref_id);
                    in.putExtra("location", listData.get(position).location);
                    in.putExtra("profession_id", listData.get(position).profession_id);
                    in.putExtra("profession_name", listData.get(position).profession_name);
                    // listData is always this adapter's ArrayList, which is Serializable, so the
                    // cast holds and the whole list travels with the intent.
                    in.putExtra("data", (Serializable) listData);
                    in.putExtra("position", position);
                    activity.startActivity(in);
                }
            });
        }
        holder.imgCall.setTag(position);
        holder.txtTitle.setText(listData.get(position).event_name);
        holder.txtDesc.setText(listData.get(position).requirement);
        holder.txtDate.setText(listData.get(position).request_date);

        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission checks exist only from API 23 (M); below that CALL_PHONE is
                // granted at install, so the call goes straight out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Without the permission this only requests it, with request code 200, and
                        // places no call; the result goes to the activity's
                        // onRequestPermissionsResult, and the user has to tap again.
                        activity.requestPermissions(new String[]{
                                        Manifest.permission.CALL_PHONE},
                                200);
                    } else {
                        Intent in = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + listData.get(position).mobile));
                        // The call starts only if AppUrls.isAvailable returns true for this
                        // intent.
                        if (AppUrls.isAvailable(activity, in)) {
                            activity.startActivity(in);
                        }
                    }
                } else {
                    Intent in = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + listData.get(position).mobile));
                    if (AppUrls.isAvailable(activity, in)) {
                        activity.startActivity(in);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Clears first and then copies, so an empty argument empties the list, and a null argument
     * leaves it cleared before addAll throws. notifyDataSetChanged then rebinds every row.
     */
    public void addData(List<VenderModel> listDatas) {
        listData.clear();
        listData.addAll(listDatas);
        notifyDataSetChanged();
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        CustomTextview txtTitle;
        @BindView(R.id.txt_desc)
        CustomTextview txtDesc;

        @BindView(R.id.txt_date)
        CustomTextview txtDate;
        @BindView(R.id.img_call)
        ImageView imgCall;
        @BindView(R.id.rel_right)
        LinearLayout relRight;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the five @BindView fields through the generated binding; no Unbinder is kept,
            // so the references last as long as the holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
