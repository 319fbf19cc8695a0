/*
 * Mutable String holder for one match summary, with both team names kept together in a single
 * field.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class ViewPagerItems {
    public String match_id;
    public String team_names;
    public String match_desc;
    public String match_status;
    public String match_venue;
    public String match_type;

    public ViewPagerItems() {
    }

}
