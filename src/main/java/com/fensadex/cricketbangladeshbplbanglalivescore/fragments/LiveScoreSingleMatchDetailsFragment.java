/*
 * Loads and shows the details of one match, whose id comes from the static
 * LiveScoreSingleMatchFragment.match_id. getMatchDetails sends the request each time
 * setUserVisibleHint reports the fragment visible and on each swipe to refresh. Its success
 * listener stores the reply in responseObj and passes it to showMatchScoreData, which fills the
 * text views, team icons and team backgrounds. When a later request fails, the stored reply is
 * drawn again so the screen keeps its last content. showMatchScoreData writes to the views that
 * initializeView binds in onCreateView.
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
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.google.android.gms.analytics.HitBuilders;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Show live match details
 */
public class LiveScoreSingleMatchDetailsFragment extends Fragment {

    /**
     * Holds the last body delivered to this fragment's onResponse and is redrawn when a later
     * request fails.
     */
    private JSONObject responseObj;

    /**
     * Header views: title, type, date with venue, the two team scores, a versus line and the
     * result line.
     */
    TextView tvSingleMatchDetailsTitle;
    TextView tvSingleMatchDetailsType;
    TextView tvSingleMatchDetailsDateLoc;
    TextView tvSingleMatchDetails1stTeamScore;
    TextView tvSingleMatchDetails2ndTeamScore;
    TextView tvTeamVersusDetails;
    TextView tvSingleMatchDetailslResult;

    // Toss result
    TextView tvTossTitle;
    TextView tvTossResult;
    // Series result
    TextView tvSeriesTitle;
    TextView tvSeriesResult;
    // Debut name
    TextView tvDebutTitle;
    TextView tvDebutName;
    // Man of the match name
    TextView tvManOfTheMatchTitle;
    TextView tvManOfTheMatchResult;
    // Umpires
    TextView tvUmpiresTitle;
    TextView tvUmpiresName;
    TextView tv3rdUmpiresTitle;
    TextView tv3rdUmpiresName;
    TextView tvMatchRefereeTitle;
    TextView tvMatchRefereeName;
    TextView tvReserveUmpireTitle;
    TextView tvReserveUmpireName;

    /**
     * Team panels whose backgrounds showMatchScoreData swaps depending only on whether team two
     * has a score.
     */
    LinearLayout linLayoutSingleMatchDetails1stTeam;
    LinearLayout linLayoutSingleMatchDetails2ndTeam;

    // Entire layout
    LinearLayout linLayoutMatchDetailsElements;
    /**
     * Team icons that imageLoader fills from the avatar URLs in score_summery, with al_rounder as
     * both the placeholder and the error image.
     */
    ImageView ivSingleMatchDetails1stTeamIcon;
    ImageView ivSingleMatchDetails2ndTeamIcon;

    /**
     * Swipe-to-refresh container; its spinner is stopped right away, and the ball loading dialog
     * shows progress instead.
     */
    SwipeRefreshLayout srLayoutMatchDetails;

    /*
    Volley image loader
     */
    ImageLoader imageLoader;

    private boolean adPermission = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The image loader is fetched and the views are bound before the refresh listener is set;
        // showMatchScoreData needs both.
        View fragmentView = inflater.inflate(R.layout.fragment_livescore_singlematch_details, container, false);

        // Get Image loader
        imageLoader = AppController.getInstance().getImageLoader();

        // Initialize views
        initializeView(fragmentView);

        // A refresh cancels the pending "place_tag" request so only the newest reply is drawn,
        // then stops the spinner and starts a fresh request.
        srLayoutMatchDetails.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ConnectionDetector.isInternetAvailable(getActivity())) {
                    // Cancel previous request
                    AppController.getInstance().cancelPendingRequests("place_tag");
                    // Stop swipe refresher
                    srLayoutMatchDetails.setRefreshing(false);
                    // Volley Request Call
                    getMatchDetails();
                } else {
                    // Display a dialog to turn internet on
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                    // The spinner is stopped offline too; otherwise it would keep spinning with no
                    // request behind it.
                    srLayoutMatchDetails.setRefreshing(false);
                }
            }
        });

        return fragmentView;
    }

    /**
     * Initialize Views
     *
     * @param fragView Fragment view
     */
    private void initializeView(View fragView) {
        // Binds every view by id from fragment_livescore_singlematch_details, so each id used here
        // must exist in that layout, then applies MainActivity's shared typeface to every text
        // view.
        srLayoutMatchDetails = (SwipeRefreshLayout) fragView.findViewById(R.id.srLayoutMatchDetails);

        // Layout
        tvSingleMatchDetailsTitle = (TextView) fragView.findViewById(R.id.tvSingleMatchDetailsTitle);
        tvSingleMatchDetailsType = (TextView) fragView.findViewById(R.id.tvSingleMatchDetailsType);
        tvSingleMatchDetailsDateLoc = (TextView) fragView.findViewById(R.id.tvSingleMatchDetailsDateLoc);
        tvSingleMatchDetails1stTeamScore = (TextView) fragView.findViewById(R.id.tvSingleMatchDetails1stTeamScore);
        tvSingleMatchDetails2ndTeamScore = (TextView) fragView.findViewById(R.id.tvSingleMatchDetails2ndTeamScore);
        tvTeamVersusDetails = (TextView) fragView.findViewById(R.id.tvTeamVersusDetails);
        tvSingleMatchDetailslResult = (TextView) fragView.findViewById(R.id.tvSingleMatchDetailslResult);

        // Toss result
        tvTossTitle = (TextView) fragView.findViewById(R.id.tvTossTitle);
        tvTossResult = (TextView) fragView.findViewById(R.id.tvTossResult);
        // Series result
        tvSeriesTitle = (TextView) fragView.findViewById(R.id.tvSeriesTitle);
        tvSeriesResult = (TextView) fragView.findViewById(R.id.tvSeriesResult);
        // Debut name
        tvDebutTitle = (TextView) fragView.findViewById(R.id.tvDebutTitle);
        tvDebutName = (TextView) fragView.findViewById(R.id.tvDebutName);
        // Man of the match name
        tvManOfTheMatchTitle = (TextView) fragView.findViewById(R.id.tvManOfTheMatchTitle);
        tvManOfTheMatchResult = (TextView) fragView.findViewById(R.id.tvManOfTheMatchResult);
        // Referees, Umpires, Third Umpires
        tvUmpiresTitle = (TextView) fragView.findViewById(R.id.tvUmpiresTitle);
        tvUmpiresName = (TextView) fragView.findViewById(R.id.tvUmpiresName);
        tv3rdUmpiresTitle = (TextView) fragView.findViewById(R.id.tv3rdUmpiresTitle);
        tv3rdUmpiresName = (TextView) fragView.findViewById(R.id.tv3rdUmpiresName);
        tvMatchRefereeTitle = (TextView) fragView.findViewById(R.id.tvMatchRefereeTitle);
        tvMatchRefereeName = (TextView) fragView.findViewById(R.id.tvMatchRefereeName);
        tvReserveUmpireTitle = (TextView) fragView.findViewById(R.id.tvReserveUmpireTitle);
        tvReserveUmpireName = (TextView) fragView.findViewById(R.id.tvReserveUmpireName);

        // Team wise layouts
        linLayoutSingleMatchDetails1stTeam = (LinearLayout) fragView.findViewById(R.id.linLayoutSingleMatchDetails1stTeam);
        linLayoutSingleMatchDetails2ndTeam = (LinearLayout) fragView.findViewById(R.id.linLayoutSingleMatchDetails2ndTeam);

        linLayoutMatchDetailsElements = (LinearLayout) fragView.findViewById(R.id.linLayoutMatchDetailsElements);

        ivSingleMatchDetails1stTeamIcon = (ImageView) fragView.findViewById(R.id.ivSingleMatchDetails1stTeamIcon);
        ivSingleMatchDetails2ndTeamIcon = (ImageView) fragView.findViewById(R.id.ivSingleMatchDetails2ndTeamIcon);

        tvSingleMatchDetailsTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchDetailsType.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchDetailsDateLoc.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchDetails1stTeamScore.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchDetails2ndTeamScore.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamVersusDetails.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSingleMatchDetailslResult.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvTossTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTossResult.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSeriesTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSeriesResult.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvDebutTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvDebutName.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvManOfTheMatchTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvManOfTheMatchResult.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvUmpiresTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvUmpiresName.setTypeface(MainActivity.typefaceSolaimanLipi);
        tv3rdUmpiresTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tv3rdUmpiresName.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvMatchRefereeTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvMatchRefereeName.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvReserveUmpireTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvReserveUmpireName.setTypeface(MainActivity.typefaceSolaimanLipi);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends a screen view to the analytics tracker on every resume, including when returning
        // to this fragment.
        MainActivity.mTracker.setScreenName("Live Score Match Details");
        MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetching is tied to visibility, so each time the fragment becomes visible a new request
        // is sent; a false hint does nothing.
        if (isVisibleToUser) {
            if (ConnectionDetector.isInternetAvailable(getActivity())) {
                // Volley Request Call
                getMatchDetails();
            } else {
                // Display a dialog to turn internet on
                ConnectionDetector.internetConnectivityAlert(getActivity());
            }
        }
    }

    private void getMatchDetails() {
        // Both branches end in show_dialog; when a dialog is already showing, for example after a
        // refresh during an earlier request, it is dismissed first so show_dialog starts from a
        // closed dialog.
        if (ConnectionDetector.ballDialog.isShowing()) {
            // Dismiss ball loading dialog
            ConnectionDetector.dismiss_dialog();

            // Show ball loading dialog
            ConnectionDetector.show_dialog(getActivity());
        } else {
            // Show ball loading dialog
            ConnectionDetector.show_dialog(getActivity());
        }

        // To hold the API parameters
        Map<String, String> params = new HashMap<String, String>();

        // Putting the params
        params.put("security_code", "YOUR_SECURITY_CODE");
        params.put("user_id", MainActivity.app_user_id);
        // match_id is read when the request is built, so it is the id last set by a row tap in the
        // list fragment.
        params.put("match_id", LiveScoreSingleMatchFragment.match_id);

        // CustomRequest hands the listener the body already parsed as a JSONObject.
        CustomRequest request = new CustomRequest(Request.Method.POST,
                "http://api.example:3000/matchdetails", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply is stored before drawing, whatever its success value, so a
                        // later failure redraws it; a stored reply whose success is not 1 only
                        // closes the dialog again.
                        responseObj = response;
                        showMatchScoreData(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Fall back to the last successful response
                if (responseObj != null) {
                    // Volley reaches this path after the retry policy below is used up: 5000 ms
                    // first timeout and 3 retries at 15000, 45000 and 135000 ms.
                    // showMatchScoreData closes the loading dialog in each of its branches, so
                    // this path needs no dismiss of its own.
                    showMatchScoreData(responseObj);
                } else {
                    // Dismiss ball loading dialog
                    ConnectionDetector.dismiss_dialog();
                }
            }
        });

        // Retry policy on time out
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 2f));
        // Adding the request to a queue manager
        AppController.getInstance().addToRequestQueue(request, "place_tag");
    }

    /**
     * Draws one reply; each branch, JSON errors included, ends by closing the loading dialog. A
     * missing key throws at that getString, so views set earlier in this pass show new text and
     * later ones keep their old text.
     */
    private void showMatchScoreData(JSONObject response) {
        Log.e("JSON:", response + "");
        try {
            // matches is a whole-string regex test, so only the exact value 1 passes; "10" or " 1"
            // fails and just closes the dialog.
            if (response.getString("success").matches("1")) {
                // Setup title
                tvSingleMatchDetailsTitle.setText(response.getString("match_title"));
                // Setup type
                tvSingleMatchDetailsType.setText(response.getString("match_type"));
                // Setup date and location
                String dateLoc = response.getString("match_start_date")
                        + ", " + response.getString("venue");
                // Date and venue share one view, formatted as date, comma, space, venue.
                tvSingleMatchDetailsDateLoc.setText(dateLoc);

                // Score summary
                JSONObject jsonObject = response.getJSONObject("score_summery");
                // Setting team 1 icon
                imageLoader.get(jsonObject.getString("team_one_avatar"),
                        ImageLoader.getImageListener(ivSingleMatchDetails1stTeamIcon,
                                R.drawable.al_rounder, R.drawable.al_rounder));
                // Setting team 2 icon
                imageLoader.get(jsonObject.getString("team_two_avatar"),
                        ImageLoader.getImageListener(ivSingleMatchDetails2ndTeamIcon,
                                R.drawable.al_rounder, R.drawable.al_rounder));

                // If data exists then set it to the view else show the not-batted-yet message
                if (jsonObject.getString("team_one_score").matches("")) {
                    // matches("") is true only for an empty string; in that case the fixed text
                    // replaces the score.
                    tvSingleMatchDetails1stTeamScore.setText("এখনো ব্যাটে নামেনি");
                } else {
                    tvSingleMatchDetails1stTeamScore.setText(jsonObject.getString("team_one_score"));
                }
                // Empty team two score gives team_bg and team_bg_pressed; any other value gives
                // team_bg_pressed_flip and team_bg_flip, whatever team one's score is.
                if (jsonObject.getString("team_two_score").matches("")) {
                    tvSingleMatchDetails2ndTeamScore.setText("এখনো ব্যাটে নামেনি");
                    linLayoutSingleMatchDetails1stTeam.setBackgroundResource(R.drawable.team_bg);
                    linLayoutSingleMatchDetails2ndTeam.setBackgroundResource(R.drawable.team_bg_pressed);
                } else {
                    tvSingleMatchDetails2ndTeamScore.setText(jsonObject.getString("team_two_score"));
                    linLayoutSingleMatchDetails1stTeam.setBackgroundResource(R.drawable.team_bg_pressed_flip);
                    linLayoutSingleMatchDetails2ndTeam.setBackgroundResource(R.drawable.team_bg_flip);
                }

                // Setup match result info
                if (response.getString("match_result").matches("")) {
                    tvSingleMatchDetailslResult.setVisibility(View.GONE);
                } else {
                    // VISIBLE is set again because an earlier draw with an empty result may have
                    // hidden this view.
                    tvSingleMatchDetailslResult.setVisibility(View.VISIBLE);
                    tvSingleMatchDetailslResult.setText(response.getString("match_result"));
                }

                // Toss result
                tvTossResult.setText(response.getString("toss_info"));
                // Series result
                tvSeriesResult.setText(response.getString("series_title"));
                // Debut name
                tvDebutName.setText(response.getString("debut"));
                // Man of the match name
                tvManOfTheMatchResult.setText(response.getString("man_of_the_match"));
                // Umpires
                tvUmpiresName.setText(response.getString("umpires"));
                // The tv_umpire value fills the third-umpire view.
                tv3rdUmpiresName.setText(response.getString("tv_umpire"));
                tvMatchRefereeName.setText(response.getString("match_referee"));
                tvReserveUmpireName.setText(response.getString("reserve_umpire"));

                // Dismiss ball loading dialog
                ConnectionDetector.dismiss_dialog();

            } else {
                // Dismiss ball loading dialog
                ConnectionDetector.dismiss_dialog();
            }
        } catch (JSONException e) {
            // The stack trace is printed and the dialog closed; no retry or fallback to
            // responseObj happens here.
            e.printStackTrace();
            // Dismiss ball loading dialog
            ConnectionDetector.dismiss_dialog();
        }
    }

}
