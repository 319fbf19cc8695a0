/*
 * Builds the matches page for the series chosen earlier. On view creation it posts the static
 * SeriesDetailsFragment.series_id to the fixture endpoint when a connection is available, and
 * otherwise shows the connectivity alert. A success response is mapped with Gson into
 * MatchFixtureItems and handed to MatchFixtureAdapter for the ListView. The parsed list is kept
 * only as a local, and no tap handler is attached here.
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
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.MatchFixtureAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.MatchFixtureItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.url.CricketBangladeshUrl;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The matches tab of SeriesDetailsFragment, from /fixturebyseries for its series_id.
 */
public class SeriesMatchFixtureFragment extends Fragment {
    ListView listMatchFixture;

    public SeriesMatchFixtureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_series_match_fixture, container, false);
        listMatchFixture = (ListView) rootView.findViewById(R.id.listMatchFixture);
        if (ConnectionDetector.isInternetAvailable(getActivity())) {
            getMatchFixtureData();
        } else {
            ConnectionDetector.internetConnectivityAlert(getActivity());
        }
        return rootView;
    }

    private void getMatchFixtureData() {
        ConnectionDetector.show_dialog(getActivity());

        Map<String, String> map = new HashMap<>();
        map.put("security_code", "YOUR_SECURITY_CODE");
        // The id is read from the static field when the request is built. If it is still empty,
        // the request goes out with an empty series_id.
        map.put("series_id", SeriesDetailsFragment.series_id);

        CustomRequest request = new CustomRequest(Request.Method.POST, CricketBangladeshUrl.MATCH_FIXTURE_URL, map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Match Fixture", "" + response);
                        try {
                            // Only a success value of exactly "1" fills the list; otherwise the
                            // ListView keeps no adapter and shows nothing.
                            if (response.getString("success").matches("1")) {
                                // The TypeToken carries the generic element type through to Gson
                                // so each entry becomes a MatchFixtureItems.
                                List<MatchFixtureItems> matchFixtureItemsList = new Gson().fromJson(response.getJSONArray("results").toString(),
                                        new TypeToken<ArrayList<MatchFixtureItems>>() {
                                        }.getType());
                                listMatchFixture.setAdapter(new MatchFixtureAdapter(getActivity(), matchFixtureItemsList));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch, so the dialog also closes when reading
                        // success or results throws.
                        ConnectionDetector.dismiss_dialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectionDetector.dismiss_dialog();
            }
        });
        // Same schedule as the other screens: first timeout 5000 ms, then 15000, 45000 and 135000
        // ms, at most four attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));
        // Queued under the tag that the other fragments here pass to cancelPendingRequests in
        // their onPause.
        AppController.getInstance().addToRequestQueue(request, "place_tag");
    }
}
