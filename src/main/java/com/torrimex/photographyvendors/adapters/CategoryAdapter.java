package com.torrimex.photographyvendors.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.models.CategoryModel;
import com.torrimex.photographyvendors.views.CustomCheckedTextview;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of categories in which one item at a time is selected. The adapter keeps its
 * own copy of the list, so callers may clear theirs.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    public interface OnCatClick {
        void onClick(int position);
    }

    List<CategoryModel> listCate = new ArrayList<>();
    OnCatClick listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.txtClick.setText(listCate.get(position).cat_name);
        holder.txtClick.setChecked(listCate.get(position).isSelected());
        holder.txtClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryAdapter.this.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listCate.size();
    }

    public void addListData(List<CategoryModel> listCates) {
        listCate.clear();
        listCate.addAll(listCates);
        notifyDataSetChanged();
    }

    public void setLisener(OnCatClick listener) {
        this.listener = listener;
    }

    public void clear() {
        listCate.clear();
        notifyDataSetChanged();
    }

    public void addCategory(CategoryModel model) {
        listCate.add(model);
        notifyDataSetChanged();
    }

    public CategoryModel getItem(int position) {
        return listCate.get(position);
    }

    /**
     * Selects only the item at position and tells the listener. An empty strip (e.g. no category
     * of the toggled type) has nothing to select, so the listener is not called.
     */
    public void onClick(int position) {
        if (position >= listCate.size()) return;
        for (int k = 0; k < listCate.size(); k++) {
            listCate.get(k).setSelected(k == position);
        }
        notifyDataSetChanged();
        listener.onClick(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CustomCheckedTextview txtClick;

        public ViewHolder(View itemView) {
            super(itemView);
            txtClick = (CustomCheckedTextview) itemView.findViewById(R.id.txt_click);
        }
    }
}
