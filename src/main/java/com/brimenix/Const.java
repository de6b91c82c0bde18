/*
 * Shared string constants: five content codes, each a fixed identifier string, and the key names
 * used to store and read values.
 */
package com.brimenix;

public class Const {

    public static final String HEALTHY_CODE = "B6392C5F-5F5B-41BC-AC82-49CDA4169B11";
    public static final String MUSIC_CODE = "B6392C5F-5F5B-41BC-AC82-49CDA4169B11";
    public static final String STAR_GOSSIP_CODE = "E2DF5831-48ED-4962-9902-FD0FCDA399DE";
    public static final String SPORTS_CODE = "73436F01-3014-476E-A1A0-001508B7A348";
    public static final String NEWS_CODE = "A87BE204-A24E-4302-A1B6-8DC153EA4B8D";

    /**
     * The key names differ from their values, so the value "CatCode" stands behind
     * KEY_CONTENT_CODE and "PageTotal" behind KEY_PAGE_NUMBER.
     */
    public static final String KEY_VIDEO = "KEY_VIDEO";
    public static final String KEY_CONTENT_CODE = "CatCode";
    public static final String KEY_PAGE_NUMBER = "PageTotal";
}
