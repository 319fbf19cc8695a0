package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

/**
 * Team ranking of one-day internationals (match_type "1").
 */
public class TeamRankingOnedayFragment extends TeamRankingTestFragment {
    public TeamRankingOnedayFragment() {
        matchType = "1";
        title = "ওয়ানডে দল র‍্যাংকিং";
    }
}
