package com.google.android.gms.ads;

/** Stand-in for the ads SDK's banner sizes. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    static final int BANNER_HEIGHT_DP = 50;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
