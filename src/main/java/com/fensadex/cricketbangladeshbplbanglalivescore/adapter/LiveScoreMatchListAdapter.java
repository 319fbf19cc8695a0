/*
 * Backs a ListView of live or recent matches, one row per LiveMatchItems record. getView inflates
 * a row once, stores its views in a ViewHolder tag, and rebinds that holder for each position it
 * is reused for. Every text view takes the shared typeface held statically by MainActivity, so
 * that typeface must be loaded before the first row is drawn. Rows hide the second-innings score
 * when it is empty and hide the connector line on the last row. The result line is hidden at both
 * creation and bind.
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
import com.fensadex.cricketbangladeshbplbanglalivescore.model.LiveMatchItems;

import java.util.ArrayList;

public class LiveScoreMatchListAdapter extends BaseAdapter {
    Context context;
    ArrayList<LiveMatchItems> liveMatchItemsArrayList;

    public LiveScoreMatchListAdapter(Context context, ArrayList<LiveMatchItems> liveMatchItemsArrayList) {
        this.context = context;
        this.liveMatchItemsArrayList = liveMatchItemsArrayList;
    }

    @Override
    public int getCount() {
        return this.liveMatchItemsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, so callers must read items from the list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so the row is built and its lookups
        // cached in the tag; otherwise the cached holder is reused.
        if (view == null) {
            // Inflating with a null parent means the layout's root layout params are ignored and
            // the ListView supplies its own.
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_livesoce_scorecardlist, null);
            viewHolder = new ViewHolder();
            viewHolder.ivLastLinkLine = view.findViewById(R.id.ivLastLinkLine);
            viewHolder.tvMatchDay = (TextView) view.findViewById(R.id.tvMatchDay);
            viewHolder.tvMatchMonth = (TextView) view.findViewById(R.id.tvMatchMonth);
            viewHolder.tvMatchTitle = (TextView) view.findViewById(R.id.tvMatchTitle);
            viewHolder.tvMatchType = (TextView) view.findViewById(R.id.tvMatchType);
            viewHolder.tvMatchVenue = (TextView) view.findViewById(R.id.tvMatchLocation);
            viewHolder.tvTeam1Score = (TextView) view.findViewById(R.id.tvSoceFirstInnings);
            viewHolder.tvTeam2Score = (TextView) view.findViewById(R.id.tvSoceSecondInnings);
            viewHolder.tvTossInfo = (TextView) view.findViewById(R.id.tvMatchTossInfo);
            viewHolder.tvMatchResult = (TextView) view.findViewById(R.id.tvMatchResult);
            viewHolder.tvMatchResult.setVisibility(View.GONE);
            // Read from a static field of MainActivity, so it is null unless MainActivity has set
            // it before these rows are drawn.
            viewHolder.tvMatchDay.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvMatchMonth.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvMatchTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvMatchType.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvMatchVenue.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvTeam1Score.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvTeam2Score.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvTossInfo.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvMatchResult.setTypeface(MainActivity.typefaceSolaimanLipi);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The last row hides its connector line so the timeline ends at the final match; every
        // other row has it explicitly shown again because rows are recycled.
        if (position == this.liveMatchItemsArrayList.size() - 1) {
            viewHolder.ivLastLinkLine.setVisibility(View.GONE);
        } else {
            viewHolder.ivLastLinkLine.setVisibility(View.VISIBLE);
        }
        viewHolder.tvMatchDay.setText(this.liveMatchItemsArrayList.get(position).match_start_day);
        viewHolder.tvMatchMonth.setText(this.liveMatchItemsArrayList.get(position).match_start_month);
        viewHolder.tvMatchTitle.setText(this.liveMatchItemsArrayList.get(position).match_title);
        viewHolder.tvMatchType.setText(this.liveMatchItemsArrayList.get(position).match_type);
        viewHolder.tvMatchVenue.setText(this.liveMatchItemsArrayList.get(position).match_venue);
        // matches("") is true only for an exact empty string, so one innings shows a single score;
        // a null score throws NullPointerException.
        if (this.liveMatchItemsArrayList.get(position).match_team2_score.matches("")) {
            viewHolder.tvTeam1Score.setText(this.liveMatchItemsArrayList.get(position).match_team1_score);
            viewHolder.tvTeam2Score.setVisibility(View.GONE);
        } else {
            // Set visible again because a recycled row may have hidden it for a one-innings match.
            viewHolder.tvTeam2Score.setVisibility(View.VISIBLE);
            viewHolder.tvTeam1Score.setText(this.liveMatchItemsArrayList.get(position).match_team1_score);
            viewHolder.tvTeam2Score.setText(this.liveMatchItemsArrayList.get(position).match_team2_score);
        }
        // Reset on every bind as well, so a reused row never shows the result line.
        viewHolder.tvMatchResult.setVisibility(View.GONE);
        viewHolder.tvTossInfo.setText(this.liveMatchItemsArrayList.get(position).match_toss_info);
        return view;
    }

    public class ViewHolder {
        View ivLastLinkLine;
        TextView tvMatchDay;
        TextView tvMatchMonth;
        TextView tvMatchResult;
        TextView tvMatchTitle;
        TextView tvMatchType;
        TextView tvMatchVenue;
        TextView tvTeam1Score;
        TextView tvTeam2Score;
        TextView tvTossInfo;
    }
}
