package com.brimenix.model;

import java.io.Serializable;

/**
 * One video of a category as the video API sends it; Serializable so it can travel in an intent.
 */
public class VideoModel implements Serializable {
    /**
     * Gson maps JSON keys to these field names, so the names must match the keys.
     */
    public String contentCode;
    public String contentTitle;
    public String imageUrl;
    public String physicalFileName;
}
