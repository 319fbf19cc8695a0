/*
 * Mutable holder for one entry in a CommentHeaderItems childList; every field, including the
 * date-time, is a String that starts null.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

public class CommentChildItems {
    public String sub_com_id;
    public String sub_com_user_name;
    public String sub_com_image;
    public String sub_com_desc;
    public String sub_com_date_time;

    public CommentChildItems() {
    }

}
