/*
 * Lists the players of one team, chosen by the Team passed in the fragment arguments under "team".
 * The team's id is one index into parallel lookups: teamPlayersJson, GetPlayers and
 * GetPlayersImages all follow the order chitagong, comilla, dhaka, khulna, rajshahi, rongpur,
 * sylet, and teamNames holds seven titles for the same ids. GetData parses that team's JSON string
 * resource into a PlayerObj with Gson and hands its players, the name array and the image array to
 * the PlayerAdapter together. onCreateView must build the adapter and teamPlayersJson before
 * GetData runs.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.PlayerAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.Player;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.PlayerObj;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.Team;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PlayerFragment extends Fragment {
    RecyclerView listView;
    List<Player> players = new ArrayList<>();
    Context context;
    PlayerAdapter playerAdapter;
    String[] playerNames;
    int[] playerImages;
    String[] teamPlayersJson;
    /**
     * Looked up by team_id in onCreateView; an id outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException there, before GetData runs.
     */
    String[] teamNames = {"চিটাগাং ভাইকিংস","কুমিল্লা ভিক্টোরিয়ানস","ঢাকা ডাইনামাইটস","খুলনা টাইটানস","রাজশাহী কিংস","রংপুর রাইডার্স","সিলেট সিক্সার্স"};
    /**
     * Drawable ids that GetPlayersImages returns for index 2; the array itself is passed to
     * setPlayer, together with the dhaka name array.
     */
    int[] dhakaplayerImages = {R.drawable.shakib,R.drawable.kumarsangakkara,R.drawable.shahidafridi,R.drawable.shanewatson,R.drawable.evinlewis,R.drawable.kevoncooper,R.drawable.rovmanpowell,R.drawable.ronsfordbeaton,R.drawable.sunilnarine,R.drawable.graemecremer,R.drawable.mohammadamir,R.drawable.shaheenshahafradi,R.drawable.camerondelport,R.drawable.mehedimaruf,R.drawable.mosaddekhossain,R.drawable.abu_hider_rony,R.drawable.mohammadshahid,R.drawable.jaharul_islam_omi,R.drawable.nadif,R.drawable.saqline_sojib,R.drawable.joedenley,R.drawable.akeal_hosein,R.drawable.avatar,R.drawable.sadmam_islam_anik,R.drawable.nur_hossain};
    /**
     * Drawable ids for index 5, paired with the rongpur name array.
     */
    int[] rongpurplayerImages = {R.drawable.mashrafi,R.drawable.david_willey,R.drawable.ravi_bopara,R.drawable.adam_lyth,R.drawable.thisara_perera,R.drawable.kusal_perera,R.drawable.samuel_badree,R.drawable.johnson_charles,R.drawable.mohammad_mithun,R.drawable.shohag_gazi,R.drawable.rubel_hosen,R.drawable.shahrin_nafis,R.drawable.nazmul_islam_opu,R.drawable.ziaur_rahman,R.drawable.avatar,R.drawable.sam_hain,R.drawable.samiullah_senwari,R.drawable.abdur_razzak, R.drawable.ebadat_hossen,R.drawable.elias_samy,R.drawable.nahidul_islam,R.drawable.zahir_khan};
    /**
     * Drawable ids for index 3, paired with the khulna name array.
     */
    int[] khulnaplayerImages = {R.drawable.mahmudullah,R.drawable.rillee_roussow,R.drawable.kayelabat,R.drawable.benny_howell,R.drawable.jofra_archer,R.drawable.dawid_malan,R.drawable.chadwick_walton,R.drawable.carlos_brathwaite,R.drawable.shadab_khan,R.drawable.sarfraz_ahmed,R.drawable.junaid_khan,R.drawable.shehan_jayasuriya,R.drawable.seekkuge_prasanna,R.drawable.mosharraf_hossain,R.drawable.shafiul_islam,R.drawable.nazmul_hosen_shanto,R.drawable.abu_jaed_rahi,R.drawable.afif_hossen,R.drawable.yasir_ali,R.drawable.avatar,R.drawable.muktar_ali,R.drawable.dhiman_ghosh,R.drawable.saif_hassan,R.drawable.ariful_haq};
    /**
     * Drawable ids for index 1, paired with the comilla name array.
     */
    int[] comillaplayerImages = {R.drawable.tamim_iqbal,R.drawable.imrul,R.drawable.marlon_samuels,R.drawable.darren_bravo,R.drawable.shoaib_malik,R.drawable.jos_buttler,R.drawable.solomon_mire,R.drawable.mohammad_nabi,R.drawable.rashid_khan,R.drawable.hasan_ali,R.drawable.rumman_raees,R.drawable.faheem_ashraf,R.drawable.imran_khan_jnr,R.drawable.liton_das,R.drawable.mohammad_saifuddin,R.drawable.al_amin_hossen,R.drawable.arafat_sunny,R.drawable.alok_kapali,R.drawable.mehedi_hasan_rana,R.drawable.mehidy_hasan,R.drawable.avatar,R.drawable.rakibul_hasan};
    /**
     * Drawable ids for index 6, and also the fallback that GetPlayersImages returns for any other
     * index.
     */
    int[] syletplayerImages = {R.drawable.sabbir,R.drawable.babar_azam,R.drawable.krishmar,R.drawable.usman_khan_shinwari,R.drawable.andre_mcarthy,R.drawable.andre_fletcher,R.drawable.davy_jacobs,R.drawable.liam_plunkett,R.drawable.ross_whiteley,R.drawable.chaturanga_de_silva,R.drawable.dasun_shanaka,R.drawable.nasir_hosen,R.drawable.nurul_hasan,R.drawable.wahidul_hasranga,R.drawable.tijul_islam,R.drawable.abul_hasan,R.drawable.shuvagoto_hom,R.drawable.kamrul_islam_rabbi,R.drawable.nabil_samad,R.drawable.golam_modasser_khan,R.drawable.mohammad_sharif,R.drawable.imtiaz_hossen,R.drawable.sharifullah};
    /**
     * Drawable ids for index 4, paired with the rajshahi name array.
     */
    int[] rajshahiplayerImages = {R.drawable.mushfiquer_rahim,R.drawable.lendl_simmons,R.drawable.darren_sammy,R.drawable.kesrick_williams,R.drawable.malcom_waller,R.drawable.james_franklin,R.drawable.luis_reece,R.drawable.farhad_reza,R.drawable.samit_patel,R.drawable.mohammad_sami,R.drawable.mominul_haque,R.drawable.mehidy_hasan,R.drawable.mustafizur_rahman,R.drawable.zakir_hasan,R.drawable.nihaduzzaman,R.drawable.rony_talukdar,R.drawable.usama_mir,R.drawable.raja_ali_dar,R.drawable.hossain_ali,R.drawable.naeem_islam,R.drawable.kazi_anik};
    /**
     * Drawable ids for index 0, paired with the chitagong name array.
     */
    int[] chitagongplayerImages = {R.drawable.shommo,R.drawable.yasir_arafat,R.drawable.misbah_ul_haq,R.drawable.luke_ronchi,R.drawable.jermaine_blackwood,R.drawable.sikandarraza,R.drawable.luis_reece,R.drawable.liam_doson,R.drawable.jeevan_mendis,R.drawable.najibullah_zadran,R.drawable.anamul_haq,R.drawable.taskin,R.drawable.shuvashish_roy,R.drawable.sunzamul_islam,R.drawable.al_amin_jr,R.drawable.alauddin_babu,R.drawable.tanbihar_haydar,R.drawable.irfan_sukkor,R.drawable.nayeem_hasan};
            /**
             * getArguments() must hold a Serializable Team under "team"; if the fragment has no
             * arguments, getArguments() returns null and this throws before any view is returned.
             */
            @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_player, container,
                false);

        team = (Team) getArguments().getSerializable("team");
        Log.e("players",team.id+"  "+new Gson().toJson(team));
        team_id = team.id;
        context = getActivity();
        // Built in the same order as GetPlayers so that team_id selects the matching JSON; reading
        // the strings needs the attached activity, which is not available to field initializers.
        teamPlayersJson = new String[]{getActivity().getResources().getString(R.string.chitagong), getActivity().getResources().getString(R.string.comilla), getActivity().getResources().getString(R.string.dhaka), getActivity().getResources().getString(R.string.khulna), getActivity().getResources().getString(R.string.rajshahi), getActivity().getResources().getString(R.string.rongpur), getActivity().getResources().getString(R.string.sylet)};
        ((MainActivity) getActivity()).setTitle(teamNames[team_id]);


        listView = (RecyclerView) rootView.findViewById(R.id.listView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        listView.setHasFixedSize(true);

        // use a linear layout manager
        listView.setLayoutManager(mLayoutManager);

        // At this point players is empty and playerNames and playerImages are unset; GetData
        // delivers the real data through setPlayer.
        playerAdapter = new PlayerAdapter(context,players,playerNames,playerImages);
        listView.setAdapter(playerAdapter);
        GetData();
        return rootView;
    }

    /**
     * Loads the name array for a team index from resources and also keeps it in playerNames. For
     * an index outside 0 to 6 no branch matches, and the previous playerNames, which may still be
     * null, is returned.
     */
    private String[] GetPlayers(int position) {
        if(position==0){
            playerNames = getActivity().getResources().getStringArray(R.array.chitagong);
        }else if(position==1){
            playerNames = getActivity().getResources().getStringArray(R.array.comilla);
        }else if(position==2){
            playerNames = getActivity().getResources().getStringArray(R.array.dhaka);
        }else if(position==3){
            playerNames = getActivity().getResources().getStringArray(R.array.khulna);
        }else if(position==4){
            playerNames = getActivity().getResources().getStringArray(R.array.rajshahi);
        }else if(position==5){
            playerNames = getActivity().getResources().getStringArray(R.array.rongpur);
        }else if(position==6){
            playerNames = getActivity().getResources().getStringArray(R.array.sylet);
        }
        Log.e("playerNames",""+playerNames);
        return playerNames;
    }
    /**
     * Same index mapping as GetPlayers, but over the drawable arrays held in fields. Any other
     * index falls back to the sylet array rather than returning null.
     */
    private int[] GetPlayersImages(int position) {
        if(position==0){
            return chitagongplayerImages;
        }else if(position==1){
            return comillaplayerImages;
        }else if(position==2){
            return dhakaplayerImages;
        }else if(position==3){
            return khulnaplayerImages;
        }else if(position==4){
            return rajshahiplayerImages;
        }else if(position==5){
            return rongpurplayerImages;
        }else if(position==6){
            return syletplayerImages;
        }else{
            return syletplayerImages;
        }
    }
    /**
     * Set from the fragment arguments in onCreateView.
     */
    Team team;
    /**
     * Stays 0, the chitagong entry, until onCreateView copies team.id into it.
     */
    int team_id = 0;
    /**
     * Resolves the team's JSON resource and parses it into PlayerObj, then calls setPlayer with
     * its players and the name and image arrays for the same index. Any exception, such as
     * malformed JSON, is only logged, which leaves the adapter on its empty list.
     */
    private void GetData() {

        String playersJson = teamPlayersJson[team_id];
        Log.e("player",team_id+"  "+playersJson);

        try {
            PlayerObj plyObj = new Gson().fromJson(playersJson, PlayerObj.class);
            // This log call already reads plyObj.players, so a null plyObj or players list fails
            // here with a NullPointerException, before setPlayer.
            Log.e("player e ",playersJson+"\n ss" + plyObj.players.size()+new Gson().toJson(plyObj.players) +
                    "  ");
            playerAdapter.setPlayer(plyObj.players,GetPlayers(team_id),GetPlayersImages(team_id));
        }catch (Exception e ){
            Log.e("Exception",""+e);
        }

    }
}
