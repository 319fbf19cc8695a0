/*
 * Shows the T20 player ranking as the first page of the ranking pager. Each time the page becomes
 * visible, setUserVisibleHint checks connectivity and either shows ConnectionDetector's alert or
 * calls getT20PlayerRankingData. That method posts the T20 match type together with
 * RankingFragment's static player type, then turns the JSON results into rows for a new
 * PlayerRankingAdapter. The loading dialog is a static shared through ConnectionDetector with the
 * other ranking pages. Requests are tagged "place_tag" so that the parent fragment can cancel them
 * when it pauses.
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

public class PlayerT20RankingFragment extends Fragment {
    ProgressDialog dialog;
    PlayerRankingItems playerRankingItems;
    PlayerRankingAdapter adapter;
    /**
     * Replaced by a new list on every successful reply, so rows never pile up across fetches.
     */
    ArrayList<PlayerRankingItems> playerRankingItemsArrayList;


    ListView listPlayerRanking;

    TextView tvHeaderPlayerName, tvHeaderPlayerMatch, tvHeaderPlayerRank, tvHeaderPlayerPoints;

    public PlayerT20RankingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_player_ranking_category, container, false);
        initializeView(rootView);
        return rootView;
    }

    /**
     * Finds the ranking list and its four header labels in the layout shared with the Test and
     * one-day pages and applies MainActivity's static typeface to the headers.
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
     * Called by the pager whenever this page gains or loses visibility; only gaining it triggers a
     * fetch, and it does so on every visit.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (ConnectionDetector.isInternetAvailable(getActivity())) {
                getT20PlayerRankingData();
            } else {
                ConnectionDetector.internetConnectivityAlert(getActivity());
            }
        }
    }

    private void getT20PlayerRankingData() {
        // Both branches leave the shared dialog showing. A copy left open by a sibling page is
        // closed first so that it is reopened for this activity.
        if (ConnectionDetector.ballDialog.isShowing()) {
            ConnectionDetector.dismiss_dialog();
            ConnectionDetector.show_dialog(getActivity());
        } else {
            ConnectionDetector.show_dialog(getActivity());
        }

        Log.e("Player_Type", RankingFragment.player_type);
        String url = "http://cricket-scores.example:3000/rankplayer";
        // match_type is the only field that sets this request apart from the sibling pages;
        // player_type and user_id are statics read from RankingFragment and MainActivity.
        Map<String, String> mapPlayerRanking = new HashMap<>();
        mapPlayerRanking.put("security_code", "YOUR_SECURITY_CODE");
        mapPlayerRanking.put("player_type", RankingFragment.player_type);
        mapPlayerRanking.put("match_type", CricketBangladeshFlags.T20);
        mapPlayerRanking.put("user_id", MainActivity.app_user_id);

        CustomRequest jsonObjRequest = new CustomRequest(Request.Method.POST,
                url, mapPlayerRanking, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("JSON Response", "" + response);

                try {
                    String success = response.getString("success");
                    // A whole-string regex match, so the value must be exactly "1". Any other
                    // value keeps the current list but still reaches the dialog dismissal.
                    if (success.matches("1")) {
                        playerRankingItemsArrayList = new ArrayList<>();


                        // A missing key in the reply or in any row throws JSONException. Because
                        // the adapter is attached only after the loop, the rows parsed before the
                        // failure are dropped. A zero-length results array produces an empty list.
                        JSONArray dataArray = response.getJSONArray("results");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.getJSONObject(i);

                            // Each pass creates a new item, so list entries are separate objects.
                            playerRankingItems = new PlayerRankingItems();
                            playerRankingItems.player_id = dataObj.getString("player_id");
                            playerRankingItems.player_name = dataObj.getString("player_name");

                            playerRankingItems.player_rank = dataObj.getString("player_rank");
                            // player_rating maps to player_point and match_played maps to
                            // total_match.
                            playerRankingItems.player_point = dataObj.getString("player_rating");
                            playerRankingItems.total_match = dataObj.getString("match_played");
                            playerRankingItems.player_follow_status = dataObj.getString("is_following");

                            playerRankingItemsArrayList.add(playerRankingItems);

                        }
                        // A new adapter replaces the old one rather than updating it.
                        adapter = new PlayerRankingAdapter(getActivity(), playerRankingItemsArrayList);
                        listPlayerRanking.setAdapter(adapter);

                    }
                    // Runs whether or not success was "1", so a reply that parses always closes
                    // the dialog.
                    ConnectionDetector.dismiss_dialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ConnectionDetector.dismiss_dialog();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a final timeout, just closes the dialog without
                // telling the user.
                ConnectionDetector.dismiss_dialog();

            }
        });

        // The first timeout is 5000 ms, with 3 retries and a multiplier of 2. Each retry adds
        // twice the current timeout, giving attempts of 5 s, 15 s, 45 s and 135 s.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                3,
                2));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest, "place_tag");

    }

}
