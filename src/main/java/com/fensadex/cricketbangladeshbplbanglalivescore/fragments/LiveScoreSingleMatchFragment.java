/*
 * Builds a four-page ViewPager for one match, with the pages made by an inner FragmentPagerAdapter
 * on the child fragment manager. match_id is a static field, so the screen that opens a match
 * writes it before this fragment is created, and the page fragments can read it from here. Pausing
 * asks AppController to cancel pending requests queued under the shared "place_tag" tag.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;

/**
 * One match, match_id, in four tabs: details, scorecard, ball by ball and the Bangladesh squad.
 * Each tab loads when it becomes the visible page.
 */
public class LiveScoreSingleMatchFragment extends Fragment {
    /**
     * Static and shared by every instance. It is an empty string until a caller sets it, and
     * afterwards it keeps the last value written.
     */
    public static String match_id = "";

    ViewPager vpSingleMatch;

    public LiveScoreSingleMatchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_livescore_singlematch, container, false);
        vpSingleMatch = (ViewPager) rootView.findViewById(R.id.vpSingleMatch);
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than in the activity's container.
        vpSingleMatch.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppController.getInstance().cancelPendingRequests("place_tag");
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
            // so each page object is built once per position. Any position above 2 falls to the
            // squad page.
            switch (position) {
                case 0:
                    return new LiveScoreSingleMatchDetailsFragment();
                case 1:
                    return new LiveScoreSingleMatchScoreFragment();
                case 2:
                    return new LiveScoreSingleMatchBallByBallFragment();
                default:
                    return new LiveScoreBangladeshSquadFragment();
            }
        }

        @Override
        public int getCount() {
            // Fixed at four, matching the three explicit cases plus the default in getItem and
            // getPageTitle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "বিস্তারিত";
                case 1:
                    return "স্কোরকার্ড";
                case 2:
                    return "বল বাই বল";
                default:
                    return "বাংলাদেশ দল";
            }
        }
    }
}
