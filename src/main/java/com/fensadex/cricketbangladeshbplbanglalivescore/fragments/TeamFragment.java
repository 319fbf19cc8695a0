/*
 * Fills a two-column RecyclerView from a JSON file bundled in the app's assets rather than from
 * the network, so it needs no connection check or progress dialog. Gson reads the file straight
 * from a UTF-8 reader into TeamObj, and its team list becomes the TeamAdapter data.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.TeamAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.TeamObj;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The BPL teams grid, read from assets/teams.json. A tap opens the team's players.
 */
public class TeamFragment extends Fragment {
    RecyclerView rvTeam;

    public TeamFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_team, container, false);
        rvTeam = (RecyclerView) rootView.findViewById(R.id.rvTeam);
        rvTeam.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ((MainActivity) getActivity()).setTitle("বিপিএল দল");
        // If the asset cannot be opened or read, the IOException is caught and printed, and the
        // grid is left without an adapter.
        try {
            TeamObj teamObj = new Gson().fromJson(new InputStreamReader(getActivity().getAssets().open("teams.json"), "UTF-8"), TeamObj.class);
            rvTeam.setAdapter(new TeamAdapter(getActivity(), teamObj.team));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
