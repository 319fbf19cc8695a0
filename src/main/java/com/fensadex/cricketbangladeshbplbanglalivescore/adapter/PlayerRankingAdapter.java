/*
 * Feeds a ListView with player ranking rows, one per PlayerRankingItems in the list given to the
 * constructor. getView inflates adapter_player_ranking only when no view is offered for reuse. It
 * caches the row's text views in a ViewHolder stored as the view's tag. On every call it applies
 * the shared typeface from MainActivity and copies the name, match count, rank and points of the
 * item at that position.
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
import com.fensadex.cricketbangladeshbplbanglalivescore.model.PlayerRankingItems;

import java.util.ArrayList;

public class PlayerRankingAdapter extends BaseAdapter{

    ArrayList<PlayerRankingItems> playerRankingItemsArrayList;
    Context context;

    public PlayerRankingAdapter(Context context, ArrayList<PlayerRankingItems> playerRankingItemsArrayList) {
        this.context = context;
        this.playerRankingItemsArrayList = playerRankingItemsArrayList;

    }

    @Override
    public int getCount() {
        return playerRankingItemsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A null view means there is no row to recycle. Otherwise the view's tag holds the holder
        // built when that row was first inflated.
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.adapter_player_ranking, null);
            holder = new ViewHolder();

            // initialize the views in the layout
            // like textview, imageview etc.
            holder.tvPlayerName = view.findViewById(R.id.tvPlayerName);
            holder.tvPlayerFollow=view.findViewById(R.id.tvPlayerFollow);
            holder.tvTotalMatch=view.findViewById(R.id.tvPlayerTotalMatch);
            holder.tvPlayerRank=view.findViewById(R.id.tvPlayerRank);
            holder.tvPlayerPoint=view.findViewById(R.id.tvPlayerPoints);

            // Keeping the holder on the view lets later calls for a recycled row skip the
            // findViewById lookups.
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // set all values in list
        // using the arraylist and with
        // the help of position of list view.
        holder.tvPlayerName.setTypeface(MainActivity.typefaceSolaimanLipi);
        holder.tvPlayerFollow.setTypeface(MainActivity.typefaceSolaimanLipi);
        holder.tvTotalMatch.setTypeface(MainActivity.typefaceSolaimanLipi);
        holder.tvPlayerRank.setTypeface(MainActivity.typefaceSolaimanLipi);
        holder.tvPlayerPoint.setTypeface(MainActivity.typefaceSolaimanLipi);

        holder.tvPlayerName.setText(playerRankingItemsArrayList.get(i).player_name);
        holder.tvTotalMatch.setText(playerRankingItemsArrayList.get(i).total_match);
        holder.tvPlayerRank.setText(playerRankingItemsArrayList.get(i).player_rank);
        holder.tvPlayerPoint.setText(playerRankingItemsArrayList.get(i).player_point);

        return view;
    }

    public class ViewHolder {
        // create variable
        // for each text view
        TextView tvPlayerName, tvPlayerFollow, tvTotalMatch, tvPlayerRank, tvPlayerPoint;
    }
}
