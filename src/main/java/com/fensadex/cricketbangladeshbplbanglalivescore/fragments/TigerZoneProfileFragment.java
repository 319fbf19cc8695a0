/*
 * Shows one player's profile from a single POST keyed by the static player_id, which the Tiger
 * Zone list sets before pushing this fragment. The name and type go into two TextViews that use
 * the SolaimanLipi typeface from MainActivity. The batting and bowling arrays become two
 * ListViews, each bound through its own adapter and then passed to ListViewHeight. Pending tagged
 * requests are cancelled on pause, as in the other screens.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.TigerBatProfileAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.TigerBowlProfileAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ListViewHeight;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.TigerBatProfile;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.TigerBowlProfile;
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
 * One Tiger-zone player, player_id, from /playerdetails: name, type and the batting and bowling
 * figures per match type.
 */
public class TigerZoneProfileFragment extends Fragment {
    /**
     * Static and shared: it holds the last player chosen, or an empty string if none, and that
     * value is sent as it is.
     */
    public static String player_id = "";

    TextView tvTigerProfileName, tvTigerProfileType;
    ListView listTigerBatProfile, listTigerBowlProfile;

    public TigerZoneProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tiger_zone_profile, container, false);
        tvTigerProfileName = (TextView) rootView.findViewById(R.id.tvTigerProfileName);
        tvTigerProfileType = (TextView) rootView.findViewById(R.id.tvTigerProfileType);
        listTigerBatProfile = (ListView) rootView.findViewById(R.id.listTigerBatProfile);
        listTigerBowlProfile = (ListView) rootView.findViewById(R.id.listTigerBowlProfile);
        // The typeface is set before any text arrives; the response only changes the text.
        tvTigerProfileName.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTigerProfileType.setTypeface(MainActivity.typefaceSolaimanLipi);
        if (ConnectionDetector.isInternetAvailable(getActivity())) {
            getTigerProfileData();
        } else {
            ConnectionDetector.internetConnectivityAlert(getActivity());
        }
        return rootView;
    }

    private void getTigerProfileData() {
        ConnectionDetector.show_dialog(getActivity());

        Map<String, String> map = new HashMap<>();
        map.put("security_code", "YOUR_SECURITY_CODE");
        map.put("player_id", player_id);

        CustomRequest request = new CustomRequest(Request.Method.POST, CricketBangladeshUrl.TIGER_DETAILS_URL, map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Tiger Profile", "" + response);
                        try {
                            if (response.getString("success").matches("1")) {
                                // results is an object here, not an array as on the list screens.
                                // getJSONObject throws if it is missing or of another type, and
                                // the catch below then leaves every view unfilled.
                                JSONObject results = response.getJSONObject("results");
                                tvTigerProfileName.setText(results.getString("player_name"));
                                tvTigerProfileType.setText(results.getString("player_type"));
                                List<TigerBatProfile> batList = new Gson().fromJson(results.getJSONArray("batting").toString(),
                                        new TypeToken<ArrayList<TigerBatProfile>>() {
                                        }.getType());
                                // Both arrays are parsed before either adapter is set. If the
                                // bowling key is missing, the name and type set above stay shown,
                                // but neither list gets an adapter, so batting stays empty too.
                                List<TigerBowlProfile> bowlList = new Gson().fromJson(results.getJSONArray("bowling").toString(),
                                        new TypeToken<ArrayList<TigerBowlProfile>>() {
                                        }.getType());
                                listTigerBatProfile.setAdapter(new TigerBatProfileAdapter(getActivity(), batList));
                                listTigerBowlProfile.setAdapter(new TigerBowlProfileAdapter(getActivity(), bowlList));
                                // Each helper call comes after its list's setAdapter, so it works
                                // on the rows just bound.
                                ListViewHeight.setListViewHeight(listTigerBatProfile);
                                ListViewHeight.setListViewHeight(listTigerBowlProfile);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sits after the catch, so the dialog closes alike on success, on a
                        // success value other than "1", and on a JSONException.
                        ConnectionDetector.dismiss_dialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectionDetector.dismiss_dialog();
            }
        });
        // Same backoff as the list screens: 5000 ms, then 15000, 45000 and 135000 ms, up to four
        // attempts in all.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));
        AppController.getInstance().addToRequestQueue(request, "place_tag");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling by the shared tag asks AppController to drop this profile's request if it has
        // not finished, along with any other request queued under the same tag.
        AppController.getInstance().cancelPendingRequests("place_tag");
    }
}
