/*
 * Turns Firebase data messages into status-bar notifications. onMessageReceived maps the data
 * payload onto a Push object through JSON and Gson. It takes the first non-empty field in a fixed
 * order: news, update, live_score, top_post, post_like, post_comment, post_subcomment. For most
 * types it checks a matching Settings flag before calling createNotification. createNotification
 * sets static fields on MainActivity that pick the screen to show, then posts a notification that
 * opens SplashActivity. settingsPrefs must be loaded in onMessageReceived before
 * createNotification reads the vibration and sound flags from it.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.SplashActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.Push;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.json.JSONObject;

public class MyFirebaseMEssagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";

    public static LocationManager locationManager;
    String id = "0";
    /**
     * Static, so the counter is shared by every instance of the service and survives across
     * messages; it cycles through 0 to 1000 inclusive, giving 1001 distinct ids before wrapping.
     */
    public static int notification_id = 0;
    public String Status;
    public Context context = this;
    static boolean isGPSEnabled;
    public String Tag = "LocationService";
    /**
     * Set per message in onMessageReceived and handed to createNotification as its title, body and
     * type.
     */
    String message = "",
            type = "",
            from;
    SharedPreferences sharedPreferences, settingsPrefs;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getData() + "  " + remoteMessage.getData().size());
        Log.e("Cricketbangladesh BPL", "call");

        // Only data payloads are handled; a message whose data map is empty produces no
        // notification here.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // The data map is turned into JSON text so Gson can bind each key to the Push
                // field of the same name; keys Push does not declare are ignored.
                JSONObject json = new JSONObject(remoteMessage.getData());
                Push push = new Gson().fromJson(json.toString(), Push.class);
                // Reloaded on every message; createNotification reads the vibration and sound
                // flags from this same field.
                settingsPrefs = getApplicationContext().getSharedPreferences(
                        "Settings", Context.MODE_PRIVATE);
                from = getResources().getString(R.string.app_name);
                // Because of the else-if chain only one field is used: a payload with both news
                // and live_score is shown as news. Each setting defaults to true, so a flag never
                // saved counts as on.
                if (push.news != null && !push.news.equals("")) {
                    try {

                        this.message = push.news;
                        type = "news";
                        Log.e("Receive", "Message Received: " + push.news);

                        if (settingsPrefs.getBoolean(
                                CricketBangladeshFlags.TAG_SETTINGS_NEWS, true)) {
                            Log.e("Notification", "create");
                            createNotification(from, this.message, type);

                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else
                if (push.update != null && !push.update.equals("")) {
                    try {

                        this.message = push.update;
                        type = "update";
                        createNotification(from, this.message, type);

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else
                if (push.live_score != null && !push.live_score.equals("")) {
                    try {
                        this.message = push.live_score;
                        type = "live_score";

                        if (settingsPrefs.getBoolean(
                                CricketBangladeshFlags.TAG_SETTINGS_LIVESCORE, true)) {

                            createNotification(from, this.message, type);

                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else
                if (push.top_post != null && !push.top_post.equals("")) {
                    try {
                        this.message = push.top_post;
                        type = "top_post";
                        if (settingsPrefs.getBoolean(
                                CricketBangladeshFlags.TAG_SETTINGS_TOPPOST, true)) {

                            createNotification(from, this.message, type);


                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else
                if (push.post_like != null && !push.post_like.equals("")) {
                    try {
                        this.message = push.post_like;
                        type = "post_like";
                        if (settingsPrefs.getBoolean(
                                CricketBangladeshFlags.TAG_SETTINGS_LIKE, true)) {

                            createNotification(from, this.message, type);


                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else
                if (push.post_comment != null && !push.post_comment.equals("")) {
                    try {
                        this.message = push.post_comment;
                        type = "post_comment";
                        if (settingsPrefs.getBoolean(
                                CricketBangladeshFlags.TAG_SETTINGS_COMMENT, true)) {

                            createNotification(from, this.message, type);

                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else
                if (push.post_subcomment != null && !push.post_subcomment.equals("")) {
                    try {
                        this.message = push.post_subcomment;
                        type = "post_subcomment";
                        if (settingsPrefs.getBoolean(
                                CricketBangladeshFlags.TAG_SETTINGS_REPLY, true)) {
                            createNotification(from, this.message, type);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Log.e("Data", json.toString());
                        createNotification(from, json.toString(), "type");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                try {
                    Log.e(TAG, "Exception:1" + e.getMessage());
                } catch (Exception e1) {
                    Log.e(TAG, "Exception:2 " + e1.getMessage());
                }

            }
        }
    }


    /**
     * The type chooses MainActivity.display_position, and MainActivity.ispush is set, before the
     * notification is posted. The target screen reaches the app through these static fields, not
     * through intent extras.
     */
    private void createNotification(String title, String message, String type) {
        MainActivity.ispush = true;
        Context mContext = getBaseContext();

        // matches treats type as a regular expression, but every pattern here is plain letters and
        // underscores, so it acts as a whole-string equality test. Example: "live_score" gives 2
        // and "update" gives 7. The four post and top types give 9, while news and any unknown
        // type give 3.
        if (type.matches("news")) {
            MainActivity.display_position = 3;
        } else if (type.matches("update")) {
            MainActivity.display_position = 7;
        } else if (type.matches("live_score")) {
            MainActivity.display_position = 2;
        } else if (type.matches("top_post")) {
            MainActivity.display_position = 9;
        } else if (type.matches("post_like")) {
            MainActivity.display_position = 9;
        } else if (type.matches("post_comment")) {
            MainActivity.display_position = 9;
        } else if (type.matches("post_subcomment")) {
            MainActivity.display_position = 9;
        } else {
            MainActivity.display_position = 3;
        }

        Log.e("vale of push", title + "  " + message + "  " + type + "  " + MainActivity.display_position);

        Intent resultIntent = new Intent(this, SplashActivity.class);
        // The current time, cast to int, serves as the request code, so each new PendingIntent
        // normally differs from the last. FLAG_CANCEL_CURRENT cancels any existing matching intent
        // before creating this one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                mContext)
                .setSmallIcon(R.drawable.gcm_large)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);

        if (settingsPrefs.getBoolean(CricketBangladeshFlags.TAG_SETTINGS_VIBRATION, true)) {
            // Values are milliseconds: the first is the delay before starting, then off and on
            // times alternate. This gives a 1 s wait, two 1 s buzzes and the gaps between them.
            long[] pattern = {1000, 1000, 1000, 1000, 1000};
            mBuilder.setVibrate(pattern);
        }

        if (settingsPrefs.getBoolean(CricketBangladeshFlags.TAG_SETTINGS_SOUND, true)) {
            Uri uri;
            Log.e("sound", "call");
            try {
                // Builds a URI for the bundled raw sound by its resource id; if this throws, the
                // system default notification sound is used instead.
                uri = Uri.parse("android.resource://"
                        + getPackageName() + "/" + R.raw.notification);
            } catch (Exception e) {
                Log.e("sound", "call default");
                uri = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                e.printStackTrace();
            }
            mBuilder.setSound(uri);
        } else {
            Log.e("sound", "call not");
        }

        NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        int mNotificationId = notification_id;
        Log.e("ID", "notification ID " + mNotificationId);
        // Posting with an id that is already on screen replaces that notification. After the
        // counter wraps from 1000 back to 0, older ones may be overwritten.
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
        if (notification_id != 1000)
            notification_id++;
        else
            notification_id = 0;

    }

}
