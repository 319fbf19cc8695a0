/*
 * Central table of server endpoint addresses: each constant is BASE_URL followed by one path
 * segment. All are compile-time constant expressions, so classes that read them get the values
 * inlined, and changing one here means recompiling those classes too. Endpoints are grouped by
 * area: account, home and news, live scores, series and rankings, player profiles, posts, news
 * reactions and purchases.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.url;

public class CricketBangladeshUrl {

    /**
     * Ends with a slash so each path below is appended without one; without it, BASE_URL + "login"
     * would put login directly after the port number.
     */
    public static final String BASE_URL = "http://livescore-api.example:3000/";
    public static final String USER_REGISTRATION = BASE_URL + "registration";
    public static final String USER_LOGIN = BASE_URL + "login";
    public static final String USER_LOGOUT = BASE_URL + "logout";

    /**
     * These paths, initialinfo and update_user, differ from their constant names, so look up the
     * constant rather than guessing the path.
     */
    public static final String USER_INITIAL_INFO_REGISTRATION = BASE_URL + "initialinfo";
    public static final String USER_PROFILE_UPDATE = BASE_URL + "update_user";

    public static final String GET_USER_PROFILE = BASE_URL + "user_other_info";

    /**
     * NEWS_COMMENT_LIKE_URL uses newscommentlike and is separate from NEWS_POST_LIKE_URL below,
     * which uses newslike.
     */
    public static final String HOME_URL = BASE_URL + "home";
    public static final String NEWS_LIST_URL = BASE_URL + "newslist";
    public static final String NEWS_DETAILS_URL = BASE_URL + "newsdetails";
    public static final String NEWS_COMMENT_LIKE_URL = BASE_URL + "newscommentlike";

    public static final String LIVEMATCH_LIST_URL = BASE_URL + "livematches";
    public static final String LIVESCORE_MATCH_DETAILS_URL = BASE_URL + "matchdetails";
    public static final String LIVESCORE_URL = BASE_URL + "livescore";
    public static final String LIVESCORE_BALL_BY_BALL_URL = BASE_URL + "ballbyball";

    /**
     * MATCH_FIXTURE_URL resolves to fixturebyseries, not to a path named after fixtures alone.
     */
    public static final String SERIES_FIXTURE_URL = BASE_URL + "serieslist";
    public static final String POINT_TABLE_URL = BASE_URL + "point_table";
    public static final String MATCH_FIXTURE_URL = BASE_URL + "fixturebyseries";

    public static final String PLAYER_RANKING_URL = BASE_URL + "rankplayer";
    public static final String TEAM_RANKING_URL = BASE_URL + "rankteam";

    /**
     * TIGER_DETAILS_URL resolves to playerdetails, not to a tiger path.
     */
    public static final String TIGER_ZONE_URL = BASE_URL + "tigerzone";
    public static final String TIGER_DETAILS_URL = BASE_URL + "playerdetails";

    /**
     * The two top-rated lists differ only by the byweek suffix in their paths.
     */
    public static final String POST_LIST_URL = BASE_URL + "postlist";
    public static final String POST_PUBLISH_URL = BASE_URL + "publishpost";
    public static final String POST_DETAILS_URL = BASE_URL + "postdetails";
    public static final String USER_GIVEN_POST_LIST_URL = BASE_URL + "user_post_list";
    public static final String TOP_POST_LIST_THIS_WEEK_URL = BASE_URL + "topratedpostlistbyweek";
    public static final String TOP_POST_LIST_URL = BASE_URL + "topratedpostlist";

    /**
     * Post reactions share the postfanzone prefix except POST_COMMENT_LIKE_URL, which uses
     * postcommentlike.
     */
    public static final String POST_LIKE_URL = BASE_URL + "postfanzonelike";
    public static final String POST_COMMENT_URL = BASE_URL + "postfanzonecomments";
    public static final String POST_SUB_COMMENT_URL = BASE_URL + "postfanzonesubcomments";
    public static final String POST_SHARE_URL = BASE_URL + "postfanzoneshare";
    public static final String POST_COMMENT_LIKE_URL = BASE_URL + "postcommentlike";

    /**
     * News reactions cover the same four actions as posts, but comment paths start with postnews
     * while like and share start with news.
     */
    public static final String NEWS_POST_LIKE_URL = BASE_URL + "newslike";
    public static final String NEWS_POST_COMMENT_URL = BASE_URL + "postnewscomments";
    public static final String NEWS_POST_SUBCOMMENT_URL = BASE_URL + "postnewssubcomments";
    public static final String NEWS_POST_SHARE_URL = BASE_URL + "newsshare";

    /**
     * PURCHASE_ACTIVITY_CHECKING resolves to user_purchase_activity.
     */
    public static final String PURCHASE_HISTORY = BASE_URL + "purchase_history";
    public static final String PURCHASE_ACTIVITY_CHECKING = BASE_URL + "user_purchase_activity";
}
