/*
 * Holds a state with its cities; toString returns the state name and throws if that name is null.
 */
package com.torrimex.photographyvendors.models;

import java.io.Serializable;
import java.util.List;

public class StateModel implements Serializable {
    public String state_id;
    public String state_name;
    public List<CityModel> cities;

    @Override
    public String toString() {
        return state_name.toString();
    }
}
