/*
 * Holds one similar-post entry: a content id, its date text and the service title, all as Strings.
 */
package com.brimenix.model;

public class SimilarPostsModel {
    String ContentID;
    String ContentDateText;
    String ServiceTitle;

    /**
     * Leaves all three fields null until the setters run.
     */
    public SimilarPostsModel() {
    }

    /**
     * Fills all three fields at once, in the order id, date text, title.
     */
    public SimilarPostsModel(String contentID, String contentDateText, String serviceTitle) {
        ContentID = contentID;
        ContentDateText = contentDateText;
        ServiceTitle = serviceTitle;
    }

    public String getContentID() {
        return ContentID;
    }

    public void setContentID(String contentID) {
        ContentID = contentID;
    }

    public String getContentDateText() {
        return ContentDateText;
    }

    public void setContentDateText(String contentDateText) {
        ContentDateText = contentDateText;
    }

    public String getServiceTitle() {
        return ServiceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        ServiceTitle = serviceTitle;
    }

}
