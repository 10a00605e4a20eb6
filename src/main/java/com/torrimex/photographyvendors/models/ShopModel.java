/*
 * Holds one shop product: ids, name, float cost, stock quantity, mobile, rating string, integer
 * type and its images.
 */
package com.torrimex.photographyvendors.models;

import java.util.List;

public class ShopModel {
    public String prod_id;
    public String prod_category_id;
    public String prod_name;
    public float prod_cost;
    public int prod_quantity;
    public String mobile;
    public String rating;
    public int prod_type;
    public List<ImageModel> listImages;
}
