/*
 * Mutable holder for one player ranking row; rank, points and match count are Strings, so "10"
 * sorts before "9" unless parsed.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class PlayerRankingItems {

    public String player_id;
    public String player_name;
    public String player_rank;
    public String player_point;
    public String total_match;
    public String player_follow_status;

    public PlayerRankingItems() {
    }
}
