/*
 * Shows each GalleryModel as its own ViewPager page. adddata replaces the list and notifies the
 * pager, and instantiateItem inflates a page, starts a Picasso load of photo_name into it and adds
 * it to the container. destroyItem removes that same view. Because the page view itself is the key
 * object, isViewFromObject only has to compare identity.
 */
package com.torrimex.photographyvendors.adapters;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.models.GalleryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-size photo per page.
 */
public class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Starts empty, so getCount is 0 and no page is built until adddata is called.
     */
    List<GalleryModel> listData = new ArrayList<>();

    public void adddata(List<GalleryModel> listDatas) {
        listData.clear();
        listData.addAll(listDatas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_gallery_pager, container, false);
        Picasso.with(container.getContext()).load(listData.get(position).photo_name).into((ImageView) view.findViewById(R.id.img_full));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
