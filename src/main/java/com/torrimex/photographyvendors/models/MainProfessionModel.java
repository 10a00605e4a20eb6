/*
 * Holds one profession with its parent id, a sub-type flag, child professions and a checked state,
 * each behind a getter and setter. It implements Serializable, so serializing it throws
 * NotSerializableException unless ChildProfessionModel is serializable too or the child list is
 * null or empty.
 */
package com.torrimex.photographyvendors.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MainProfessionModel implements Serializable {
    String profession_id;
    String profession_name;
    String parrent_id;
    /**
     * Kept as a string; this class does not interpret it.
     */
    String have_sub_type;
    ArrayList<ChildProfessionModel> childProfessionModels;
    boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this model.
     */
    public ArrayList<ChildProfessionModel> getChildProfessionModels() {
        return childProfessionModels;
    }

    public void setChildProfessionModels(ArrayList<ChildProfessionModel> childProfessionModels) {
        this.childProfessionModels = childProfessionModels;
    }

    /**
     * Leaves every field null and isChecked false until the setters run.
     */
    public MainProfessionModel() {

    }


    public String getProfession_id() {
        return profession_id;
    }

    public void setProfession_id(String profession_id) {
        this.profession_id = profession_id;
    }

    public String getProfession_name() {
        return profession_name;
    }

    public void setProfession_name(String profession_name) {
        this.profession_name = profession_name;
    }

    public String getParrent_id() {
        return parrent_id;
    }

    public void setParrent_id(String parrent_id) {
        this.parrent_id = parrent_id;
    }

    public String getHave_sub_type() {
        return have_sub_type;
    }

    public void setHave_sub_type(String have_sub_type) {
        this.have_sub_type = have_sub_type;
    }
}
