/*
 * Mutable holder for one news entry with its counters and per-user flags, all kept as Strings.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class NewsItems {

    /**
     * Every field starts as an empty string, so none is null unless a caller assigns null.
     */
    public String news_id = "";
    public String news_title = "";
    public String news_date_time = "";
    public String news_details = "";

    public String news_like = "";
    public String news_share = "";
    public String news_comment = "";

    public String isLiked = "";
    public String isCommented = "";
    public String isShared = "";

}
