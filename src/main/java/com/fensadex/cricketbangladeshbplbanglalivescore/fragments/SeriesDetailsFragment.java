/*
 * Hosts a ViewPager whose page count depends on the static flag series_point_table_available. The
 * series list writes that flag, together with series_id and series_name, before it creates this
 * fragment. Page 0 lists the series' matches. Page 1 exists only when the flag is "1" and is a
 * point table built with the series id and name.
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
 * One series, series_id, in tabs: its matches and, when series_point_table_available is "1", its
 * point table.
 */
public class SeriesDetailsFragment extends Fragment {
    /**
     * Static, so the values persist from one series to the next until they are overwritten. The
     * default "0" hides the point-table tab.
     */
    public static String series_id = "", series_name = "", series_point_table_available = "0";

    ViewPager vpSeriesDetails;

    public SeriesDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_series_details, container, false);
        vpSeriesDetails = (ViewPager) rootView.findViewById(R.id.vpSeriesDetails);
        vpSeriesDetails.setAdapter(new SectionsPagerAdapter(getChildFragmentManager()));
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
            if (position == 0) {
                return new SeriesMatchFixtureFragment();
            }
            return new PointTableFragment(getActivity(), series_id, series_name);
        }

        @Override
        public int getCount() {
            // Exact string comparison: "1" gives 2 pages, while "0", "true" or any other value
            // gives 1, so getItem only reaches PointTableFragment when the flag is exactly "1".
            return series_point_table_available.equals("1") ? 2 : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "ম্যাচসমূহ" : "পয়েন্ট টেবিল";
        }
    }
}
