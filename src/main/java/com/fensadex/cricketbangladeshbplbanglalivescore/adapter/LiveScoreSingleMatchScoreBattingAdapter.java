/*
 * Backs a ListView of one innings' batting card, one row per LiveScoreSingleMatchScoreBattingItems
 * record. getView inflates a row only when no recycled view is given, caches its views in a
 * ViewHolder tag, and applies the shared typeface from MainActivity once at creation. Each bind
 * sets name, dismissal, runs, balls, fours, sixes and strike rate as plain strings. It then
 * switches between an at-bat image and a status view depending on whether the batsman is at the
 * crease.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.LiveScoreSingleMatchScoreBattingItems;

import java.util.ArrayList;

public class LiveScoreSingleMatchScoreBattingAdapter extends BaseAdapter {
    /**
     * Rows in display order; getCount and getView index straight into this list, so it must be
     * non-null.
     */
    ArrayList<LiveScoreSingleMatchScoreBattingItems> battingScoreItemsList;
    Context context;
    String type;

    public LiveScoreSingleMatchScoreBattingAdapter(Context context, ArrayList<LiveScoreSingleMatchScoreBattingItems> battingScoreItemsList, String type) {
        this.context = context;
        this.battingScoreItemsList = battingScoreItemsList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Item count is the list size at the time of the call, so changes to the list need
        // notifyDataSetChanged to show.
        return this.battingScoreItemsList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so callers must go to battingScoreItemsList for row data.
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
        if (view == null) {
            // Inflating with a null parent drops the layout root's own layout params, and the
            // ListView applies its defaults.
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_livescore_singlematch_battingscore, null);
            viewHolder = new ViewHolder();
            viewHolder.tvSingleMatchScoreBattingPlayerName = (TextView) view.findViewById(R.id.tvSingleMatchScoreBattingPlayerName);
            viewHolder.tvSingleMatchScoreBattingPlayerFollow = (TextView) view.findViewById(R.id.tvSingleMatchScoreBattingPlayerFollow);
            viewHolder.tvSingleMatchScoreBattingWicketDesc = (TextView) view.findViewById(R.id.tvSingleMatchScoreBattingWicketDesc);
            viewHolder.tvSingleMatchScoreBattingRun = (TextView) view.findViewById(R.id.tvSingleMatchScoreBattingRun);
            viewHolder.tvSingleMatchScoreBattingBowlPlayed = (TextView) view.findViewById(R.id.tvSingleMatchScoreBattingBowlPlayed);
            viewHolder.tvSingleMatchScoreBattingFours = (TextView) view.findViewById(R.id.tvSingleMatchScoreBattingFours);
            viewHolder.tvSingleMatchScoreBattingSixs = (TextView) view.findViewById(R.id.tvSingleMatchScoreBattingSixs);
            viewHolder.tvSingleMatchScoreBattingStrikeRate = (TextView) view.findViewById(R.id.tvSingleMatchScoreBattingStrikeRate);
            // Shown in place of viewBattingStatus for the batsman currently at the crease.
            viewHolder.ivSingleMatchScoreBattingPlayerOnBat = (ImageView) view.findViewById(R.id.ivBatingStatus);
            viewHolder.viewBattingStatus = view.findViewById(R.id.viewBattingStatus);
            // Typefaces are set only when a row is first built, and recycled rows keep them.
            viewHolder.tvSingleMatchScoreBattingPlayerName.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvSingleMatchScoreBattingPlayerFollow.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvSingleMatchScoreBattingWicketDesc.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvSingleMatchScoreBattingRun.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvSingleMatchScoreBattingBowlPlayed.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvSingleMatchScoreBattingFours.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvSingleMatchScoreBattingSixs.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvSingleMatchScoreBattingStrikeRate.setTypeface(MainActivity.typefaceSolaimanLipi);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // matches("1") is a full regex match, so only the exact string "1" counts as at the
        // crease; "01" or " 1" do not, and a null value throws NullPointerException.
        if (this.battingScoreItemsList.get(position).batsman_onbat.matches("1")) {
            // Both views are set on every bind because a recycled row may carry the opposite state
            // from its last position.
            viewHolder.ivSingleMatchScoreBattingPlayerOnBat.setVisibility(View.VISIBLE);
            viewHolder.viewBattingStatus.setVisibility(View.GONE);
        } else {
            viewHolder.ivSingleMatchScoreBattingPlayerOnBat.setVisibility(View.GONE);
            viewHolder.viewBattingStatus.setVisibility(View.VISIBLE);
        }
        // Values are shown as given, e.g. a strike rate of "133.33", with no formatting or null
        // handling here.
        viewHolder.tvSingleMatchScoreBattingPlayerName.setText(this.battingScoreItemsList.get(position).batsman_name);
        viewHolder.tvSingleMatchScoreBattingWicketDesc.setText(this.battingScoreItemsList.get(position).batsman_wicket_desc);
        viewHolder.tvSingleMatchScoreBattingRun.setText(this.battingScoreItemsList.get(position).batsman_runs);
        viewHolder.tvSingleMatchScoreBattingBowlPlayed.setText(this.battingScoreItemsList.get(position).batsman_bowls);
        viewHolder.tvSingleMatchScoreBattingFours.setText(this.battingScoreItemsList.get(position).batsman_fours);
        viewHolder.tvSingleMatchScoreBattingSixs.setText(this.battingScoreItemsList.get(position).batsman_sixs);
        viewHolder.tvSingleMatchScoreBattingStrikeRate.setText(this.battingScoreItemsList.get(position).batsman_strikerate);
        return view;
    }

    public class ViewHolder {
        ImageView ivSingleMatchScoreBattingPlayerOnBat;
        TextView tvSingleMatchScoreBattingBowlPlayed;
        TextView tvSingleMatchScoreBattingFours;
        TextView tvSingleMatchScoreBattingPlayerFollow;
        TextView tvSingleMatchScoreBattingPlayerName;
        TextView tvSingleMatchScoreBattingRun;
        TextView tvSingleMatchScoreBattingSixs;
        TextView tvSingleMatchScoreBattingStrikeRate;
        TextView tvSingleMatchScoreBattingWicketDesc;
        View viewBattingStatus;
    }
}
