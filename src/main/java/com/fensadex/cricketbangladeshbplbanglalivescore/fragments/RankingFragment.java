/*
 * Acts as a hub screen: three player icons (batsman, bowler, all-rounder) and three team labels
 * (Test, one-day, T20). Every tap creates the target fragment and adds it to frame_container. It
 * then pauses and hides the fragment on top of MainActivity's shared fragmentStack and pushes the
 * new one, making it the top. The three player taps also write the static player_type before the
 * transaction, which records which player list was chosen. Each visit to this screen is reported
 * to analytics in onResume.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;

public class RankingFragment extends Fragment {

    LinearLayout linLayoutRanking;
    ImageView ivBatsmanRanking, ivBowlerRanking, ivAlRounderRanking;
    TextView tvTestTeamRanking, tvOnedayTeamRanking, tvT20TeamRanking, tvTitleBarPlayerRanking,
            tvTitleBarTeamRanking, tvRankingBatsman, tvRankingBowler, tvRankingAlRounder;

    /**
     * Public and static, so it keeps the last chosen player type across fragment instances; it
     * stays null until a player icon is first tapped.
     */
    public static String player_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_ranking, container, false);
        initializeView(rootView);

        // All six handlers repeat the same steps. lastElement is read before push, so hide and
        // onPause act on the previous top. Pushing first would make lastElement return the new
        // fragment and hide it instead.
        ivBatsmanRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerRankingFragment fragment = new PlayerRankingFragment();
                if (fragment != null) {
                    // Written before the transaction is committed; commit runs asynchronously, so
                    // the new fragment's views are created after the value is in place.
                    player_type = CricketBangladeshFlags.BATSMAN;
                    FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.frame_container, fragment);
                    // onPause is called directly on the previous top, in addition to hiding it.
                    // fragmentStack must not be empty, or lastElement throws
                    // NoSuchElementException.
                    MainActivity.fragmentStack.lastElement().onPause();
                    fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                    MainActivity.fragmentStack.push(fragment);
                    fragmentTransaction.commit();

                }
            }
        });

        ivBowlerRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerRankingFragment fragment = new PlayerRankingFragment();
                if (fragment != null) {
                    // Same sequence as the batsman handler, with the bowler type recorded.
                    player_type = CricketBangladeshFlags.BOWLER;
                    FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.frame_container, fragment);
                    MainActivity.fragmentStack.lastElement().onPause();
                    fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                    MainActivity.fragmentStack.push(fragment);
                    fragmentTransaction.commit();

                }
            }
        });

        ivAlRounderRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerRankingFragment fragment = new PlayerRankingFragment();
                if (fragment != null) {
                    // Same sequence again, recording the all-rounder type.
                    player_type = CricketBangladeshFlags.ALLROUNDER;
                    FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.frame_container, fragment);
                    MainActivity.fragmentStack.lastElement().onPause();
                    fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                    MainActivity.fragmentStack.push(fragment);
                    fragmentTransaction.commit();

                }
            }
        });

        // Team handlers leave player_type untouched; the fragment class chosen decides the format
        // shown.
        tvTestTeamRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamRankingTestFragment fragment = new TeamRankingTestFragment();
                if (fragment != null) {

                    FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.frame_container, fragment);
                    MainActivity.fragmentStack.lastElement().onPause();
                    fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                    MainActivity.fragmentStack.push(fragment);
                    fragmentTransaction.commit();

                }
            }
        });

        // One-day format, pushed with the same hide, pause and push order.
        tvOnedayTeamRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamRankingOnedayFragment fragment = new TeamRankingOnedayFragment();
                if (fragment != null) {

                    FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.frame_container, fragment);
                    MainActivity.fragmentStack.lastElement().onPause();
                    fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                    MainActivity.fragmentStack.push(fragment);
                    fragmentTransaction.commit();

                }
            }
        });

        // T20 format, pushed the same way.
        tvT20TeamRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamRankingT20Fragment fragment = new TeamRankingT20Fragment();
                if (fragment != null) {

                    FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.frame_container, fragment);
                    MainActivity.fragmentStack.lastElement().onPause();
                    fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                    MainActivity.fragmentStack.push(fragment);
                    fragmentTransaction.commit();

                }
            }
        });

        return rootView;
    }

    private void loadBannerAd() {
        MainActivity.adView = new AdView(getActivity());
        MainActivity.adView.setAdSize(AdSize.SMART_BANNER);
        MainActivity.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C20B8FE0B124B9D8A842671E0D86AE6C")
                .build();

        MainActivity.adView.loadAd(request);
    }

    /**
     * Sends a "Ranking" screen view every time the fragment resumes, including when it becomes top
     * again.
     */
    public void onResume() {
        super.onResume();
        //Google Analytics
        MainActivity.mTracker.setScreenName("Ranking");
        MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Binds every view used by the click handlers, so it must run before the listeners are set in
     * onCreateView.
     */
    private void initializeView(View rootView) {

        linLayoutRanking = (LinearLayout) rootView.findViewById(R.id.linLayoutRanking);

        ivBatsmanRanking = (ImageView) rootView.findViewById(R.id.ivRankingBatsman);
        ivBowlerRanking = (ImageView) rootView.findViewById(R.id.ivRankingBowler);
        ivAlRounderRanking = (ImageView) rootView.findViewById(R.id.ivRankingAlRounder);


        tvTestTeamRanking = (TextView) rootView.findViewById(R.id.tvRankingTest);
        tvOnedayTeamRanking = (TextView) rootView.findViewById(R.id.tvRankingOneday);
        tvT20TeamRanking = (TextView) rootView.findViewById(R.id.tvRankingT20);
        tvTitleBarPlayerRanking = (TextView) rootView.findViewById(R.id.tvTitleBarPlayerRanking);
        tvTitleBarTeamRanking = (TextView) rootView.findViewById(R.id.tvTitleBarTeamRanking);
        tvRankingBatsman = (TextView) rootView.findViewById(R.id.tvRankingBatsman);
        tvRankingBowler = (TextView) rootView.findViewById(R.id.tvRankingBowler);
        tvRankingAlRounder = (TextView) rootView.findViewById(R.id.tvRankingAlRounder);

        // All eight labels use the typeface held statically by MainActivity.
        tvTestTeamRanking.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvOnedayTeamRanking.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvT20TeamRanking.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTitleBarPlayerRanking.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTitleBarTeamRanking.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvRankingBatsman.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvRankingBowler.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvRankingAlRounder.setTypeface(MainActivity.typefaceSolaimanLipi);
    }

}
