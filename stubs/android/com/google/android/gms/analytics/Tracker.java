package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in for the analytics SDK's tracker: it records nothing. */
public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
    }
}
