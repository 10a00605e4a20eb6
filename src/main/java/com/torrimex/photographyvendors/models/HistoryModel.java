/*
 * Holds one past order: id, date, amounts and status as strings, an integer payment type, and its
 * products.
 */
package com.torrimex.photographyvendors.models;

import java.util.List;

public class HistoryModel {
    public String order_id;
    public String order_date;
    public String sub_total;
    public String total_price;
    public String gst;
    public String delivery_charge;
    public int payment_type;
    public String order_status;
    public List<ProductModel> listProducts;
}
