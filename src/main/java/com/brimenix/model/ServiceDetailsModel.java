/*
 * Holds one service's detail content, title, image URL, last-update text and id as Strings with
 * getters and setters.
 */
package com.brimenix.model;

public class ServiceDetailsModel {

    /**
     * These package-private fields are named after the USWD_* keys in Api, so code in this package
     * can read them directly; ServiceID has no matching constant there.
     */
    String TodaysContent;
    String ServiceTitle;
    String imageurl;
    String LAST_UPDATE;
    String ServiceID;


    public String getTodaysContent() {
        return TodaysContent;
    }

    public void setTodaysContent(String todaysContent) {
        TodaysContent = todaysContent;
    }

    public String getServiceTitle() {
        return ServiceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        ServiceTitle = serviceTitle;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getLAST_UPDATE() {
        return LAST_UPDATE;
    }

    public void setLAST_UPDATE(String LAST_UPDATE) {
        this.LAST_UPDATE = LAST_UPDATE;
    }

    public String getServiceID() {
        return ServiceID;
    }

    public void setServiceID(String serviceID) {
        ServiceID = serviceID;
    }
}
