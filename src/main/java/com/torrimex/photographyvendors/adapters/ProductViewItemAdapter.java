/*
 * Shows product thumbnails in a RecyclerView where tapping an item makes it the only selected one.
 * addListData loads ImageModel entries. Each row shows prod_thumbnail1 through Picasso and checks
 * its text view from isSelected. A tap on an unselected item moves the selection there and reports
 * the position to ProductViewActivity.onClick.
 */
package com.torrimex.photographyvendors.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.activities.ProductViewActivity;
import com.torrimex.photographyvendors.models.ImageModel;
import com.torrimex.photographyvendors.views.CustomCheckedTextview;

import java.util.ArrayList;
import java.util.List;

public class ProductViewItemAdapter extends RecyclerView.Adapter<ProductViewItemAdapter.ViewHolder> {

    ProductViewActivity activity;

    public ProductViewItemAdapter(ProductViewActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ProductViewItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewItemAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_view_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ProductViewItemAdapter.ViewHolder holder, final int position) {

        holder.txt_click.setChecked(listCate.get(position).isSelected);
        // The position is stored on the view and read back on click, so the handler works from the
        // tag rather than the captured parameter.
        holder.txt_click.setTag(position);
        Picasso.with(holder.txt_click.getContext()).load(listCate.get(position).prod_thumbnail1).into(holder.img_thumb);
        holder.txt_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                // Tapping the item that is already selected does nothing, so the selection can
                // move but is never cleared here. Example: with item 1 selected, tapping item 3
                // sets every flag false, sets item 3 true, redraws all rows and calls
                // activity.onClick(3).
                if (!listCate.get(pos).isSelected) {
                    for (int k = 0; k < listCate.size(); k++) {
                        listCate.get(k).isSelected = false;
                    }
                    listCate.get(pos).isSelected = true;
                    notifyDataSetChanged();
                    if (activity != null)
                        activity.onClick(pos);
                }
            }
        });
    }


    List<ImageModel> listCate = new ArrayList<>();

    @Override
    public int getItemCount() {
        return listCate.size();
    }

    /**
     * Replaces the contents with listCates and redraws; the initial selection flags come from the
     * passed models.
     */
    public void addListData(List<ImageModel> listCates) {
        listCate.clear();
        listCate.addAll(listCates);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_thumb)
        ImageView img_thumb;
        @BindView(R.id.txt_click)
        CustomCheckedTextview txt_click;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
