/*
 * Mutable profile for one player, covering team link, batting and bowling styles, physical details
 * and avatar references, all Strings.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class TigerZoneItems {

    /**
     * Every field starts as an empty string, so a profile with only some fields set reads as
     * blanks rather than null.
     */
    public String player_id = "";
    public String player_name = "";
    public String player_team_name = "";
    public String player_team_id = "";
    public String player_type = "";
    public String player_batting_style = "";
    public String player_bowling_style = "";
    public String player_age = "";
    public String player_height = "";
    public String player_home_town = "";
    public String player_jersey_number = "";
    public String player_role = "";
    public String player_avatar = "";
    public String player_team_avatar = "";

}
