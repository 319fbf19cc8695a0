/*
 * Static helpers that store, read and clear values in two private SharedPreferences files, "bpl"
 * and "bpl2", under the key constants declared here. Every method checks the Context first. With a
 * null Context, nothing is written, reads return an empty string or false, and only the string and
 * boolean saves log an error. Writes use commit, so they finish on the calling thread before the
 * method returns. The Logindata methods mirror the first group but use the second file, so
 * clearing one file leaves the other untouched.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AppData {

    /**
     * Name of the first preferences file, used by saveData, getData, getDataBoolValue,
     * ClearScoreExpired and Clear.
     */
    public static final String MyPREFERENCES = "bpl";
    /**
     * Key names for the first file. They are non-final statics, so reassigning one changes the key
     * that every later call uses.
     */
    public static String userinfo = "userinfo";
    public static String dashboardInfo = "dashboardInfo";
    public static String employeeInfo = "employee";
    public static String Acess_Toten = "Acess_Toten";
    public static String Avatar = "avatar";
    public static String issubmited = "issubmited";


    public static void saveData(String key, String value, Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // commit is synchronous, so a getData call made right after this one sees the new
            // value.
            editor.commit();
        } else {
            Log.e("saveData", " null");
        }
    }

    public static void saveData(String key, boolean value, Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.commit();
        } else {
            Log.e("saveData", " null");
        }
    }

    public static boolean getDataBoolValue(String key, Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);

            // A missing key reads as false, the same as a null Context, so a stored false cannot
            // be told apart from an absent key.
            return sharedPreferences.getBoolean(key, false);
        } else {
            return false;
        }
    }

    /**
     * Removes only the given key from the first file. The return value is false in every case,
     * whether or not anything was removed.
     */
    public static boolean ClearScoreExpired(String key, Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE).edit();
            editor.remove(key);
            editor.commit();
        }

        return false;
    }

    public static String getData(String key, Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);

            // A missing key reads as an empty string, the same result as a null Context.
            return sharedPreferences.getString(key, "");
        } else {
            return "";
        }
    }

    /**
     * Erases every string and boolean entry in the first file. It returns an empty string whether
     * or not the clear ran.
     */
    public static String Clear(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }

        return "";

    }

    /**
     * Name of the second preferences file. Only the Logindata methods and ClearLogininfo use it,
     * so Clear does not touch it.
     */
    public static final String MyPREFERENCES2 = "bpl2";
    public static String Logininfo = "logininfo";
    public static String deviceToken = "deviceToken";
    public static String offNotification = "offNotification";
    public static String userid = "userid";
    public static String PopupNotification = "PopupNotification";
    public static String SoundNotification = "SoundNotification";
    public static String VibrationNotification = "VibrationNotification";
    public static String ImagePath = "imagepath";
    public static String ImagePathChange = "ImagePathChange";

    //////////////////Login data////////////

    public static void saveDataLogindata(String key, String value, Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES2,
                    Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.commit();
        } else {
            Log.e("saveData", " null");
        }
    }

    /**
     * Reads from the second file. A missing key or a null Context gives an empty string.
     */
    public static String getDataLogindata(String key, Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MyPREFERENCES2,
                    Context.MODE_PRIVATE);

            return sharedPreferences.getString(key, "");
        } else {
            return "";
        }
    }

    /**
     * Erases every entry in the second file only. It returns an empty string in every case.
     */
    public static String ClearLogininfo(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(MyPREFERENCES2,
                    Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }

        return "";

    }
}
