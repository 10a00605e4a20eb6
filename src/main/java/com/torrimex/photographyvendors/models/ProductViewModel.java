/*
 * Holds an item's id, title and image with a selection flag.
 */
package com.torrimex.photographyvendors.models;

public class ProductViewModel {
    public String id;
    public String title;
    public String image;
    public boolean isSelected;
}
