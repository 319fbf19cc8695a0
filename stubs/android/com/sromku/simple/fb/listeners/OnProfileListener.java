package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

/** Stand-in for the Facebook helper library's profile callback. */
public class OnProfileListener {
    public void onComplete(Profile profile) {
    }
}
