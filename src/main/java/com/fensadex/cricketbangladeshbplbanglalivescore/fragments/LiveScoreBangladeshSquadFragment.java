/*
 * Shows a squad list. onCreateView builds fifteen rows, each with the same fixed player name and
 * role strings, and binds them to the ListView through LiveScoreTeamSquadAdapter.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.LiveScoreTeamSquadAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.LiveScoreTeamSquadItems;

import java.util.ArrayList;

public class LiveScoreBangladeshSquadFragment extends Fragment {
    ListView listTeamSquad;
    ArrayList<LiveScoreTeamSquadItems> teamList;
    LiveScoreTeamSquadAdapter adapter;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_livescore_team_list, container, false);
        listTeamSquad=(ListView)view.findViewById(R.id.listTeamSquad);
        // A new list is built on every view creation, so when the view is recreated it holds
        // exactly fifteen rows again instead of adding more.
        teamList=new ArrayList<>();
       for(int i=0;i<15;i++)
       {
           LiveScoreTeamSquadItems item=new LiveScoreTeamSquadItems();
           item.playerName="মাশরাফি বিন মর্তোজা";
           item.playerRole="বলার";
           teamList.add(item);
       }
        adapter=new LiveScoreTeamSquadAdapter(getActivity(),teamList);
        listTeamSquad.setAdapter(adapter);
        return view;
    }
}
