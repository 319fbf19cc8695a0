/*
 * Mutable holder for one team ranking row; rank, points and match count are Strings, so numeric
 * ordering needs parsing.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class TeamRankingItems {

    public String team_id;
    public String team_name;
    public String team_match;
    public String team_points;
    public String team_rank;
    public String team_follow_status;

    public TeamRankingItems() {
    }
}
