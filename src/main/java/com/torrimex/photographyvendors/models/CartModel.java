/*
 * Holds one cart line: product ids and details as strings, with quantity, available stock and
 * price figures as numbers.
 */
package com.torrimex.photographyvendors.models;

public class CartModel {
    public String prod_category_id;
    public String prod_id;
    public String prod_name;
    public String img;
    public String mobile;
    public String delivery;
    public String gst;
    public float total;
    public int quantity;
    public int availableQty;
    public float amount;
}
