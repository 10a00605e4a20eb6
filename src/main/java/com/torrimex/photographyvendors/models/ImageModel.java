/*
 * Holds a product image and thumbnail as strings, with a selection flag.
 */
package com.torrimex.photographyvendors.models;

public class ImageModel {
    public String prod_image1;
    public String prod_thumbnail1;
    public boolean isSelected;
}
