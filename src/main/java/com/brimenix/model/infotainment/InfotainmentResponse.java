/*
 * Wraps the Gson-parsed service list found under the bs key; it stays null when that key is
 * absent.
 */
package com.brimenix.model.infotainment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InfotainmentResponse {
    @SerializedName("bs")
    @Expose
    public ArrayList<Infotainment> serviceList = null;
}
