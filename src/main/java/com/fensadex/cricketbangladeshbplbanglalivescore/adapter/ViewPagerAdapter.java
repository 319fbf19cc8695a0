/*
 * Builds the pages of a live-score pager, one per ViewPagerItems entry, and supplies the same
 * indicator icon for every page. instantiateItem inflates a fresh page each time with no view
 * recycling, fills it, adds it to the container and returns the view itself as the page key, which
 * isViewFromObject and destroyItem rely on. Tapping a page's layout calls goToLiveScore. That
 * method shows a one-time translucent demo overlay the first time and then pushes a
 * LiveScoreSingleMatchFragment for that match onto MainActivity's fragment stack. The page count
 * follows the caller's list, which is kept by reference.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.LiveScoreSingleMatchFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.ViewPagerItems;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ViewPagerAdapter extends PagerAdapter implements IconPagerAdapter
{
	int size;
	/**
	 * Holds only the most recently instantiated page, so it is not a handle on the page the user
	 * sees.
	 */
	View pagerView = null;
	/**
	 * Shared between calls and reset to null at the start of each instantiateItem before it is
	 * rebuilt for that page.
	 */
	String match_details = null;
	int counter = 0;
	Context context;
	ArrayList<ViewPagerItems> viewpagerItemsList;
	private static int liveScoreListClick = 0;
	public Dialog dialog;

	public ViewPagerAdapter(Context context, ArrayList<ViewPagerItems> viewpagerItemsList)
	{
		this.context = context;
		this.viewpagerItemsList = viewpagerItemsList;
	}

	public int getCount()
	{
		return viewpagerItemsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Works because instantiateItem returns the page view itself as its key object.
		return view == ((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		pagerView = LayoutInflater.from(context).inflate(R.layout.adapter_viewpager_livescore, null);
		ViewHolder viewholder = new ViewHolder();
		viewholder.tvTeamName = (TextView) pagerView.findViewById(R.id.tvTeamName);
		viewholder.tvMatchType = (TextView) pagerView.findViewById(R.id.tvMatchType);
		viewholder.tvMatchDesc = (TextView) pagerView.findViewById(R.id.tvMatchDesc);
		viewholder.tvMatchVenue = (TextView) pagerView.findViewById(R.id.tvMatchVenue);
		viewholder.linlayoutViewPager = (LinearLayout) pagerView.findViewById(R.id.linlayoutViewPager);

		pagerView.setTag(viewholder);
		viewholder.tvTeamName.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewholder.tvMatchType.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewholder.tvMatchDesc.setTypeface(MainActivity.typefaceSolaimanLipi);
		viewholder.tvMatchVenue.setTypeface(MainActivity.typefaceSolaimanLipi);

		viewholder.tvTeamName.setText(viewpagerItemsList.get(position).team_names);
		viewholder.tvMatchType.setText(viewpagerItemsList.get(position).match_type);

		// Printing match description on new line when * will come.
		match_details = null;
		// StringTokenizer treats each "*" as a separator and skips empty tokens. So "Day 1*Toss
		// won" becomes two lines, "A**B" gives "A\nB", and an empty description or one made only
		// of "*" leaves match_details null, which clears the text.
		StringTokenizer matchDetailsTokens = new StringTokenizer(viewpagerItemsList.get(position).match_desc, "*");
		while (matchDetailsTokens.hasMoreTokens())
		{
			if (match_details == null)
			{
				match_details = matchDetailsTokens.nextToken();
				counter++;
			} else
			{
				match_details = match_details + "\n" + matchDetailsTokens.nextToken();
				counter = 0;
			}
		}
		viewholder.tvMatchDesc.setText(match_details);

		viewholder.tvMatchVenue.setText(viewpagerItemsList.get(position).match_venue);
		// position is final so the listener can capture it, and each page opens the match at its
		// own index.
		viewholder.linlayoutViewPager.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				goToLiveScore(position);
			}
		});
		// The view must be added to the container here, because destroyItem later removes the same
		// view.
		container.addView(pagerView);
		return pagerView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// object is the view returned by instantiateItem for this position.
		container.removeView((View) object);
	}

	public class ViewHolder
	{
		TextView tvTeamName;
		TextView tvMatchType;
		TextView tvMatchDesc;
		LinearLayout linlayoutViewPager;
		TextView tvMatchVenue;
	}

	// To go LiveScore Single Match Fragment
	private void goToLiveScore(int position)
	{
		FragmentTransaction fragmentTransaction;
		LiveScoreSingleMatchFragment fragment = new LiveScoreSingleMatchFragment();

		// Show demo
		if (!MainActivity.settingsPrefs.getBoolean("isDemoDisplayed", false))
		{
			MainActivity.settingsEditor.putBoolean("isDemoDisplayed", true);
			MainActivity.settingsEditor.commit();
			showOverLay();
		}

		if (fragment != null)
		{
			try
			{
				// The match id is passed through a static field rather than arguments, so it must
				// be set before the new fragment runs.
				LiveScoreSingleMatchFragment.match_id = viewpagerItemsList.get(position).match_id;
				fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.frame_container, fragment);
				// The current top fragment gets onPause and is hidden, not removed, so it stays in
				// memory under the new one. An empty fragmentStack makes lastElement throw, and
				// the catch below logs it.
				MainActivity.fragmentStack.lastElement().onPause();
				fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
				// Add fragment to stack
				MainActivity.fragmentStack.push(fragment);
				// commitAllowingStateLoss lets the commit go ahead even after the activity has
				// saved its state, at the cost of losing this change if that state is restored.
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e)
			{
				Log.e("Exception", "" + e);
			}
		}
	}

	// For demo view
	private void showOverLay()
	{
		// The translucent, title-less theme lets the overlay sit over the current screen. The
		// field holds only the most recent dialog.
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		// A tap anywhere on the transparent root view dismisses the overlay. The gif view plays
		// MainActivity's shared animation.
		dialog.setContentView(R.layout.demo_transparent);
		RelativeLayout transparent = (RelativeLayout) dialog.findViewById(R.id.transparent);
		ImageView gif_view = (ImageView) dialog.findViewById(R.id.gif_view);
		gif_view.startAnimation(MainActivity.animation);
		transparent.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public int getIconResId(int index)
	{
		// Every index gets the same selector drawable, so the indicator icons differ only by their
		// selected state.
		return R.drawable.page_selector_icon;
	}
}
