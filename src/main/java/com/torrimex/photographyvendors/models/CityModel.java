/*
 * Holds one city with its state id; toString returns the city name.
 */
package com.torrimex.photographyvendors.models;

public class CityModel {
    public String city_id;
    public String state_id;
    public String city_name;

    @Override
    public String toString() {
        return city_name;
    }
}
