/*
 * Fetches one match's scorecard from the live score service and renders it: a header with title,
 * type, date, venue, toss, result and both team scores and icons, then up to four innings
 * sections, each with a batting list, a bowling list and summary lines. A load starts when the
 * fragment becomes visible to the user or when the user swipes to refresh; either path checks
 * connectivity, cancels requests under the shared tag, and calls getLiveScoreData. That method
 * shows the progress dialog and posts the request; the success listener stores the reply in
 * responseObj and hands it to showScoreData, while the error listener replays the stored reply if
 * there is one. showScoreData writes only into views bound by initializeView, so it needs
 * onCreateView to have run first, and every path through it dismisses the progress dialog.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.LiveScoreSingleMatchScoreBattingAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.LiveScoreSingleMatchScoreBowlingAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ListViewHeight;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.LiveScoreSingleMatchScoreBattingItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.LiveScoreSingleMatchScoreBowlingItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a view reference for every widget of the scorecard layout, plus scratch adapter and item
 * fields that showScoreData rebuilds for each innings.
 */
public class LiveScoreSingleMatchScoreFragment extends Fragment {

    /**
     * Shared Volley image loader taken from AppController in onCreateView; showScoreData uses it
     * to fetch the two team icons.
     */
    ImageLoader imageLoader;

    /**
     * Containers for the two team score blocks; showScoreData swaps their background drawables
     * depending on whether team two has a score yet.
     */
    LinearLayout linLayoutSingleMatchScore1stTeam, linLayoutSingleMatchScore2ndTeam;

    /**
     * Match header views, filled from top-level keys of the response (match_title, match_type,
     * match_start_date, venue, toss_info, match_result) and from the score summary.
     */
    TextView tvSingleMatchScoreTitle, tvSingleMatchScoreType, tvSingleMatchScoreDateLoc, tvSingleMatchScore1stTeamScore, tvSingleMatchScore2ndTeamScore;
    TextView tvTeamVersus, tvSingleMatchScoreTossInfo, tvSingleMatchScoreResult;
    /**
     * Team icons, filled asynchronously by the image loader; they show the al_rounder drawable
     * while loading and on failure.
     */
    ImageView ivSingleMatchScore1stTeamIcon, ivSingleMatchScore2ndTeamIcon;
    /**
     * Innings 1 batting table headers; only the team name header is given text at runtime, the
     * others just get the Bengali typeface.
     */
    TextView tvSingleMatchScoreBattingHeaderTeamNameInnings1, tvSingleMatchScoreBattingHeaderRunInnings1, tvSingleMatchScoreBattingHeaderFoursInnings1, tvSingleMatchScoreBattingHeaderSixsInnings1, tvSingleMatchScoreBattingHeaderStrikeRateInnings1;
    /**
     * Innings 1 summary lines: the extra-runs total with its breakdown, and the innings result
     * taken from innings_result.
     */
    TextView tvSingleMatchScoreExtraRunInnings1, tvSingleMatchScoreExtraRunDetailsInnings1, tvSingleMatchScoreTotalScoreInnings1, tvSingleMatchScoreHeaderBattingBowlPlayedInnings1;
    /**
     * Innings 1 bowling table headers; the team name header receives bowling_team from the
     * response.
     */
    TextView tvSingleMatchScoreBowlingHeaderTeamNameInnings1, tvSingleMatchScoreBowlingHeaderOverInnings1, tvSingleMatchScoreBowlingHeaderBowlMaidenInnings1, tvSingleMatchScoreBowlingHeaderRunsInnings1, tvSingleMatchScoreBowlingHeaderWicketsInnings1;
    /**
     * Innings 1 wicket total and the text taken from innings_wicket_details.
     */
    TextView tvSingleMatchScoreTotalWicketsInnings1, tvSingleMatchScoreWicketTakersInnings1;

    /**
     * Innings 2 counterparts of the innings 1 batting headers and summary views, filled when the
     * innings array has at least two entries.
     */
    TextView tvSingleMatchScoreBattingHeaderTeamNameInnings2, tvSingleMatchScoreBattingHeaderRunInnings2, tvSingleMatchScoreBattingHeaderFoursInnings2, tvSingleMatchScoreBattingHeaderSixsInnings2, tvSingleMatchScoreBattingHeaderStrikeRateInnings2;
    TextView tvSingleMatchScoreExtraRunInnings2, tvSingleMatchScoreExtraRunDetailsInnings2, tvSingleMatchScoreTotalScoreInnings2, tvSingleMatchScoreHeaderBattingBowlPlayedInnings2;
    TextView tvSingleMatchScoreBowlingHeaderTeamNameInnings2, tvSingleMatchScoreBowlingHeaderOverInnings2, tvSingleMatchScoreBowlingHeaderBowlMaidenInnings2, tvSingleMatchScoreBowlingHeaderRunsInnings2, tvSingleMatchScoreBowlingHeaderWicketsInnings2;
    TextView tvSingleMatchScoreTotalWicketsInnings2, tvSingleMatchScoreWicketTakersInnings2;

    /**
     * Innings 3 counterparts; initializeView binds them but does not give them the Bengali
     * typeface, unlike innings 1 and 2.
     */
    TextView tvSingleMatchScoreBattingHeaderTeamNameInnings3, tvSingleMatchScoreBattingHeaderRunInnings3, tvSingleMatchScoreBattingHeaderFoursInnings3, tvSingleMatchScoreBattingHeaderSixsInnings3, tvSingleMatchScoreBattingHeaderStrikeRateInnings3;
    TextView tvSingleMatchScoreExtraRunInnings3, tvSingleMatchScoreExtraRunDetailsInnings3, tvSingleMatchScoreTotalScoreInnings3, tvSingleMatchScoreHeaderBattingBowlPlayedInnings3;
    TextView tvSingleMatchScoreBowlingHeaderTeamNameInnings3, tvSingleMatchScoreBowlingHeaderOverInnings3, tvSingleMatchScoreBowlingHeaderBowlMaidenInnings3, tvSingleMatchScoreBowlingHeaderRunsInnings3, tvSingleMatchScoreBowlingHeaderWicketsInnings3;
    TextView tvSingleMatchScoreTotalWicketsInnings3, tvSingleMatchScoreWicketTakersInnings3;

    /**
     * Innings 4 counterparts, filled only when the innings array has four or more entries.
     */
    TextView tvSingleMatchScoreBattingHeaderTeamNameInnings4, tvSingleMatchScoreBattingHeaderRunInnings4, tvSingleMatchScoreBattingHeaderFoursInnings4, tvSingleMatchScoreBattingHeaderSixsInnings4, tvSingleMatchScoreBattingHeaderStrikeRateInnings4;
    TextView tvSingleMatchScoreExtraRunInnings4, tvSingleMatchScoreExtraRunDetailsInnings4, tvSingleMatchScoreTotalScoreInnings4, tvSingleMatchScoreHeaderBattingBowlPlayedInnings4;
    TextView tvSingleMatchScoreBowlingHeaderTeamNameInnings4, tvSingleMatchScoreBowlingHeaderOverInnings4, tvSingleMatchScoreBowlingHeaderBowlMaidenInnings4, tvSingleMatchScoreBowlingHeaderRunsInnings4, tvSingleMatchScoreBowlingHeaderWicketsInnings4;
    TextView tvSingleMatchScoreTotalWicketsInnings4, tvSingleMatchScoreWicketTakersInnings4;


    /**
     * One section container per innings; showScoreData makes the first N visible and hides the
     * rest, where N is the length of the innings array.
     */
    LinearLayout linLayoutSingleMatchScoreInnings1, linLayoutSingleMatchScoreInnings2, linLayoutSingleMatchScoreInnings3, linLayoutSingleMatchScoreInnings4;

    /**
     * Batting and bowling lists per innings; each gets a fresh adapter on every successful render,
     * so no list keeps rows from an earlier response.
     */
    public ListView listSingleMatchScoreBattingInnings1, listSingleMatchScoreBowlingInnings1;
    ListView listSingleMatchScoreBattingInnings2, listSingleMatchScoreBowlingInnings2;
    ListView listSingleMatchScoreBattingInnings3, listSingleMatchScoreBowlingInnings3;
    ListView listSingleMatchScoreBattingInnings4, listSingleMatchScoreBowlingInnings4;

    /**
     * Scratch reference to the most recently built batting adapter; it is overwritten per innings,
     * and each ListView keeps its own adapter after setAdapter.
     */
    LiveScoreSingleMatchScoreBattingAdapter battingAdapter;
    /**
     * Scratch item filled field by field inside the batting loops; a new instance is created per
     * row so rows in the list stay distinct objects.
     */
    LiveScoreSingleMatchScoreBattingItems battingScoreItems;
    /**
     * Recreated at the start of each innings, so each innings' adapter is handed its own list
     * instead of one that keeps growing across innings.
     */
    ArrayList<LiveScoreSingleMatchScoreBattingItems> battingScoreItemsList;

    /**
     * Scratch bowling adapter reference, overwritten for each innings just like battingAdapter.
     */
    LiveScoreSingleMatchScoreBowlingAdapter bowlingAdapter;
    LiveScoreSingleMatchScoreBowlingItems bowlingScoreItems;
    /**
     * Recreated per innings alongside battingScoreItemsList for the same reason.
     */
    ArrayList<LiveScoreSingleMatchScoreBowlingItems> bowlingScoreItemsList;

    /**
     * Pull-to-refresh container; its spinner is switched off right away because the progress
     * dialog shows loading instead.
     */
    SwipeRefreshLayout srLayoutScoreCard;

    /**
     * This is the last response this fragment received. It is null until the first response
     * arrives, and the error fallback checks for that.
     */
    public JSONObject responseObj = null;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this constructor
     * must stay public and empty.
     */
    public LiveScoreSingleMatchScoreFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates the scorecard layout, binds all views and wires up swipe-to-refresh; it does not
     * load data itself, which is left to setUserVisibleHint and the refresh listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_livescore_singlematch_score, container, false);
        // The loader must be assigned before any response arrives, because showScoreData calls
        // imageLoader.get without a null check.
        imageLoader = AppController.getInstance().getImageLoader();
        // Binding has to come before the listener setup below, which dereferences
        // srLayoutScoreCard.
        initializeView(v);

        // A swipe re-runs the same load path as becoming visible, whether or not earlier data is
        // on screen.
        srLayoutScoreCard.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a connection, no request is sent and whatever the views already show is
                // left as is.
                if (ConnectionDetector.isInternetAvailable(getActivity())) {

                    // Passes the same tag string that getLiveScoreData queues its request under,
                    // so an earlier score request is cancelled before a new one is added; with
                    // Volley a cancelled request's listeners are not called.
                    AppController.getInstance().cancelPendingRequests("place_tag");
                    // Stops the swipe spinner immediately; getLiveScoreData shows its own dialog,
                    // so two progress indicators never run at once.
                    srLayoutScoreCard.setRefreshing(false);

                    // Starts the request; the result arrives later on the response or error
                    // listener, not as a return value.
                    getLiveScoreData();
                } else {
                    // Alerts the user, then clears the spinner so the gesture does not leave it
                    // spinning.
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                    srLayoutScoreCard.setRefreshing(false);
                }
            }
        });

        // Returns the inflated root; the views stay empty until the first response reaches
        // showScoreData.
        return v;
    }

    /**
     * Reports a screen view each time the fragment resumes, independent of whether score data has
     * loaded.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Setting screen name for Google Analytics
        MainActivity.mTracker.setScreenName("Live Score Card");
        // Sends the screen view hit using the screen name just set on the shared tracker.
        MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Loads data each time the fragment becomes visible to the user, so switching back to this
     * page refetches the scorecard.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass call must come first so the fragment records its new visibility state.
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint, when the page is left, does nothing; in-flight requests are only cancelled
        // by the next load.
        if (isVisibleToUser) {
            // Same connectivity gate as the refresh listener; the two paths differ only in the
            // spinner handling.
            if (ConnectionDetector.isInternetAvailable(getActivity())) {

                // Drops any earlier request under the shared tag so an older reply cannot render
                // after a newer one is requested.
                AppController.getInstance().cancelPendingRequests("place_tag");

                getLiveScoreData();
            } else {
                // Offline: shows the connectivity alert, and the fragment keeps whatever it last
                // rendered.
                ConnectionDetector.internetConnectivityAlert(getActivity());
            }
        }

    }

    /**
     * Looks up every view by id from the inflated root and applies the Bengali typeface held by
     * MainActivity; all later methods rely on these fields being set here.
     */
    private void initializeView(View v) {

        // Must be bound here, because onCreateView attaches the refresh listener to it right after
        // this method returns.
        srLayoutScoreCard = (SwipeRefreshLayout) v.findViewById(R.id.srLayoutScoreCard);
        tvSingleMatchScoreTitle = (TextView) v.findViewById(R.id.tvSingleMatchScoreTitle);
        tvSingleMatchScoreType = (TextView) v.findViewById(R.id.tvSingleMatchScoreType);
        tvSingleMatchScoreDateLoc = (TextView) v.findViewById(R.id.tvSingleMatchScoreDateLoc);
        tvSingleMatchScore1stTeamScore = (TextView) v.findViewById(R.id.tvSingleMatchScore1stTeamScore);
        tvSingleMatchScore2ndTeamScore = (TextView) v.findViewById(R.id.tvSingleMatchScore2ndTeamScore);
        tvTeamVersus = (TextView) v.findViewById(R.id.tvTeamVersus);
        tvSingleMatchScoreTossInfo = (TextView) v.findViewById(R.id.tvSingleMatchScoreTossInfo);
        tvSingleMatchScoreResult = (TextView) v.findViewById(R.id.tvSingleMatchScoreResult);

        // Batting Matters
        tvSingleMatchScoreBattingHeaderTeamNameInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderTeamNameInnings1);
        // Batting table header views for innings 1 to 4 follow, bound in the same order for each
        // innings.
        tvSingleMatchScoreBattingHeaderRunInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderRunInnings1);
        tvSingleMatchScoreHeaderBattingBowlPlayedInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreHeaderBattingBowlPlayedInnings1);
        tvSingleMatchScoreBattingHeaderFoursInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderFoursInnings1);
        tvSingleMatchScoreBattingHeaderSixsInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderSixsInnings1);
        tvSingleMatchScoreBattingHeaderStrikeRateInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderStrikeRateInnings1);
        tvSingleMatchScoreExtraRunInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreExtraRunInnings1);
        tvSingleMatchScoreExtraRunDetailsInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreExtraRunDetailsInnings1);
        tvSingleMatchScoreTotalScoreInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreTotalScoreInnings1);

        tvSingleMatchScoreBattingHeaderTeamNameInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderTeamNameInnings2);
        tvSingleMatchScoreBattingHeaderRunInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderRunInnings2);
        tvSingleMatchScoreHeaderBattingBowlPlayedInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreHeaderBattingBowlPlayedInnings2);
        tvSingleMatchScoreBattingHeaderFoursInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderFoursInnings2);
        tvSingleMatchScoreBattingHeaderSixsInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderSixsInnings2);
        tvSingleMatchScoreBattingHeaderStrikeRateInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderStrikeRateInnings2);
        tvSingleMatchScoreExtraRunInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreExtraRunInnings2);
        tvSingleMatchScoreExtraRunDetailsInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreExtraRunDetailsInnings2);
        tvSingleMatchScoreTotalScoreInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreTotalScoreInnings2);

        tvSingleMatchScoreBattingHeaderTeamNameInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderTeamNameInnings3);
        tvSingleMatchScoreBattingHeaderRunInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderRunInnings3);
        tvSingleMatchScoreHeaderBattingBowlPlayedInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreHeaderBattingBowlPlayedInnings3);
        tvSingleMatchScoreBattingHeaderFoursInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderFoursInnings3);
        tvSingleMatchScoreBattingHeaderSixsInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderSixsInnings3);
        tvSingleMatchScoreBattingHeaderStrikeRateInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderStrikeRateInnings3);
        tvSingleMatchScoreExtraRunInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreExtraRunInnings3);
        tvSingleMatchScoreExtraRunDetailsInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreExtraRunDetailsInnings3);
        tvSingleMatchScoreTotalScoreInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreTotalScoreInnings3);

        tvSingleMatchScoreBattingHeaderTeamNameInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderTeamNameInnings4);
        tvSingleMatchScoreBattingHeaderRunInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderRunInnings4);
        tvSingleMatchScoreHeaderBattingBowlPlayedInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreHeaderBattingBowlPlayedInnings4);
        tvSingleMatchScoreBattingHeaderFoursInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderFoursInnings4);
        tvSingleMatchScoreBattingHeaderSixsInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderSixsInnings4);
        tvSingleMatchScoreBattingHeaderStrikeRateInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBattingHeaderStrikeRateInnings4);
        tvSingleMatchScoreExtraRunInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreExtraRunInnings4);
        tvSingleMatchScoreExtraRunDetailsInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreExtraRunDetailsInnings4);
        tvSingleMatchScoreTotalScoreInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreTotalScoreInnings4);

        // Bowling Matters
        tvSingleMatchScoreBowlingHeaderTeamNameInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderTeamNameInnings1);
        // Bowling header, wicket total and wicket detail views for each of the four innings.
        tvSingleMatchScoreBowlingHeaderOverInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderOverInnings1);
        tvSingleMatchScoreBowlingHeaderBowlMaidenInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderBowlMaidenInnings1);
        tvSingleMatchScoreBowlingHeaderRunsInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderRunsInnings1);
        tvSingleMatchScoreBowlingHeaderWicketsInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderWicketsInnings1);
        tvSingleMatchScoreTotalWicketsInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreTotalWicketsInnings1);
        tvSingleMatchScoreWicketTakersInnings1 = (TextView) v.findViewById(R.id.tvSingleMatchScoreWicketTakersInnings1);

        tvSingleMatchScoreBowlingHeaderTeamNameInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderTeamNameInnings2);
        tvSingleMatchScoreBowlingHeaderOverInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderOverInnings2);
        tvSingleMatchScoreBowlingHeaderBowlMaidenInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderBowlMaidenInnings2);
        tvSingleMatchScoreBowlingHeaderRunsInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderRunsInnings2);
        tvSingleMatchScoreBowlingHeaderWicketsInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderWicketsInnings2);
        tvSingleMatchScoreTotalWicketsInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreTotalWicketsInnings2);
        tvSingleMatchScoreWicketTakersInnings2 = (TextView) v.findViewById(R.id.tvSingleMatchScoreWicketTakersInnings2);

        tvSingleMatchScoreBowlingHeaderTeamNameInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderTeamNameInnings3);
        tvSingleMatchScoreBowlingHeaderOverInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderOverInnings3);
        tvSingleMatchScoreBowlingHeaderBowlMaidenInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderBowlMaidenInnings3);
        tvSingleMatchScoreBowlingHeaderRunsInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderRunsInnings3);
        tvSingleMatchScoreBowlingHeaderWicketsInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderWicketsInnings3);
        tvSingleMatchScoreTotalWicketsInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreTotalWicketsInnings3);
        tvSingleMatchScoreWicketTakersInnings3 = (TextView) v.findViewById(R.id.tvSingleMatchScoreWicketTakersInnings3);

        tvSingleMatchScoreBowlingHeaderTeamNameInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderTeamNameInnings4);
        tvSingleMatchScoreBowlingHeaderOverInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderOverInnings4);
        tvSingleMatchScoreBowlingHeaderBowlMaidenInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderBowlMaidenInnings4);
        tvSingleMatchScoreBowlingHeaderRunsInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderRunsInnings4);
        tvSingleMatchScoreBowlingHeaderWicketsInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreBowlingHeaderWicketsInnings4);
        tvSingleMatchScoreTotalWicketsInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreTotalWicketsInnings4);
        tvSingleMatchScoreWicketTakersInnings4 = (TextView) v.findViewById(R.id.tvSingleMatchScoreWicketTakersInnings4);


        // Team score containers whose backgrounds showScoreData swaps, and the four innings
        // sections it shows or hides.
        linLayoutSingleMatchScore1stTeam = (LinearLayout) v.findViewById(R.id.linLayoutSingleMatchScore1stTeam);
        linLayoutSingleMatchScore2ndTeam = (LinearLayout) v.findViewById(R.id.linLayoutSingleMatchScore2ndTeam);
        linLayoutSingleMatchScoreInnings1 = (LinearLayout) v.findViewById(R.id.linLayoutSingleMatchScoreInnings1);
        linLayoutSingleMatchScoreInnings2 = (LinearLayout) v.findViewById(R.id.linLayoutSingleMatchScoreInnings2);
        linLayoutSingleMatchScoreInnings3 = (LinearLayout) v.findViewById(R.id.linLayoutSingleMatchScoreInnings3);
        linLayoutSingleMatchScoreInnings4 = (LinearLayout) v.findViewById(R.id.linLayoutSingleMatchScoreInnings4);

        // Icon views passed to ImageLoader.getImageListener in showScoreData.
        ivSingleMatchScore1stTeamIcon = (ImageView) v.findViewById(R.id.ivSingleMatchScore1stTeamIcon);
        ivSingleMatchScore2ndTeamIcon = (ImageView) v.findViewById(R.id.ivSingleMatchScore2ndTeamIcon);

        // Each list is made non-focusable right after lookup, so the lists do not take focus
        // inside the scrolling page.
        listSingleMatchScoreBattingInnings1 = (ListView) v.findViewById(R.id.listSingleMatchScoreBattingInnings1);
        listSingleMatchScoreBattingInnings1.setFocusable(false);
        listSingleMatchScoreBowlingInnings1 = (ListView) v.findViewById(R.id.listSingleMatchScoreBowlingInnings1);
        listSingleMatchScoreBowlingInnings1.setFocusable(false);

        listSingleMatchScoreBattingInnings2 = (ListView) v.findViewById(R.id.listSingleMatchScoreBattingInnings2);
        listSingleMatchScoreBattingInnings2.setFocusable(false);
        listSingleMatchScoreBowlingInnings2 = (ListView) v.findViewById(R.id.listSingleMatchScoreBowlingInnings2);
        listSingleMatchScoreBowlingInnings2.setFocusable(false);

        listSingleMatchScoreBattingInnings3 = (ListView) v.findViewById(R.id.listSingleMatchScoreBattingInnings3);
        listSingleMatchScoreBattingInnings3.setFocusable(false);
        listSingleMatchScoreBowlingInnings3 = (ListView) v.findViewById(R.id.listSingleMatchScoreBowlingInnings3);
        listSingleMatchScoreBowlingInnings3.setFocusable(false);

        listSingleMatchScoreBattingInnings4 = (ListView) v.findViewById(R.id.listSingleMatchScoreBattingInnings4);
        listSingleMatchScoreBattingInnings4.setFocusable(false);
        listSingleMatchScoreBowlingInnings4 = (ListView) v.findViewById(R.id.listSingleMatchScoreBowlingInnings4);
        listSingleMatchScoreBowlingInnings4.setFocusable(false);


        // Font setting
        tvSingleMatchScoreTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        // The typeface is applied to the header views and to the innings 1 and 2 tables; the
        // innings 3 and 4 views keep their layout typeface.
        tvSingleMatchScoreType.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreDateLoc.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScore1stTeamScore.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScore2ndTeamScore.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamVersus.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreTossInfo.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreResult.setTypeface(MainActivity.typefaceSolaimanLipi);

        // Table Header setting
        tvSingleMatchScoreBattingHeaderTeamNameInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        // Innings 1 batting header, extra-run and total views get the same typeface.
        tvSingleMatchScoreBattingHeaderRunInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreHeaderBattingBowlPlayedInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBattingHeaderFoursInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBattingHeaderSixsInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBattingHeaderStrikeRateInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreExtraRunInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreExtraRunDetailsInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreTotalScoreInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);

        // Innings 1 bowling header and wicket views.
        tvSingleMatchScoreBowlingHeaderTeamNameInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderOverInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderBowlMaidenInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderRunsInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderWicketsInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreTotalWicketsInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreWicketTakersInnings1.setTypeface(MainActivity.typefaceSolaimanLipi);

        // Innings 2 batting header and summary views.
        tvSingleMatchScoreBattingHeaderTeamNameInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBattingHeaderRunInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreHeaderBattingBowlPlayedInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBattingHeaderFoursInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBattingHeaderSixsInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBattingHeaderStrikeRateInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreExtraRunInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreExtraRunDetailsInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreTotalScoreInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);

        // Innings 2 bowling header and wicket views; this is the last typeface assignment in the
        // method.
        tvSingleMatchScoreBowlingHeaderTeamNameInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderOverInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderBowlMaidenInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderRunsInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreBowlingHeaderWicketsInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreTotalWicketsInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchScoreWicketTakersInnings2.setTypeface(MainActivity.typefaceSolaimanLipi);

    }


    /**
     * Shows the progress dialog, builds the POST parameters and queues a request whose listeners
     * either render the reply or fall back to the last stored one.
     */
    private void getLiveScoreData() {

        // If a dialog is already showing from an earlier load, it is dismissed first so
        // show_dialog starts from a closed dialog for the current activity.
        if (ConnectionDetector.ballDialog.isShowing()) {
            ConnectionDetector.dismiss_dialog();
            ConnectionDetector.show_dialog(getActivity());
        } else {
            // Normal path: no dialog is open, so one is shown directly; showScoreData or the error
            // listener dismisses it.
            ConnectionDetector.show_dialog(getActivity());
        }

        // Form parameters sent with the POST; all values are strings.
        Map<String, String> params = new HashMap<String, String>();
        // Fixed code sent with every request.
        params.put("security_code", "YOUR_SECURITY_CODE");
        // The app's user id, read from a static on MainActivity at the moment the request is
        // built.
        params.put("user_id", MainActivity.app_user_id);
        // The match to fetch comes from a static field on LiveScoreSingleMatchFragment, so the
        // value it holds when this runs decides which match is requested.
        params.put("match_id", LiveScoreSingleMatchFragment.match_id);
        // Logs the match id at error level; the two log lines write the same value under different
        // tags.
        Log.e("Match ID", LiveScoreSingleMatchFragment.match_id);

        Log.e("ID", LiveScoreSingleMatchFragment.match_id);

        // Volley POST request carrying params; the listener receives the parsed JSONObject.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                "http://scores.example:3000/livescore", params,
                new Response.Listener<JSONObject>() {

                    // Runs on the main thread, where Volley delivers responses, so updating views
                    // directly is allowed here.
                    @Override
                    public void onResponse(JSONObject response) {

                        // responseObj is overwritten by every response that reaches this listener,
                        // before "success" is checked. The error fallback can therefore replay a
                        // response whose success is not 1.
                        responseObj = response;
                        // Renders the reply just stored; showScoreData itself checks success and
                        // dismisses the dialog.
                        showScoreData(responseObj);
                    }
                }, new Response.ErrorListener() {

            // Runs after the retry policy below is used up or the request fails outright. With a
            // stored reply the screen is redrawn from it; with none, only the dialog is closed and
            // the views stay empty.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Fall back to the last successful response
                if (responseObj != null)
                    showScoreData(responseObj);
                else
                    ConnectionDetector.dismiss_dialog();
            }
        });

        // Initial timeout 5000 ms, up to 3 retries, backoff multiplier 2. Volley adds timeout
        // times multiplier on each retry, so attempts wait 5000, 15000, 45000 and 135000 ms: four
        // attempts before the error listener runs.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest, "place_tag");
    }

    /**
     * Fills every view from one response object. Any missing key or wrong type throws
     * JSONException, which stops rendering at that point and leaves views already set showing the
     * new values.
     */
    private void showScoreData(JSONObject response) {

        // Logs the whole reply; concatenating with "" makes a null response log as the text null
        // instead of throwing.
        Log.e("JSON:", "" + response);

        // One try block covers the whole render, so a single bad field aborts the remaining
        // innings too.
        try {
            // getInt throws if success is missing or not numeric, which goes to the catch and only
            // dismisses the dialog.
            int success = response.getInt("success");

            // Only success equal to 1 renders; any other value leaves the previous contents on
            // screen and just closes the dialog.
            if (success == 1) {
                // getString also accepts numeric values and returns their text form, so these keys
                // need not be JSON strings.
                tvSingleMatchScoreTitle.setText(response.getString("match_title"));
                tvSingleMatchScoreType.setText(response.getString("match_type"));
                // Date and venue share one view, joined with a comma and a space, e.g. a date
                // value followed by ", " and the venue name.
                tvSingleMatchScoreDateLoc.setText(response.getString("match_start_date") + ", " + response.getString("venue"));
                tvSingleMatchScoreTossInfo.setText(response.getString("toss_info"));

                // matches("") is a regex match that is true only for an empty string, so the
                // result row is hidden until the server sends a non-empty result.
                if (response.getString("match_result").matches("")) {
                    tvSingleMatchScoreResult.setVisibility(View.GONE);
                } else {
                    tvSingleMatchScoreResult.setVisibility(View.VISIBLE);
                    tvSingleMatchScoreResult.setText(response.getString("match_result"));
                }

                // Team avatars and scores come from this nested object, spelled score_summery in
                // the response.
                JSONObject jsonObjScoreSummary = response.getJSONObject("score_summery");

                // The listener shows al_rounder as both the loading and the error image; the
                // fetched bitmap replaces it when it arrives.
                imageLoader.get(jsonObjScoreSummary.getString("team_one_avatar"),
                        ImageLoader.getImageListener(ivSingleMatchScore1stTeamIcon,
                                R.drawable.al_rounder, R.drawable.al_rounder));

                imageLoader.get(jsonObjScoreSummary.getString("team_two_avatar"),
                        ImageLoader.getImageListener(ivSingleMatchScore2ndTeamIcon,
                                R.drawable.al_rounder, R.drawable.al_rounder));

                // An empty team_one_score shows a fixed Bengali label meaning the team has not
                // batted yet; otherwise the score text is shown as sent.
                if (jsonObjScoreSummary.getString("team_one_score").matches("")) {
                    tvSingleMatchScore1stTeamScore.setText("এখনো ব্যাটে নামেনি");
                } else {
                    tvSingleMatchScore1stTeamScore.setText(jsonObjScoreSummary.getString("team_one_score"));
                }
                // Team two's score also picks the backgrounds: empty gives team_bg to team one and
                // team_bg_pressed to team two, non-empty gives the two flip variants in the
                // opposite arrangement.
                if (jsonObjScoreSummary.getString("team_two_score").matches("")) {
                    tvSingleMatchScore2ndTeamScore.setText("এখনো ব্যাটে নামেনি");
                    // Backgrounds are set on every render, so the pair always follows the latest
                    // team_two_score.
                    linLayoutSingleMatchScore1stTeam.setBackgroundResource(R.drawable.team_bg);
                    linLayoutSingleMatchScore2ndTeam.setBackgroundResource(R.drawable.team_bg_pressed);
                } else {
                    tvSingleMatchScore2ndTeamScore.setText(jsonObjScoreSummary.getString("team_two_score"));
                    // Non-empty team two score: flipped drawables for both containers.
                    linLayoutSingleMatchScore1stTeam.setBackgroundResource(R.drawable.team_bg_pressed_flip);
                    linLayoutSingleMatchScore2ndTeam.setBackgroundResource(R.drawable.team_bg_flip);
                }

                // Show one section per innings in the response, hide the rest

                JSONArray jsonArrInnings = response.getJSONArray("innings");

                // Worked example: an array of length 2 shows sections 1 and 2 and hides 3 and 4;
                // the loop below then fills only indexes 0 and 1.
                if (jsonArrInnings.length() == 1) {
                    linLayoutSingleMatchScoreInnings1.setVisibility(View.VISIBLE);
                    linLayoutSingleMatchScoreInnings2.setVisibility(View.GONE);
                    linLayoutSingleMatchScoreInnings3.setVisibility(View.GONE);
                    linLayoutSingleMatchScoreInnings4.setVisibility(View.GONE);
                } else if (jsonArrInnings.length() == 2) {
                    linLayoutSingleMatchScoreInnings1.setVisibility(View.VISIBLE);
                    linLayoutSingleMatchScoreInnings2.setVisibility(View.VISIBLE);
                    linLayoutSingleMatchScoreInnings3.setVisibility(View.GONE);
                    linLayoutSingleMatchScoreInnings4.setVisibility(View.GONE);
                } else if (jsonArrInnings.length() == 3) {
                    linLayoutSingleMatchScoreInnings1.setVisibility(View.VISIBLE);
                    linLayoutSingleMatchScoreInnings2.setVisibility(View.VISIBLE);
                    linLayoutSingleMatchScoreInnings3.setVisibility(View.VISIBLE);
                    linLayoutSingleMatchScoreInnings4.setVisibility(View.GONE);
                } else if (jsonArrInnings.length() == 4) {
                    linLayoutSingleMatchScoreInnings1.setVisibility(View.VISIBLE);
                    linLayoutSingleMatchScoreInnings2.setVisibility(View.VISIBLE);
                    linLayoutSingleMatchScoreInnings3.setVisibility(View.VISIBLE);
                    linLayoutSingleMatchScoreInnings4.setVisibility(View.VISIBLE);
                } else {
                    // Length 0 or more than 4 hides all four sections; with more than 4, the loop
                    // still runs but indexes from 4 upward match no branch and are skipped.
                    linLayoutSingleMatchScoreInnings1.setVisibility(View.GONE);
                    linLayoutSingleMatchScoreInnings2.setVisibility(View.GONE);
                    linLayoutSingleMatchScoreInnings3.setVisibility(View.GONE);
                    linLayoutSingleMatchScoreInnings4.setVisibility(View.GONE);
                }

                // Each index maps to a fixed section: 0 to innings 1 up to 3 to innings 4.
                for (int i = 0; i < jsonArrInnings.length(); i++) {

                    // Fresh lists per innings, so the adapter built below holds only this innings'
                    // rows.
                    battingScoreItemsList = new ArrayList<LiveScoreSingleMatchScoreBattingItems>();
                    bowlingScoreItemsList = new ArrayList<LiveScoreSingleMatchScoreBowlingItems>();

                    // Both batting and bowling arrays are required in every innings object; a
                    // missing one throws before anything of that innings is drawn.
                    JSONObject jsonObjectForScore = jsonArrInnings.getJSONObject(i);

                    JSONArray jsonArrBatting = jsonObjectForScore.getJSONArray("batting");

                    JSONArray jsonArrBowling = jsonObjectForScore.getJSONArray("bowling");

                    // First innings; the blocks for indexes 1 to 3 repeat the same steps against
                    // their own views.
                    if (i == 0) {
                        Log.e("Innings 1", "innings1");
                        // Builds one item per batsman, in the order the server sends them.
                        for (int j = 0; j < jsonArrBatting.length(); j++) {
                            JSONObject jsonObjBattingInnings1 = jsonArrBatting.getJSONObject(j);

                            // A new item per row; reusing one instance would make every row point
                            // at the last batsman.
                            battingScoreItems = new LiveScoreSingleMatchScoreBattingItems();
                            battingScoreItems.batsman_id = jsonObjBattingInnings1.getString("id");
                            battingScoreItems.batsman_name = jsonObjBattingInnings1.getString("player_name");
                            battingScoreItems.batsman_onbat = jsonObjBattingInnings1.getString("is_strike");
                            // Status "0" takes the dismissal text from out_info, "1" uses a fixed
                            // Bengali not-out label; any other status sets neither, so
                            // batsman_wicket_desc keeps the item's default value.
                            if (jsonObjBattingInnings1.getString("status").matches("0")) {
                                battingScoreItems.batsman_wicket_desc = jsonObjBattingInnings1.getString("out_info");
                            } else if (jsonObjBattingInnings1.getString("status").matches("1")) {
                                battingScoreItems.batsman_wicket_desc = "নট আউট";
                            }

                            // Runs, balls, fours, sixes and strike rate are kept as strings,
                            // exactly as sent.
                            battingScoreItems.batsman_runs = jsonObjBattingInnings1.getString("total_runs");
                            battingScoreItems.batsman_bowls = jsonObjBattingInnings1.getString("total_played_bowl");
                            battingScoreItems.batsman_fours = jsonObjBattingInnings1.getString("total_fours");
                            battingScoreItems.batsman_sixs = jsonObjBattingInnings1.getString("total_sixes");
                            battingScoreItems.batsman_strikerate = jsonObjBattingInnings1.getString("strike_rate");

                            // Appended in arrival order, which is the row order the adapter shows.
                            battingScoreItemsList.add(battingScoreItems);
                        }
                        // The "score" string is passed to the batting adapter as its third
                        // argument, the same at all four innings.
                        battingAdapter = new LiveScoreSingleMatchScoreBattingAdapter(getActivity(), battingScoreItemsList, "score");
                        listSingleMatchScoreBattingInnings1.setAdapter(battingAdapter);
                        // Called after setAdapter so the helper works on the list's new rows.
                        ListViewHeight.setListViewHeightBasedOnItems(listSingleMatchScoreBattingInnings1);
                        tvSingleMatchScoreBattingHeaderTeamNameInnings1.setText(jsonObjectForScore.getString("batting_team"));
                        tvSingleMatchScoreBowlingHeaderTeamNameInnings1.setText(jsonObjectForScore.getString("bowling_team"));
                        // Prefixes the extra-run count with a fixed Bengali label followed by a
                        // colon.
                        tvSingleMatchScoreExtraRunInnings1.setText("অতিরিক্ত রানঃ " + jsonObjectForScore.getString("extra_runs"));
                        tvSingleMatchScoreExtraRunDetailsInnings1.setText(jsonObjectForScore.getString("extra_runs_details"));
                        tvSingleMatchScoreTotalScoreInnings1.setText(jsonObjectForScore.getString("innings_result"));

                        // Bowling rows are built after the batting table is drawn, with the same
                        // one-new-item-per-row pattern.
                        for (int k = 0; k < jsonArrBowling.length(); k++) {
                            JSONObject jsonObjBowlingInnings1 = jsonArrBowling.getJSONObject(k);

                            // A new bowling item per row, for the same reason as the batting
                            // items.
                            bowlingScoreItems = new LiveScoreSingleMatchScoreBowlingItems();
                            bowlingScoreItems.bowler_id = jsonObjBowlingInnings1.getString("id");
                            bowlingScoreItems.bowler_name = jsonObjBowlingInnings1.getString("player_name");
                            bowlingScoreItems.bowler_over = jsonObjBowlingInnings1.getString("total_over_bowl");
                            bowlingScoreItems.bowler_runs = jsonObjBowlingInnings1.getString("total_runs");
                            bowlingScoreItems.bowler_wickets = jsonObjBowlingInnings1.getString("total_wicket");
                            bowlingScoreItems.bowler_maidens = jsonObjBowlingInnings1.getString("total_maiden_over");
                            // is_bowling is stored as a string, like is_strike on the batting
                            // side.
                            bowlingScoreItems.bowler_onbowling = jsonObjBowlingInnings1.getString("is_bowling");

                            bowlingScoreItemsList.add(bowlingScoreItems);
                        }
                        // The bowling adapter takes no extra mode argument, unlike the batting
                        // adapter.
                        bowlingAdapter = new LiveScoreSingleMatchScoreBowlingAdapter(getActivity(), bowlingScoreItemsList);
                        listSingleMatchScoreBowlingInnings1.setAdapter(bowlingAdapter);
                        ListViewHeight.setListViewHeightBasedOnItems(listSingleMatchScoreBowlingInnings1);
                        // Wicket total with a fixed Bengali label prefix; the detail text comes
                        // straight from innings_wicket_details.
                        tvSingleMatchScoreTotalWicketsInnings1.setText("উইকেটঃ " + jsonObjectForScore.getString("innings_wicket"));
                        tvSingleMatchScoreWicketTakersInnings1.setText(jsonObjectForScore.getString("innings_wicket_details"));
                    } else if (i == 1) {
                        // Sets this section visible again even though the length checks above
                        // already did.
                        linLayoutSingleMatchScoreInnings2.setVisibility(View.VISIBLE);
                        // Same batting build as innings 1; status values other than "0" and "1"
                        // again leave the dismissal text unset.
                        for (int j = 0; j < jsonArrBatting.length(); j++) {
                            JSONObject jsonObjBattingInnings2 = jsonArrBatting.getJSONObject(j);

                            battingScoreItems = new LiveScoreSingleMatchScoreBattingItems();
                            battingScoreItems.batsman_id = jsonObjBattingInnings2.getString("id");
                            battingScoreItems.batsman_name = jsonObjBattingInnings2.getString("player_name");
                            battingScoreItems.batsman_onbat = jsonObjBattingInnings2.getString("is_strike");
                            // Same two-way status check as innings 1.
                            if (jsonObjBattingInnings2.getString("status").matches("0")) {
                                battingScoreItems.batsman_wicket_desc = jsonObjBattingInnings2.getString("out_info");
                            } else if (jsonObjBattingInnings2.getString("status").matches("1")) {
                                battingScoreItems.batsman_wicket_desc = "নট আউট";
                            }
                            battingScoreItems.batsman_runs = jsonObjBattingInnings2.getString("total_runs");
                            battingScoreItems.batsman_bowls = jsonObjBattingInnings2.getString("total_played_bowl");
                            battingScoreItems.batsman_fours = jsonObjBattingInnings2.getString("total_fours");
                            battingScoreItems.batsman_sixs = jsonObjBattingInnings2.getString("total_sixes");
                            battingScoreItems.batsman_strikerate = jsonObjBattingInnings2.getString("strike_rate");

                            battingScoreItemsList.add(battingScoreItems);
                        }
                        // Innings 2 adapter, bound to its own list and then sized by the same
                        // helper.
                        battingAdapter = new LiveScoreSingleMatchScoreBattingAdapter(getActivity(), battingScoreItemsList, "score");
                        listSingleMatchScoreBattingInnings2.setAdapter(battingAdapter);
                        ListViewHeight.setListViewHeightBasedOnItems(listSingleMatchScoreBattingInnings2);
                        tvSingleMatchScoreBattingHeaderTeamNameInnings2.setText(jsonObjectForScore.getString("batting_team"));
                        tvSingleMatchScoreBowlingHeaderTeamNameInnings2.setText(jsonObjectForScore.getString("bowling_team"));
                        tvSingleMatchScoreExtraRunInnings2.setText("অতিরিক্ত রানঃ " + jsonObjectForScore.getString("extra_runs"));
                        tvSingleMatchScoreExtraRunDetailsInnings2.setText(jsonObjectForScore.getString("extra_runs_details"));
                        tvSingleMatchScoreTotalScoreInnings2.setText(jsonObjectForScore.getString("innings_result"));

                        for (int k = 0; k < jsonArrBowling.length(); k++) {
                            JSONObject jsonObjBowlingInnings2 = jsonArrBowling.getJSONObject(k);

                            bowlingScoreItems = new LiveScoreSingleMatchScoreBowlingItems();
                            bowlingScoreItems.bowler_id = jsonObjBowlingInnings2.getString("id");
                            bowlingScoreItems.bowler_name = jsonObjBowlingInnings2.getString("player_name");
                            bowlingScoreItems.bowler_over = jsonObjBowlingInnings2.getString("total_over_bowl");
                            bowlingScoreItems.bowler_runs = jsonObjBowlingInnings2.getString("total_runs");
                            bowlingScoreItems.bowler_wickets = jsonObjBowlingInnings2.getString("total_wicket");
                            bowlingScoreItems.bowler_maidens = jsonObjBowlingInnings2.getString("total_maiden_over");
                            bowlingScoreItems.bowler_onbowling = jsonObjBowlingInnings2.getString("is_bowling");

                            bowlingScoreItemsList.add(bowlingScoreItems);
                        }
                        bowlingAdapter = new LiveScoreSingleMatchScoreBowlingAdapter(getActivity(), bowlingScoreItemsList);
                        listSingleMatchScoreBowlingInnings2.setAdapter(bowlingAdapter);
                        ListViewHeight.setListViewHeightBasedOnItems(listSingleMatchScoreBowlingInnings2);
                        tvSingleMatchScoreTotalWicketsInnings2.setText("উইকেটঃ " + jsonObjectForScore.getString("innings_wicket"));
                        tvSingleMatchScoreWicketTakersInnings2.setText(jsonObjectForScore.getString("innings_wicket_details"));
                    } else if (i == 2) {
                        // Innings 3 section, made visible again for the third array entry.
                        linLayoutSingleMatchScoreInnings3.setVisibility(View.VISIBLE);
                        for (int j = 0; j < jsonArrBatting.length(); j++) {
                            JSONObject jsonObjBattingInnings3 = jsonArrBatting.getJSONObject(j);
                            // Logs each raw batsman object of this innings.
                            Log.e("Batting List 3", "" + jsonObjBattingInnings3);

                            battingScoreItems = new LiveScoreSingleMatchScoreBattingItems();
                            battingScoreItems.batsman_id = jsonObjBattingInnings3.getString("id");
                            battingScoreItems.batsman_name = jsonObjBattingInnings3.getString("player_name");
                            battingScoreItems.batsman_onbat = jsonObjBattingInnings3.getString("is_strike");
                            // Here the check is two-way: "1" is not out and every other status,
                            // including missing-dismissal cases, reads out_info, which throws if
                            // that key is absent.
                            if (jsonObjBattingInnings3.getString("status").matches("1")) {
                                battingScoreItems.batsman_wicket_desc = "নট আউট";
                            } else {
                                battingScoreItems.batsman_wicket_desc = jsonObjBattingInnings3.getString("out_info");
                            }

                            battingScoreItems.batsman_runs = jsonObjBattingInnings3.getString("total_runs");
                            battingScoreItems.batsman_bowls = jsonObjBattingInnings3.getString("total_played_bowl");
                            battingScoreItems.batsman_fours = jsonObjBattingInnings3.getString("total_fours");
                            battingScoreItems.batsman_sixs = jsonObjBattingInnings3.getString("total_sixes");
                            battingScoreItems.batsman_strikerate = jsonObjBattingInnings3.getString("strike_rate");

                            battingScoreItemsList.add(battingScoreItems);
                        }
                        // Logs how many batting rows innings 3 produced.
                        Log.e("Batting List 3", "" + battingScoreItemsList.size());
                        // Innings 3 batting adapter with the same "score" mode as the other
                        // innings.
                        battingAdapter = new LiveScoreSingleMatchScoreBattingAdapter(getActivity(), battingScoreItemsList, "score");
                        listSingleMatchScoreBattingInnings3.setAdapter(battingAdapter);
                        ListViewHeight.setListViewHeightBasedOnItems(listSingleMatchScoreBattingInnings3);
                        tvSingleMatchScoreBattingHeaderTeamNameInnings3.setText(jsonObjectForScore.getString("batting_team"));
                        tvSingleMatchScoreBowlingHeaderTeamNameInnings3.setText(jsonObjectForScore.getString("bowling_team"));
                        tvSingleMatchScoreExtraRunInnings3.setText("অতিরিক্ত রানঃ " + jsonObjectForScore.getString("extra_runs"));
                        tvSingleMatchScoreExtraRunDetailsInnings3.setText(jsonObjectForScore.getString("extra_runs_details"));
                        tvSingleMatchScoreTotalScoreInnings3.setText(jsonObjectForScore.getString("innings_result"));

                        for (int k = 0; k < jsonArrBowling.length(); k++) {
                            JSONObject jsonObjBowlingInnings3 = jsonArrBowling.getJSONObject(k);

                            bowlingScoreItems = new LiveScoreSingleMatchScoreBowlingItems();
                            bowlingScoreItems.bowler_id = jsonObjBowlingInnings3.getString("id");
                            bowlingScoreItems.bowler_name = jsonObjBowlingInnings3.getString("player_name");
                            bowlingScoreItems.bowler_over = jsonObjBowlingInnings3.getString("total_over_bowl");
                            bowlingScoreItems.bowler_runs = jsonObjBowlingInnings3.getString("total_runs");
                            bowlingScoreItems.bowler_wickets = jsonObjBowlingInnings3.getString("total_wicket");
                            bowlingScoreItems.bowler_maidens = jsonObjBowlingInnings3.getString("total_maiden_over");
                            bowlingScoreItems.bowler_onbowling = jsonObjBowlingInnings3.getString("is_bowling");

                            bowlingScoreItemsList.add(bowlingScoreItems);
                        }
                        bowlingAdapter = new LiveScoreSingleMatchScoreBowlingAdapter(getActivity(), bowlingScoreItemsList);
                        listSingleMatchScoreBowlingInnings3.setAdapter(bowlingAdapter);
                        ListViewHeight.setListViewHeightBasedOnItems(listSingleMatchScoreBowlingInnings3);
                        tvSingleMatchScoreTotalWicketsInnings3.setText("উইকেটঃ " + jsonObjectForScore.getString("innings_wicket"));
                        tvSingleMatchScoreWicketTakersInnings3.setText(jsonObjectForScore.getString("innings_wicket_details"));
                    } else if (i == 3) {
                        // Innings 4 section, made visible again for the fourth array entry.
                        linLayoutSingleMatchScoreInnings4.setVisibility(View.VISIBLE);
                        for (int j = 0; j < jsonArrBatting.length(); j++) {
                            JSONObject jsonObjBattingInnings4 = jsonArrBatting.getJSONObject(j);

                            battingScoreItems = new LiveScoreSingleMatchScoreBattingItems();
                            battingScoreItems.batsman_id = jsonObjBattingInnings4.getString("id");
                            battingScoreItems.batsman_name = jsonObjBattingInnings4.getString("player_name");
                            battingScoreItems.batsman_onbat = jsonObjBattingInnings4.getString("is_strike");
                            // Same two-way status handling as innings 3.
                            if (jsonObjBattingInnings4.getString("status").matches("1")) {
                                battingScoreItems.batsman_wicket_desc = "নট আউট";
                            } else {
                                battingScoreItems.batsman_wicket_desc = jsonObjBattingInnings4.getString("out_info");
                            }

                            battingScoreItems.batsman_runs = jsonObjBattingInnings4.getString("total_runs");
                            battingScoreItems.batsman_bowls = jsonObjBattingInnings4.getString("total_played_bowl");
                            battingScoreItems.batsman_fours = jsonObjBattingInnings4.getString("total_fours");
                            battingScoreItems.batsman_sixs = jsonObjBattingInnings4.getString("total_sixes");
                            battingScoreItems.batsman_strikerate = jsonObjBattingInnings4.getString("strike_rate");

                            battingScoreItemsList.add(battingScoreItems);
                        }
                        battingAdapter = new LiveScoreSingleMatchScoreBattingAdapter(getActivity(), battingScoreItemsList, "score");
                        listSingleMatchScoreBattingInnings4.setAdapter(battingAdapter);
                        // Innings 4 sizes its lists with setListViewHeight, a different helper
                        // from the one used for innings 1 to 3.
                        ListViewHeight.setListViewHeight(listSingleMatchScoreBattingInnings4);
                        tvSingleMatchScoreBattingHeaderTeamNameInnings4.setText(jsonObjectForScore.getString("batting_team"));
                        tvSingleMatchScoreBowlingHeaderTeamNameInnings4.setText(jsonObjectForScore.getString("bowling_team"));
                        tvSingleMatchScoreExtraRunInnings4.setText("অতিরিক্ত রানঃ " + jsonObjectForScore.getString("extra_runs"));
                        tvSingleMatchScoreExtraRunDetailsInnings4.setText(jsonObjectForScore.getString("extra_runs_details"));
                        tvSingleMatchScoreTotalScoreInnings4.setText(jsonObjectForScore.getString("innings_result"));

                        for (int k = 0; k < jsonArrBowling.length(); k++) {
                            JSONObject jsonObjBowlingInnings4 = jsonArrBowling.getJSONObject(k);

                            bowlingScoreItems = new LiveScoreSingleMatchScoreBowlingItems();
                            bowlingScoreItems.bowler_id = jsonObjBowlingInnings4.getString("id");
                            bowlingScoreItems.bowler_name = jsonObjBowlingInnings4.getString("player_name");
                            bowlingScoreItems.bowler_over = jsonObjBowlingInnings4.getString("total_over_bowl");
                            bowlingScoreItems.bowler_runs = jsonObjBowlingInnings4.getString("total_runs");
                            bowlingScoreItems.bowler_wickets = jsonObjBowlingInnings4.getString("total_wicket");
                            bowlingScoreItems.bowler_maidens = jsonObjBowlingInnings4.getString("total_maiden_over");
                            bowlingScoreItems.bowler_onbowling = jsonObjBowlingInnings4.getString("is_bowling");

                            bowlingScoreItemsList.add(bowlingScoreItems);
                        }
                        bowlingAdapter = new LiveScoreSingleMatchScoreBowlingAdapter(getActivity(), bowlingScoreItemsList);
                        listSingleMatchScoreBowlingInnings4.setAdapter(bowlingAdapter);
                        // Bowling list for innings 4 is sized the same way as its batting list.
                        ListViewHeight.setListViewHeight(listSingleMatchScoreBowlingInnings4);
                        tvSingleMatchScoreTotalWicketsInnings4.setText("উইকেটঃ " + jsonObjectForScore.getString("innings_wicket"));
                        tvSingleMatchScoreWicketTakersInnings4.setText(jsonObjectForScore.getString("innings_wicket_details"));
                    }
                }

                // The dialog is closed only after all innings are drawn, so it stays up during the
                // whole render.
                ConnectionDetector.dismiss_dialog();
            } else {
                // Non-success reply: nothing is drawn, only the dialog is closed.
                ConnectionDetector.dismiss_dialog();
            }
        } catch (JSONException e) {
            // A parse failure is printed and the dialog closed; views keep whatever was written
            // before the exception.
            e.printStackTrace();
            ConnectionDetector.dismiss_dialog();
        }
    }

}
