/*
 * Shows the Test player ranking, the page the ranking pager opens on. On each visit
 * setUserVisibleHint either shows ConnectionDetector's no-connection alert or calls
 * getTestPlayerRankingData. That method posts match type TEST with the player type held statically
 * by RankingFragment, and its response listener maps each JSON result to a PlayerRankingItems row
 * for a new adapter. The shared static ConnectionDetector dialog covers the load and is closed on
 * every outcome the listeners receive. Requests are queued under "place_tag", which the parent
 * fragment cancels on pause.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.PlayerRankingAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.PlayerRankingItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerTestRankingFragment extends Fragment {
    ProgressDialog dialog;
    PlayerRankingItems playerRankingItems;
    PlayerRankingAdapter adapter;
    /**
     * Recreated on each successful reply, so a refetch replaces the rows instead of appending to
     * them.
     */
    ArrayList<PlayerRankingItems> playerRankingItemsArrayList;


    ListView listPlayerRanking;

    TextView tvHeaderPlayerName, tvHeaderPlayerMatch, tvHeaderPlayerRank, tvHeaderPlayerPoints;

    public PlayerTestRankingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_player_ranking_category, container, false);
        initializeView(rootView);
        return rootView;
    }

    /**
     * Binds the list and the four column headers from the shared category layout and sets the
     * headers in MainActivity's static typeface.
     */
    private void initializeView(View rootView) {
        listPlayerRanking = (ListView) rootView.findViewById(R.id.listPlayerRanking);

        tvHeaderPlayerName = (TextView) rootView.findViewById(R.id.tvHeaderPlayerName);
        tvHeaderPlayerMatch = (TextView) rootView.findViewById(R.id.tvHeaderPlayerMatch);
        tvHeaderPlayerRank = (TextView) rootView.findViewById(R.id.tvHeaderPlayerRank);
        tvHeaderPlayerPoints = (TextView) rootView.findViewById(R.id.tvHeaderPlayerPoints);

        tvHeaderPlayerName.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvHeaderPlayerMatch.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvHeaderPlayerRank.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvHeaderPlayerPoints.setTypeface(MainActivity.typefaceSolaimanLipi);
    }

    /**
     * Because the pager opens on this page, this usually runs as soon as the ranking screen
     * appears, and again whenever the user swipes back to it.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (ConnectionDetector.isInternetAvailable(getActivity())) {
                getTestPlayerRankingData();
            } else {
                ConnectionDetector.internetConnectivityAlert(getActivity());
            }
        }
    }

    private void getTestPlayerRankingData() {
        // The shared dialog ends up showing either way; if a sibling page left it open, it is
        // closed and shown again for this activity.
        if (ConnectionDetector.ballDialog.isShowing()) {
            ConnectionDetector.dismiss_dialog();
            ConnectionDetector.show_dialog(getActivity());
        } else {
            ConnectionDetector.show_dialog(getActivity());
        }

        Log.e("Player_Type", RankingFragment.player_type);
        String url = "http://cricket-scores.example:3000/rankplayer";
        // Only match_type separates this request from the T20 and one-day pages; player_type and
        // user_id are read from statics on RankingFragment and MainActivity.
        Map<String, String> mapPlayerRanking = new HashMap<>();

        mapPlayerRanking.put("security_code", "YOUR_SECURITY_CODE");
        mapPlayerRanking.put("player_type", RankingFragment.player_type);
        mapPlayerRanking.put("match_type", CricketBangladeshFlags.TEST);
        mapPlayerRanking.put("user_id", MainActivity.app_user_id);

        Log.e("PLayer Type", RankingFragment.player_type);
        CustomRequest jsonObjRequest = new CustomRequest(Request.Method.POST,
                url, mapPlayerRanking, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("JSON Response", "" + response);

                try {
                    String success = response.getString("success");
                    // matches() needs the entire string to equal "1"; any other value leaves the
                    // old list in place, and the dialog is still dismissed.
                    if (success.matches("1")) {
                        playerRankingItemsArrayList = new ArrayList<>();


                        // getJSONArray and each getString throw JSONException on a missing key.
                        // Since the adapter is set only after the loop, a failure at any row
                        // discards all rows parsed so far. An empty results array gives an empty
                        // list.
                        JSONArray dataArray = response.getJSONArray("results");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.getJSONObject(i);

                            // A new instance on each iteration, so the list never holds the same
                            // object twice.
                            playerRankingItems = new PlayerRankingItems();
                            playerRankingItems.player_id = dataObj.getString("player_id");
                            playerRankingItems.player_name = dataObj.getString("player_name");

                            playerRankingItems.player_rank = dataObj.getString("player_rank");
                            // The server's player_rating becomes player_point and match_played
                            // becomes total_match.
                            playerRankingItems.player_point = dataObj.getString("player_rating");
                            playerRankingItems.total_match = dataObj.getString("match_played");
                            playerRankingItems.player_follow_status = dataObj.getString("is_following");

                            playerRankingItemsArrayList.add(playerRankingItems);

                        }
                        // Installing a new adapter replaces the previous list content entirely.
                        adapter = new PlayerRankingAdapter(getActivity(), playerRankingItemsArrayList);
                        listPlayerRanking.setAdapter(adapter);

                    }
                    // Runs for any reply that parses, whether success was "1" or not, so the
                    // dialog does not stay up.
                    ConnectionDetector.dismiss_dialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ConnectionDetector.dismiss_dialog();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors, including the final timeout, only dismiss the dialog and show
                // nothing to the user.
                ConnectionDetector.dismiss_dialog();

            }
        });

        // Initial timeout 5000 ms, 3 retries, multiplier 2. Volley adds twice the current timeout
        // on each retry, so the attempts time out after 5 s, 15 s, 45 s and 135 s.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                3,
                2));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest, "place_tag");

    }


}
