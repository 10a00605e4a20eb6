/*
 * Holds one lead as VendersFragment parses it from the leads array, each field filled from the
 * JSON key of the same name. It implements Serializable, so instances can be written whole.
 */
package com.torrimex.photographyvendors.models;

import java.io.Serializable;

public class VenderModel implements Serializable {
    public String lead_id;
    public String user_ref_id;
    public String vender_ref_id;
    public String event_name;
    public String user_name;
    public String mobile;
    public String email;
    public String requirement;
    public String profession_id;
    public String profession_name;
    public String location;
    public String request_date;
}
