/*
 * Holds one ordered product's id, name, quantity and price, all as strings.
 */
package com.torrimex.photographyvendors.models;

public class ProductModel {
    public String product_id;
    public String product_name;
    public String product_quantity;
    public String product_price;
}
