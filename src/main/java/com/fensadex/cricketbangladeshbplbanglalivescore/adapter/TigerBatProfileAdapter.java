/*
 * Fills a ListView with one row of batting figures per TigerBatProfile. Each row covers one match
 * type with its matches, innings, runs, best, average, fifties and hundreds. Rows are reused
 * through a BatProfileViewHolder stored in the row's tag, so lookups and fonts happen only at
 * inflation, while all eight texts are rewritten on each bind. getItem returns the profile at the
 * given position, so list callbacks can read it back.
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
import com.fensadex.cricketbangladeshbplbanglalivescore.model.TigerBatProfile;

import java.util.List;

public class TigerBatProfileAdapter extends BaseAdapter {
    Context context;
    List<TigerBatProfile> batItemList;

    public TigerBatProfileAdapter(Context context, List<TigerBatProfile> batItemList) {
        this.context = context;
        this.batItemList = batItemList;
    }

    @Override
    public int getCount() {
        return batItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return batItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatProfileViewHolder holder;

        if (convertView == null) {
            // Passing parent with false applies the list's layout params without attaching; the
            // ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tiger_zone_details_bat, parent, false);
            holder = new BatProfileViewHolder();

            holder.tvBatDetailsMatchType = (TextView) convertView.findViewById(R.id.tvBatDetailsMatchType);
            holder.tvBatDetailsNoOfMatch = (TextView) convertView.findViewById(R.id.tvBatDetailsNoOfMatch);
            holder.tvBatDetailsNoOfInnings = (TextView) convertView.findViewById(R.id.tvBatDetailsNoOfInnings);
            holder.tvBatDetailsRun = (TextView) convertView.findViewById(R.id.tvBatDetailsRun);
            holder.tvBatDetailsBest = (TextView) convertView.findViewById(R.id.tvBatDetailsBest);
            holder.tvBatDetailsAvg = (TextView) convertView.findViewById(R.id.tvBatDetailsAvg);
            holder.tvBatDetailsNoOf50 = (TextView) convertView.findViewById(R.id.tvBatDetailsNoOf50);
            holder.tvBatDetailsNoOf100 = (TextView) convertView.findViewById(R.id.tvBatDetailsNoOf100);

            // The font is set once here; reused rows keep it.
            holder.tvBatDetailsMatchType.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvBatDetailsNoOfMatch.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvBatDetailsNoOfInnings.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvBatDetailsRun.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvBatDetailsBest.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvBatDetailsAvg.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvBatDetailsNoOf50.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvBatDetailsNoOf100.setTypeface(MainActivity.typefaceSolaimanLipi);

            convertView.setTag(holder);
        } else {
            holder = (BatProfileViewHolder) convertView.getTag();
        }

        // All eight texts are set on every bind, so a reused row shows nothing left over from its
        // earlier position.
        holder.tvBatDetailsMatchType.setText(batItemList.get(position).bat_profile_match_type);
        holder.tvBatDetailsNoOfMatch.setText(batItemList.get(position).bat_profile_played_matches);
        holder.tvBatDetailsNoOfInnings.setText(batItemList.get(position).bat_profile_played_innings);
        holder.tvBatDetailsRun.setText(batItemList.get(position).bat_profile_total_runs);
        holder.tvBatDetailsBest.setText(batItemList.get(position).bat_profile_highest_runs);
        holder.tvBatDetailsAvg.setText(batItemList.get(position).bat_profile_average_runs);
        holder.tvBatDetailsNoOf50.setText(batItemList.get(position).bat_profile_half_century);
        holder.tvBatDetailsNoOf100.setText(batItemList.get(position).bat_profile_century);

        return convertView;
    }

    /**
     * One holder per inflated row, with one TextView for each column of a batting profile.
     */
    private class BatProfileViewHolder {
        TextView tvBatDetailsMatchType;
        TextView tvBatDetailsNoOfMatch;
        TextView tvBatDetailsNoOfInnings;
        TextView tvBatDetailsRun;
        TextView tvBatDetailsBest;
        TextView tvBatDetailsAvg;
        TextView tvBatDetailsNoOf50;
        TextView tvBatDetailsNoOf100;
    }
}
