/*
 * Binds fixture records to list rows that show a match's title, date, type and venue, plus a toss
 * note, innings lines or result depending on its status. getView inflates a row only when no
 * recycled row is offered, caches its views in a ViewHolder stored as the tag, then resets the
 * visibility of the parts a status can hide. The status is compared with three flag constants from
 * CricketBangladeshFlags, and a single branch decides which of the summary, toss and result
 * appear. The last row also drops its connecting line.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.MatchFixtureItems;

import java.util.List;

public class MatchFixtureAdapter extends BaseAdapter {

    Context context;

    /**
     * Kept by reference; its size is read on every getCount and getView call, so the last-row
     * check follows the current list length.
     */
    List<MatchFixtureItems> matchItemsList;
    public MatchFixtureAdapter (Context context, List<MatchFixtureItems> matchItemsList)   {
        this.context = context;
        this.matchItemsList = matchItemsList;

        // Logs the item count at error level each time an adapter is created.
        Log.e("List Size", "" + matchItemsList.size());

    }
    @Override
    public int getCount() {
        return matchItemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views are looked up and typefaces applied only on inflation; a recycled row already
        // carries both and is reached through its tag.
        if (convertView == null)   {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_livesoce_scorecardlist,null);
            holder = new ViewHolder();

            holder.tvMatchTitle = (TextView)convertView.findViewById(R.id.tvMatchTitle);
            holder.tvMatchDay = (TextView)convertView.findViewById(R.id.tvMatchDay);
            holder.tvMatchMonth = (TextView)convertView.findViewById(R.id.tvMatchMonth);
            holder.tvMatchType = (TextView)convertView.findViewById(R.id.tvMatchType);
            holder.tvMatchLocation = (TextView)convertView.findViewById(R.id.tvMatchLocation);
            holder.tvSoceFirstInnings = (TextView)convertView.findViewById(R.id.tvSoceFirstInnings);
            holder.tvSoceSecondInnings = (TextView)convertView.findViewById(R.id.tvSoceSecondInnings);
            holder.tvMatchTossInfo = (TextView)convertView.findViewById(R.id.tvMatchTossInfo);
            holder.tvMatchResult = (TextView)convertView.findViewById(R.id.tvMatchResult);
            holder.ivLastLinkLine = convertView.findViewById(R.id.ivLastLinkLine);
            holder.linearLayoutMatchSummary = (LinearLayout)convertView.findViewById(R.id.linLayoutMatchSummary);


            holder.tvMatchTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvMatchDay.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvMatchMonth.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvMatchType.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvMatchLocation.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvSoceFirstInnings.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvSoceSecondInnings.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvMatchTossInfo.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvMatchResult.setTypeface(MainActivity.typefaceSolaimanLipi);

            convertView.setTag(holder);

        }
        else  {

            holder = (ViewHolder)convertView.getTag();
        }

        // Hides the connector line under the final row only. With five items, position 4 hides it
        // and positions 0 to 3 show it. The else branch restores the line on a row recycled from
        // the last position.
        if (position == matchItemsList.size()-1) {
            holder.ivLastLinkLine.setVisibility(View.GONE);
        } else {
            holder.ivLastLinkLine.setVisibility(View.VISIBLE);
        }

        holder.tvMatchTitle.setText(matchItemsList.get(position).match_title);
        holder.tvMatchDay.setText(matchItemsList.get(position).match_day);
        holder.tvMatchMonth.setText(matchItemsList.get(position).match_month);
        holder.tvMatchType.setText(matchItemsList.get(position).match_type);
        holder.tvMatchLocation.setText(matchItemsList.get(position).match_venue);

        // These resets undo hiding left over from an earlier binding of a recycled row, such as a
        // live match whose empty team_2 hid the second innings line; each status branch below then
        // hides what it does not need.
        holder.tvSoceFirstInnings.setVisibility(View.VISIBLE);
        holder.tvSoceSecondInnings.setVisibility(View.VISIBLE);
        holder.tvMatchResult.setVisibility(View.VISIBLE);

        /* match status
        0 = match not started
        1 = match live
        2 = match finished
        */

        if (matchItemsList.get(position).match_status.equals(CricketBangladeshFlags.UPCOMING_MATCH)) {
            // For the upcoming flag, the summary block and the result are hidden and only the toss
            // text shows.
            holder.linearLayoutMatchSummary.setVisibility(View.GONE);
            holder.tvMatchResult.setVisibility(View.GONE);
            holder.tvMatchTossInfo.setVisibility(View.VISIBLE);
            holder.tvMatchTossInfo.setText(matchItemsList.get(position).toss_status);
        }
        else if (matchItemsList.get(position).match_status.equals(CricketBangladeshFlags.LIVE_MATCH)) {
            holder.linearLayoutMatchSummary.setVisibility(View.VISIBLE);
            holder.tvMatchResult.setVisibility(View.GONE);
            holder.tvMatchTossInfo.setVisibility(View.VISIBLE);
            holder.tvMatchTossInfo.setText(matchItemsList.get(position).toss_status);

            // An empty team_2 leaves only one innings line; the second is hidden for this row and
            // comes back through the reset above on the next bind.
            if (matchItemsList.get(position).team_2.equals("")) {

                holder.tvSoceFirstInnings.setText(matchItemsList.get(position).team_1);
                holder.tvSoceSecondInnings.setVisibility(View.GONE);
            }
            else {
                holder.tvSoceFirstInnings.setText(matchItemsList.get(position).team_1);
                holder.tvSoceSecondInnings.setText(matchItemsList.get(position).team_2);
            }


        }
        else if (matchItemsList.get(position).match_status.equals(CricketBangladeshFlags.COMPLETED_MATCH)) {
            // Completed matches show both innings lines and the result and hide the toss text; the
            // second line is set without an empty check, so it stays visible even when team_2 is
            // empty.
            holder.linearLayoutMatchSummary.setVisibility(View.VISIBLE);
            holder.tvMatchResult.setVisibility(View.VISIBLE);
            holder.tvMatchTossInfo.setVisibility(View.GONE);
            holder.tvSoceFirstInnings.setText(matchItemsList.get(position).team_1);
            holder.tvSoceSecondInnings.setText(matchItemsList.get(position).team_2);
            holder.tvMatchResult.setText(matchItemsList.get(position).match_result);

        }

        return convertView;
    }


    /**
     * Holds the looked-up row views; ivLastLinkLine is typed as a plain View because only its
     * visibility is changed.
     */
    private class ViewHolder  {

        TextView tvMatchTitle, tvMatchDay, tvMatchMonth, tvMatchType, tvMatchLocation, tvSoceFirstInnings,
                tvSoceSecondInnings, tvMatchTossInfo, tvMatchResult;
        View ivLastLinkLine;
        LinearLayout linearLayoutMatchSummary;

    }
}
