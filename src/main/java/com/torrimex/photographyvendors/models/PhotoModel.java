/*
 * Holds one profession name, exposed through getProfession_name.
 */
package com.torrimex.photographyvendors.models;

public class PhotoModel {
    String profession_name;

    public String getProfession_name() {
        return profession_name;
    }
}
