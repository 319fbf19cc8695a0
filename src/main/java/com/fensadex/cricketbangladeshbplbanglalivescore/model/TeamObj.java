/*
 * Wrapper holding a list of Team objects; null until assigned.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

import java.util.List;

public class TeamObj{
    public List<Team> team;
}
