/*
 * Binds a list of Player objects into RecyclerView rows. Each row also takes a name and a drawable
 * id from parallel arrays at the same position. The constructor or setPlayer supplies the list and
 * both arrays together. onCreateViewHolder inflates playeritem, and the ViewHolder caches its four
 * views. onBindViewHolder then fills them for one position, showing a foreign badge and a type
 * icon from the Player fields. The row count comes from the list alone, so each array must be at
 * least as long as it.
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
import com.fensadex.cricketbangladeshbplbanglalivescore.model.Player;

import java.util.ArrayList;
import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater inflater;
    List<Player> players = new ArrayList<>();
    String[] playerNames;
    int[] playerImages;

    Context context;

    public PlayerAdapter(Context context, List<Player>data,String[] playerNames,int[] playerImages) {
        players=data;
        this.context=context;
        this.playerNames=playerNames;
        this.playerImages=playerImages;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public PlayerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(context).inflate(R.layout.playeritem,parent,false);

        return new PlayerAdapter.ViewHolder(view);
    }

    /**
     * All three references are replaced together so names and images stay aligned with players,
     * and the full refresh rebinds every visible row.
     */
    public void setPlayer(List<Player>players,String[] playerNames,int[] playerImages){
        this.players=players;
        this.playerNames=playerNames;
        this.playerImages=playerImages;
        this.notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(players==null){
            return;
        }

        // playerNames is indexed here without a guard, so a names array shorter than the list
        // throws for later positions; for example, 10 players with 8 names fails at position 8.
        Log.e("requsitionObjects", playerNames[position]+"  size"+players.size()+" "+playerNames.length+"  "+playerImages.length);

        final ViewHolder viewHolder=(ViewHolder) holder;
        final Player player=players.get(position);

        viewHolder.playerName.setText(playerNames[position]);
        viewHolder.playerName.setShadowLayer(2, 5, 5, Color.parseColor("#000000"));

        // Zero hides the badge and any other value shows it. Both states are set because a
        // recycled holder keeps the visibility of the row it showed before.
        if (player.isforeign==0) {
            viewHolder.foreign.setVisibility(View.GONE);
        }
        else {
            viewHolder.foreign.setVisibility(View.VISIBLE);
        }

        try{

            // An out-of-range or invalid image id is caught here, so the type icon below is still
            // set.
            viewHolder.playerImage.setImageResource(playerImages[position]);

        }catch (Exception e){}

        try{

            // Types 1 to 5 pick the stamp, ball, bat, allrounder and icon drawables, and any other
            // value leaves the icon the holder already shows.
            if(player.type==1){
                viewHolder.playerType.setImageResource(R.drawable.stamp);
            }

            else if(player.type==2){
                viewHolder.playerType.setImageResource(R.drawable.ball);
            }

            else if(player.type==3){
                viewHolder.playerType.setImageResource(R.drawable.bat);
            }

            else if(player.type==4){
                viewHolder.playerType.setImageResource(R.drawable.allrounder);
            }

            else if(player.type==5){
                viewHolder.playerType.setImageResource(R.drawable.icon);
            }


        }catch (Exception e){}

    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder{

        TextView playerName;
        ImageView playerImage,playerType,foreign;

        public ViewHolder(View itemView) {
            super(itemView);

            playerName=(TextView)itemView.findViewById(R.id.playerName);
            playerImage=(ImageView)itemView.findViewById(R.id.playerImage);
            playerType=(ImageView)itemView.findViewById(R.id.playerType);
            foreign=(ImageView)itemView.findViewById(R.id.foreign);

        }
    }

}
