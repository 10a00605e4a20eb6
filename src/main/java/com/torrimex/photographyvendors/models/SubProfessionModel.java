/*
 * Holds a sub-profession's id and name with a selection flag.
 */
package com.torrimex.photographyvendors.models;

public class SubProfessionModel {

    public boolean isSelected;
    public String sub_profession_id;
    public String sub_profession_name;

}
