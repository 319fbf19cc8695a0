/*
 * Mutable String holder for one bowler's figures; overs, maidens, runs and wickets are text and
 * every field starts null.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class LiveScoreSingleMatchScoreBowlingItems {
    public String bowler_id;
    public String bowler_name;
    public String bowler_over;
    public String bowler_maidens;
    public String bowler_runs;
    public String bowler_wickets;
    public String bowler_onbowling;

    public LiveScoreSingleMatchScoreBowlingItems() {

    }
}
