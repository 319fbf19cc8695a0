/*
 * Mutable record of one fixture; both teams are referenced by integer id, not by object.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class BPLFixture {
    public int id;
    public int firstTeamID;
    public int seconTeamID;
    public int isday;
    public String time;
    public String date;
    public String venue;
}
