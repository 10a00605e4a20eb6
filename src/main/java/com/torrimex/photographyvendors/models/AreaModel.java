/*
 * Holds an area's id, name and city id. toString returns area_name, so an ArrayAdapter over these
 * objects displays the name.
 */
package com.torrimex.photographyvendors.models;

public class AreaModel {
    String area_id;
    String area_name;
    String city_id;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    @Override
    public String toString() {
        return area_name;
    }
}
