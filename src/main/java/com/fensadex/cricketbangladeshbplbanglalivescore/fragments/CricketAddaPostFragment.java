/*
 * The Cricket Adda screen: a ViewPager with three tabs, namely the post list, the top posts and
 * this week's top posts. The tabs are child fragments made on demand by the pager adapter. When
 * this screen pauses, including when a pushed screen hides it and calls onPause by hand, it
 * cancels the pending Volley requests tagged "place_tag".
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

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;

/**
 * Cricket Adda, the fan zone: the post list, the top posts and this week's top posts as tabs.
 * Each tab loads when it becomes the visible page.
 */
public class CricketAddaPostFragment extends Fragment {

    ViewPager vpCricketAdda;

    public CricketAddaPostFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cricketadda_post, container, false);
        ((MainActivity) getActivity()).setTitle("ক্রিকেট আড্ডা");
        vpCricketAdda = (ViewPager) rootView.findViewById(R.id.vpCricketAdda);
        // Uses the child fragment manager because the tab fragments live inside this fragment, not
        // in frame_container.
        vpCricketAdda.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops in-flight requests tagged "place_tag" so their responses do not arrive while this
        // screen is hidden or gone.
        AppController.getInstance().cancelPendingRequests("place_tag");
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 gives the this-week tab; getCount keeps positions to
            // 0..2.
            switch (position) {
                case 0:
                    return new CricketAddaPostListFragment();
                case 1:
                    return new CricketAddaTopPostListFragment();
                default:
                    return new CricketAddaTopPostThisWeekFragment();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "পোস্ট";
                case 1:
                    return "সেরা পোস্ট";
                default:
                    return "এই সপ্তাহের সেরা";
            }
        }
    }
}
