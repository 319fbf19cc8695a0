/*
 * Mutable String holder for one live match summary.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class LiveMatchItems {
    public String match_id;
    public String match_title;
    public String match_start_month;
    public String match_start_day;
    /**
     * Both scores start as empty strings while the other fields start null, so reading or
     * concatenating a score never meets null.
     */
    public String match_team1_score = "";
    public String match_team2_score = "";
    public String match_venue;
    public String match_type;
    public String match_toss_info;

    public LiveMatchItems() {
    }
}
