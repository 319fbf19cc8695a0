package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

/**
 * Team ranking of T20 internationals (match_type "3").
 */
public class TeamRankingT20Fragment extends TeamRankingTestFragment {
    public TeamRankingT20Fragment() {
        matchType = "3";
        title = "টি২০ দল র‍্যাংকিং";
    }
}
