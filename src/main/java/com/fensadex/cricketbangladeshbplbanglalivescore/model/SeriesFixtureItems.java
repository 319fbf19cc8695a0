/*
 * Mutable holder for one series entry; match counts per format and point-table availability are
 * Strings, not numbers or booleans, and all start null.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class SeriesFixtureItems {
    public String series_id;
    public String series_title;
    public String series_date;
    public String series_host;
    public String series_odi_match_count;
    public String series_t20_match_count;
    public String series_test_match_count;
    public String series_teams;
    public String series_details;
    public String series_result;
    public String series_point_table_available;

    public SeriesFixtureItems() {
    }
}
