/*
 * Binds SeriesFixtureItems to ListView rows that show a series' date, title, host, teams, result
 * and a label of match counts per format. Rows are recycled through a FixtureViewHolder kept in
 * each row's tag. Fonts are therefore set once at inflation, while every text and the visibility
 * of the ivLastLinkLine view are set on each bind. That view shows on every row except the last.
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
import com.fensadex.cricketbangladeshbplbanglalivescore.model.SeriesFixtureItems;

import java.util.List;

public class SeriesFixtureAdapter extends BaseAdapter {
    Context context;
    List<SeriesFixtureItems> itemsList;

    public SeriesFixtureAdapter(Context context, List<SeriesFixtureItems> itemsList) {
        this.context = context;
        this.itemsList = itemsList;
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FixtureViewHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching lets the row get the list's layout
            // params; the ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_series_fixture, parent, false);
            holder = new FixtureViewHolder();

            holder.tvSeriesDate = (TextView) convertView.findViewById(R.id.tvSeriesDate);
            holder.tvSeriesName = (TextView) convertView.findViewById(R.id.tvSeriesName);
            holder.tvHostCountry = (TextView) convertView.findViewById(R.id.tvHostCountry);
            holder.tvTeamNames = (TextView) convertView.findViewById(R.id.tvTeamNames);
            holder.tvMatchTypes = (TextView) convertView.findViewById(R.id.tvMatchTypes);
            holder.tvMatchResult = (TextView) convertView.findViewById(R.id.tvMatchResult);
            holder.ivLastLinkLine = convertView.findViewById(R.id.ivLastLinkLine);

            holder.tvSeriesDate.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvSeriesName.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvHostCountry.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvTeamNames.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvMatchTypes.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvMatchResult.setTypeface(MainActivity.typefaceSolaimanLipi);

            convertView.setTag(holder);
        } else {
            holder = (FixtureViewHolder) convertView.getTag();
        }

        // Joins the three counts in T20, ODI, Test order, each in parentheses after its label.
        // Counts 4, 3 and 0 come out as label(4), label(3), label (0); the test label has a space
        // before its parenthesis.
        String gameTypes = "টি২০(" + itemsList.get(position).series_t20_match_count + "), \u0993\u09df\u09be\u09a8\u09a1\u09c7(" + itemsList.get(position).series_odi_match_count + "), টেস্ট (" + itemsList.get(position).series_test_match_count + ")";

        holder.tvSeriesDate.setText(itemsList.get(position).series_date);
        holder.tvSeriesName.setText(itemsList.get(position).series_title);
        holder.tvHostCountry.setText(itemsList.get(position).series_host);
        holder.tvMatchResult.setText(itemsList.get(position).series_result);
        holder.tvTeamNames.setText(itemsList.get(position).series_teams);
        holder.tvMatchTypes.setText(gameTypes);

        // Example: with 5 series, position 4 gives 5 >= 5 and hides the view, while positions 0 to
        // 3 show it. Both branches are needed because a recycled row may previously have been the
        // last one.
        if ((position + 1) >= itemsList.size()) {
            holder.ivLastLinkLine.setVisibility(View.GONE);
        } else {
            holder.ivLastLinkLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Views of one row, stored as that row's tag and reused whenever the ListView passes the row
     * back.
     */
    private class FixtureViewHolder {
        TextView tvSeriesDate;
        TextView tvSeriesName;
        TextView tvHostCountry;
        TextView tvTeamNames;
        TextView tvMatchTypes;
        TextView tvMatchResult;
        View ivLastLinkLine;
    }
}
