/*
 * Pairs an int icon value with a String title for one entry.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class NavDrawerItems {
    public int icon;
    public String title;

    public NavDrawerItems() {
    }
}
