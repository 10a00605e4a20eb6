/*
 * Lists past orders in a RecyclerView; each row shows the order id, date, status, total price and
 * one line per ordered product. Products are not separate RecyclerView items: binding inflates one
 * small view per product and adds it to the row's LinearLayout. addData replaces the whole order
 * list and redraws.
 */
package com.torrimex.photographyvendors.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.models.HistoryModel;
import com.torrimex.photographyvendors.models.ProductModel;
import com.torrimex.photographyvendors.views.CustomTextview;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private List<HistoryModel> listData = new ArrayList<>();
    /**
     * Holds the product list of the row bound most recently, and is read only inside
     * onBindViewHolder.
     */
    private List<ProductModel> prductList;
    private Activity activity;

    public HistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtTitle.setText(listData.get(position).order_id);
        holder.txtDate.setText(listData.get(position).order_date);
        // Without this, a recycled row would keep the previous order's product lines and then add
        // the new ones after them.
        holder.linrItems.removeAllViews();
        prductList = listData.get(position).listProducts;
        for (int k = 0; k < prductList.size(); k++) {
            // Inflated with a null parent, so the layout params from this view's root are not
            // used; addView gives it the LinearLayout's default params.
            View view = LayoutInflater.from(activity).inflate(R.layout.item__item_history_layout, null);
            CustomTextview txt_item_name = (CustomTextview) view.findViewById(R.id.txt_item_name);
            CustomTextview txt_qntity = (CustomTextview) view.findViewById(R.id.txt_qntity);
            TextView txt_price = (TextView) view.findViewById(R.id.txt_price);
            txt_item_name.setText(prductList.get(k).product_name);
            // total_qty is a format string that receives the product quantity as its argument.
            txt_qntity.setText(String.format(activity.getString(R.string.total_qty),prductList.get(k).product_quantity));
            // Joins the rs string, a space and the product price, in that order.
            txt_price.setText(String.format("%s%s%s", activity.getString(R.string.rs), " ", prductList.get(k).product_price));
            holder.linrItems.addView(view);
        }
        // The product count is appended as plain text; for example, 3 products give "3 Items "
        // with a trailing space.
        holder.txtItems.setText(prductList.size()+" Items ");
        // total_price is filled with two arguments in order: first the rs string, then the order's
        // total_price.
        holder.txtTotlaprice.setText(String.format(activity.getString(R.string.total_price), activity.getString(R.string.rs), listData.get(position).total_price));
        // String.valueOf turns order_status into text whatever its declared type.
        holder.tvStatus.setText(String.valueOf(listData.get(position).order_status));

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Clears the list before adding, so the new list replaces the old one, and an empty list
     * leaves no rows.
     */
    public void addData(List<HistoryModel> listDatas) {
        listData.clear();
        listData.addAll(listDatas);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_order_title)
        CustomTextview txtTitle;
        @BindView(R.id.txt_date)
        CustomTextview txtDate;
        @BindView(R.id.txt_totlaprice)
        TextView txtTotlaprice;
        @BindView(R.id.linr_items)
        LinearLayout linrItems;
        @BindView(R.id.txt_items)
        CustomTextview txtItems;
        @BindView(R.id.tv_status)
        TextView tvStatus;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
