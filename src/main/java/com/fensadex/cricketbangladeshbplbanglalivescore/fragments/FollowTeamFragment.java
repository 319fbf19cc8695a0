/*
 * Builds the team-follow settings screen: a layout of checkbox rows with text labels, grouped by
 * thresholds for overs, wickets, runs, run rate and required rate, plus an icon. onCreateView
 * inflates the layout and passes its root to initializeView. initializeView does two passes: it
 * first looks up each widget by id and stores it in a field, then applies the typeface held in the
 * static MainActivity.typefaceSolaimanLipi to the labels. The fields stay null until onCreateView
 * runs, and after that they point at the widgets of the most recently created view.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;

/**
 * The widget fields are package-private, so other classes in this package can read them directly.
 * Each call to onCreateView replaces them with widgets from the new view.
 */
public class FollowTeamFragment extends Fragment {
    /*
    Team screen
     */
    CheckBox cbFollowTeamMatchRemainder, cbFollowTeamBatting, cbFollowTeamBowling, cbFollowTeamWin, cbFollowTeamLoose;
    /**
     * Each of these labels shares its suffix with the top-level checkbox it names. Every later
     * CheckBox row is paired with a TextView row by the same naming.
     */
    TextView tvFollowTeamMatchRemainder, tvFollowTeamBatting, tvFollowTeamBowling, tvFollowTeamWin, tvFollowTeamLoose;
    /**
     * Batting over thresholds at 10, 20, 30 and 40. The numeric suffix of each field matches its
     * layout id and its label field.
     */
    CheckBox cbTeamBattingOver10, cbTeamBattingOver20, cbTeamBattingOver30, cbTeamBattingOver40;
    /**
     * Each threshold group has one extra TextView, the Title or Text field, which heads the row
     * and has no checkbox of its own. That is why four checkboxes pair with five labels.
     */
    TextView tvTeamBattingOverTitle, tvTeamBattingOver10, tvTeamBattingOver20, tvTeamBattingOver30, tvTeamBattingOver40;
    CheckBox cbTeamBowlingOver10, cbTeamBowlingOver20, cbTeamBowlingOver30, cbTeamBowlingOver40;
    TextView tvTeamBowlingOverTitle, tvTeamBowlingOver10, tvTeamBowlingOver20, tvTeamBowlingOver30, tvTeamBowlingOver40;
    /**
     * The wicket and out groups step by two (3, 5, 7, 9), while the over groups step by ten.
     */
    CheckBox cbTeamWicket3, cbTeamWicket5, cbTeamWicket7, cbTeamWicket9;
    TextView tvTeamWicketTitle, tvTeamWicket3, tvTeamWicket5, tvTeamWicket7, tvTeamWicket9;
    CheckBox cbTeamOut3, cbTeamOut5, cbTeamOut7, cbTeamOut9;
    TextView tvTeamOutTitle, tvTeamOut3, tvTeamOut5, tvTeamOut7, tvTeamOut9;
    /**
     * The run thresholds 50, 100, 200 and 250 are not evenly spaced. Keep the suffix identical in
     * the field name, the id and the label when changing one.
     */
    CheckBox cbFollowTeamRun50, cbFollowTeamRun100, cbFollowTeamRun200, cbFollowTeamRun250;
    TextView tvFollowTeamRun, tvFollowTeamRun50, tvFollowTeamRun100, tvFollowTeamRun200, tvFollowTeamRun250;
    /**
     * The run-rate thresholds are 5, 6, 8 and 10. The required-rate rows below use the same four
     * suffixes.
     */
    CheckBox cbFollowTeamRunRate5, cbFollowTeamRunRate6, cbFollowTeamRunRate8, cbFollowTeamRunRate10;
    TextView tvFollowTeamRunRateText, tvFollowTeamRunRate5, tvFollowTeamRunRate6, tvFollowTeamRunRate8, tvFollowTeamRunRate10;
    CheckBox cbFollowTeamRequiredRate5, cbFollowTeamRequiredRate6, cbFollowTeamRequiredRate8, cbFollowTeamRequiredRate10;
    TextView tvFollowTeamRequiredRateText, tvFollowTeamRequiredRate5, tvFollowTeamRequiredRate6, tvFollowTeamRequiredRate8, tvFollowTeamRequiredRate10;
    /**
     * Only the reference is taken here; this code sets no image on it.
     */
    ImageView ivFollowTeamIcon;

    /**
     * The framework re-creates fragments through a public no-argument constructor, for example
     * after a configuration change, so it must stay even though it is empty.
     */
    public FollowTeamFragment() {

    }

    /**
     * The fragment manager calls this whenever it needs the view, and that can happen more than
     * once for one instance, such as on return from the back stack. Each call rebinds every field
     * to the new widgets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot set to false, the container only supplies layout parameters. The
        // fragment manager adds the returned view itself, and attaching it here as well would give
        // the view two parents.
        View view = inflater.inflate(R.layout.fragment_follow_team, container, false);
        // This must run before the return so that the fields are filled before any other code can
        // see the view.
        initializeView(view);
        return view;
    }

    /**
     * The lookups must come before the typeface pass, because setTypeface is called on the fields
     * that the lookups assign. Searching the passed view, not the activity, works before the view
     * is attached to the window.
     */
    private void initializeView(View view) {
        // The cast only holds if the layout id belongs to a CheckBox; otherwise a
        // ClassCastException is thrown. An id missing from the layout leaves the field null.
        cbFollowTeamMatchRemainder = (CheckBox) view.findViewById(R.id.cbFollowTeamMatchRemainder);
        cbFollowTeamBatting = (CheckBox) view.findViewById(R.id.cbFollowTeamBatting);
        cbFollowTeamBowling = (CheckBox) view.findViewById(R.id.cbFollowTeamBowling);
        cbFollowTeamWin = (CheckBox) view.findViewById(R.id.cbFollowTeamWin);
        cbFollowTeamLoose = (CheckBox) view.findViewById(R.id.cbFollowTeamLoose);
        cbTeamBattingOver10 = (CheckBox) view.findViewById(R.id.cbTeamBattingOver10);
        cbTeamBattingOver20 = (CheckBox) view.findViewById(R.id.cbTeamBattingOver20);
        cbTeamBattingOver30 = (CheckBox) view.findViewById(R.id.cbTeamBattingOver30);
        cbTeamBattingOver40 = (CheckBox) view.findViewById(R.id.cbTeamBattingOver40);
        cbTeamBowlingOver10 = (CheckBox) view.findViewById(R.id.cbTeamBowlingOver10);
        cbTeamBowlingOver20 = (CheckBox) view.findViewById(R.id.cbTeamBowlingOver20);
        cbTeamBowlingOver30 = (CheckBox) view.findViewById(R.id.cbTeamBowlingOver30);
        cbTeamBowlingOver40 = (CheckBox) view.findViewById(R.id.cbTeamBowlingOver40);
        cbTeamWicket3 = (CheckBox) view.findViewById(R.id.cbTeamWicket3);
        cbTeamWicket5 = (CheckBox) view.findViewById(R.id.cbTeamWicket5);
        cbTeamWicket7 = (CheckBox) view.findViewById(R.id.cbTeamWicket7);
        cbTeamWicket9 = (CheckBox) view.findViewById(R.id.cbTeamWicket9);
        cbTeamOut3 = (CheckBox) view.findViewById(R.id.cbTeamOut3);
        cbTeamOut5 = (CheckBox) view.findViewById(R.id.cbTeamOut5);
        cbTeamOut7 = (CheckBox) view.findViewById(R.id.cbTeamOut7);
        cbTeamOut9 = (CheckBox) view.findViewById(R.id.cbTeamOut9);
        cbFollowTeamRun50 = (CheckBox) view.findViewById(R.id.cbFollowTeamRun50);
        cbFollowTeamRun100 = (CheckBox) view.findViewById(R.id.cbFollowTeamRun100);
        cbFollowTeamRun200 = (CheckBox) view.findViewById(R.id.cbFollowTeamRun200);
        cbFollowTeamRun250 = (CheckBox) view.findViewById(R.id.cbFollowTeamRun250);
        cbFollowTeamRunRate5 = (CheckBox) view.findViewById(R.id.cbFollowTeamRunRate5);
        cbFollowTeamRunRate6 = (CheckBox) view.findViewById(R.id.cbFollowTeamRunRate6);
        cbFollowTeamRunRate8 = (CheckBox) view.findViewById(R.id.cbFollowTeamRunRate8);
        cbFollowTeamRunRate10 = (CheckBox) view.findViewById(R.id.cbFollowTeamRunRate10);
        // The label lookups are independent of each other and of the checkbox lookups, so their
        // order does not matter. Any label id missing from the layout would surface as a
        // NullPointerException in the typeface pass below.
        tvFollowTeamMatchRemainder = (TextView) view.findViewById(R.id.tvFollowTeamMatchRemainder);
        tvFollowTeamBatting = (TextView) view.findViewById(R.id.tvFollowTeamBatting);
        tvFollowTeamBowling = (TextView) view.findViewById(R.id.tvFollowTeamBowling);
        tvFollowTeamWin = (TextView) view.findViewById(R.id.tvFollowTeamWin);
        tvFollowTeamLoose = (TextView) view.findViewById(R.id.tvFollowTeamLoose);
        tvTeamBattingOverTitle = (TextView) view.findViewById(R.id.tvTeamBattingOverTitle);
        tvTeamBattingOver10 = (TextView) view.findViewById(R.id.tvTeamBattingOver10);
        tvTeamBattingOver20 = (TextView) view.findViewById(R.id.tvTeamBattingOver20);
        tvTeamBattingOver30 = (TextView) view.findViewById(R.id.tvTeamBattingOver30);
        tvTeamBattingOver40 = (TextView) view.findViewById(R.id.tvTeamBattingOver40);
        tvTeamBowlingOverTitle = (TextView) view.findViewById(R.id.tvTeamBowlingOverTitle);
        tvTeamBowlingOver10 = (TextView) view.findViewById(R.id.tvTeamBowlingOver10);
        tvTeamBowlingOver20 = (TextView) view.findViewById(R.id.tvTeamBowlingOver20);
        tvTeamBowlingOver30 = (TextView) view.findViewById(R.id.tvTeamBowlingOver30);
        tvTeamBowlingOver40 = (TextView) view.findViewById(R.id.tvTeamBowlingOver40);
        tvTeamWicketTitle = (TextView) view.findViewById(R.id.tvTeamWicketTitle);
        tvTeamWicket3 = (TextView) view.findViewById(R.id.tvTeamWicket3);
        tvTeamWicket5 = (TextView) view.findViewById(R.id.tvTeamWicket5);
        tvTeamWicket7 = (TextView) view.findViewById(R.id.tvTeamWicket7);
        tvTeamWicket9 = (TextView) view.findViewById(R.id.tvTeamWicket9);
        tvTeamOutTitle = (TextView) view.findViewById(R.id.tvTeamOutTitle);
        tvTeamOut3 = (TextView) view.findViewById(R.id.tvTeamOut3);
        tvTeamOut5 = (TextView) view.findViewById(R.id.tvTeamOut5);
        tvTeamOut7 = (TextView) view.findViewById(R.id.tvTeamOut7);
        tvTeamOut9 = (TextView) view.findViewById(R.id.tvTeamOut9);
        tvFollowTeamRun = (TextView) view.findViewById(R.id.tvFollowTeamRun);
        tvFollowTeamRun50 = (TextView) view.findViewById(R.id.tvFollowTeamRun50);
        tvFollowTeamRun100 = (TextView) view.findViewById(R.id.tvFollowTeamRun100);
        tvFollowTeamRun200 = (TextView) view.findViewById(R.id.tvFollowTeamRun200);
        tvFollowTeamRun250 = (TextView) view.findViewById(R.id.tvFollowTeamRun250);
        tvFollowTeamRunRateText = (TextView) view.findViewById(R.id.tvFollowTeamRunRateText);
        tvFollowTeamRunRate5 = (TextView) view.findViewById(R.id.tvFollowTeamRunRate5);
        tvFollowTeamRunRate6 = (TextView) view.findViewById(R.id.tvFollowTeamRunRate6);
        tvFollowTeamRunRate8 = (TextView) view.findViewById(R.id.tvFollowTeamRunRate8);
        tvFollowTeamRunRate10 = (TextView) view.findViewById(R.id.tvFollowTeamRunRate10);
        tvFollowTeamRequiredRateText = (TextView) view.findViewById(R.id.tvFollowTeamRequiredRateText);
        tvFollowTeamRequiredRate5 = (TextView) view.findViewById(R.id.tvFollowTeamRequiredRate5);
        tvFollowTeamRequiredRate6 = (TextView) view.findViewById(R.id.tvFollowTeamRequiredRate6);
        tvFollowTeamRequiredRate8 = (TextView) view.findViewById(R.id.tvFollowTeamRequiredRate8);
        tvFollowTeamRequiredRate10 = (TextView) view.findViewById(R.id.tvFollowTeamRequiredRate10);
        // This is the last lookup. Nothing below reads this field.
        ivFollowTeamIcon = (ImageView) view.findViewById(R.id.ivFollowTeamIcon);

        // set font
        tvFollowTeamMatchRemainder.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamBatting.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamBowling.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamWin.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamLoose.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamBattingOverTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamBattingOver10.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamBattingOver20.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamBattingOver30.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamBattingOver40.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamBowlingOverTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamBowlingOver10.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamBowlingOver20.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamBowlingOver30.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamBowlingOver40.setTypeface(MainActivity.typefaceSolaimanLipi);
        // The wicket and out headings and their threshold labels follow the same pattern as the
        // over groups: one heading, then the four labels in ascending order.
        tvTeamWicketTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamWicket3.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamWicket5.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamWicket7.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamWicket9.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamOutTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamOut3.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamOut5.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamOut7.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvTeamOut9.setTypeface(MainActivity.typefaceSolaimanLipi);
        // The order of these calls mirrors the field declarations, one heading followed by four
        // threshold labels per group. This makes a skipped label easy to spot when a group is
        // added.
        tvFollowTeamRun.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRun50.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRun100.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRun200.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRun250.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRunRateText.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRunRate5.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRunRate6.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRunRate8.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRunRate10.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRequiredRateText.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRequiredRate5.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRequiredRate6.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvFollowTeamRequiredRate8.setTypeface(MainActivity.typefaceSolaimanLipi);
        // This is the last step of setup. No checked state is set anywhere in this method, so each
        // checkbox starts in whatever state the inflated layout gives it.
        tvFollowTeamRequiredRate10.setTypeface(MainActivity.typefaceSolaimanLipi);
    }

}
