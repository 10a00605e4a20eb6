/*
 * A Serializable sub-profession record holding id, name, parent id and a sub-type marker, plus a
 * checked flag for selection lists. The fields are package-private, so code outside the models
 * package goes through the accessors.
 */
package com.torrimex.photographyvendors.models;

import java.io.Serializable;

public class ChildProfessionModel implements Serializable {
    String profession_id;
    String profession_name;
    String parrent_id;
    String have_sub_type;
    /**
     * Defaults to false, so a newly built entry starts unticked.
     */
    boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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

    public void setHave_sub_type(String have_sub_type) {
        this.have_sub_type = have_sub_type;
    }
}
