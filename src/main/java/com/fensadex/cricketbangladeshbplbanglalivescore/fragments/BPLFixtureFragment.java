/*
 * Shows the BPL fixture: it parses fixture.json from assets with Gson into a FixtureObj and gives
 * its fixture list to a BPLFixtureAdapter in a vertical RecyclerView.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.BPLFixtureAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.FixtureObj;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The BPL fixture, read from assets/fixture.json.
 */
public class BPLFixtureFragment extends Fragment {
    RecyclerView rvBPLFixture;

    public BPLFixtureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bpl_fixture, container, false);
        rvBPLFixture = (RecyclerView) rootView.findViewById(R.id.rvBPLFixture);
        rvBPLFixture.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((MainActivity) getActivity()).setTitle("বিপিএল ফিক্সচার");
        try {
            // Decodes the file as UTF-8 and parses it on the main thread each time the view is
            // created.
            FixtureObj fixtureObj = new Gson().fromJson(new InputStreamReader(getActivity().getAssets().open("fixture.json"), "UTF-8"), FixtureObj.class);
            rvBPLFixture.setAdapter(new BPLFixtureAdapter(getActivity(), fixtureObj.fixture));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
