package com.torrimex.photographyvendors.models;

/**
 * Offer entry: offer_exp_date is kept as an unparsed string.
 */
public class OffersModel {
    public String offer_id;
    public String offer_exp_date;
    public String offer_title;
    public String offer_description;
    public String offer_image;
    public String mobile;
}
