/*
 * Same screen as the Test ranking, with the T20 match type and its own title set in the
 * constructor.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;

/**
 * Team ranking of T20 internationals (match_type "3").
 */
public class TeamRankingT20Fragment extends TeamRankingTestFragment {
    public TeamRankingT20Fragment() {
        matchType = CricketBangladeshFlags.T20;
        title = "টি২০ দল র‍্যাংকিং";
    }
}
