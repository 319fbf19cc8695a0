/*
 * Holds seven String values, one per field such as news or post_like; all start null and no
 * constructor is declared.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class Push {
    public String news;
    public String live_score;
    public String update;
    public String top_post;
    public String post_like;
    public String post_comment;
    public String post_subcomment;

}
