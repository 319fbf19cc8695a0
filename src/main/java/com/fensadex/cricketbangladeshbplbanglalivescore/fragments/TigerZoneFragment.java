/*
 * Loads the Bangladesh player list for the current app user id and lets a tap open one player's
 * profile. View creation sets the title, attaches the click handler and starts the request if
 * online. The success callback stores the parsed list in tigerZoneItemsList and binds it to
 * TigerZoneAdapter. A tap writes the chosen player_id into TigerZoneProfileFragment's static
 * field, then adds, hides and pushes through MainActivity's shared fragment manager and stack.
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
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.TigerZoneAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.TigerZoneItems;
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
 * The Bangladesh players from /tigerzone. A tap opens the player's profile.
 */
public class TigerZoneFragment extends Fragment {
    ListView listTigerZone;
    /**
     * Set only by a successful response and null before that. It is the same list the adapter
     * shows, so a row position indexes it directly.
     */
    ArrayList<TigerZoneItems> tigerZoneItemsList;

    public TigerZoneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tiger_zone, container, false);
        listTigerZone = (ListView) rootView.findViewById(R.id.listTigerZone);
        ((MainActivity) getActivity()).setTitle("টাইগার জোন");
        listTigerZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be written before the profile fragment creates its view, since its request
                // reads player_id from this static field at that point.
                TigerZoneProfileFragment.player_id = tigerZoneItemsList.get(position).player_id;
                TigerZoneProfileFragment fragment = new TigerZoneProfileFragment();
                FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                // Added rather than replaced, so this list stays in the container, only hidden,
                // and keeps its loaded rows beneath the profile.
                fragmentTransaction.add(R.id.frame_container, fragment);
                // lastElement is taken before the push, so the covered screen, not the new
                // profile, is paused and hidden. Its onPause, in these screens, cancels tagged
                // requests.
                MainActivity.fragmentStack.lastElement().onPause();
                fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                MainActivity.fragmentStack.push(fragment);
                fragmentTransaction.commit();
            }
        });
        if (ConnectionDetector.isInternetAvailable(getActivity())) {
            getTigerZoneData();
        } else {
            ConnectionDetector.internetConnectivityAlert(getActivity());
        }
        return rootView;
    }

    private void getTigerZoneData() {
        ConnectionDetector.show_dialog(getActivity());

        Map<String, String> map = new HashMap<>();
        map.put("security_code", "YOUR_SECURITY_CODE");
        // The user id is read from MainActivity.app_user_id as it stands when the request is
        // built.
        map.put("user_id", MainActivity.app_user_id);

        CustomRequest request = new CustomRequest(Request.Method.POST, CricketBangladeshUrl.TIGER_ZONE_URL, map,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Tiger Zone", "" + response);
                        try {
                            // matches("1") is a regex over the whole string, so "1" passes and
                            // "01" or "1 " do not. Anything else leaves both the list and the
                            // field unchanged.
                            if (response.getString("success").matches("1")) {
                                tigerZoneItemsList = new Gson().fromJson(response.getJSONArray("results").toString(),
                                        new TypeToken<ArrayList<TigerZoneItems>>() {
                                        }.getType());
                                listTigerZone.setAdapter(new TigerZoneAdapter(getActivity(), tigerZoneItemsList));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // After the catch, so the dialog closes on every outcome of the success
                        // callback.
                        ConnectionDetector.dismiss_dialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectionDetector.dismiss_dialog();
            }
        });
        // Timeouts grow as 5000, 15000, 45000 and 135000 ms across at most four attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));
        AppController.getInstance().addToRequestQueue(request, "place_tag");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppController.getInstance().cancelPendingRequests("place_tag");
    }
}
