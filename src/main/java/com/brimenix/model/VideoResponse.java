package com.brimenix.model;

/**
 * Answer of the like and view calls.
 */
public class VideoResponse {
    /**
     * Gson fills this field from the "result" key, so no setter is needed.
     */
    private String result;

    public String getResult() {
        return result;
    }
}
