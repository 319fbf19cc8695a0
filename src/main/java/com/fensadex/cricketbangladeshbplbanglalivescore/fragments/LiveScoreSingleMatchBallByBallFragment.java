/*
 * Shows a live ball-by-ball view of one cricket match and keeps it current while the tab is on
 * screen. Visibility and lifecycle callbacks start or cancel a self-repeating 30-second timer
 * through callApiTimer. Each tick runs getScore, which posts a Volley request, and each response
 * goes to showBallByBallData. That method fills the header, the batting and bowling tables, the
 * last-wicket box and up to two overs of ball views, then may call Notify once per over and ball.
 * Rendering and the notification check share static fields for the item lists, over, ball, message
 * and push flag, and initializeView must run before any rendering because it binds every view
 * field.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.SplashActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.LiveScoreSingleMatchScoreBattingAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.LiveScoreSingleMatchScoreBowlingAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.AppData;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ListViewHeight;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.LiveScoreSingleMatchScoreBattingItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.LiveScoreSingleMatchScoreBowlingItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.entities.Privacy;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields are bound once in initializeView and rewritten on each render. Volley delivers
 * responses on the main thread, so all view updates here run there.
 */
public class LiveScoreSingleMatchBallByBallFragment extends Fragment{

    /**
     * Shared loader from AppController, used only for the two team avatars, with al_rounder as
     * both the loading and the error image.
     */
    ImageLoader imageLoader;

    LinearLayout linLayoutBallByBallBatting, linLayoutBallByBallBowling, linLayoutBallByBall, linLayoutScoreSummary;
    LinearLayout linLayoutSingleMatchBallByBall1stTeam, linLayoutSingleMatchBallByBall2ndTeam;
    LinearLayout linLayout2ndLastOverBalls, linLayoutLastOverBalls, linLayoutLastWicket;
    LinearLayout linLauout2ndLastOver, linLauoutLastOver;
    HorizontalScrollView horizontaScroll2ndLastOver, horizontaScrollLastOver;
    FrameLayout frame2ndLastOver, frameLastOver;

    TextView tvSingleMatchBallByBallTitle, tvSingleMatchBallByBallType, tvSingleMatchBallByBallDateLoc;
    TextView tvSingleMatchBallByBall1stTeamScore, tvSingleMatchBallByBall2ndTeamScore;
    TextView tvSingleMatchScoreBallByBallTossInfo, tvSingleMatchBallByBallResult, tvTeamVersusBallByBall;

    TextView tvSingleMatchScoreBattingHeaderTeamName, tvSingleMatchScoreBattingHeaderRun, tvSingleMatchScoreHeaderBattingBowlPlayed;
    TextView tvSingleMatchScoreBattingHeaderFours, tvSingleMatchScoreBattingHeaderSixs, tvSingleMatchScoreBattingHeaderStrikeRate;

    TextView tvSingleMatchScoreBowlingHeaderTeamName, tvSingleMatchScoreBowlingHeaderOver, tvSingleMatchScoreBowlingHeaderBowlMaiden;
    TextView tvSingleMatchScoreBowlingHeaderRuns, tvSingleMatchScoreBowlingHeaderWickets;

    TextView tvLastBatTitle, tvLastBat, tvCurrentPartnership, tvOverHeader, tv2ndLastOver, tvLastOver;

    /**
     * Static, so every instance of this fragment shares the same list. The adapter is given this
     * list itself, so clearing and refilling it changes the rows behind any adapter built from it.
     */
    private static ArrayList<LiveScoreSingleMatchScoreBattingItems> battingScoreItemsList = new ArrayList<LiveScoreSingleMatchScoreBattingItems>();
    LiveScoreSingleMatchScoreBattingAdapter battingAdapter;
    /**
     * Scratch reference to the row object built last in the batting loop; each iteration replaces
     * it with a new object.
     */
    LiveScoreSingleMatchScoreBattingItems battingScoreItems;
    ListView listSingleMatchScoreBatting;

    /**
     * Static and shared like the batting list, and rebuilt the same way from the bowling array.
     */
    private static ArrayList<LiveScoreSingleMatchScoreBowlingItems> bowlingScoreItemsList = new ArrayList<LiveScoreSingleMatchScoreBowlingItems>();
    LiveScoreSingleMatchScoreBowlingAdapter bowlingAdapter;
    LiveScoreSingleMatchScoreBowlingItems bowlingScoreItems;
    ListView listSingleMatchScoreBowling;

    View view2ndLastOverHrizontalLine, view2ndLastOverVerticalLine, viewLastOverHrizontalLine, viewLastOverVerticalLine;
    ImageView ivSingleMatchBallByBall1stTeamIcon, ivSingleMatchBallByBall2ndTeamIcon, ivShareScore;

    SwipeRefreshLayout srLayoutBallByBall;

    /**
     * Last response passed to the success listener. The error listener re-renders it, so a failed
     * refresh shows the previous data again instead of leaving the dialog open.
     */
    JSONObject responseObj;

    InterstitialAd mInterstitialAd;

    /**
     * Holds only the timer started most recently, which is the only one cancel() here can reach;
     * timerFlag records whether it is running.
     */
    CountDownTimer apiTimer;

    private boolean adPermission=false;

    Bitmap scoreScreenShot;
    /**
     * Per-ball scratch values that are overwritten for every ball view. If a ball_type outside 1
     * to 3 arrives, no branch sets ball_score, so that ball shows the previous ball's text.
     */
    String ball_type, ball_runs, out_status, ball_score = "";

    /**
     * Written only while rendering the first entry of the overs array and read by the notification
     * check that runs after rendering. The key built from them decides whether a ball has already
     * been announced.
     */
    public static String overNumber, ballNumber, message;
    /**
     * Screen diagonal in dp from getScreenSize, used to pick the size of each ball view on phones.
     */
    public static double screenSize;
    /**
     * Reset to false at the start of every render and set to true only by a wicket, four or six on
     * the last ball of the first over entry.
     */
    static boolean ispush;

    SharedPreferences settingsPrefs;

    /**
     * Becomes 1 when the tab turns visible with internet and a fetch chain starts. Hiding the tab
     * cancels the timer only when it is 1, and then resets it to 0.
     */
    int visibilityCounter = 0;
    /**
     * True between apiTimer.start() and a cancel. Every cancel site checks it first and clears it
     * afterwards, so onResume can tell whether a new chain is needed.
     */
    boolean timerFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_livescore_singlematch_ballbyball, container, false);

        imageLoader = AppController.getInstance().getImageLoader();

        // Must run before the refresh listener is set, because srLayoutBallByBall is only assigned
        // inside initializeView.
        initializeView(rootView);
        // Computed once per view creation and stored in the static field, so every ball view in
        // later renders uses this value.
        screenSize = getScreenSize();

        srLayoutBallByBall.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ConnectionDetector.isInternetAvailable(getActivity())) {
                    // Cancelling the tagged requests stops an older response from arriving after
                    // the new fetch and overwriting it.
                    AppController.getInstance().cancelPendingRequests("place_tag");
                    // The running timer is cancelled before callApiTimer creates a new one, so
                    // only one 30-second chain is left running after a pull.
                    if (timerFlag) {
                        apiTimer.cancel();
                        timerFlag = false;
                    }
                    callApiTimer();
                    // The spinner is stopped at once. Progress for the fetch is shown by the
                    // ConnectionDetector dialog that getScore opens.
                    srLayoutBallByBall.setRefreshing(false);
                } else {
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                    srLayoutBallByBall.setRefreshing(false);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.mTracker.setScreenName("Live Score Ball By Ball");
        MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Restarts the refresh that onPause cancelled, while this tab is the one shown
        if (getUserVisibleHint() && !timerFlag) {
            callApiTimer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            if (ConnectionDetector.isInternetAvailable(getActivity())) {
                // Drops requests still pending under the shared tag before starting this tab's own
                // fetch.
                AppController.getInstance().cancelPendingRequests("place_tag");
                Log.e("isVisibleToUser", "VISIBLE");
                visibilityCounter = 1;

                callApiTimer();

            } else {
                ConnectionDetector.internetConnectivityAlert(getActivity());
            }
        } else {
            Log.e("isVisibleToUser", "Invisible");
            // When the tab became visible without internet, the counter is still 0 and no timer is
            // cancelled here.
            if(visibilityCounter == 1) {
                if (timerFlag) {
                    apiTimer.cancel();
                    timerFlag = false;
                }
                Log.e("else", "Timer Cancelled");
                visibilityCounter = 0;
            }
        }
    }

    /**
     * Fetches once right away when online, then starts a 30-second timer whose finish calls this
     * method again. Each call therefore fetches and schedules the next call until a cancel breaks
     * the chain.
     */
    private void callApiTimer() {

        if (ConnectionDetector.isInternetAvailable(getActivity())) {
            getScore();
        } else {
            ConnectionDetector.internetConnectivityAlert(getActivity());
        }

        // Refreshes the score again every 30 seconds
        apiTimer = new CountDownTimer(30*1000, 2*1000) {

            // The 2-second tick interval has no effect because onTick does nothing.
            public void onTick(long millisUntilFinished) {
            }

            // Re-enters callApiTimer, which fetches again and replaces apiTimer with a fresh
            // timer.
            public void onFinish() {
                callApiTimer();
            }
        };

        apiTimer.start();
        // Set after start() so the cancel sites in onPause, onRefresh and setUserVisibleHint know
        // there is a timer to stop.
        timerFlag = true;
        Log.e("callApiTimer()", "Timer Started");
    }

    @Override
    public void onPause() {
        // Stopping the timer here keeps callbacks from firing while the fragment is paused, and
        // clearing the flag lets onResume restart the chain.
        super.onPause();
        if (timerFlag) {
            apiTimer.cancel();
            timerFlag = false;
        }
    }

    /**
     * Looks up every view in the inflated layout and keeps it in a field for the render code. The
     * batting, bowling, overs and last-wicket sections start hidden until a response shows them.
     * Every text view gets the shared typeface from MainActivity.
     */
    private void initializeView(View rootView) {

        srLayoutBallByBall = (SwipeRefreshLayout) rootView.findViewById(R.id.srLayoutBallByBall);

        linLayoutBallByBallBatting = (LinearLayout) rootView.findViewById(R.id.linLayoutBallByBallBatting);
        linLayoutBallByBallBatting.setVisibility(View.GONE);

        linLayoutBallByBallBowling = (LinearLayout) rootView.findViewById(R.id.linLayoutBallByBallBowling);
        linLayoutBallByBallBowling.setVisibility(View.GONE);

        tvSingleMatchBallByBallTitle = (TextView) rootView.findViewById(R.id.tvSingleMatchBallByBallTitle);
        tvSingleMatchBallByBallType = (TextView) rootView.findViewById(R.id.tvSingleMatchBallByBallType);
        tvSingleMatchBallByBallDateLoc = (TextView) rootView.findViewById(R.id.tvSingleMatchBallByBallDateLoc);

        tvSingleMatchBallByBall1stTeamScore = (TextView) rootView.findViewById(R.id.tvSingleMatchBallByBall1stTeamScore);
        tvSingleMatchBallByBall2ndTeamScore = (TextView) rootView.findViewById(R.id.tvSingleMatchBallByBall2ndTeamScore);

        tvTeamVersusBallByBall = (TextView) rootView.findViewById(R.id.tvTeamVersusBallByBall);
        tvSingleMatchScoreBallByBallTossInfo = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreBallByBallTossInfo);
        tvSingleMatchBallByBallResult = (TextView) rootView.findViewById(R.id.tvSingleMatchBallByBallResult);

        tvSingleMatchScoreBattingHeaderTeamName = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreBattingHeaderTeamName);
        tvSingleMatchScoreBattingHeaderRun = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreBattingHeaderRun);
        tvSingleMatchScoreHeaderBattingBowlPlayed = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreHeaderBattingBowlPlayed);
        tvSingleMatchScoreBattingHeaderFours = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreBattingHeaderFours);
        tvSingleMatchScoreBattingHeaderSixs = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreBattingHeaderSixs);
        tvSingleMatchScoreBattingHeaderStrikeRate = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreBattingHeaderStrikeRate);

        tvSingleMatchScoreBowlingHeaderTeamName = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreBowlingHeaderTeamName);
        tvSingleMatchScoreBowlingHeaderOver = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreBowlingHeaderOver);
        tvSingleMatchScoreBowlingHeaderBowlMaiden = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreBowlingHeaderBowlMaiden);
        tvSingleMatchScoreBowlingHeaderRuns = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreBowlingHeaderRuns);
        tvSingleMatchScoreBowlingHeaderWickets = (TextView) rootView.findViewById(R.id.tvSingleMatchScoreBowlingHeaderWickets);

        listSingleMatchScoreBatting = (ListView) rootView.findViewById(R.id.listSingleMatchScoreBatting);
        listSingleMatchScoreBowling = (ListView) rootView.findViewById(R.id.listSingleMatchScoreBowling);

        tvLastBatTitle = (TextView) rootView.findViewById(R.id.tvLastBatTitle);
        tvLastBat = (TextView) rootView.findViewById(R.id.tvLastBat);
        tvCurrentPartnership = (TextView) rootView.findViewById(R.id.tvCurrentPartnership);

        tvOverHeader = (TextView) rootView.findViewById(R.id.tvOverHeader);
        tv2ndLastOver = (TextView) rootView.findViewById(R.id.tv2ndLastOver);
        tvLastOver = (TextView) rootView.findViewById(R.id.tvLastOver);

        linLayoutSingleMatchBallByBall1stTeam = (LinearLayout) rootView.findViewById(R.id.linLayoutSingleMatchBallByBall1stTeam);
        linLayoutSingleMatchBallByBall2ndTeam = (LinearLayout) rootView.findViewById(R.id.linLayoutSingleMatchBallByBall2ndTeam);
        linLayoutScoreSummary = (LinearLayout) rootView.findViewById(R.id.linearLayoutScoreSummary);
        linLayoutBallByBall = (LinearLayout) rootView.findViewById(R.id.linLayoutBallByBall);
        linLayoutBallByBall.setVisibility(View.GONE);

        linLauout2ndLastOver = (LinearLayout) rootView.findViewById(R.id.linLauout2ndLastOver);
        linLayout2ndLastOverBalls = (LinearLayout) rootView.findViewById(R.id.linLayout2ndLastOverBalls);
        linLauoutLastOver = (LinearLayout) rootView.findViewById(R.id.linLauoutLastOver);
        linLayoutLastOverBalls = (LinearLayout) rootView.findViewById(R.id.linLayoutLastOverBalls);
        linLayoutLastWicket = (LinearLayout) rootView.findViewById(R.id.linLayoutLastWicket);
        linLayoutLastWicket.setVisibility(View.GONE);

        ivShareScore = (ImageView) rootView.findViewById(R.id.ivShareScore);
        // Sharing needs internet. A logged-in user goes straight to shareScore; otherwise the
        // login flow runs first and calls shareScore from its onLogin callback.
        ivShareScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isInternetAvailable(getActivity())) {
                    if (MainActivity.simpleFacebook.isLogin()) {
                        shareScore();
                    } else {
                        signinWithFacebook();
                    }
                } else {
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }

            }
        });

        ivSingleMatchBallByBall1stTeamIcon = (ImageView) rootView.findViewById(R.id.ivSingleMatchBallByBall1stTeamIcon);
        ivSingleMatchBallByBall2ndTeamIcon = (ImageView) rootView.findViewById(R.id.ivSingleMatchBallByBall2ndTeamIcon);

        frame2ndLastOver = (FrameLayout) rootView.findViewById(R.id.frame2ndLastOver);
        frameLastOver = (FrameLayout) rootView.findViewById(R.id.frameLastOver);

        view2ndLastOverHrizontalLine = rootView.findViewById(R.id.view2ndLastOverHrizontalLine);
        view2ndLastOverVerticalLine = rootView.findViewById(R.id.view2ndLastOverVerticalLine);

        viewLastOverHrizontalLine = rootView.findViewById(R.id.viewLastOverHrizontalLine);
        viewLastOverVerticalLine = rootView.findViewById(R.id.viewLastOverVerticalLine);

        horizontaScroll2ndLastOver = (HorizontalScrollView) rootView.findViewById(R.id.horizontaScroll2ndLastOver);
        horizontaScrollLastOver = (HorizontalScrollView) rootView.findViewById(R.id.horizontaScrollLastOver);

        tvSingleMatchBallByBallTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchBallByBallType.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchBallByBallDateLoc.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvSingleMatchBallByBall1stTeamScore.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchBallByBall2ndTeamScore.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvTeamVersusBallByBall.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBallByBallTossInfo.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchBallByBallResult.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvOverHeader.setTypeface(MainActivity.typefaceSolaimanLipi);
        tv2ndLastOver.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvLastOver.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvLastBatTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvLastBat.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvCurrentPartnership.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvSingleMatchScoreBattingHeaderTeamName.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBattingHeaderRun.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreHeaderBattingBowlPlayed.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBattingHeaderFours.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBattingHeaderSixs.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBattingHeaderStrikeRate.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvSingleMatchScoreBowlingHeaderTeamName.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderOver.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderBowlMaiden.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderRuns.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderWickets.setTypeface(MainActivity.typefaceSolaimanLipi);
    }

    /**
     * Opens the progress dialog, then posts match and user identifiers. A success renders and
     * caches the JSON. A failure renders the cached JSON or only closes the dialog.
     */
    private void getScore() {

        // A dialog still showing from an earlier fetch is closed before a new one opens, so only
        // one is on screen.
        if (ConnectionDetector.ballDialog.isShowing()) {
            ConnectionDetector.dismiss_dialog();
            ConnectionDetector.show_dialog(getActivity());
        } else {
            ConnectionDetector.show_dialog(getActivity());
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("security_code", "YOUR_SECURITY_CODE");
        params.put("user_id", MainActivity.app_user_id);
        // The match id is a static field owned by LiveScoreSingleMatchFragment and must be set
        // before this tab fetches.
        params.put("match_id", LiveScoreSingleMatchFragment.match_id);

        // The security code is left out of the log
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("security_code");
        Log.e("livescore", logParams + "");

        // POST with the params map as the form body; both listeners run on the main thread, where
        // views may be changed.
        CustomRequest request = new CustomRequest(Request.Method.POST,
                "http://api.cricketscore.example:3000/ballbyball",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                responseObj = response;

                showBallByBallData(responseObj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Fall back to the last successful response
                if(responseObj!=null){
                    showBallByBallData(responseObj);
                } else {
                    // With no earlier success to fall back on, only the dialog is closed and the
                    // views keep their initial hidden state.
                    ConnectionDetector.dismiss_dialog();
                }

            }
        });

        // Volley's policy starts with a 5-second timeout and allows 3 retries, and each retry
        // raises the timeout by itself times the multiplier 2, so 5, 15, 45 and 135 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(5*1000,3,2));
        // The tag lets onRefresh and setUserVisibleHint cancel this request with
        // cancelPendingRequests.
        AppController.getInstance().addToRequestQueue(request,"place_tag");
    }

    /**
     * Renders a response in order: header, team scores, batting and bowling tables, last wicket,
     * then overs. A missing key throws JSONException, which skips the rest of the rendering. The
     * notification check and the dialog dismissal still run after the catch.
     */
    private void showBallByBallData(JSONObject jsonObject){
        Log.e("JSON:", jsonObject + "");
        try {
            // Cleared before parsing, so an announcement can only come from the ball data in this
            // response.
            ispush = false;
            // String.matches needs the whole string to match, so only a success value of exactly
            // "1" is rendered; any other value skips to the notification check.
            if (jsonObject.getString("success").matches("1")) {

                tvSingleMatchBallByBallTitle.setText(jsonObject.getString("match_title"));
                tvSingleMatchBallByBallType.setText(jsonObject.getString("match_type"));
                tvSingleMatchBallByBallDateLoc.setText(jsonObject.getString("match_start_date") + ", "+jsonObject.getString("venue"));

                JSONObject jsonObjectScore = jsonObject.getJSONObject("score_summery");

                // Avatars load asynchronously into the two icons; the same placeholder is shown
                // while loading and on failure.
                imageLoader.get(jsonObjectScore.getString("team_one_avatar"), ImageLoader.getImageListener(ivSingleMatchBallByBall1stTeamIcon, R.drawable.al_rounder, R.drawable.al_rounder));
                imageLoader.get(jsonObjectScore.getString("team_two_avatar"), ImageLoader.getImageListener(ivSingleMatchBallByBall2ndTeamIcon, R.drawable.al_rounder, R.drawable.al_rounder));

                // matches("") is true only for an empty string, which means the team has not
                // batted yet; a fixed label is shown in place of the score.
                if (jsonObjectScore.getString("team_one_score").matches("")) {
                    tvSingleMatchBallByBall1stTeamScore.setText("এখনো ব্যাটে নামেনি");
                } else {
                    tvSingleMatchBallByBall1stTeamScore.setText(jsonObjectScore.getString("team_one_score"));
                }

                // The background pair depends only on whether the second team has a score. One
                // pair is used before the second innings, and the flipped pair once the second
                // team has batted.
                if (jsonObjectScore.getString("team_two_score").matches("")) {
                    tvSingleMatchBallByBall2ndTeamScore.setText("এখনো ব্যাটে নামেনি");

                    // Setting a drawable background can throw OutOfMemoryError. Catching it keeps
                    // the render going, and the panels then keep their previous backgrounds.
                    try {
                        linLayoutSingleMatchBallByBall1stTeam.setBackgroundResource(R.drawable.team_bg);
                        linLayoutSingleMatchBallByBall2ndTeam.setBackgroundResource(R.drawable.team_bg_pressed);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    tvSingleMatchBallByBall2ndTeamScore.setText(jsonObjectScore.getString("team_two_score"));

                    try {
                        linLayoutSingleMatchBallByBall1stTeam.setBackgroundResource(R.drawable.team_bg_pressed_flip);
                        linLayoutSingleMatchBallByBall2ndTeam.setBackgroundResource(R.drawable.team_bg_flip);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }

                tvSingleMatchScoreBallByBallTossInfo.setText(jsonObject.getString("toss_info"));
                // The result line is hidden while match_result is empty and shown with its text
                // otherwise.
                if(jsonObject.getString("match_result").matches("")) {
                    tvSingleMatchBallByBallResult.setVisibility(View.GONE);
                } else {
                    tvSingleMatchBallByBallResult.setVisibility(View.VISIBLE);
                    tvSingleMatchBallByBallResult.setText(jsonObject.getString("match_result"));
                }
                tvSingleMatchScoreBattingHeaderTeamName.setText(jsonObject.getString("batting_team"));
                tvSingleMatchScoreBowlingHeaderTeamName.setText(jsonObject.getString("bowling_team"));

                // getJSONArray throws if either key is missing, which abandons the rest of the
                // render with the header already updated.
                JSONArray battingJsonArray = jsonObject.getJSONArray("batting");
                JSONArray bowlingJsonArray = jsonObject.getJSONArray("bowling");
                JSONArray oversJsonArray;

                // Each table section is shown only when its array has at least one entry.
                if (battingJsonArray.length() > 0) {
                    linLayoutBallByBallBatting.setVisibility(View.VISIBLE);
                }else{
                    linLayoutBallByBallBatting.setVisibility(View.GONE);
                }

                if (bowlingJsonArray.length() > 0) {
                    linLayoutBallByBallBowling.setVisibility(View.VISIBLE);
                }else{
                    linLayoutBallByBallBowling.setVisibility(View.GONE);
                }

                // Clearing only for a non-empty array means an empty batting array leaves the old
                // rows in the shared list, while the section above is hidden.
                if (battingJsonArray.length() > 0) {
                    battingScoreItemsList.clear();
                }

                for (int i = 0; i < battingJsonArray.length(); i++) {

                    JSONObject battingJsonObject = battingJsonArray.getJSONObject(i);

                    battingScoreItems = new LiveScoreSingleMatchScoreBattingItems();

                    battingScoreItems.batsman_id = battingJsonObject.getString("id");
                    battingScoreItems.batsman_name = battingJsonObject.getString("player_name");
                    battingScoreItems.batsman_onbat = battingJsonObject.getString("is_strike");
                    // A status of "0" gives an empty dismissal line and "1" gives a fixed label.
                    // Any other status uses the server's out_info text.
                    if (battingJsonObject.getString("status").matches("0")) {
                        battingScoreItems.batsman_wicket_desc = "";
                    } else if (battingJsonObject.getString("status").matches("1")) {
                        battingScoreItems.batsman_wicket_desc = "নট আউট";
                    } else {
                        battingScoreItems.batsman_wicket_desc = battingJsonObject.getString("out_info");
                    }
                    battingScoreItems.batsman_runs = battingJsonObject.getString("total_runs");
                    battingScoreItems.batsman_bowls = battingJsonObject.getString("total_played_bowl");
                    battingScoreItems.batsman_fours = battingJsonObject.getString("total_fours");
                    battingScoreItems.batsman_sixs = battingJsonObject.getString("total_sixes");
                    battingScoreItems.batsman_strikerate = battingJsonObject.getString("strike_rate");

                    battingScoreItemsList.add(battingScoreItems);
                }

                // A new adapter is built over the shared list on every render.
                // ListViewHeight.setListViewHeight is called after setAdapter so it works with the
                // new rows.
                battingAdapter = new LiveScoreSingleMatchScoreBattingAdapter(getActivity(), battingScoreItemsList, "ballbyball");
                listSingleMatchScoreBatting.setAdapter(battingAdapter);
                ListViewHeight.setListViewHeight(listSingleMatchScoreBatting);

                // Same rule as batting: the shared bowling list is cleared only when the new array
                // has entries.
                if (bowlingJsonArray.length() > 0) {
                    bowlingScoreItemsList.clear();
                }

                for (int i = 0; i < bowlingJsonArray.length(); i++) {

                    JSONObject bowlingJsonObject = bowlingJsonArray.getJSONObject(i);

                    bowlingScoreItems = new LiveScoreSingleMatchScoreBowlingItems();

                    bowlingScoreItems.bowler_id = bowlingJsonObject.getString("id");
                    bowlingScoreItems.bowler_name = bowlingJsonObject.getString("player_name");
                    bowlingScoreItems.bowler_over = bowlingJsonObject.getString("total_over_bowl");
                    bowlingScoreItems.bowler_runs = bowlingJsonObject.getString("total_runs");
                    bowlingScoreItems.bowler_wickets = bowlingJsonObject.getString("total_wicket");
                    bowlingScoreItems.bowler_maidens = bowlingJsonObject.getString("total_maiden_over");
                    bowlingScoreItems.bowler_onbowling = bowlingJsonObject.getString("is_bowling");

                    bowlingScoreItemsList.add(bowlingScoreItems);
                }

                // Rebuilt and handed to ListViewHeight in the same order as the batting table.
                bowlingAdapter = new LiveScoreSingleMatchScoreBowlingAdapter(getActivity(), bowlingScoreItemsList);
                listSingleMatchScoreBowling.setAdapter(bowlingAdapter);
                ListViewHeight.setListViewHeight(listSingleMatchScoreBowling);

                // The last-wicket box appears only when is_wicket is exactly "1", with name and
                // dismissal, then runs and balls, then strike rate on separate lines.
                if (jsonObject.getString("is_wicket").matches("1")) {
                    linLayoutLastWicket.setVisibility(View.VISIBLE);
                    tvLastBat.setVisibility(View.VISIBLE);

                    JSONObject jsonObjectWicket = jsonObject.getJSONObject("last_wicket");

                    tvLastBat.setText(jsonObjectWicket.getString("player_name")+" (" + jsonObjectWicket.getString("out_info") + ")" +
                            "\nরানঃ " + jsonObjectWicket.getString("runs") + " (" + jsonObjectWicket.getString("balls") + ")" +
                            " \nস্ট্রাইক রেটঃ  " + jsonObjectWicket.getString("strike_rate")
                    );
                    // The partnership line is blanked whenever the last-wicket box is filled.
                    tvCurrentPartnership.setText("");

                } else {
                    // Only the box is hidden here; tvLastBat keeps the text from any earlier
                    // render.
                    linLayoutLastWicket.setVisibility(View.GONE);
                }

                // The server's overs array drives both rows: entry 0 fills the second-last-over
                // row and entry 1 the last-over row.
                oversJsonArray = jsonObject.getJSONArray("overs");
                Log.e("OVER JSON", jsonObject.getJSONArray("overs").toString());
                Log.e("Overs Length", oversJsonArray.length()+"");

                // With no overs the whole section is hidden. With one over only the second-last
                // row shows, because entry 0 goes there. With two or more both rows show.
                if(oversJsonArray.length() == 0){
                    Log.e("No Overs", "No");
                    linLayoutBallByBall.setVisibility(View.GONE);
                }else if(oversJsonArray.length() == 1){
                    Log.e("No Overs", "One");
                    linLayoutBallByBall.setVisibility(View.VISIBLE);
                    linLauout2ndLastOver.setVisibility(View.VISIBLE);
                    linLauoutLastOver.setVisibility(View.GONE);
                }else{
                    Log.e("No Overs", "Two");
                    linLayoutBallByBall.setVisibility(View.VISIBLE);
                    linLauoutLastOver.setVisibility(View.VISIBLE);
                    linLauout2ndLastOver.setVisibility(View.VISIBLE);
                }

                // Entry 0 updates the over and ball fields and the push flag. Every later entry
                // clears and refills the last-over row, so with three entries only the third stays
                // on screen.
                for (int i = 0; i < oversJsonArray.length(); i++) {

                    Log.e("For", "balls loop");

                    JSONObject oversJsonObject = oversJsonArray.getJSONObject(i);
                    JSONArray ballJsonArray = oversJsonObject.getJSONArray("balls");

                    if(i == 0) {

                        Log.e("Over", "2nd Last");

                        // Saved for the notification key built after rendering.
                        overNumber = oversJsonObject.getString("over_number");
                        tv2ndLastOver.setText(oversJsonObject.getString("over_number"));

                        // Removes the ball views of the previous render before adding this
                        // response's balls, so a refresh never appends duplicates.
                        linLayout2ndLastOverBalls.removeAllViewsInLayout();

                        for (int j = 0; j < ballJsonArray.length(); j++) {

                            // After the loop this holds the index of the last ball, as text. An
                            // over with 6 balls leaves "5", which becomes part of the notification
                            // key.
                            ballNumber = j + "";
                            JSONObject ballJsonObject = ballJsonArray.getJSONObject(j);

                            // Each ball is a new TextView that is added to the row below; its
                            // text, size and background follow from the three ball fields.
                            TextView ball = new TextView(getActivity());
                            ball_type = ballJsonObject.getString("ball_type");
                            ball_runs = ballJsonObject.getString("ball_runs");
                            out_status = ballJsonObject.getString("ball_status");

                            // ball_type: 1 = legal ball, 2 = wide, 3 = no ball; ball_status 1 = wicket
                            if (ball_runs.matches("০")) {
                                if (ball_type.matches("1") && out_status.matches("0")) {
                                    ball_score = ball_runs;
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                } else if (ball_type.matches("3") && out_status.matches("0")) {
                                    ball_score = "নো";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                } else if (ball_type.matches("2") && out_status.matches("0")) {
                                    ball_score = "\u0993\u09df\u09be\u0987\u09a1";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                } else if (ball_type.matches("1") && out_status.matches("1")) {
                                    ball_score = "আউট";
                                    // Only a wicket on the last ball of the over entry marks a
                                    // push. On a no ball a wicket sets no push, in this branch or
                                    // in the one below.
                                    if ((j + 1) == ballJsonArray.length()) {
                                        ispush = true;
                                        message = "উইকেট";
                                    }
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                } else if (ball_type.matches("3") && out_status.matches("1")) {
                                    ball_score = "নো\nআউট";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                } else if (ball_type.matches("2") && out_status.matches("1")) {
                                    ball_score = "\u0993\u09df\u09be\u0987\u09a1\nআউট";
                                    if ((j + 1) == ballJsonArray.length()) {
                                        ispush = true;
                                        message = "উইকেট";
                                    }
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                                }
                            } else {
                                if (ball_type.matches("1") && out_status.matches("0")) {
                                    ball_score = ball_runs;
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                } else if (ball_type.matches("3") && out_status.matches("0")) {
                                    ball_score = "নো\n" + ball_runs;
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                } else if (ball_type.matches("2") && out_status.matches("0")) {
                                    ball_score = "\u0993\u09df\u09be\u0987\u09a1\n" + ball_runs;
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                                } else if (ball_type.matches("1") && out_status.matches("1")) {
                                    ball_score = ball_runs + "\nআউট";
                                    if ((j + 1) == ballJsonArray.length()) {
                                        ispush = true;
                                        message = "উইকেট";
                                    }
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                } else if (ball_type.matches("3") && out_status.matches("1")) {
                                    ball_score = "নো\n" + ball_runs + "\nআউট";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                                } else if (ball_type.matches("2") && out_status.matches("1")) {
                                    ball_score = "\u0993\u09df\u09be\u0987\u09a1\n" + ball_runs + "\nআউট";
                                    if ((j + 1) == ballJsonArray.length()) {
                                        ispush = true;
                                        message = "উইকেট";
                                    }
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                                }
                            }

                            // Background choice: a wicket gets the out circle whatever the runs.
                            // Otherwise the Bengali digits four and six get their own circles and
                            // anything else the plain one.
                            if (out_status.matches("0")) {
                                if (ball_runs.matches("৪")) {
                                    // A four or six marks a push only when it is the last ball of
                                    // the over entry. It then replaces any wicket message from
                                    // above, although a wicket ball never reaches this branch.
                                    if ((j + 1) == ballJsonArray.length()) {
                                        ispush = true;
                                        message = "৪ রান";
                                    }
                                    ball.setBackgroundResource(R.drawable.four_circle);
                                } else if (ball_runs.matches("৬")) {
                                    if ((j + 1) == ballJsonArray.length()) {
                                        ispush = true;
                                        message = "৬ রান";
                                    }
                                    ball.setBackgroundResource(R.drawable.six_circle);
                                } else {
                                    ball.setBackgroundResource(R.drawable.over_bal_circle);
                                }
                            } else {
                                ball.setBackgroundResource(R.drawable.out_circle);
                            }
                            ball.setText(ball_score);

                            // Ball size and right margin are raw pixel values. Tablets use a fixed
                            // 100 with a 15 margin. Phones step up by diagonal, for example 360 by
                            // 640 dp gives about 734, which lands in the 170 band with a 35
                            // margin.
                            LinearLayout.LayoutParams ballLLParams;
                            // isTablet is a boolean resource, so its value depends on the resource
                            // qualifiers of the device.
                            if(getResources().getBoolean(R.bool.isTablet)) {
                                ballLLParams = new LinearLayout.LayoutParams(100, 100);
                                ballLLParams.setMargins(0,0,15,0);
                                ball.setLayoutParams(ballLLParams);
                            } else {
                                // Worked case: 320 by 533 dp gives a diagonal of about 621.7,
                                // which passes the first test's lower bound and fits the 110 band
                                // with a 30 margin.
                                if (screenSize < 605) {
                                    ballLLParams = new LinearLayout.LayoutParams(80, 80);
                                    ballLLParams.setMargins(0,0,15,0);
                                    ball.setLayoutParams(ballLLParams);
                                } else if (screenSize > 605 && screenSize < 670) {
                                    ballLLParams = new LinearLayout.LayoutParams(110, 110);
                                    ballLLParams.setMargins(0,0,30,0);
                                    ball.setLayoutParams(ballLLParams);
                                } else if (screenSize > 605 && screenSize < 720) {
                                    ballLLParams = new LinearLayout.LayoutParams(130, 130);
                                    ballLLParams.setMargins(0,0,30,0);
                                    ball.setLayoutParams(ballLLParams);
                                } else if (screenSize > 720 && screenSize < 950) {
                                    ballLLParams = new LinearLayout.LayoutParams(170, 170);
                                    ballLLParams.setMargins(0,0,35,0);
                                    ball.setLayoutParams(ballLLParams);
                                } else {
                                    ballLLParams = new LinearLayout.LayoutParams(180, 180);
                                    ballLLParams.setMargins(0,0,45,0);
                                    ball.setLayoutParams(ballLLParams);
                                }
                            }
                            // White centered text with the shared typeface sits on the circle
                            // background chosen above.
                            ball.setTextColor(Color.WHITE);
                            ball.setGravity(Gravity.CENTER);
                            ball.setTypeface(MainActivity.typefaceSolaimanLipi);

                            // Balls are appended in array order, so the row reads left to right in
                            // the order the server lists them.
                            linLayout2ndLastOverBalls.addView(ball);

                        }
                    }else{

                        Log.e("Over", "2nd Last");

                        // The last-over row uses the same label and size rules as the row above
                        // but never touches ispush, message, overNumber or ballNumber.
                        // Notifications therefore depend only on entry 0.
                        tvLastOver.setText(oversJsonObject.getString("over_number"));

                        // Cleared before refilling, like the second-last row, so each render shows
                        // only this response's balls.
                        linLayoutLastOverBalls.removeAllViewsInLayout();
                        for(int j=0; j<ballJsonArray.length(); j++){
                            JSONObject ballJsonObject = ballJsonArray.getJSONObject(j);

                            TextView ball = new TextView(getActivity());
                            ball_type = ballJsonObject.getString("ball_type");
                            ball_runs = ballJsonObject.getString("ball_runs");
                            out_status = ballJsonObject.getString("ball_status");

                            // Same zero-run label mapping as for the first over, without the push
                            // marking.
                            if (ball_runs.matches("০")) {
                                if (ball_type.matches("1") && out_status.matches("0")) {
                                    ball_score = ball_runs;
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                } else if (ball_type.matches("3") && out_status.matches("0")) {
                                    ball_score = "নো";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                } else if (ball_type.matches("2") && out_status.matches("0")) {
                                    ball_score = "\u0993\u09df\u09be\u0987\u09a1";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                } else if (ball_type.matches("1") && out_status.matches("1")) {
                                    ball_score = "আউট";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                } else if (ball_type.matches("3") && out_status.matches("1")) {
                                    ball_score = "নো\nআউট";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                } else if (ball_type.matches("2") && out_status.matches("1")) {
                                    ball_score = "\u0993\u09df\u09be\u0987\u09a1\nআউট";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                                }

                            } else {

                                if (ball_type.matches("1") && out_status.matches("0")) {
                                    ball_score = ball_runs;
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                } else if (ball_type.matches("3") && out_status.matches("0")) {
                                    ball_score = "নো\n"+ball_runs;
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                } else if (ball_type.matches("2") && out_status.matches("0")) {
                                    ball_score = "\u0993\u09df\u09be\u0987\u09a1\n"+ball_runs;
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                                } else if (ball_type.matches("1") && out_status.matches("1")) {
                                    ball_score = ball_runs+"\nআউট";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                } else if (ball_type.matches("3") && out_status.matches("1")) {
                                    ball_score = "নো\n"+ball_runs+"\nআউট";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                                } else if (ball_type.matches("2") && out_status.matches("1")) {
                                    ball_score = "\u0993\u09df\u09be\u0987\u09a1\n"+ball_runs+"\nআউট";
                                    ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                                }
                            }

                            // Same background rules as the first over: a wicket first, then four,
                            // six or plain.
                            if(out_status.matches("0")) {
                                if(ball_runs.matches("৪")) {
                                    ball.setBackgroundResource(R.drawable.four_circle);
                                }else if(ball_runs.matches("৬")){
                                    ball.setBackgroundResource(R.drawable.six_circle);
                                }else{
                                    ball.setBackgroundResource(R.drawable.over_bal_circle);
                                }
                            } else {
                                ball.setBackgroundResource(R.drawable.out_circle);
                            }

                            ball.setText(ball_score);

                            // Same size ladder as the second-last row, so balls in both rows line
                            // up at the same size on a given screen.
                            LinearLayout.LayoutParams ballLLParams;
                            if(getResources().getBoolean(R.bool.isTablet)) {
                                ballLLParams = new LinearLayout.LayoutParams(100, 100);
                                ballLLParams.setMargins(0,0,15,0);
                                ball.setLayoutParams(ballLLParams);
                            } else {
                                if (screenSize < 605) {
                                    ballLLParams = new LinearLayout.LayoutParams(80, 80);
                                    ballLLParams.setMargins(0,0,15,0);
                                    ball.setLayoutParams(ballLLParams);
                                } else if (screenSize > 605 && screenSize < 670) {
                                    ballLLParams = new LinearLayout.LayoutParams(110, 110);
                                    ballLLParams.setMargins(0,0,30,0);
                                    ball.setLayoutParams(ballLLParams);
                                } else if (screenSize > 605 && screenSize < 720) {
                                    ballLLParams = new LinearLayout.LayoutParams(130, 130);
                                    ballLLParams.setMargins(0,0,30,0);
                                    ball.setLayoutParams(ballLLParams);
                                } else if (screenSize > 720 && screenSize < 950) {
                                    ballLLParams = new LinearLayout.LayoutParams(170, 170);
                                    ballLLParams.setMargins(0,0,35,0);
                                    ball.setLayoutParams(ballLLParams);
                                } else {
                                    ballLLParams = new LinearLayout.LayoutParams(180, 180);
                                    ballLLParams.setMargins(0,0,45,0);
                                    ball.setLayoutParams(ballLLParams);
                                }
                            }
                            ball.setTextColor(Color.WHITE);
                            ball.setGravity(Gravity.CENTER);
                            ball.setTypeface(MainActivity.typefaceSolaimanLipi);

                            // Appended in server order, after the removal of the previous balls
                            // above.
                            linLayoutLastOverBalls.addView(ball);
                        }

                    }
                }

            }
        } catch (JSONException jsonException) {
            // A parse failure only prints the trace. Views already set keep their new values and
            // the rest keep the previous render's values.
            jsonException.printStackTrace();
        }

        // Notify only once per match, over and ball
        try {
            // The key joins match id, over text and ball index with no separator, for example
            // match 12, over 5, ball index 5 gives 1255. Before any over has rendered, the static
            // fields are null and concatenate as the text null.
            if (!(AppData.getData(LiveScoreSingleMatchFragment.match_id + overNumber + ballNumber, getActivity()).equals("1"))) {
                Log.e("full score ispush", ispush + "  " + LiveScoreSingleMatchFragment.match_id + "   " + overNumber + "  " + ballNumber);
                Log.e("full score status", AppData.getData(LiveScoreSingleMatchFragment.match_id + overNumber + ballNumber, getActivity()) + "");
                // The key is saved before notifying. A later re-render of the same data, such as
                // the fallback in the error listener, finds the saved 1 and stays silent.
                AppData.saveData(LiveScoreSingleMatchFragment.match_id + overNumber + ballNumber, "1", getActivity());
                if (ispush) {
                    Notify(message);
                }
                Log.e("score status after save", AppData.getData(LiveScoreSingleMatchFragment.match_id + overNumber + ballNumber, getActivity()) + "");
            } else {
                Log.e("full score ispush false", ispush + "   " + LiveScoreSingleMatchFragment.match_id + "   " + overNumber + "  " + ballNumber);
            }
        } catch (Exception e) {}
        // Closes the dialog opened by getScore on every path through this method, including a
        // parse failure and an unsuccessful response.
        ConnectionDetector.dismiss_dialog();
    }

    /**
     * Builds a local notification that opens SplashActivity, adds vibration and sound when the
     * Settings preferences allow them, and posts it. Any exception while doing so is swallowed.
     */
    private void Notify(String text) {
        try {
            // A fixed id means each new notification replaces the one already posted by this
            // method, rather than stacking up.
            int id = 0;
            // Static flags on MainActivity are set before the notification is posted.
            MainActivity.ispush = true;
            MainActivity.display_position = 2;

            settingsPrefs = getActivity().getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);

            final Intent intent = new Intent(getActivity(), SplashActivity.class);
            // The current time as the request code gives each PendingIntent its own slot.
            // FLAG_CANCEL_CURRENT also discards any earlier intent with the same code.
            int intentId = (int) System.currentTimeMillis();
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), intentId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity())
                    .setSmallIcon(R.drawable.gcm_large)
                    .setContentTitle("লাইভ স্কোর")
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            // Both settings default to true when missing. The pattern alternates wait and vibrate
            // times in milliseconds: wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s.
            if (settingsPrefs.getBoolean("isVibration", true)) {
                builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            }

            if (settingsPrefs.getBoolean("isSound", true)) {
                Log.e("sound", "call");
                Uri soundUri;
                try {
                    // The app's own raw sound is referenced through an android.resource URI. If
                    // building the URI throws, the device's default notification sound is used.
                    soundUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.notification);
                } catch (Exception e) {
                    Log.e("sound", "call default");
                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    e.printStackTrace();
                }
                builder.setSound(soundUri);
            } else {
                Log.e("sound", "call not");
            }

            // Posted through the system service of the hosting activity, so this needs the
            // fragment to still be attached.
            NotificationManager notifyManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notifyManager.notify(id, builder.build());
        } catch (Exception e){}
    }

    /**
     * Uses the current configuration's width and height in dp, so the result is a diagonal in dp
     * and changes with orientation only through those two values.
     */
    private double getScreenSize() {
        int screenWidth = getResources().getConfiguration().screenWidthDp;
        int screenHeight = getResources().getConfiguration().screenHeightDp;

        // Pythagoras on the two sides: 360 and 640 give sqrt(129600 + 409600) = sqrt(539200),
        // about 734.3.
        return Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
    }

    /**
     * Starts the Facebook login through the shared simpleFacebook instance. Only a successful
     * login goes on to shareScore; failure and exception are logged, and a cancel does nothing.
     */
    private void signinWithFacebook() {

        OnLoginListener onLoginListener = new OnLoginListener() {
            @Override
            public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                Log.e("Login", "Login Successful");
                Log.e("Permission List", acceptedPermissions + "");
                // Sharing continues right after login, so the user does not have to tap the share
                // icon again.
                shareScore();
            }

            @Override
            public void onFail(String reason) {
                Log.e("Login", "Failed" + reason);
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("Exception", "" + throwable);
            }

            @Override
            public void onCancel() {

            }
        };
        MainActivity.simpleFacebook.login(onLoginListener);
    }

    /**
     * Captures the score summary layout as a bitmap, then opens a caption dialog. Confirming
     * publishes the bitmap as a public photo with the caption and the app's store link, while the
     * progress dialog is shown.
     */
    private void shareScore() {
        // getView() returns the fragment's current view, so this must run while the view exists.
        LinearLayout llScreenShot = (LinearLayout) getView().findViewById(R.id.linearLayoutScoreSummary);

        // The drawing cache is turned on to read the layout's current pixels and turned off again
        // after the bitmap is made.
        llScreenShot.setDrawingCacheEnabled(true);

        if (llScreenShot != null) {
            // The bitmap is kept in a field so the click listener below can attach it to the photo
            // later.
            scoreScreenShot = Bitmap.createBitmap(llScreenShot.getDrawingCache());

        } else {
            Log.e("No Bitmap", "bitmap");
        }

        llScreenShot.setDrawingCacheEnabled(false);

        // The dialog uses the CustomDialog style and the dialog_share layout; its fields are
        // styled with the shared typeface.
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_share);

        TextView tvShareTitle = (TextView) dialog.findViewById(R.id.tvShareTitle);
        TextView tvShare = (TextView) dialog.findViewById(R.id.tvShare);
        TextView tvDontShare = (TextView) dialog.findViewById(R.id.tvDontShare);
        final EditText etShare = (EditText) dialog.findViewById(R.id.etShareCaption);

        tvShareTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvShare.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvDontShare.setTypeface(MainActivity.typefaceSolaimanLipi);
        etShare.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The caption dialog closes first, then the progress dialog stays up until one of
                // the publish callbacks closes it.
                dialog.dismiss();
                ConnectionDetector.show_dialog(getActivity());

                Photo photo;

                // A non-empty caption is followed by two blank lines and the store link. An empty
                // caption gives the link after three newlines.
                if (!(etShare.getText().toString().matches(""))) {

                    String message = etShare.getText().toString() + "\n\nhttps://play.google.com/store/apps/details?id=com.fensadex.cricketbangladeshbplbanglalivescore";
                    Privacy privacy = new Privacy.Builder()
                            .setPrivacySettings(Privacy.PrivacySettings.EVERYONE)
                            .build();

                    photo = new Photo.Builder()
                            .setImage(scoreScreenShot)
                            .setName(message)
                            .setPrivacy(privacy)
                            .build();
                } else {

                    Privacy privacy = new Privacy.Builder()
                            .setPrivacySettings(Privacy.PrivacySettings.EVERYONE)
                            .build();

                    photo = new Photo.Builder()
                            .setImage(scoreScreenShot)
                            .setName("\n\n\nhttps://play.google.com/store/apps/details?id=com.fensadex.cricketbangladeshbplbanglalivescore")
                            .setPrivacy(privacy)
                            .build();
                }

                // Complete, exception and fail each close the progress dialog; only complete also
                // shows a toast.
                OnPublishListener onPublishListener = new OnPublishListener() {

                    @Override
                    public void onComplete(String photoId) {

                        super.onComplete(photoId);
                        ConnectionDetector.dismiss_dialog();
                        Toast.makeText(getActivity(), "\u09b8\u09cd\u0995\u09cb\u09b0 \u09b6\u09c7\u09df\u09be\u09b0 \u09b9\u09df\u09c7\u099b\u09c7...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        ConnectionDetector.dismiss_dialog();
                    }

                    @Override
                    public void onFail(String reason) {
                        super.onFail(reason);
                        ConnectionDetector.dismiss_dialog();
                    }

                    // The in-progress callback leaves the progress dialog up.
                    @Override
                    public void onThinking() {
                        super.onThinking();
                    }

                };

                // The second argument passed to publish is false, and the listener above reports
                // the outcome.
                MainActivity.simpleFacebook.publish(photo, false, onPublishListener);
            }
        });

        // Declining only closes the dialog; the captured bitmap stays in scoreScreenShot until the
        // next share replaces it.
        tvDontShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Nothing is published until the user taps the share text in this dialog.
        dialog.show();
    }


}
