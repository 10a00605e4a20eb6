/*
 * Full-screen pager over the static urls list of GalleryModel entries, opened at the index passed
 * in the "pos" extra. Swipes and the next and previous buttons move through the pages, and setText
 * redraws the one-based "current/total" counter after each move.
 */
package com.torrimex.photographyvendors.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.GalleryPagerAdapter;
import com.torrimex.photographyvendors.models.GalleryModel;

import java.util.ArrayList;
import java.util.List;

public class GalleryViewActivity extends AppCompatActivity {

    @BindView(R.id.viewpager_gallery)
    ViewPager viewpagerGallery;
    GalleryPagerAdapter adapter;
    @BindView(R.id.img_next)
    ImageButton imgNext;
    @BindView(R.id.img_prev)
    ImageButton imgPrev;
    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(R.id.img_close)
    ImageView imgClose;
    int pos;
    /**
     * Static, so one list is shared by every instance of this screen; a null list is replaced with
     * an empty one in onCreate.
     */
    public static List<GalleryModel> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        ButterKnife.bind(this);
        // Prevents null access on urls in setText and the button handlers.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        adapter = new GalleryPagerAdapter();
        viewpagerGallery.setAdapter(adapter);
        adapter.adddata(urls);
        // Defaults to -1 when the extra is absent.
        pos = getIntent().getIntExtra("pos", -1);
        // Guards only against positions past the end, e.g. pos 5 with 3 images keeps the pager on
        // its first page.
        if (urls.size() > pos) {
            viewpagerGallery.setCurrentItem(pos);
        }
        setText();
        // Keeps the counter in step when the user swipes rather than using the buttons.
        viewpagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The counter is bound too but reaches the default branch, so tapping it does nothing.
     */
    @OnClick({R.id.img_close, R.id.img_next, R.id.img_prev, R.id.txt_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.img_next:
                // Moves only when a later page exists, so on the last of 4 images (index 3) next
                // just redraws the counter.
                if (viewpagerGallery.getCurrentItem() < (urls.size() - 1)) {
                    viewpagerGallery.setCurrentItem(viewpagerGallery.getCurrentItem() + 1);

                }
                setText();
                break;
            case R.id.img_prev:
                if (viewpagerGallery.getCurrentItem() > 0) {
                    viewpagerGallery.setCurrentItem(viewpagerGallery.getCurrentItem() - 1);

                }
                setText();
                break;
            default:
                break;
        }

    }

    /**
     * Shows the one-based current page over the total, e.g. index 2 of 5 images reads "3/5".
     */
    private void setText() {
        txtCount.setText((viewpagerGallery.getCurrentItem() + 1) + "/" + urls.size());
    }
}
