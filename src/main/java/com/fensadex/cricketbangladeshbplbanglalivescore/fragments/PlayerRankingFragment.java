/*
 * Hosts the three player ranking pages in a swipe pager built on the child fragment manager,
 * starting on the middle page. SectionsPagerAdapter maps positions 0, 1 and 2 to the T20, Test and
 * one-day fragments, and each of those loads its own data when it becomes visible. On resume this
 * fragment sends a screen view to the tracker held by MainActivity. On pause it cancels every
 * queued request tagged "place_tag", the tag all three pages use.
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
import android.widget.LinearLayout;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Locale;

public class PlayerRankingFragment extends Fragment {
    public static final String TAG = LiveScoreMatchListFragment.class.getSimpleName();

    // Swipe Tabs
    SectionsPagerAdapter sectionsPagerAdapter;
    ViewPager fragmentViewPager;
    LinearLayout linLayoutPlayerRanking;

    public PlayerRankingFragment() {

    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    /**
     * Runs on every return to this screen, so a screen view is sent on each resume, not only when
     * the fragment is first created.
     */
    public void onResume() {
        super.onResume();
        MainActivity.mTracker.setScreenName("Player Ranking");
        MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_player_ranking, container, false);

        linLayoutPlayerRanking = (LinearLayout) rootView.findViewById(R.id.linLayoutPlayerRanking);

        fragmentViewPager = (ViewPager) rootView.findViewById(R.id.vpPlayerRankingSwipePager);
        // The child fragment manager nests the pages inside this fragment, so their lifecycle
        // follows this fragment instead of the activity.
        sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        fragmentViewPager.setAdapter(sectionsPagerAdapter);

        // Open on the Test tab
        fragmentViewPager.setCurrentItem(1);

        return rootView;
    }

    private void loadBannerAd() {
        // Ads
        MainActivity.adView = new AdView(getActivity());
        MainActivity.adView.setAdSize(AdSize.SMART_BANNER);
        MainActivity.adView.setAdUnitId("YOUR_AD_UNIT_ID");

        // Create an ad request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .build();

        // Start loading the MainActivity.adView.
        MainActivity.adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops ranking loads still waiting in the queue when the user leaves, because all three
        // pages queue their requests under this tag.
        AppController.getInstance().cancelPendingRequests("place_tag");

    }

    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for a position and then
     * keeps that fragment, so each page is built once per pager.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Positions must match getCount and getPageTitle. Any other position gives null, which
            // the pager does not request while getCount returns 3.
            switch (position){
                case 0:
                    fragment = new PlayerT20RankingFragment();
                    break;
                case 1:
                    fragment = new PlayerTestRankingFragment();
                    break;
                case 2:
                    fragment = new PlayerOnedayRankingFragment();
                    break;
                default:
                    fragment = null;
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            // Titles follow the same order as getItem: T20, Test, then one-day. Any position past
            // 2 falls through to null.
            switch (position) {
                case 0:
                    return "\u099f\u09bf\u09e8\u09e6 \u09ae\u09cd\u09af\u09be\u099a";
                case 1:
                  return "টেস্ট ম্যাচ";
                case 2:
                    return "\u0993\u09df\u09be\u09a8\u09a1\u09c7 \u09ae\u09cd\u09af\u09be\u099a";
            }
            return null;
        }
    }
}
