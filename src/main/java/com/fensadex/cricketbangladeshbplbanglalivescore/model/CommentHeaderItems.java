/*
 * Mutable holder for one top-level comment and the child entries nested under it. Like counts and
 * liked or disliked flags are Strings, not numbers or booleans, so compare or parse them as text.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

import java.util.ArrayList;

public class CommentHeaderItems {
    public String comment_id;
    public String comment_date;
    public String comment_total_like;
    public String comment_total_dislike;
    public String comment_is_liked;
    public String comment_is_disliked;
    public String comments_time;
    public String comment_desc;
    public String user_name;
    public String image_url;

    /**
     * Each instance gets its own empty list, so children can be added at once without a null
     * check.
     */
    public ArrayList<CommentChildItems> childList = new ArrayList<CommentChildItems>();

    public CommentHeaderItems() {
    }

}
