/*
 * Mutable holder for one post in a list: author, content, counters and per-user flags, all Strings
 * that start null.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class PostListItems {
    public String user_id;
    public String post_id;
    public String user_name;
    public String user_avatar;
    public String post_date_time;
    public String post_desc;
    public String post_image;
    public String post_like;
    public String post_dislike;
    public String post_share;
    public String post_comment;
    /**
     * These flags are Strings, not booleans, so test them by string comparison and guard against
     * null first.
     */
    public String isLiked;
    public String isDisliked;
    public String isCommented;
    public String isShared;

    public PostListItems() {
    }
}
