package com.sromku.simple.fb;

/** Stand-in for the Facebook helper library's permissions. */
public enum Permission {
    PUBLIC_PROFILE, EMAIL, PUBLISH_ACTION
}
