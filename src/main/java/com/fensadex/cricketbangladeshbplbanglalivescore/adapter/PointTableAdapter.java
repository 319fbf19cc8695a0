/*
 * Supplies an ExpandableListView with point table groups. Each group is a PointTableHeaderItems
 * whose ptChildList holds the team rows under it. Counts and lookups index first into the header
 * list and then into that group's child list. getGroupView and getChildView reuse a passed view or
 * inflate the header or child layout, then look up their text views again. They apply the shared
 * MainActivity typeface and copy in the group name, or the team's played, won, lost, tied,
 * no-result, points and net run rate values.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.PointTableHeaderItems;

import java.util.List;

public class PointTableAdapter extends BaseExpandableListAdapter{

    Context context;
    List<PointTableHeaderItems> ptHeaderItems;
    /**
     * These views are fields, but they are reassigned from the current row on each getGroupView or
     * getChildView call. They refer only to the row being bound at that moment.
     */
    TextView tvGroupName, tvTeamName, tvNoOfMatchPlayed, tvMatchWon,
            tvMatchLost, tvMatchTied, tvNoResult, tvPoints, tvNetRunRate;

    public PointTableAdapter(Context context, List<PointTableHeaderItems> ptHeaderItems) {
        this.context=context;
        this.ptHeaderItems=ptHeaderItems;

    }

    @Override
    public int getGroupCount() {
        return ptHeaderItems.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return ptHeaderItems.get(i).ptChildList.size();
    }

    @Override
    public Object getGroup(int i) {
        return ptHeaderItems.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return ptHeaderItems.get(i).ptChildList.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids are positions within a group, so the first child of every group gets id 0.
        // hasStableIds returning false tells the list not to rely on these ids.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // Recycled rows carry no holder, so findViewById runs again on every bind.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_point_table_header, null, false);
        }
        tvGroupName = view.findViewById(R.id.tvGroupName);
        tvGroupName.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvGroupName.setText(ptHeaderItems.get(i).pt_group_name);

        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {

        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_point_table_child, null);
        }
        tvTeamName = (TextView)view.findViewById(R.id.tvTeamName);
        tvNoOfMatchPlayed = (TextView)view.findViewById(R.id.tvNoOfMatchPlayed);
        tvMatchWon = (TextView)view.findViewById(R.id.tvMatchWon);
        tvMatchLost = (TextView)view.findViewById(R.id.tvMatchLost);
        tvMatchTied = (TextView)view.findViewById(R.id.tvMatchTied);
        tvNoResult = view.findViewById(R.id.tvNoResult);
        tvPoints = view.findViewById(R.id.tvPoints);
        tvNetRunRate = view.findViewById(R.id.tvNetRunRate);

        tvTeamName.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvNoOfMatchPlayed.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvMatchWon.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvMatchLost.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvMatchTied.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvNoResult.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvPoints.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvNetRunRate.setTypeface(MainActivity.typefaceSolaimanLipi);

        // Each value is read through group i and then child i1; for example, group 1 child 2 shows
        // the third team of the second group.
        tvTeamName.setText(ptHeaderItems.get(i).ptChildList.get(i1).pt_team_name);
        tvNoOfMatchPlayed.setText(ptHeaderItems.get(i).ptChildList.get(i1).pt_played_match);
        tvMatchWon.setText(ptHeaderItems.get(i).ptChildList.get(i1).pt_match_won);
        tvMatchLost.setText(ptHeaderItems.get(i).ptChildList.get(i1).pt_match_lost);
        tvMatchTied.setText(ptHeaderItems.get(i).ptChildList.get(i1).pt_match_tied);
        tvNoResult.setText(ptHeaderItems.get(i).ptChildList.get(i1).pt_no_result);
        tvPoints.setText(ptHeaderItems.get(i).ptChildList.get(i1).pt_points);
        tvNetRunRate.setText(ptHeaderItems.get(i).ptChildList.get(i1).pt_net_run_rate);

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true makes every team row selectable, so each child can take clicks.
        return true;
    }
}
