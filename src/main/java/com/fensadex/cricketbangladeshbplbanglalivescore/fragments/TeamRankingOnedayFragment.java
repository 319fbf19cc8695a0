/*
 * Reuses the Test ranking screen, changing only the match type sent to the server and the title.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;

/**
 * Team ranking of one-day internationals (match_type "1").
 */
public class TeamRankingOnedayFragment extends TeamRankingTestFragment {
    public TeamRankingOnedayFragment() {
        matchType = CricketBangladeshFlags.ONEDAY;
        title = "ওয়ানডে দল র‍্যাংকিং";
    }
}
