/*
 * Shows one player card per TigerZoneItems entry, and alternates between two card layouts by row
 * parity. getView builds the row and its ViewHolder when it gets no row to reuse, applies the
 * shared typeface to every text view, and fills either the first or the second card. It shows the
 * chosen card, hides the other, and starts a Volley image request for the avatar when one is
 * given. getViewTypeCount and getItemViewType work together so that ListView never hands a row to
 * another position. The adapter keeps the caller's list reference, not a copy.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.TigerZoneItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;

import java.util.List;

public class TigerZoneAdapter extends BaseAdapter
{
	Context context;
	/**
	 * Read on every getView call. Each entry's player_role and player_avatar must be non-null,
	 * because equals and matches are called on them.
	 */
	List<TigerZoneItems> tigerZoneItemsList;
	/**
	 * Reassigned from the AppController singleton on every getView call, so it is never used
	 * before the first row is bound.
	 */
	private ImageLoader imageLoader;

	public TigerZoneAdapter(Context context, List<TigerZoneItems> tigerZoneItemsList)
	{
		this.context = context;
		this.tigerZoneItemsList = tigerZoneItemsList;
	}

	@Override
	public int getCount()
	{
		// The count follows the list size. An empty list gives no rows and no image requests.
		return tigerZoneItemsList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return tigerZoneItemsList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids are not stable if the list changes order.
		return position;
	}

	/**
	 * Rows are not recycled (IGNORE_ITEM_VIEW_TYPE), and the one type ListView reads at setAdapter
	 * holds however many players the list gets later.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Because rows are not recycled, a row is never handed to another position. It never shows
		// another player's leftover text or image.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			// Passing null as the root inflates the card with no parent, so the root's layout
			// params are not resolved against the list view.
			convertView = inflater.inflate(R.layout.adapter_tiger_zone, null);

			viewHolder = new ViewHolder();

			// Both card containers live in the same inflated row, and getView later shows exactly
			// one of them.
			viewHolder.linLayoutTigerZone1stView = (LinearLayout) convertView.findViewById(R.id.linLayoutTigerZone1stView);
			viewHolder.linLayoutTigerZone2ndView = (LinearLayout) convertView.findViewById(R.id.linLayoutTigerZone2ndView);

			viewHolder.tvTigerZonePlayerName1stView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerName1stView);
			viewHolder.tvTigerZonePlayerName2ndView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerName2ndView);
			viewHolder.tvTigerZonePlayerAge1stView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerAge1stView);
			viewHolder.tvTigerZonePlayerAge2ndView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerAge2ndView);
			viewHolder.tvTigerZonePlayerHeight1stView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerHeight1stView);
			viewHolder.tvTigerZonePlayerHeight2ndView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerHeight2ndView);
			viewHolder.tvTigerZonePlayerBatHand1stView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerBatHand1stView);
			viewHolder.tvTigerZonePlayerBatHand2ndView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerBatHand2ndView);
			viewHolder.tvTigerZonePlayerBowlHand1stView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerBowlHand1stView);
			viewHolder.tvTigerZonePlayerBowlHand2ndView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerBowlHand2ndView);
			viewHolder.tvTigerZonePlayerZone1stView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerZone1stView);
			viewHolder.tvTigerZonePlayerZone2ndView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerZone2ndView);
			viewHolder.tvTigerZonePlayerJarsi1stView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerJarsi1stView);
			viewHolder.tvTigerZonePlayerJarsi2ndView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerJarsi2ndView);
			viewHolder.tvTigerZonePlayerRole1stView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerRole1stView);
			viewHolder.tvTigerZonePlayerRole2ndView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerRole2ndView);
			viewHolder.tvTigerZonePlayerFollow1stView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerFollow1stView);
			viewHolder.tvTigerZonePlayerFollow2ndView = (TextView) convertView.findViewById(R.id.tvTigerZonePlayerFollow2ndView);

			viewHolder.ivTigerZonePlayerIcon1stView = (ImageView) convertView.findViewById(R.id.ivTigerZonePlayerIcon1stView);
			viewHolder.ivTigerZonePlayerIcon2ndView = (ImageView) convertView.findViewById(R.id.ivTigerZonePlayerIcon2ndView);

			// Storing the holder as the tag lets a reused row skip every findViewById below.
			convertView.setTag(viewHolder);
		} else
		{
			// This branch runs only if a row comes back through convertView, and then its tag is
			// the holder set at inflation.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The typeface is applied on every bind, including to the card that stays hidden, so both
		// cards always use it whichever one the position selects.
		viewHolder.tvTigerZonePlayerName1stView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerName2ndView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerAge1stView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerAge2ndView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerHeight1stView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerHeight2ndView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerBatHand1stView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerBatHand2ndView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerBowlHand1stView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerBowlHand2ndView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerZone1stView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerZone2ndView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerJarsi1stView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerJarsi2ndView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerRole1stView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerRole2ndView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerFollow1stView.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewHolder.tvTigerZonePlayerFollow2ndView.setTypeface(MainActivity.typefaceSolaimanLipi);

		// ImageLoader comes from the app-wide AppController, so its request queue and image cache
		// are shared with the rest of the app.
		imageLoader = AppController.getInstance().getImageLoader();

		// Builds the role line. An empty player_role gives player_type alone. Otherwise it joins
		// them with a comma, so "Batsman" and "Captain" give "Batsman, Captain".
		String player_type;
		if (tigerZoneItemsList.get(position).player_role.equals(""))
		{
			player_type = tigerZoneItemsList.get(position).player_type;
		} else
		{
			player_type = tigerZoneItemsList.get(position).player_type + ", " + tigerZoneItemsList.get(position).player_role;
		}

		// Even positions use the first card and odd positions the second, so position 3 gives 3 %
		// 2 = 1 and shows the second card. Adjacent rows therefore alternate between the two
		// layouts.
		if (position % 2 == 0)
		{
			viewHolder.linLayoutTigerZone1stView.setVisibility(View.VISIBLE);
			// GONE rather than INVISIBLE, so the hidden card takes no space in the row.
			viewHolder.linLayoutTigerZone2ndView.setVisibility(View.GONE);

			viewHolder.tvTigerZonePlayerName1stView.setText(tigerZoneItemsList.get(position).player_name);
			// Age and height get a fixed Bengali prefix before the value. The other fields are
			// shown exactly as stored.
			viewHolder.tvTigerZonePlayerAge1stView.setText("\u09ac\u09df\u09b8\u0983 " + tigerZoneItemsList.get(position).player_age);
			viewHolder.tvTigerZonePlayerHeight1stView.setText("\u0989\u099a\u09cd\u099a\u09a4\u09be\u0983 " + tigerZoneItemsList.get(position).player_height);
			viewHolder.tvTigerZonePlayerBatHand1stView.setText(tigerZoneItemsList.get(position).player_batting_style);
			viewHolder.tvTigerZonePlayerBowlHand1stView.setText(tigerZoneItemsList.get(position).player_bowling_style);
			viewHolder.tvTigerZonePlayerZone1stView.setText(tigerZoneItemsList.get(position).player_home_town);
			viewHolder.tvTigerZonePlayerJarsi1stView.setText(tigerZoneItemsList.get(position).player_jersey_number);
			viewHolder.tvTigerZonePlayerRole1stView.setText(player_type);

			// matches("") is true only for an empty string. With no avatar URL, no request is made
			// and the image view keeps what the layout gives it.
			if(!tigerZoneItemsList.get(position).player_avatar.matches(""))
			{
				// The listener shows the user drawable while the image loads and also if it fails.
				// It then sets the downloaded bitmap on the first card's image view when it
				// arrives.
				imageLoader.get(tigerZoneItemsList.get(position).player_avatar, ImageLoader.getImageListener(viewHolder.ivTigerZonePlayerIcon1stView, R.drawable.user, R.drawable.user));
			}
		} else
		{
			// Mirror of the even branch, with every field written to the second card's views
			// instead.
			viewHolder.linLayoutTigerZone1stView.setVisibility(View.GONE);
			viewHolder.linLayoutTigerZone2ndView.setVisibility(View.VISIBLE);

			viewHolder.tvTigerZonePlayerName2ndView.setText(tigerZoneItemsList.get(position).player_name);
			viewHolder.tvTigerZonePlayerAge2ndView.setText("\u09ac\u09df\u09b8\u0983 " + tigerZoneItemsList.get(position).player_age);
			viewHolder.tvTigerZonePlayerHeight2ndView.setText("\u0989\u099a\u09cd\u099a\u09a4\u09be\u0983 " + tigerZoneItemsList.get(position).player_height);
			viewHolder.tvTigerZonePlayerBatHand2ndView.setText(tigerZoneItemsList.get(position).player_batting_style);
			viewHolder.tvTigerZonePlayerBowlHand2ndView.setText(tigerZoneItemsList.get(position).player_bowling_style);
			viewHolder.tvTigerZonePlayerZone2ndView.setText(tigerZoneItemsList.get(position).player_home_town);
			viewHolder.tvTigerZonePlayerJarsi2ndView.setText(tigerZoneItemsList.get(position).player_jersey_number);
			viewHolder.tvTigerZonePlayerRole2ndView.setText(player_type);

			if(!tigerZoneItemsList.get(position).player_avatar.matches(""))
			{
				// Same request as the even branch, bound to the second card's image view.
				imageLoader.get(tigerZoneItemsList.get(position).player_avatar, ImageLoader.getImageListener(viewHolder.ivTigerZonePlayerIcon2ndView, R.drawable.user, R.drawable.user));
			}
		}

		return convertView;
	}

	/**
	 * Holds the views of both cards, because a single inflated row contains both, and the position
	 * decides which is filled.
	 */
	public static class ViewHolder
	{
		public LinearLayout linLayoutTigerZone1stView;
		public LinearLayout linLayoutTigerZone2ndView;
		public TextView tvTigerZonePlayerName1stView;
		public TextView tvTigerZonePlayerName2ndView;
		public TextView tvTigerZonePlayerAge1stView;
		public TextView tvTigerZonePlayerAge2ndView;
		public TextView tvTigerZonePlayerHeight1stView;
		public TextView tvTigerZonePlayerHeight2ndView;
		public TextView tvTigerZonePlayerBatHand1stView;
		public TextView tvTigerZonePlayerBatHand2ndView;
		public TextView tvTigerZonePlayerBowlHand1stView;
		public TextView tvTigerZonePlayerBowlHand2ndView;
		public TextView tvTigerZonePlayerZone1stView;
		public TextView tvTigerZonePlayerZone2ndView;
		public TextView tvTigerZonePlayerJarsi1stView;
		public TextView tvTigerZonePlayerJarsi2ndView;
		public TextView tvTigerZonePlayerRole1stView;
		public TextView tvTigerZonePlayerRole2ndView;
		public TextView tvTigerZonePlayerFollow1stView;
		public TextView tvTigerZonePlayerFollow2ndView;
		public ImageView ivTigerZonePlayerIcon1stView;
		public ImageView ivTigerZonePlayerIcon2ndView;
	}
}
