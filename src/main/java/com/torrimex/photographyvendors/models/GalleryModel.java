/*
 * Holds a gallery photo's id, name, title and description as strings.
 */
package com.torrimex.photographyvendors.models;

public class GalleryModel {
    public String photo_id;
    public String photo_name;
    public String title;
    public String desc;
}
