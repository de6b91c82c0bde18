/*
 * Maps one service-list JSON entry through Gson, with the id and sort number parsed as Integer.
 */
package com.brimenix.model.infotainment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Infotainment {
    /**
     * Key names match the URL_SERVICE_* constants in Api.
     */
    @SerializedName("ServceId")
    @Expose
    public Integer servceId;
    @SerializedName("ServiceTitle")
    @Expose
    public String serviceTitle;
    @SerializedName("ImageName")
    @Expose
    public String imageName;
    @SerializedName("DisplaySortNo")
    @Expose
    public Integer displaySortNo;

}
