/*
 * A Serializable category record with public id, name, type and a selection flag, also reachable
 * through isSelected and setSelected.
 */
package com.torrimex.photographyvendors.models;

import java.io.Serializable;

public class CategoryModel implements Serializable {
    public String cat_id;
    public String cat_name;
    public int type;
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
