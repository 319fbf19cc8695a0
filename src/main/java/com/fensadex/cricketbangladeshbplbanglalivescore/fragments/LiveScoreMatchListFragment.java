/*
 * Fetches the list of live matches from the server, caches the raw reply in shared preferences and
 * shows one row per match; tapping a row opens the single-match fragment for that match.
 * onCreateView wires the row click and, when online, calls getLiveMatchResult, whose success
 * listener hands the body to setLiveScoreData, which builds liveMatchItemsArrayList and a new
 * adapter over it. The click handler reads that same list by position, so row i maps to list index
 * i. The chosen id travels through the static LiveScoreSingleMatchFragment.match_id, not through
 * fragment arguments. Requests use the tag "place_tag" so onPause can drop them.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.LiveScoreMatchListAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.LiveMatchItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the live match list
 */
public class LiveScoreMatchListFragment extends Fragment {

    LinearLayout linLayoutMatchFixture;
    ListView listLiveScore;

    // Live Match Items object
    LiveMatchItems liveMatchItems;

    // ArrayList of Live Match Items
    ArrayList<LiveMatchItems> liveMatchItemsArrayList;

    // Live Match Adapter
    LiveScoreMatchListAdapter adapter;
    /**
     * The overlay, for the click listener inside showOverLay; each call to showOverLay replaces it
     * with a new dialog.
     */
    public Dialog dialog;
    String day, month;
    /**
     * day, month and counter are fields shared by every item parsed in setLiveScoreData; all three
     * are reset at the start of each item.
     */
    int counter = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the click listener and the fetch, since setLiveScoreData later
        // sets the adapter on listLiveScore.
        View fragmentView = inflater.inflate(R.layout.fragment_livescore_score_list, container, false);

        // Set header
        ((MainActivity) getActivity()).setTitle(getActivity().getResources().getString(R.string.livescore));

        // Initialize views
        linLayoutMatchFixture = (LinearLayout) fragmentView.findViewById(R.id.linLayoutMatchFixture);
        listLiveScore = (ListView) fragmentView.findViewById(R.id.listLiveScore);

        // Rows exist only after setLiveScoreData has set an adapter, so liveMatchItemsArrayList is
        // already filled when a click arrives.
        listLiveScore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // On the first tap while isDemoDisplayed is false, the flag is written and
                // committed before the overlay is shown, so the overlay appears once until that
                // preference is cleared; the match still opens underneath it.
                if (!MainActivity.settingsPrefs.getBoolean("isDemoDisplayed", false)) {
                    MainActivity.settingsEditor.putBoolean("isDemoDisplayed", true);
                    MainActivity.settingsEditor.commit();
                    showOverLay();
                }

                // Connectivity is rechecked on every tap; an offline tap only raises the alert and
                // stays on the list.
                if (ConnectionDetector.isInternetAvailable(getActivity())) {
                    LiveScoreSingleMatchFragment liveScoreSingleMatchFragment = new LiveScoreSingleMatchFragment();
                    // Inserting new fragment
                    if (liveScoreSingleMatchFragment != null) {

                        // Putting selected match id
                        LiveScoreSingleMatchFragment.match_id = liveMatchItemsArrayList.get(i).match_id;

                        // Order matters: onPause and hide both use lastElement before the push,
                        // because after push lastElement is the new fragment and the list would
                        // not be hidden. Calling onPause here also cancels this fragment's pending
                        // "place_tag" requests.
                        FragmentTransaction fragTransaction = MainActivity.fragmentManager.beginTransaction();
                        fragTransaction.add(R.id.frame_container, liveScoreSingleMatchFragment);
                        MainActivity.fragmentStack.lastElement().onPause();
                        fragTransaction.hide(MainActivity.fragmentStack.lastElement());
                        MainActivity.fragmentStack.push(liveScoreSingleMatchFragment);

                        fragTransaction.commit();
                    }

                } else {
                    // Display a dialog to turn internet on
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }
            }
        });

        // Without a connection no request is sent, and the list stays empty until the view is
        // created again.
        if (ConnectionDetector.isInternetAvailable(getActivity())) {
            // Fetches live match data
            getLiveMatchResult();
        } else {
            // Display a dialog to turn internet on
            ConnectionDetector.internetConnectivityAlert(getActivity());
        }

        return fragmentView;
    }

    /**
     * Builds a full-screen translucent dialog with an animated image, using the shared
     * MainActivity.animation; a tap anywhere on its root layout dismisses it.
     */
    private void showOverLay() {
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.demo_transparent);
        RelativeLayout transparent = (RelativeLayout) dialog.findViewById(R.id.transparent);
        ImageView gifView = (ImageView) dialog.findViewById(R.id.gif_view);
        gifView.startAnimation(MainActivity.animation);

        transparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels requests tagged "place_tag", the tag getLiveMatchResult uses, so a late reply
        // does not reach setLiveScoreData after the user leaves. The details fragment queues under
        // the same tag, so its pending requests are dropped too.
        AppController.getInstance().cancelPendingRequests("place_tag");
    }

    /**
     * Call the api to fetch the live match list
     */
    private void getLiveMatchResult() {
        // Show ball loading dialog
        ConnectionDetector.show_dialog(getActivity());

        // To hold the API parameters
        Map<String, String> params = new HashMap<String, String>();


        params.put("security_code", "YOUR_SECURITY_CODE");
        // app_user_id is read from MainActivity's static field each time the request is built.
        params.put("user_id", MainActivity.app_user_id);

        // Creating a new custom request object
        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.POST,
                "http://api.example:3000/livematches", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw body is cached under livescore_data before parsing, so it is
                        // stored even when setLiveScoreData later rejects it.
                        if(null != response) {
                            // Store the JSON string data to Shared Preference
                            MainActivity.appDataEditor.putString("livescore_data", response);
                            MainActivity.appDataEditor.commit();
                            setLiveScoreData(response);
                        }
                    }
                }, new Response.ErrorListener() {
            // Volley calls this once the retry policy below is used up: a 5000 ms first timeout
            // and 3 retries, each timeout growing by twice itself, giving 5000, 15000, 45000 and
            // 135000 ms. Only the loading dialog is closed; the list keeps its previous adapter,
            // or stays empty on first load.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismiss ball loading dialog
                ConnectionDetector.dismiss_dialog();
            }
        });
        // Retry policy on time out
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 2f));
        // Adding the request to a queue manager
        AppController.getInstance().addToRequestQueue(stringRequest, "place_tag");
    }

    /**
     * Setting JSON object for layout
     *
     * @param response server response
     */
    private void setLiveScoreData(String response) {
        // Only success == 1 replaces the list and the adapter; any other code, or a JSON error,
        // just closes the loading dialog and leaves the previous rows.
        JSONObject responseObject;
        try {
            responseObject = new JSONObject(response);
            // getInt throws JSONException when success is missing or cannot be read as a number,
            // which lands in the catch.
            if (responseObject.getInt("success") == 1) {
                // A fresh list per reply, so repeated calls do not append duplicate matches.
                liveMatchItemsArrayList = new ArrayList<LiveMatchItems>();
                JSONArray jsonSingleArray = responseObject.getJSONArray("results");
                // Setting model
                for (int i = 0; i < jsonSingleArray.length(); i++) {
                    counter = 0;
                    day = month = "";
                    JSONObject singleObject = jsonSingleArray.getJSONObject(i);
                    liveMatchItems = new LiveMatchItems();
                    liveMatchItems.match_id = singleObject.getString("id");
                    liveMatchItems.match_title = singleObject.getString("match_title");
                    liveMatchItems.match_type = singleObject.getString("match_type");
                    liveMatchItems.match_venue = singleObject.getString("venue");
                    String date = singleObject.getString("match_start_date");
                    // Splits on spaces: the first token becomes day, the second month, and the
                    // loop breaks at the third. For "A B C", day is A and month is B; a
                    // single-token value leaves month empty, and an empty value leaves both empty.
                    StringTokenizer st = new StringTokenizer(date, " ");
                    while (st.hasMoreTokens()) {
                        if (counter == 0) {
                            day = st.nextToken();
                        } else if (counter == 1) {
                            month = st.nextToken();
                        } else {
                            break;
                        }
                        counter++;
                    }
                    liveMatchItems.match_start_day = day;
                    liveMatchItems.match_start_month = month;
                    liveMatchItems.match_toss_info = singleObject.getString("toss_info");

                    // Setup individual team data
                    JSONObject jsonObject = singleObject.getJSONObject("score_summery");
                    // A missing score_summery object or team key throws and abandons the whole
                    // reply, not just this match.
                    liveMatchItems.match_team1_score = jsonObject.getString("team_one");
                    liveMatchItems.match_team2_score = jsonObject.getString("team_two");

                    liveMatchItemsArrayList.add(liveMatchItems);
                }

                // A new adapter is built over the new list on each successful reply instead of
                // updating the old one.
                adapter = new LiveScoreMatchListAdapter(getActivity(), liveMatchItemsArrayList);
                listLiveScore.setAdapter(adapter);

                // Dismiss ball loading dialog
                ConnectionDetector.dismiss_dialog();

            } else {
                // Dismiss ball loading dialog
                ConnectionDetector.dismiss_dialog();
            }

        } catch (JSONException e) {
            // On a parse error nothing is retried; only the dialog is closed.
            e.printStackTrace();
            // Dismiss ball loading dialog
            ConnectionDetector.dismiss_dialog();
        }

    }
}
