/*
 * Process-wide holder of an in-memory subscription flag, created lazily on the first getInstance
 * call, plus a helper that returns the current year.
 */
package com.brimenix.utils;

import java.util.Calendar;

public class SingletonData {
    private static SingletonData singletonData;
    /**
     * Starts false and is kept only in memory, so it resets when the process restarts.
     */
    private boolean isSubscribed = false;

    private SingletonData() {
    }

    public static SingletonData getInstance() {
        if (singletonData == null) {
            singletonData = new SingletonData();
        }
        return singletonData;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    /**
     * Reads the year from the device's default calendar and returns its digits as a string.
     */
    public static String getYear(){
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
