/*
 * Fetches one format's team ranking with a Volley POST and lists it. onCreateView sets the title
 * from the title field and, when online, calls getTeamRankingData, which sends matchType and the
 * app user id. The JSON results are copied field by field into TeamRankingItems and shown through
 * TeamRankingAdapter. The progress dialog opened before the request closes in both callbacks.
 * Subclasses change only matchType and title.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.TeamRankingAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.TeamRankingItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.url.CricketBangladeshUrl;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team ranking of one format from /rankteam. match_type is "2" (Test) here; the ODI and T20
 * screens extend this one with "1" and "3", as the player ranking tabs send them.
 */
public class TeamRankingTestFragment extends Fragment {
    ListView listTeamRanking;
    /**
     * Package-private so subclasses can overwrite it. Their constructors run after these
     * initializers, so a value they assign replaces the Test default before onCreateView reads it.
     */
    String matchType = CricketBangladeshFlags.TEST;
    String title = "টেস্ট দল র‍্যাংকিং";

    public TeamRankingTestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_team_ranking, container, false);
        listTeamRanking = (ListView) rootView.findViewById(R.id.listTeamRanking);
        ((MainActivity) getActivity()).setTitle(title);
        if (ConnectionDetector.isInternetAvailable(getActivity())) {
            getTeamRankingData();
        } else {
            ConnectionDetector.internetConnectivityAlert(getActivity());
        }
        return rootView;
    }

    private void getTeamRankingData() {
        ConnectionDetector.show_dialog(getActivity());

        Map<String, String> map = new HashMap<>();
        map.put("security_code", "YOUR_SECURITY_CODE");
        map.put("match_type", matchType);
        // Read from MainActivity.app_user_id as it stands when the request is built.
        map.put("user_id", MainActivity.app_user_id);

        CustomRequest request = new CustomRequest(Request.Method.POST, CricketBangladeshUrl.TEAM_RANKING_URL, map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Team Ranking", "" + response);
                        try {
                            // Whole-string regex match, so only exactly "1" builds the list. Any
                            // other value leaves the ListView without an adapter.
                            if (response.getString("success").matches("1")) {
                                ArrayList<TeamRankingItems> teamRankingItemsList = new ArrayList<>();
                                JSONArray dataArray = response.getJSONArray("results");
                                // Parsing is manual: each of the six keys is read with getString,
                                // which throws JSONException if a key is absent. One bad entry
                                // therefore aborts the loop, and no adapter is set, even for rows
                                // already parsed. For example, if the third entry lacks team_rank,
                                // the two parsed items are discarded.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataObj = dataArray.getJSONObject(i);
                                    TeamRankingItems item = new TeamRankingItems();
                                    item.team_id = dataObj.getString("team_id");
                                    item.team_name = dataObj.getString("team_name");
                                    item.team_match = dataObj.getString("team_match");
                                    item.team_points = dataObj.getString("team_points");
                                    item.team_rank = dataObj.getString("team_rank");
                                    item.team_follow_status = dataObj.getString("team_follow_status");
                                    teamRankingItemsList.add(item);
                                }
                                // A fresh adapter is set on each successful response. An empty
                                // results array gives an empty list rather than no adapter.
                                listTeamRanking.setAdapter(new TeamRankingAdapter(getActivity(), teamRankingItemsList));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so the dialog is dismissed even when parsing fails.
                        ConnectionDetector.dismiss_dialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectionDetector.dismiss_dialog();
            }
        });
        // Retry policy with a 5000 ms first timeout, three retries and a multiplier of 2, giving
        // timeouts of 5000, 15000, 45000 and 135000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));
        AppController.getInstance().addToRequestQueue(request, "place_tag");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks AppController to cancel pending requests tagged "place_tag", the tag every request
        // in these screens is queued with, so leaving the screen targets a ranking load still in
        // flight.
        AppController.getInstance().cancelPendingRequests("place_tag");
    }
}
