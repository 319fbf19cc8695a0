/*
 * Turns a list of squad entries into rows of adapter_team_squad, showing each player's name and
 * role in the shared Bengali typeface. A ViewHolder stored in the row's tag keeps the lookups and
 * typeface setup to the first inflation, and recycled rows only get new text.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.LiveScoreTeamSquadItems;

import java.util.ArrayList;

/**
 * Shows one squad member per row: name and role.
 */
public class LiveScoreTeamSquadAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference, not copied; later changes to the list show once the adapter is notified.
     */
    ArrayList<LiveScoreTeamSquadItems> teamSquadItemsList;

    public LiveScoreTeamSquadAdapter(Context context, ArrayList<LiveScoreTeamSquadItems> teamSquadItemsList) {
        this.context = context;
        this.teamSquadItemsList = teamSquadItemsList;
    }

    @Override
    public int getCount() {
        return teamSquadItemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return teamSquadItemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }

    private class ViewHolder {
        TextView tvPlayerName;
        TextView tvPlayerRole;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_team_squad, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvPlayerName = (TextView) convertView.findViewById(R.id.tvSquadPlayerName);
            viewHolder.tvPlayerRole = (TextView) convertView.findViewById(R.id.tvSquadPlayerRole);
            // Needs MainActivity.onCreate to have set the typeface before any row is built.
            viewHolder.tvPlayerName.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvPlayerRole.setTypeface(MainActivity.typefaceSolaimanLipi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row's text is set on every bind, so a recycled row never shows the previous player.
        viewHolder.tvPlayerName.setText(teamSquadItemsList.get(position).playerName);
        viewHolder.tvPlayerRole.setText(teamSquadItemsList.get(position).playerRole);
        return convertView;
    }
}
