/*
 * Holds one service entry from the service list, with every value kept as a String and read and
 * written through getters and setters.
 */
package com.brimenix.model;

public class ServiceClass {

    /**
     * Field names match the URL_SERVICE_* keys in Api, including the ServceId spelling;
     * Infotainment holds the same data with an Integer id and sort number.
     */
    private String DisplaySortNo;

    private String ImageName;

    private String ServiceTitle;

    private String ServceId;

    public String getServceId() {
        return ServceId;
    }

    public void setServceId(String servceId) {
        ServceId = servceId;
    }

    public String getServiceTitle() {
        return ServiceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        ServiceTitle = serviceTitle;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getDisplaySortNo() {
        return DisplaySortNo;
    }

    public void setDisplaySortNo(String displaySortNo) {
        DisplaySortNo = displaySortNo;
    }
}
