/*
 * Mutable holder for one bowling summary for a single match type; wickets, economy, average and
 * best figures are Strings that start null.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class TigerBowlProfile {
    public String bowl_profile_match_type;
    public String bowl_profile_played_matches;
    public String bowl_profile_played_innings;
    public String bowl_profile_wickets;
    public String bowl_profile_economy;
    public String bowl_profile_average;
    public String bowl_profile_best_bowling;

    public TigerBowlProfile() {
    }
}
