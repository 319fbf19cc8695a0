/*
 * Groups string constants and a few static values shared across the app. They cover preference
 * keys, including the Settings flags that the messaging service reads with a default of true. They
 * also cover request parameter names and numeric-string codes for login type, match state, match
 * format, player role, gender and ad-removal period. Many codes reuse the same values across
 * unrelated groups, so a value only has meaning together with its group.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.flags;

import android.os.Environment;

public class CricketBangladeshFlags {
    /**
     * The TAG_SETTINGS keys name booleans in the "Settings" preferences; a key that was never
     * written reads as true in the messaging service.
     */
    public static final String TAG_HOME_DATA = "home_data", TAG_LIVESCORE_DATA = "livescore_data", TAG_NEWS_DATA = "news_data", TAG_TIGERZONE_DATA = "tiger_zone_data",
            //Shared Preferences
            TAG_GCM_REG_STATUS = "server_reg_status", TAG_LOGIN_STATUS = "login_status",
            TAG_QUIT_STATUS = "quit_status", TAG_APP_USER_ID = "app_user_id",
            TAG_DEVICE_TOKEN = "device_token", TAG_USER_ID = "user_id",
            TAG_USER_NAME = "user_name", TAG_USER_IMAGEURL = "user_image_url",
            TAG_LOGIN_TYPE = "login_type",
            TAG_SETTINGS_SOUND = "isSound", TAG_SETTINGS_VIBRATION = "isVibration",
            TAG_SETTINGS_NEWS = "isNews", TAG_SETTINGS_LIVESCORE = "isLiveScore",
            TAG_SETTINGS_TOPPOST = "isTopPost", TAG_SETTINGS_LIKE = "isLike",
            TAG_SETTINGS_COMMENT = "isComment", TAG_SETTINGS_REPLY = "isReply";

    /**
     * Devices Constants Codes
     */
    public static final String KEY_DEVICE_TYPE = "device_type", KEY_USER_EMAIL = "user_email",
            KEY_USER_NAME = "user_name", KEY_PASSWD = "password", KEY_USER_IP = "user_ip", KEY_GCM_ID = "gcm_id",
            KEY_REQUEST_TYPE = "request_type", KEY_SOCIAL_TYPE = "social_type", KEY_SOCIAL_ID = "social_id",
            KEY_AVATAR_NATIVE = "file", KEY_AVATAR_SOCIAL = "avatar_social", KEY_SECURITY_CODE = "security_code";


    /**
     * Header About Me page
     */
    public static final String KEY_USER_GENDER = "gender", KEY_USER_AGE = "age",
            KEY_USER_FAV_JERSEY_NO = "fav_jersey", KEY_USER_FAV_TEAM = "fav_team",
            KEY_USER_FAV_PLAYER = "fav_player", KEY_USER_FAV_QUOTE = "fav_quote",
            KEY_USER_HIGHEST_RUN = "highest_run", KEY_USER_BEST_BOWL_FIG = "best_bowl_figure",
            KEY_USER_ABOUT_ME = "about_me";


    /**
     * Mutable static, so it is one value shared by every caller for the life of the process.
     */
    public static int LIST_CLICK_POSITION;

    /**
     * Common Flags for all files
     */
    public static final String FACEBOOK = "1", TWITTER = "2", GOOGLE = "3", API_SECURITY_CODE = "YOUR_API_SECURITY_CODE",
            DEVICE_TYPE = "3", NATIVE = "0";

    /**
     * NORMAL, LIVE_MATCH, ONEDAY and BATSMAN all equal "1", so comparing a raw value cannot tell
     * which of these groups it belongs to.
     */
    public static final String NORMAL = "1", LIVE_MATCH = "1";
    public static final String UPCOMING_MATCH = "0", ONEDAY = "1", BATSMAN = "1";

    public static final String TEST = "2", COMPLETED_MATCH = "2", BOWLER = "2";

    public static final String T20 = "3", ALLROUNDER = "3", NO = "3";

    /***
     * Remove Ad Time
     */
    public static final String REMOVE_AD_ONE_WEEK = "1", REMOVE_AD_ONE_MONTH = "2", REMOVE_AD_THREE_MONTHS = "3";


    /**
     * Ball Type
     */
    public static final String WIDE = "2";


    public static final String USER_IS_MALE = "1", USER_IS_FEMALE = "2";


    /**
     * Role codes run from "1" to "5" and overlap the BATSMAN, BOWLER and ALLROUNDER values above
     * only in part: ALLROUNDER is "3" but USER_IS_ALLROUNDER is "5".
     */
    public static final String USER_IS_BATSMAN = "1", USER_IS_BOWLER = "2", USER_IS_FIELDER = "3", USER_IS_WICKETKEEPER = "4", USER_IS_ALLROUNDER = "5";


    /**
     * Computed once when the class loads, by joining the external storage root with the folder
     * name and a trailing slash, so callers can append file names directly.
     */
    public static final String IMAGE_DIRECTORY = Environment.getExternalStorageDirectory() + "/CricketBangladesh/";


}
