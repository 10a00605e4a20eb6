/*
 * Holds one vendor profile and carries it between Android components as a Parcelable.
 * writeToParcel writes thirteen strings and then the photo list, and the Parcel constructor reads
 * them back in exactly that order. CREATOR is the hook the platform calls to rebuild instances
 * through that constructor. Adding or moving a field means changing both methods the same way, or
 * every later field is read from the wrong slot.
 */
package com.torrimex.photographyvendors.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PhotographyModel implements Parcelable {


    /**
     * newArray lets Parcel build typed arrays of this class when reading them.
     */
    public static final Creator<PhotographyModel> CREATOR = new Creator<PhotographyModel>() {
        @Override
        public PhotographyModel createFromParcel(Parcel in) {
            return new PhotographyModel(in);
        }

        @Override
        public PhotographyModel[] newArray(int size) {
            return new PhotographyModel[size];
        }
    };
    public String vendor_id;
    public String u_ref_id;
    public String u_name;
    public String u_mobile;
    public String u_image;
    public String u_facebook_link;
    public String u_youtube_link;
    public String u_about;
    public String u_ratings;
    public String state_name;
    public String city_name;
    public String profession_ids;
    public String profession_names;
    public ArrayList<String> photosList;

    public PhotographyModel() {
    }

    protected PhotographyModel(Parcel in) {
        vendor_id = in.readString();
        u_ref_id = in.readString();
        u_name = in.readString();
        u_mobile = in.readString();
        u_image = in.readString();
        u_facebook_link = in.readString();
        u_youtube_link = in.readString();
        u_about = in.readString();
        u_ratings = in.readString();
        state_name = in.readString();
        city_name = in.readString();
        profession_ids = in.readString();
        profession_names = in.readString();
        // Matches writeStringList; a null list written there comes back as null here.
        photosList = in.createStringArrayList();
    }


    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument i is not used; the write order must mirror the Parcel constructor.
        parcel.writeString(vendor_id);
        parcel.writeString(u_ref_id);
        parcel.writeString(u_name);
        parcel.writeString(u_mobile);
        parcel.writeString(u_image);
        parcel.writeString(u_facebook_link);
        parcel.writeString(u_youtube_link);
        parcel.writeString(u_about);
        parcel.writeString(u_ratings);
        parcel.writeString(state_name);
        parcel.writeString(city_name);
        parcel.writeString(profession_ids);
        parcel.writeString(profession_names);
        parcel.writeStringList(photosList);
    }
}
