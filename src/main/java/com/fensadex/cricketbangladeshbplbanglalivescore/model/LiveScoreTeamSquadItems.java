/*
 * Mutable pair of role and name for one squad member, both Strings.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class LiveScoreTeamSquadItems {
    public String playerRole;
    public String playerName;

    public LiveScoreTeamSquadItems() {

    }
}
