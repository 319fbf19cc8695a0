/*
 * Shows teams as cards in a RecyclerView and opens a PlayerFragment for the tapped team. Names and
 * logos come from the fixed arrays teamNames and teamimages by row position, not from the Team
 * objects; the Team itself is only passed on when its card is tapped. Navigation goes through
 * MainActivity's static fragmentManager and fragmentStack. The current top fragment is paused and
 * hidden, the new one is added to frame_container, and then it is pushed onto the stack.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.PlayerFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<Team> teams = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Logos and names are parallel arrays of seven entries matched to rows by index, so the team
     * list must come in the same order as these entries.
     */
    int[] teamimages = new int[]{R.drawable.chittagongvikings,R.drawable.comillavictorians,R.drawable.dhakadynamites,R.drawable.khulnatitans,R.drawable.rajshahikings,R.drawable.rangpurriders,R.drawable.sylhetsixers};
    String[] teamNames=new String[]{"চিটাগাং ভাইকিংস","\u0995\u09c1\u09ae\u09bf\u09b2\u09cd\u09b2\u09be \u09ad\u09bf\u0995\u09cd\u099f\u09cb\u09b0\u09bf\u09af\u09bc\u09be\u09a8\u09cd\u09b8","ঢাকা ডাইনামাইটস","\u0996\u09c1\u09b2\u09a8\u09be \u099f\u09be\u0987\u099f\u09be\u09a8\u09b8","রাজশাহী কিংস","রংপুর রাইডার্স","সিলেট সিক্সার্স"};


    public TeamAdapter(Context context, List<Team> teams) {
        this.teams = teams;
        this.context = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context)
                .inflate(R.layout.teamitem, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Replaces the whole list with the caller's list reference and redraws every row.
     */
    public void setTeam(List<Team> teams) {

        this.teams=teams;
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, final int position) {


        if(teams!=null) {

            Log.e("requsitionObjects"," size" + teams.size());
            final  ViewHolder holder = (ViewHolder) itemHolder;
            Team team = teams.get(position);


            holder.teamName.setText(teamNames[position]);
            // Black shadow with a radius of 2, offset 5 px right and 5 px down.
            holder.teamName.setShadowLayer(2, 5, 5, Color.parseColor("#000000"));
            try{
                holder.teamimage.setImageResource(teamimages[position]);
            }catch (Exception e){

            }

            holder.data_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment fr = new PlayerFragment();

                    if (fr != null){
                        Bundle bundle = new Bundle();
                        // teams.get(position) runs at tap time, so it reads whichever list setTeam
                        // set most recently. putSerializable requires the Team to be Serializable.
                        bundle.putSerializable("team", teams.get(position));
                        fr.setArguments(bundle);

                        FragmentTransaction ft = MainActivity.fragmentManager.beginTransaction();
                        ft.add(R.id.frame_container, fr);
                        // The current top must be paused and hidden before the push; after the
                        // push, lastElement would return the new fragment. The old fragment is
                        // hidden rather than removed, so it stays in the FragmentManager.
                        MainActivity.fragmentStack.lastElement().onPause();
                        ft.hide(MainActivity.fragmentStack.lastElement());
                        MainActivity.fragmentStack.push(fr);
                        ft.commit();
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    /**
     * Looks up the three views once per inflated card; RecyclerView then reuses the holder for
     * other positions.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView teamName;
        CardView data_holder;
        ImageView teamimage;



        public ViewHolder(View itemView) {
            super(itemView);

            teamName = (TextView) itemView.findViewById(R.id.teamName);
            data_holder = (CardView) itemView.findViewById(R.id.data_holder);
            teamimage = (ImageView) itemView.findViewById(R.id.teamimage);

        }



    }




}
