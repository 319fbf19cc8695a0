/*
 * Binds TeamRankingItems to ListView rows that show a team's name, matches, rating and points.
 * getView takes a row's ViewHolder back from its tag when the list passes a recycled view, and
 * sets the fonts and texts on every call. The caller's list is read by position, so it can be
 * updated in place before the adapter is notified.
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
import com.fensadex.cricketbangladeshbplbanglalivescore.model.TeamRankingItems;

import java.util.ArrayList;

public class TeamRankingAdapter extends BaseAdapter {
    Context context;
    ArrayList<TeamRankingItems> teamRankingItemList;

    public TeamRankingAdapter(Context context, ArrayList<TeamRankingItems> teamRankingItemList) {
        this.context = context;
        this.teamRankingItemList = teamRankingItemList;
    }

    @Override
    public int getCount() {
        return teamRankingItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row views kept in the row's tag, so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        TextView tvTeamName;
        TextView tvTeamFollow;
        TextView tvTeamMatch;
        TextView tvTeamRating;
        TextView tvTeamPoints;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_team_ranking, null);
            viewHolder = new ViewHolder();

            viewHolder.tvTeamName = convertView.findViewById(R.id.tvTeamName);
            viewHolder.tvTeamFollow = convertView.findViewById(R.id.tvTeamFollow);
            viewHolder.tvTeamMatch = convertView.findViewById(R.id.tvTeamMatch);
            viewHolder.tvTeamRating = convertView.findViewById(R.id.tvTeamRating);
            viewHolder.tvTeamPoints = convertView.findViewById(R.id.tvTeamPoints);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Fonts are applied on every bind, to new and reused rows alike.
        viewHolder.tvTeamName.setTypeface(MainActivity.typefaceSolaimanLipi);
        viewHolder.tvTeamFollow.setTypeface(MainActivity.typefaceSolaimanLipi);
        viewHolder.tvTeamMatch.setTypeface(MainActivity.typefaceSolaimanLipi);
        viewHolder.tvTeamRating.setTypeface(MainActivity.typefaceSolaimanLipi);
        viewHolder.tvTeamPoints.setTypeface(MainActivity.typefaceSolaimanLipi);

        viewHolder.tvTeamName.setText(teamRankingItemList.get(position).team_name);
        viewHolder.tvTeamMatch.setText(teamRankingItemList.get(position).team_match);
        // team_rank fills the rating column.
        viewHolder.tvTeamRating.setText(teamRankingItemList.get(position).team_rank);
        viewHolder.tvTeamPoints.setText(teamRankingItemList.get(position).team_points);

        return convertView;
    }
}
