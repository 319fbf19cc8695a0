/*
 * Shows one row of bowling statistics for each TigerBowlProfile in a list view, in list order.
 * getView inflates the row layout only when the list view hands in no reusable row. It caches the
 * seven TextViews in a BowlProfileViewHolder stored as the row's tag, then copies the record's
 * bowling fields into them. The adapter keeps the caller's list reference rather than a copy, so
 * the row count and contents follow that list.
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
import com.fensadex.cricketbangladeshbplbanglalivescore.model.TigerBowlProfile;

import java.util.List;

public class TigerBowlProfileAdapter extends BaseAdapter
{
	/**
	 * Used only to get a LayoutInflater when a new row must be inflated.
	 */
	Context context;
	List<TigerBowlProfile> bowlItemList;

	public TigerBowlProfileAdapter(Context context, List<TigerBowlProfile> bowlItemList)
	{
		this.context = context;
		this.bowlItemList = bowlItemList;
	}

	@Override
	public int getCount()
	{
		// An empty list gives zero rows, so getView is never called for it.
		return bowlItemList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return bowlItemList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it does not follow a record if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		BowlProfileViewHolder bowlProfileViewHolder = null;

		// A null convertView means there is no recycled row, so the layout is built and its views
		// are looked up once here.
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			// Passing the parent with false applies the parent's layout params to the row root
			// without attaching it, since the list view attaches it itself.
			convertView = inflater.inflate(R.layout.adapter_tiger_zone_details_bowl, parent, false);

			bowlProfileViewHolder = new BowlProfileViewHolder();
			bowlProfileViewHolder.tvBowlDetailsMatchType = (TextView) convertView.findViewById(R.id.tvBowlDetailsMatchType);
			bowlProfileViewHolder.tvBowlDetailsNoOfMatch = (TextView) convertView.findViewById(R.id.tvBowlDetailsNoOfMatch);
			bowlProfileViewHolder.tvBowlDetailsNoOfInnings = (TextView) convertView.findViewById(R.id.tvBowlDetailsNoOfInnings);
			bowlProfileViewHolder.tvBowlDetailsEconomy = (TextView) convertView.findViewById(R.id.tvBowlDetailsEconomy);
			bowlProfileViewHolder.tvBowlDetailsAvg = (TextView) convertView.findViewById(R.id.tvBowlDetailsAvg);
			bowlProfileViewHolder.tvBowlDetailsNoOfWickets = (TextView) convertView.findViewById(R.id.tvBowlDetailsNoOfWickets);
			bowlProfileViewHolder.tvBowlDetailsBest = (TextView) convertView.findViewById(R.id.tvBowlDetailsBest);

			// The typeface is set only at inflation, because a recycled row keeps the typeface it
			// already has.
			bowlProfileViewHolder.tvBowlDetailsMatchType.setTypeface(MainActivity.typefaceSolaimanLipi);
			bowlProfileViewHolder.tvBowlDetailsNoOfMatch.setTypeface(MainActivity.typefaceSolaimanLipi);
			bowlProfileViewHolder.tvBowlDetailsNoOfInnings.setTypeface(MainActivity.typefaceSolaimanLipi);
			bowlProfileViewHolder.tvBowlDetailsEconomy.setTypeface(MainActivity.typefaceSolaimanLipi);
			bowlProfileViewHolder.tvBowlDetailsAvg.setTypeface(MainActivity.typefaceSolaimanLipi);
			bowlProfileViewHolder.tvBowlDetailsNoOfWickets.setTypeface(MainActivity.typefaceSolaimanLipi);
			bowlProfileViewHolder.tvBowlDetailsBest.setTypeface(MainActivity.typefaceSolaimanLipi);

			convertView.setTag(bowlProfileViewHolder);
		} else
		{
			// A recycled row always carries the holder set as its tag when it was first inflated.
			bowlProfileViewHolder = (BowlProfileViewHolder) convertView.getTag();
		}

		// All seven fields are rewritten on every bind, so a recycled row never keeps text from
		// the record it showed before.
		bowlProfileViewHolder.tvBowlDetailsMatchType.setText(bowlItemList.get(position).bowl_profile_match_type);
		bowlProfileViewHolder.tvBowlDetailsNoOfMatch.setText(bowlItemList.get(position).bowl_profile_played_matches);
		bowlProfileViewHolder.tvBowlDetailsNoOfInnings.setText(bowlItemList.get(position).bowl_profile_played_innings);
		bowlProfileViewHolder.tvBowlDetailsEconomy.setText(bowlItemList.get(position).bowl_profile_economy);
		bowlProfileViewHolder.tvBowlDetailsAvg.setText(bowlItemList.get(position).bowl_profile_average);
		bowlProfileViewHolder.tvBowlDetailsNoOfWickets.setText(bowlItemList.get(position).bowl_profile_wickets);
		bowlProfileViewHolder.tvBowlDetailsBest.setText(bowlItemList.get(position).bowl_profile_best_bowling);

		return convertView;
	}

	/**
	 * Caches the row's TextViews so binding skips a findViewById per field.
	 */
	private class BowlProfileViewHolder
	{
		TextView tvBowlDetailsMatchType;
		TextView tvBowlDetailsNoOfMatch;
		TextView tvBowlDetailsNoOfInnings;
		TextView tvBowlDetailsEconomy;
		TextView tvBowlDetailsAvg;
		TextView tvBowlDetailsNoOfWickets;
		TextView tvBowlDetailsBest;
	}
}
