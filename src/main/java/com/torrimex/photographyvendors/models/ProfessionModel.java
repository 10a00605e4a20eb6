/*
 * Holds a profession, its parent id, sub-type flag, selection state and list of sub-professions,
 * and implements Serializable.
 */
package com.torrimex.photographyvendors.models;

import java.io.Serializable;
import java.util.List;

public class ProfessionModel implements Serializable {
    public String profession_id;
    public String profession_name;
    public String parrent_id;
    public String have_sub_type;
    public boolean isSelected;
    public List<CategoryModel> listSubpro;
}
