/*
 * Holds the top-chart content for a service as five Strings: Bollywood and Hollywood movie
 * content, Bollywood and Hollywood music content, and a last-update text, each with a getter and
 * setter.
 */
package com.brimenix.model;

public class TopChartModel {
    /**
     * These fields are package-private, so classes in com.brimenix.model can read and write them
     * without the accessors.
     */
    String BollywoodMovieContent;
    String HollywoodMovieContent;
    String BollywoodMusicContent;
    String HollywoodMusicContent;
    /**
     * Spelled LastUpdate here, unlike the LAST_UPDATE field of ServiceDetailsModel.
     */
    String LastUpdate;

    public String getBollywoodMovieContent() {
        return BollywoodMovieContent;
    }

    public void setBollywoodMovieContent(String bollywoodMovieContent) {
        BollywoodMovieContent = bollywoodMovieContent;
    }

    public String getHollywoodMovieContent() {
        return HollywoodMovieContent;
    }

    public void setHollywoodMovieContent(String hollywoodMovieContent) {
        HollywoodMovieContent = hollywoodMovieContent;
    }

    public String getBollywoodMusicContent() {
        return BollywoodMusicContent;
    }

    public void setBollywoodMusicContent(String bollywoodMusicContent) {
        BollywoodMusicContent = bollywoodMusicContent;
    }

    public String getHollywoodMusicContent() {
        return HollywoodMusicContent;
    }

    public void setHollywoodMusicContent(String hollywoodMusicContent) {
        HollywoodMusicContent = hollywoodMusicContent;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }
}
