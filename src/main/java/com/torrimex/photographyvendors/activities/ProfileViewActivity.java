/*
 * Shows one photography vendor's profile, which arrives as a parcelable "data" extra. It fills the
 * header texts, the backdrop image and a two-column photo grid, and it shows or hides the social
 * icons depending on how long each link is. Taps on the back, request, Facebook and video icons
 * all go through one click handler, which closes the screen, forwards the vendor to
 * ReqquestActivity, or hands the link to whichever app handles it. The vendor model read in
 * onCreate is the state that the click handler later relies on. When the extra is absent, the
 * gallery shows the no-data label, and every tap except back either shows a toast or does nothing.
 */
package com.torrimex.photographyvendors.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.GalleryAdapter;
import com.torrimex.photographyvendors.models.GalleryModel;
import com.torrimex.photographyvendors.models.PhotographyModel;

import java.util.ArrayList;
import java.util.List;

public class ProfileViewActivity extends AppCompatActivity {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.recycler_gallery)
    RecyclerView recycler_gallery;
    @BindView(R.id.txt_nodata)
    TextView txtNoData;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout collapsing;
    /**
     * Bound to the img_instgram view, but both its visibility and its click follow the YouTube
     * link.
     */
    @BindView(R.id.img_instgram)
    ImageView imgYoutube;
    @BindView(R.id.img_request)
    ImageView imgRequest;
    @BindView(R.id.img_facebook)
    ImageView imgFacebook;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.backdrop)
    ImageView backdrop;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_location)
    TextView txtLocation;
    @BindView(R.id.txt_rating)
    TextView txtRating;
    @BindView(R.id.txt_subcat)
    TextView txtSubcat;
    @BindView(R.id.card_bottom)
    LinearLayout cardBottom;
    @BindView(R.id.txt_desc)
    TextView txtDesc;

    GalleryAdapter galleryAdapter;
    List<GalleryModel> listGallery;
    /**
     * Null when the launching intent carried no "data" extra, so the click handler checks it
     * before each use.
     */
    PhotographyModel pModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(ProfileViewActivity.this);

        // The adapter is attached with an empty list before the intent is read, so the grid exists
        // even when no vendor is passed.
        galleryAdapter = new GalleryAdapter(ProfileViewActivity.this);
        recycler_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        listGallery = new ArrayList<>();
        galleryAdapter.addData(listGallery);
        recycler_gallery.setAdapter(galleryAdapter);

        // The same "data" key is used again when the model is forwarded to ReqquestActivity.
        pModel = getIntent().getParcelableExtra("data");
        if (pModel != null) {
            if (pModel.photosList.size() > 0) {
                recycler_gallery.setVisibility(View.VISIBLE);
                // Each photo name string is wrapped in its own GalleryModel, so three names in
                // photosList give three grid tiles.
                for (int k = 0; k < pModel.photosList.size(); k++) {
                    GalleryModel model = new GalleryModel();
                    model.photo_name = pModel.photosList.get(k);
                    listGallery.add(model);
                }
            }

            // The list is handed to the adapter again now that it has been filled, after the empty
            // hand-off in the setup above.
            galleryAdapter.addData(listGallery);
            // A link of three characters or fewer counts as absent and hides its icon.
            if (pModel.u_youtube_link.length() > 3) {
                imgYoutube.setVisibility(View.VISIBLE);
            } else {
                imgYoutube.setVisibility(View.GONE);
            }
            // This uses the same length rule as the video link, so "abc" hides the Facebook icon
            // while a four-character link shows it.
            if (pModel.u_facebook_link.length() > 3) {
                imgFacebook.setVisibility(View.VISIBLE);
            } else {
                imgFacebook.setVisibility(View.GONE);
            }

            txtName.setText(pModel.u_name);
            // Location is rendered as "city,state" with no space, for example city "Austin" and
            // state "Texas" give "Austin,Texas".
            txtLocation.setText("");
            txtLocation.append(pModel.city_name + ",");
            txtLocation.append(pModel.state_name);

            // The "No Ratings" text is matched case-insensitively and replaced by a
            // numeric-looking "0.0".
            if (pModel.u_ratings.equalsIgnoreCase("No Ratings")) {
                txtRating.setText("0.0");
            } else {
                txtRating.setText(pModel.u_ratings);
            }
            txtSubcat.setText(pModel.profession_names);
            txtDesc.setText(pModel.u_about);

            Log.v("u_image", "u_image " + pModel.u_image);
            // The backdrop is loaded only when the trimmed URL is longer than two characters and
            // contains "http"; otherwise the ImageView is left as the layout set it.
            if (pModel.u_image.trim().length() > 2 && pModel.u_image.contains("http")) {

                Picasso.with(getApplicationContext())
                        .load(pModel.u_image)
                        .into(backdrop);
            }
        }

        // This check sits outside the null block, so a missing extra also shows the no-data label.
        if (listGallery.isEmpty()) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }

    }

    /**
     * ButterKnife routes clicks from all four ids to this single method, which branches on the
     * clicked view's id.
     */
    @OnClick({R.id.img_back, R.id.img_request, R.id.img_facebook, R.id.img_instgram})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_request:
                // Without a vendor there is no form to open, so the tap is ignored.
                if (pModel == null) break;
                // Both the individual fields and the whole model are passed on, together with the
                // "single" flag set to true.
                Intent in = new Intent(getApplicationContext(), ReqquestActivity.class);
                in.putExtra("single", true);
                in.putExtra("profession_names", pModel.profession_names);
                in.putExtra("profession_ids", pModel.profession_ids);
                in.putExtra("vendor_ref_id", pModel.u_ref_id);
                in.putExtra("data", pModel);
                startActivity(in);
                break;
            case R.id.img_facebook:

                // A link of one to three characters passes this check but its icon is already
                // hidden, so only a null or empty link reaches the toast.
                if (pModel == null || TextUtils.isEmpty(pModel.u_facebook_link)) {
                    Toast.makeText(ProfileViewActivity.this, "Facebook link not available", Toast.LENGTH_LONG).show();
                } else {
                    getOpenFacebookIntent(ProfileViewActivity.this.getApplicationContext(), pModel.u_facebook_link);
                }

                break;
            case R.id.img_instgram:
                if (pModel == null || TextUtils.isEmpty(pModel.u_youtube_link)) {
                    Toast.makeText(ProfileViewActivity.this, "Youtube link not available", Toast.LENGTH_LONG).show();
                } else {
                    playYoutube(pModel.u_youtube_link);
                }

                break;
        }
    }

    /**
     * Builds the same ACTION_VIEW intent whether or not the Facebook package lookup succeeds, so
     * whichever app claims the URI opens it. If no app does, the ActivityNotFoundException is
     * turned into the same toast shown for a missing link.
     */
    public void getOpenFacebookIntent(Context context, String faceBookUrl) {
        final int FACEBOOK_REQ_CODE = 1234;
        Intent intent;
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(faceBookUrl));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(faceBookUrl)); // URL to normal Facebook page
        }
        try {
            startActivityForResult(intent, FACEBOOK_REQ_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ProfileViewActivity.this, "Facebook link not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The argument is parsed as a full URI, not a bare id, so the value must be a complete link
     * for an app to handle it; one that no app handles shows the same toast as a missing link.
     */
    public void playYoutube(String videoId) {
        int YOUTUBE_REQ_CODE = 1234;
        Intent videoClient = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does not validate, so a malformed link only fails later, when no activity
        // matches.
        Uri uri = Uri.parse(videoId);
        videoClient.setData(uri);
        try {
            startActivityForResult(videoClient, YOUTUBE_REQ_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ProfileViewActivity.this, "Youtube link not available", Toast.LENGTH_LONG).show();
        }
    }
}
