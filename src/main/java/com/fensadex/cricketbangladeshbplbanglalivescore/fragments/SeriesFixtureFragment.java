/*
 * Loads the series list with a Volley POST and shows it in a ListView. onCreateView sets the title
 * and attaches the tap handler, then starts the request only when a connection is found; otherwise
 * it shows an alert and the list stays empty. The response callback fills seriesFixtureItemsList.
 * The tap handler later reads that list to copy one series' id, title and point-table flag into
 * SeriesDetailsFragment's static fields before pushing that fragment. Pending tagged requests are
 * cancelled on pause.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.SeriesFixtureAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.SeriesFixtureItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.url.CricketBangladeshUrl;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The series list from /serieslist. A tap opens the series' matches and point table.
 */
public class SeriesFixtureFragment extends Fragment {
    ListView listSeriesFixture;
    /**
     * Null until a successful response arrives. The adapter is built from this same list, so a row
     * position indexes it directly.
     */
    ArrayList<SeriesFixtureItems> seriesFixtureItemsList;

    public SeriesFixtureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_series_fixture, container, false);
        listSeriesFixture = (ListView) rootView.findViewById(R.id.listSeriesFixture);
        ((MainActivity) getActivity()).setTitle("ফিক্সচার");
        listSeriesFixture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All three static fields must be written before the new SeriesDetailsFragment is
                // shown, since its pager and child pages read them when they create their views.
                SeriesDetailsFragment.series_id = seriesFixtureItemsList.get(position).series_id;
                SeriesDetailsFragment.series_name = seriesFixtureItemsList.get(position).series_title;
                SeriesDetailsFragment.series_point_table_available = seriesFixtureItemsList.get(position).series_point_table_available;
                SeriesDetailsFragment fragment = new SeriesDetailsFragment();
                FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.frame_container, fragment);
                // The top of the stack is read before the push; pushing first would make
                // lastElement return the new fragment, which would then be hidden. Calling onPause
                // directly lets the covered screen run its pause step, which in these screens
                // cancels tagged requests.
                MainActivity.fragmentStack.lastElement().onPause();
                fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                MainActivity.fragmentStack.push(fragment);
                fragmentTransaction.commit();
            }
        });
        if (ConnectionDetector.isInternetAvailable(getActivity())) {
            getSeriesFixtureData();
        } else {
            ConnectionDetector.internetConnectivityAlert(getActivity());
        }
        return rootView;
    }

    private void getSeriesFixtureData() {
        // The progress dialog shown here is dismissed in both the success and error callbacks, so
        // it closes whether the request succeeds, fails or returns JSON without the expected keys.
        ConnectionDetector.show_dialog(getActivity());

        Map<String, String> map = new HashMap<>();
        map.put("security_code", "YOUR_SECURITY_CODE");
        map.put("user_id", MainActivity.myPrefs.getString("user_id", ""));

        CustomRequest request = new CustomRequest(Request.Method.POST, CricketBangladeshUrl.SERIES_FIXTURE_URL, map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Series Fixture", "" + response);
                        try {
                            // matches is a whole-string regex test, so only exactly "1" passes and
                            // any other value leaves the list untouched. A missing success key
                            // throws JSONException, which is caught below.
                            if (response.getString("success").matches("1")) {
                                // The TypeToken gives Gson the full ArrayList<SeriesFixtureItems>
                                // type, which a plain class literal would lose to erasure.
                                seriesFixtureItemsList = new Gson().fromJson(response.getJSONArray("results").toString(),
                                        new TypeToken<ArrayList<SeriesFixtureItems>>() {
                                        }.getType());
                                listSeriesFixture.setAdapter(new SeriesFixtureAdapter(getActivity(), seriesFixtureItemsList));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ConnectionDetector.dismiss_dialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectionDetector.dismiss_dialog();
            }
        });
        // Volley's DefaultRetryPolicy with a 5000 ms first timeout, up to 3 retries and a
        // multiplier of 2. Each timeout grows by twice itself, giving 5000, 15000, 45000 and
        // 135000 ms over at most four attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));
        AppController.getInstance().addToRequestQueue(request, "place_tag");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppController.getInstance().cancelPendingRequests("place_tag");
    }
}
