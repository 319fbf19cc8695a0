/*
 * Binds a list of BPLFixture records into RecyclerView rows showing the date, time, venue and the
 * two teams. Regular fixtures look up a logo and a name in two parallel arrays, using the team IDs
 * as indexes. Fixture ids 42 to 46 are instead given fixed playoff labels from string resources, a
 * shared win image, and a visible match caption. setFixture replaces the list and redraws the
 * whole list. onBindViewHolder swallows lookup and formatting exceptions, so a bad record leaves
 * whatever a recycled row last showed.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.BPLFixture;

import java.util.ArrayList;
import java.util.List;

public class BPLFixtureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    Context context;
    List<BPLFixture> fixtures = new ArrayList<>();
    /**
     * Logo drawables indexed by team ID 0 to 6, and must stay in the same order as teamNames.
     */
    int[] teamimages = {R.drawable.chittagongvikings, R.drawable.comillavictorians, R.drawable.dhakadynamites, R.drawable.khulnatitans, R.drawable.rajshahikings, R.drawable.rangpurriders, R.drawable.sylhetsixers};
    /**
     * Team display names, seven entries in the same order as teamimages, so one team ID picks the
     * matching logo and name.
     */
    String[] teamNames = {"\u099a\u09bf\u099f\u09be\u0997\u09be\u0982 \u09ad\u09be\u0987\u0995\u09bf\u0982\u09b8", "\u0995\u09c1\u09ae\u09bf\u09b2\u09cd\u09b2\u09be \u09ad\u09bf\u0995\u09cd\u099f\u09cb\u09b0\u09bf\u09af\u09bc\u09be\u09a8\u09cd\u09b8", "\u09a2\u09be\u0995\u09be \u09a1\u09be\u0987\u09a8\u09be\u09ae\u09be\u0987\u099f\u09b8", "\u0996\u09c1\u09b2\u09a8\u09be \u099f\u09be\u0987\u099f\u09be\u09a8\u09b8", "\u09b0\u09be\u099c\u09b6\u09be\u09b9\u09c0 \u0995\u09bf\u0982\u09b8", "\u09b0\u0982\u09aa\u09c1\u09b0 \u09b0\u09be\u0987\u09a1\u09be\u09b0\u09cd\u09b8", "\u09b8\u09bf\u09b2\u09c7\u099f \u09b8\u09bf\u0995\u09cd\u09b8\u09be\u09b0\u09cd\u09b8"};

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView firstTeamName;
        ImageView firstTeamImg;
        TextView match;
        ImageView secondTeamImg;
        TextView secondTeamName;
        TextView time;
        TextView vs;
        TextView venue;

        public ViewHolder(View itemView) {
            super(itemView);
            this.date = (TextView) itemView.findViewById(R.id.date);
            this.time = (TextView) itemView.findViewById(R.id.time);
            this.vs = (TextView) itemView.findViewById(R.id.vs);
            this.match = (TextView) itemView.findViewById(R.id.match);
            this.venue = (TextView) itemView.findViewById(R.id.venue);
            this.secondTeamImg = (ImageView) itemView.findViewById(R.id.secondTeamImg);
            this.firstTeamImg = (ImageView) itemView.findViewById(R.id.firstTeamImg);
            this.secondTeamName = (TextView) itemView.findViewById(R.id.secondTeamName);
            this.firstTeamName = (TextView) itemView.findViewById(R.id.firstTeamName);
        }
    }

    public BPLFixtureAdapter(Context context, List<BPLFixture> fixtures) {
        this.fixtures = fixtures;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView stays in charge of attaching it.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.bpl_fixture_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void setFixture(List<BPLFixture> fixtures) {
        // Clears the old list in place before replacing it, so passing the list this adapter
        // already holds empties it, and any other holder of the old list sees it emptied too.
        if (this.fixtures != null && this.fixtures.size() > 0) {
            this.fixtures.clear();
        }
        this.fixtures = fixtures;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null list skips binding entirely, but getItemCount still calls size on it.
        if (this.fixtures != null) {
            Log.e("requsitionObjects", " size" + this.fixtures.size());
            // Safe only because onCreateViewHolder always builds this inner ViewHolder type.
            ViewHolder viewHolder = (ViewHolder) holder;
            BPLFixture data = this.fixtures.get(position);
            viewHolder.date.setText("তারিখঃ " + data.date);
            viewHolder.date.setShadowLayer(2.0f, 5.0f, 5.0f, Color.parseColor("#000000"));
            viewHolder.firstTeamName.setShadowLayer(2.0f, 5.0f, 5.0f, Color.parseColor("#000000"));
            viewHolder.secondTeamName.setShadowLayer(2.0f, 5.0f, 5.0f, Color.parseColor("#000000"));
            viewHolder.vs.setShadowLayer(2.0f, 5.0f, 5.0f, Color.parseColor("#000000"));
            viewHolder.venue.setShadowLayer(2.0f, 5.0f, 5.0f, Color.parseColor("#000000"));
            viewHolder.venue.setText(this.context.getResources().getString(R.string.venue) + " " + data.venue);
            try {
                // The stored time uses dashes as separators, e.g. "7-30" becomes "7:30"; a null
                // time throws here, so the catch below skips the time text.
                String strTime = data.time.replace("-", ":");
                // An isday of 1 takes the first prefix, and any other value takes the second.
                if (data.isday == 1) {
                    viewHolder.time.setText("দুপুরঃ " + strTime);
                } else {
                    viewHolder.time.setText("রাতঃ " + strTime);
                }
                viewHolder.time.setShadowLayer(2.0f, 5.0f, 5.0f, Color.parseColor("#000000"));
            } catch (Exception e) {
            }
            // Only ids 42 and above get a match caption, which the playoff branches below fill in.
            if (data.id > 41) {
                viewHolder.match.setShadowLayer(2.0f, 5.0f, 5.0f, Color.parseColor("#000000"));
                viewHolder.match.setVisibility(View.VISIBLE);
            } else {
                viewHolder.match.setVisibility(View.GONE);
            }
            try {
                // Ids 42 to 46 have no team IDs yet, so each gets placeholder team labels from
                // resources and the same win image on both sides.
                if (data.id == 46) {
                    viewHolder.firstTeamName.setText(this.context.getResources().getString(R.string.FirstTeam));
                    viewHolder.firstTeamImg.setImageResource(R.drawable.win);
                    viewHolder.secondTeamImg.setImageResource(R.drawable.win);
                    viewHolder.secondTeamName.setText(this.context.getResources().getString(R.string.SecondTeam));
                    viewHolder.match.setText(this.context.getResources().getString(R.string.finalmatchReservedday));
                } else if (data.id == 45) {
                    viewHolder.firstTeamName.setText(this.context.getResources().getString(R.string.FirstTeam));
                    viewHolder.firstTeamImg.setImageResource(R.drawable.win);
                    viewHolder.secondTeamImg.setImageResource(R.drawable.win);
                    viewHolder.secondTeamName.setText(this.context.getResources().getString(R.string.SecondTeam));
                    viewHolder.match.setText(this.context.getResources().getString(R.string.finalmatch));
                } else if (data.id == 44) {
                    viewHolder.firstTeamName.setText(this.context.getResources().getString(R.string.looserofFirstqualifier));
                    viewHolder.firstTeamImg.setImageResource(R.drawable.win);
                    viewHolder.secondTeamImg.setImageResource(R.drawable.win);
                    viewHolder.secondTeamName.setText(this.context.getResources().getString(R.string.winnerofeliminator));
                    viewHolder.match.setText(this.context.getResources().getString(R.string.secondqualifiermatch));
                } else if (data.id == 43) {
                    viewHolder.firstTeamName.setText(this.context.getResources().getString(R.string.first));
                    viewHolder.firstTeamImg.setImageResource(R.drawable.win);
                    viewHolder.secondTeamImg.setImageResource(R.drawable.win);
                    viewHolder.secondTeamName.setText(this.context.getResources().getString(R.string.second));
                    viewHolder.match.setText(this.context.getResources().getString(R.string.firstqualifiermatch));
                } else if (data.id == 42) {
                    viewHolder.firstTeamName.setText(this.context.getResources().getString(R.string.third));
                    viewHolder.firstTeamImg.setImageResource(R.drawable.win);
                    viewHolder.secondTeamImg.setImageResource(R.drawable.win);
                    viewHolder.secondTeamName.setText(this.context.getResources().getString(R.string.forth));
                    viewHolder.match.setText(this.context.getResources().getString(R.string.eliminitor));
                } else {
                    viewHolder.match.setVisibility(View.GONE);
                    viewHolder.firstTeamImg.setImageResource(this.teamimages[data.firstTeamID]);
                    viewHolder.firstTeamName.setText(this.teamNames[data.firstTeamID]);
                    viewHolder.secondTeamImg.setImageResource(this.teamimages[data.seconTeamID]);
                    viewHolder.secondTeamName.setText(this.teamNames[data.seconTeamID]);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder, this assumes fixtures is non-null.
        return this.fixtures.size();
    }
}
