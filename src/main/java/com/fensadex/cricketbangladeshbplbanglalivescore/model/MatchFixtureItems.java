/*
 * Mutable holder for one match in a fixture list; both teams, the toss and the result are plain
 * Strings, and every field starts null.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class MatchFixtureItems {
    public String match_id;
    public String match_title;
    public String match_month;
    public String match_day;
    public String match_type;
    public String team_1;
    public String team_2;
    public String toss_status;
    public String match_result;
    public String match_venue;
    public String match_status;

    public MatchFixtureItems() {
    }
}
