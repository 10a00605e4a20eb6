/*
 * Shows cart entries in a RecyclerView, one inflated cart row per entry, with title, quantity,
 * total and an image that Picasso loads. Plus and minus taps go back to the owning CartActivity
 * with the row's position, and the activity changes the quantity there. The adapter only redraws
 * when a list arrives through addItems, which replaces the contents and refreshes every row.
 */
package com.torrimex.photographyvendors.adapters;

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
import com.torrimex.photographyvendors.activities.CartActivity;
import com.torrimex.photographyvendors.models.CartModel;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    /**
     * This list is public and mutable, and getItemCount and binding read it directly. Changes made
     * outside addItems appear only after a notify call.
     */
    public List<CartModel> listCart = new ArrayList<>();
    CartActivity activity;

    public CartAdapter(CartActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row position is stored on each button, so the click listeners below can read which
        // entry was tapped from the tapped view itself.
        holder.txtPlus.setTag(position);
        holder.txtMinus.setTag(position);
        holder.txtTitle.setText(listCart.get(position).prod_name);
        // Concatenating with an empty string turns the value into text, whatever its type.
        holder.txtQntity.setText(listCart.get(position).quantity + "");
        holder.txtAmount.setText(listCart.get(position).total + "");

        // Picasso loads the entry's img into the row image, using the activity as its context.
        Picasso.with(activity).load(listCart.get(position).img).into(holder.imgItem);

        holder.txtPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag read at tap time is the position recorded at the most recent bind of
                // this row.
                activity.addQuantity((int) view.getTag());
            }
        });

        holder.txtMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activity.removeQuantity((int) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listCart.size();
    }

    /**
     * Replaces the list rather than appending to it: the current entries are cleared first, so an
     * empty list empties the cart view. notifyDataSetChanged then redraws every row.
     */
    public void addItems(List<CartModel> listCarts) {
        listCart.clear();
        listCart.addAll(listCarts);
        notifyDataSetChanged();
    }


    /**
     * ButterKnife fills these annotated fields from the row view in the constructor, using the
     * matching ViewBinding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item)
        ImageView imgItem;
        @BindView(R.id.txt_title)
        CustomTextview txtTitle;
        @BindView(R.id.txt_amount)
        CustomTextview txtAmount;
        @BindView(R.id.txt_minus)
        CustomTextview txtMinus;
        @BindView(R.id.txt_qntity)
        CustomTextview txtQntity;
        @BindView(R.id.txt_plus)
        CustomTextview txtPlus;
        @BindView(R.id.lnr_count)
        LinearLayout lnrCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
