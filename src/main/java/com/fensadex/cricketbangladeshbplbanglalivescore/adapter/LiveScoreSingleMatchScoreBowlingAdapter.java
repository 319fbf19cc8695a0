/*
 * Binds a list of bowling figure records to the rows of a list view for a single match scorecard.
 * getCount takes its size from the ArrayList given to the constructor. getView inflates a row
 * layout only when the list view offers no recycled row, and caches that row's views in a
 * ViewHolder stored as the row's tag. Each call then sets the current-bowler marker and five text
 * fields from the record at that position.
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
import com.fensadex.cricketbangladeshbplbanglalivescore.model.LiveScoreSingleMatchScoreBowlingItems;

import java.util.ArrayList;

public class LiveScoreSingleMatchScoreBowlingAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater when a new row must be inflated.
     */
    Context context;

    /**
     * Held by reference, not copied, so the row count and contents come straight from this list
     * and its changes show after the list view is refreshed.
     */
    ArrayList<LiveScoreSingleMatchScoreBowlingItems> bowlingScoreItemsList;
    public LiveScoreSingleMatchScoreBowlingAdapter (Context context, ArrayList<LiveScoreSingleMatchScoreBowlingItems> bowlingScoreItemsList)   {
        this.context = context;
        this.bowlingScoreItemsList = bowlingScoreItemsList;

    }

    @Override
    public int getCount() {
        return bowlingScoreItemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids stay stable only while the list order does
        // not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means no row is available for reuse, so view lookups and typeface
        // setup run once per inflated row rather than on every bind.
        if (convertView == null)   {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_livescore_singlematch_bowlingscore,null);

            holder = new ViewHolder();

            holder.tvSingleMatchScoreBowlingPlayerName = (TextView)convertView.findViewById(R.id.tvSingleMatchScoreBowlingPlayerName);
            holder.tvSingleMatchScoreBowlingOver = (TextView)convertView.findViewById(R.id.tvSingleMatchScoreBowlingOver);
            holder.tvSingleMatchScoreBowlingMaiden = (TextView)convertView.findViewById(R.id.tvSingleMatchScoreBowlingMaiden);
            holder.tvSingleMatchScoreBowlingRuns = (TextView)convertView.findViewById(R.id.tvSingleMatchScoreBowlingRuns);
            holder.tvSingleMatchScoreBowlingWickets = (TextView)convertView.findViewById(R.id.tvSingleMatchScoreBowlingWickets);
            holder.ivBowlingStatus = (ImageView)convertView.findViewById(R.id.ivBowlingStatus);
            holder.viewBowlingStatus = convertView.findViewById(R.id.viewBowlingStatus);


            // Typefaces are set only here because a recycled row keeps the typeface it was given
            // when it was first inflated.
            holder.tvSingleMatchScoreBowlingPlayerName.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvSingleMatchScoreBowlingOver.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvSingleMatchScoreBowlingMaiden.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvSingleMatchScoreBowlingRuns.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvSingleMatchScoreBowlingWickets.setTypeface(MainActivity.typefaceSolaimanLipi);



            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        // Show the status icon only for the bowler currently bowling
        if (bowlingScoreItemsList.get(position).bowler_onbowling.matches("1")) {
            // The condition uses matches, which treats "1" as a regular expression that must cover
            // the whole string, so only a value of exactly "1" gets here; both branches set both
            // views because a recycled row keeps whatever visibility it was last given.
            holder.ivBowlingStatus.setVisibility(View.VISIBLE);
            holder.viewBowlingStatus.setVisibility(View.GONE);
        }
        else {
            holder.ivBowlingStatus.setVisibility(View.GONE);
            holder.viewBowlingStatus.setVisibility(View.VISIBLE);

        }


        // Values go to setText unchanged, with no formatting done here.
        holder.tvSingleMatchScoreBowlingPlayerName.setText(bowlingScoreItemsList.get(position).bowler_name);
        holder.tvSingleMatchScoreBowlingOver.setText(bowlingScoreItemsList.get(position).bowler_over);
        holder.tvSingleMatchScoreBowlingMaiden.setText(bowlingScoreItemsList.get(position).bowler_maidens);
        holder.tvSingleMatchScoreBowlingRuns.setText(bowlingScoreItemsList.get(position).bowler_runs);
        holder.tvSingleMatchScoreBowlingWickets.setText(bowlingScoreItemsList.get(position).bowler_wickets);







        return convertView;



    }


    /**
     * Caches a row's views so findViewById runs only on inflation; one instance lives in the tag
     * of each inflated row.
     */
    public class ViewHolder   {

        TextView tvSingleMatchScoreBowlingPlayerName, tvSingleMatchScoreBowlingPlayerFollow, tvSingleMatchScoreBowlingOver, tvSingleMatchScoreBowlingMaiden,
                tvSingleMatchScoreBowlingRuns, tvSingleMatchScoreBowlingWickets;
        ImageView ivBowlingStatus;
        View  viewBowlingStatus;


        }



}
