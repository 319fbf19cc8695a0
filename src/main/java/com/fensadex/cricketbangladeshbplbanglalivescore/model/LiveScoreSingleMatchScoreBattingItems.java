/*
 * Mutable String holder for one batsman's line in a match scorecard; numeric columns such as runs
 * and strike rate stay text.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class LiveScoreSingleMatchScoreBattingItems {
    public String batsman_batting_status;
    public String batsman_id;
    public String batsman_name;
    public String batsman_runs;
    public String batsman_fours;
    public String batsman_sixs;
    public String batsman_bowls;
    public String batsman_strikerate;
    public String batsman_wicket_desc;
    /**
     * Only this field starts as an empty string; the others stay null until set, so string calls
     * on it need no null check.
     */
    public String batsman_onbat = "";

    public LiveScoreSingleMatchScoreBattingItems() {

    }
}
