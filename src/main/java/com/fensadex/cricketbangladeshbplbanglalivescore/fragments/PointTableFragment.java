/*
 * Shows one series' point table as an expandable list, with one group per table group and one
 * child row per team. The three-argument constructor stores the series id and name, and
 * onCreateView inflates the layout and shows the name. Each time the fragment becomes visible,
 * setUserVisibleHint checks connectivity and then posts the series id through the Volley queue.
 * The response is parsed into header items that own their child lists, bound to PointTableAdapter,
 * and every group is expanded. The loading dialog is a static shared through ConnectionDetector,
 * and it is dismissed on success, on a JSON error and on a network error.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.PointTableAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.PointTableChildItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.PointTableHeaderItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointTableFragment extends Fragment {

    ExpandableListView elvPointTable;
    TextView tvSeriesNameInPointTable;


    /**
     * Replaced by a fresh list on each successful response, so loading the data again does not
     * append duplicate groups.
     */
    List<PointTableHeaderItems> ptHeaderItems;

    PointTableAdapter ptAdapter;


    /**
     * Set only by the three-argument constructor; the no-argument constructor leaves both null, so
     * the request then sends a null series_id.
     */
    String seriesId, seriesName;
    Context context;
    View rootView;

    /**
     * The framework needs a public no-argument constructor to recreate a fragment; that path
     * leaves seriesId, seriesName and context unset.
     */
    public PointTableFragment() {
    }

    /**
     * The arguments are held in plain fields rather than an arguments Bundle, so they are not
     * restored when the system recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public PointTableFragment(Context context, String seriesId, String seriesName) {
        this.context = context;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        Log.e("Point Table", "Series Id: " + this.seriesId + "\nSeries Name: " + this.seriesName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_point_table, container, false);
        // Overwrites any constructor-supplied context with the hosting activity; the adapter built
        // in onResponse uses this value.
        context = getActivity();
        initializeUI(rootView);
        return rootView;
    }


    private void initializeUI(View rootView) {

        elvPointTable = (ExpandableListView) rootView.findViewById(R.id.elvPointTable);
        tvSeriesNameInPointTable = (TextView) rootView.findViewById(R.id.tvSeriesNameInPointTable);

        tvSeriesNameInPointTable.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSeriesNameInPointTable.setText(seriesName);

    }

    public void onResume() {
        super.onResume();
        MainActivity.loadAd = 1;

        // The same title is also stored in MainActivity.mTitle, so the activity's saved title
        // matches what the action bar shows.
        getActivity().getActionBar().setTitle("\u09ab\u09bf\u0995\u09cd\u09b8\u099a\u09be\u09b0");
        MainActivity.mTitle = "\u09ab\u09bf\u0995\u09cd\u09b8\u099a\u09be\u09b0";

        //Google Analytics
        MainActivity.mTracker.setScreenName("Point Table");
        MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Called when this page's visibility changes. The server is queried every time the page turns
     * visible, not once in onCreateView, so each visit reloads the table.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser) {
            // When offline, no request is made and only the connectivity alert is shown.
            if (ConnectionDetector.isInternetAvailable(getActivity())) {
                fetchPointTableDataFromServer();
            } else {
                ConnectionDetector.internetConnectivityAlert(getActivity());
            }
            //Google Analytics
            MainActivity.mTracker.setScreenName("Point Table");
            MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }


    private void fetchPointTableDataFromServer() {
        // The dialog is one static instance; if an earlier request left it showing, it is closed
        // and reopened for this activity so only one is on screen.
        if (ConnectionDetector.ballDialog.isShowing()) {
            ConnectionDetector.dismiss_dialog();
            ConnectionDetector.show_dialog(getActivity());
        } else {
            ConnectionDetector.show_dialog(getActivity());
        }

        // The POST body carries the security code and the series whose table is wanted.
        Map<String, String> params = new HashMap<String, String>();
        params.put("security_code", "YOUR_SECURITY_CODE");
        params.put("series_id", seriesId);

        CustomRequest customRequest = new CustomRequest(Request.Method.POST, "http://scores.example:3000/point_table", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Point Table Response", response.toString());
                        try {
                            // The success flag is compared as the string "1"; any other value only
                            // logs the server's msg and leaves the current list on screen.
                            if (response.getString("success").equals("1")) {
                                ptHeaderItems = new ArrayList<PointTableHeaderItems>();
                                JSONArray jsonResultArray = response.getJSONArray("results");
                                for (int i = 0; i < jsonResultArray.length(); i++) {
                                    PointTableHeaderItems headerItems = new PointTableHeaderItems();
                                    JSONObject jsonResultObject = jsonResultArray.getJSONObject(i);

                                    headerItems.pt_group_id = jsonResultObject.getString("group_id");
                                    headerItems.pt_group_name = jsonResultObject.getString("group_name");
                                    headerItems.pt_point_table_id = jsonResultObject.getString("point_table_id");

                                    // Each element of results becomes one group header, and its
                                    // teams array supplies that group's child rows.
                                    JSONArray jsonTeamsArray = jsonResultObject.getJSONArray("teams");

                                    for (int j = 0; j < jsonTeamsArray.length(); j++) {

                                        PointTableChildItems childItems = new PointTableChildItems();
                                        JSONObject jsonTeamsObject = jsonTeamsArray.getJSONObject(j);

                                        // Every column is kept as a string. getString throws
                                        // JSONException on a missing key, which jumps to the catch
                                        // below; groups finished before that point have already
                                        // been bound.
                                        childItems.pt_team_id = jsonTeamsObject.getString("id");
                                        childItems.pt_team_name = jsonTeamsObject.getString("team_name");
                                        childItems.pt_played_match = jsonTeamsObject.getString("total_match");
                                        childItems.pt_match_won = jsonTeamsObject.getString("won");
                                        childItems.pt_match_lost = jsonTeamsObject.getString("lost");
                                        childItems.pt_match_tied = jsonTeamsObject.getString("tied");
                                        childItems.pt_no_result = jsonTeamsObject.getString("no_result");
                                        childItems.pt_points = jsonTeamsObject.getString("point");
                                        childItems.pt_net_run_rate = jsonTeamsObject.getString("net_run_rate");

                                        headerItems.ptChildList.add(childItems);
                                    }

                                    ptHeaderItems.add(headerItems);

                                    // The adapter is rebuilt after each group is added. With two
                                    // groups, the first pass binds and expands one group, and the
                                    // second binds a new adapter holding both and expands indexes
                                    // 0 and 1.
                                    ptAdapter = new PointTableAdapter(context, ptHeaderItems);
                                    elvPointTable.setAdapter(ptAdapter);

                                    // Expands every group so team rows are visible without a tap.
                                    for (int k = 0; k < ptHeaderItems.size(); k++) {
                                        elvPointTable.expandGroup(k);
                                    }
                                }
                            } else {
                                Log.e("Point Table", response.getString("msg"));
                            }

                            // Reached on both the success and failure branches, so the dialog
                            // closes either way.
                            ConnectionDetector.dismiss_dialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ConnectionDetector.dismiss_dialog();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only closes the dialog; the previously bound list
                        // stays as it was.
                        ConnectionDetector.dismiss_dialog();
                    }
                });

        // Initial timeout 5000 ms, up to 3 retries, backoff multiplier 2. Volley grows the timeout
        // by timeout times multiplier on each retry: 5000, then 15000, 45000 and 135000 ms.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));
        // Volley delivers the listeners on the main thread, which is why onResponse can touch the
        // list view directly.
        AppController.getInstance().addToRequestQueue(customRequest);
    }
}
