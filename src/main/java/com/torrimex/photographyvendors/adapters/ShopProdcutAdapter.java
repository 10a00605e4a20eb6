/*
 * Binds ShopModel products to grid cells of thumbnail, name and cost, and opens
 * ProductViewActivity for a tapped product. The owning fragment is kept only to tell the product
 * screen which list the product came from. addData replaces the list. onBindViewHolder fills every
 * view anew on each bind because cells are recycled.
 */
package com.torrimex.photographyvendors.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.activities.ProductViewActivity;
import com.torrimex.photographyvendors.fragments.NewProductFragment;
import com.torrimex.photographyvendors.models.ShopModel;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.ArrayList;
import java.util.List;

/**
 * Product grid. A tap hands the product to ProductViewActivity through its static shaopModel;
 * the "fragment" extra is 1 for a NewProductFragment and 2 otherwise (OldProductFragment).
 */
public class ShopProdcutAdapter extends RecyclerView.Adapter<ShopProdcutAdapter.ViewHolder> {

    Activity activity;
    /**
     * May be null: instanceof on null is false, so a tap then sends 2.
     */
    Fragment fragment;
    List<ShopModel> listData = new ArrayList<>();

    public ShopProdcutAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ShopModel model = listData.get(position);
        holder.txtName.setText(model.prod_name);
        // Cost is the rs string resource, a space and prod_cost exactly as given. For example,
        // with rs text "Rs" and cost "500" the cell reads "Rs 500"; no number formatting is
        // applied.
        holder.txtCost.setText(activity.getString(R.string.rs) + " " + model.prod_cost);
        // A product without images keeps the previous request cancelled and shows nothing.
        if (model.listImages.size() > 0) {
            // Only the first image's prod_thumbnail1 is shown, even when listImages holds several.
            Picasso.with(activity).load(model.listImages.get(0).prod_thumbnail1).into(holder.imgProduct);
        } else {
            Picasso.with(activity).cancelRequest(holder.imgProduct);
            holder.imgProduct.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the Intent is sent. Each tap overwrites it, so it holds only the most
                // recently tapped product.
                ProductViewActivity.shaopModel = listData.get(position);
                Intent in = new Intent(activity, ProductViewActivity.class);
                in.putExtra("fragment", fragment instanceof NewProductFragment ? 1 : 2);
                activity.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Clears the adapter's own list, copies in the given elements, then redraws all cells.
     */
    public void addData(List<ShopModel> listDatas) {
        listData.clear();
        listData.addAll(listDatas);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        CustomTextview txtName;
        CustomTextview txtCost;

        public ViewHolder(View itemView) {
            super(itemView);
            imgProduct = (ImageView) itemView.findViewById(R.id.img_product);
            txtName = (CustomTextview) itemView.findViewById(R.id.txt_name);
            txtCost = (CustomTextview) itemView.findViewById(R.id.txt_cost);
        }
    }
}
