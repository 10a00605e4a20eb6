/*
 * Holds a user's profile as strings: contact details, professions, state, city and area, about
 * text, social links and image. VendersFragment reads one from AppData and sends its u_ref_id with
 * each lead request.
 */
package com.torrimex.photographyvendors.models;

public class User {
    public String u_email;
    public String u_ref_id;
    public String u_name;
    public String u_mobile;
    public String profession_ids;
    public String profession_names;
    public String u_state_id;
    public String u_state_name;
    public String u_city_id;
    public String u_city_name;
    public String u_area_name;
    public String u_area_id;
    public String u_about;
    public String u_facebook_link;
    public String u_youtube_link;
    public String u_image;
    public String u_id;
}
