/*
 * Shows the one-day player ranking as one page of the ranking pager. When the page becomes visible
 * and a connection is available, setUserVisibleHint calls getOnedayPlayerRankingData, which posts
 * a Volley request for match type ONEDAY and the player type stored statically in RankingFragment.
 * The response listener then builds a new list and adapter from the JSON results. The loading
 * dialog is a static held by ConnectionDetector, so this page and its T20 and Test siblings show
 * and close the same one. Requests use the tag "place_tag", which the parent fragment cancels when
 * it pauses.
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

public class PlayerOnedayRankingFragment extends Fragment {
    ProgressDialog dialog;
    PlayerRankingItems playerRankingItems;
    PlayerRankingAdapter adapter;
    /**
     * A new list is built on each successful reply, so fetching again replaces the rows rather
     * than adding to them.
     */
    ArrayList<PlayerRankingItems> playerRankingItemsArrayList;


    ListView listPlayerRanking;

    TextView tvHeaderPlayerName, tvHeaderPlayerMatch, tvHeaderPlayerRank, tvHeaderPlayerPoints;

    public PlayerOnedayRankingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_player_ranking_category, container, false);
        initializeView(rootView);
        return rootView;
    }

    /**
     * Finds the list and the four column headers in the shared category layout and sets the
     * headers to the typeface held statically by MainActivity, so all three ranking pages share
     * that font.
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
     * Runs each time the pager changes this page's visibility, so the ranking is fetched again
     * whenever the user swipes back to it; becoming hidden does nothing.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (ConnectionDetector.isInternetAvailable(getActivity())) {
                getOnedayPlayerRankingData();
            } else {
                ConnectionDetector.internetConnectivityAlert(getActivity());
            }
        }
    }

    private void getOnedayPlayerRankingData() {
        // If another page left the shared dialog open, it is closed first and then shown again for
        // this request; either branch ends with the dialog showing.
        if (ConnectionDetector.ballDialog.isShowing()) {
            ConnectionDetector.dismiss_dialog();
            ConnectionDetector.show_dialog(getActivity());
        } else {
            ConnectionDetector.show_dialog(getActivity());
        }

        Log.e("Player_Type", RankingFragment.player_type);
        String url = "http://cricket-scores.example:3000/rankplayer";

        // Form fields for the POST. Only match_type differs between the three ranking pages;
        // player_type comes from the static in RankingFragment and user_id from MainActivity.
        Map<String, String> mapPlayerRanking = new HashMap<>();
        mapPlayerRanking.put("security_code", "YOUR_SECURITY_CODE");
        mapPlayerRanking.put("player_type", RankingFragment.player_type);
        mapPlayerRanking.put("match_type", CricketBangladeshFlags.ONEDAY);
        mapPlayerRanking.put("user_id", MainActivity.app_user_id);

        CustomRequest jsonObjRequest = new CustomRequest(Request.Method.POST,
                url, mapPlayerRanking, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("JSON Response", "" + response);

                try {
                    String success = response.getString("success");
                    // matches() tests the whole string against the pattern, so only exactly "1"
                    // passes; "01" or "true" leave the current list untouched, though the dialog
                    // is still closed below.
                    if (success.matches("1")) {
                        playerRankingItemsArrayList = new ArrayList<>();


                        // getJSONArray and each getString throw JSONException when a key is
                        // missing, which jumps to the catch. The adapter is set only after the
                        // loop, so one bad row drops every row parsed so far and keeps the old
                        // list on screen. An empty array gives an empty list.
                        JSONArray dataArray = response.getJSONArray("results");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.getJSONObject(i);

                            // A fresh object on each pass, so every list entry is distinct even
                            // though the field is reused.
                            playerRankingItems = new PlayerRankingItems();
                            playerRankingItems.player_id = dataObj.getString("player_id");
                            playerRankingItems.player_name = dataObj.getString("player_name");

                            playerRankingItems.player_rank = dataObj.getString("player_rank");
                            // The reply's player_rating is stored as player_point and match_played
                            // as total_match.
                            playerRankingItems.player_point = dataObj.getString("player_rating");
                            playerRankingItems.total_match = dataObj.getString("match_played");
                            playerRankingItems.player_follow_status = dataObj.getString("is_following");

                            playerRankingItemsArrayList.add(playerRankingItems);

                        }
                        // Setting a new adapter replaces whatever the list showed before.
                        adapter = new PlayerRankingAdapter(getActivity(), playerRankingItemsArrayList);
                        listPlayerRanking.setAdapter(adapter);

                    }
                    // Reached both on success and when success is not "1", so the dialog never
                    // stays open after a reply that parses.
                    ConnectionDetector.dismiss_dialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ConnectionDetector.dismiss_dialog();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts after all retries and server or network errors only close the dialog;
                // the user sees no message.
                ConnectionDetector.dismiss_dialog();

            }
        });

        // Sets a 5000 ms first timeout, 3 retries and a backoff multiplier of 2. Volley adds the
        // current timeout times 2 on each retry, so the four attempts wait 5 s, 15 s, 45 s and 135
        // s before the error listener runs.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                3,
                2));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest, "place_tag");

    }

}
