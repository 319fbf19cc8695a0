/*
 * Binds a list of NewsItems into RecyclerView rows and forwards row taps to a GetPositionListener
 * as positions. getItemViewType always reports MENU_ITEM_VIEW_TYPE, so onCreateViewHolder always
 * inflates the news layout. Because onBindViewHolder switches on that same constant, each bind
 * runs the news branch, reads the item at the bound position and resets every widget. SetValue
 * swaps in a new list and asks the RecyclerView to rebind. The fields date_time and counter are
 * scratch state shared across binds.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.GetPositionListener;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.NewsItems;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class NewsListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view type codes; getItemViewType returns only 0, so every holder shares one
     * recycling pool.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;



    /**
     * The list is held by reference. getItemCount reads its size on each layout pass, so changes
     * need a notify call to show up.
     */
    ArrayList<NewsItems> newsItemsList;
    GetPositionListener getPositionListener;
    String date_time = "";
    int counter = 0;
    /**
     * The context is stored, but inflation takes its context from the parent view instead.
     */
    private final Context mContext;


    public NewsListAdapterNew(Context context, ArrayList<NewsItems> list, GetPositionListener getPositionListener) {
        this.mContext = context;
        this.newsItemsList = list;
        this.getPositionListener = getPositionListener;


    }

    /**
     * This replaces the list reference. notifyDataSetChanged then rebinds all visible rows, which
     * RecyclerView expects on the main thread.
     */
    public void SetValue(ArrayList<NewsItems> newsItemsList) {
        this.newsItemsList = newsItemsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With one constant view type, any recycled holder can be bound to any position.
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return newsItemsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // attachToRoot is false because RecyclerView attaches the row itself. Passing
                // parent still gives the row correct layout params.
                View viewItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_news_list, parent, false);


                viewHolder = new MenuItemViewHolder(viewItem);
                break;
            // Any viewType other than 0 gets the ad layout and an ad holder.
            default:
                viewItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_express, parent, false);
                viewHolder = new NativeExpressAdViewHolder(viewItem);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Every row is bound as a news item; the ad branch is never taken
        switch (MENU_ITEM_VIEW_TYPE) {
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                Log.e("ads", "call" + position);
                // The ad holder's view gets a request that lists two test device ids.
                NativeExpressAdView adView = ((NativeExpressAdViewHolder) holder).adView1;
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("D033EE223844EB40E6B9E8CA4CEDA52E").build();
                adView.loadAd(adRequest);
                break;

            default:
                Log.e("item", "call" + position);
                MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;
                NewsItems newsItem = newsItemsList.get(position);
                Log.e("position   ", position + "");


                // Typefaces are set again on each bind, so a recycled holder always shows the same
                // font.
                viewHolder.tvNewsTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
                viewHolder.tvNewsDateTime.setTypeface(MainActivity.typefaceSolaimanLipi);
                viewHolder.tvNewsDetails.setTypeface(MainActivity.typefaceSolaimanLipi);
                viewHolder.tvNewsLike.setTypeface(MainActivity.typefaceSolaimanLipi);
                viewHolder.tvNewsComment.setTypeface(MainActivity.typefaceSolaimanLipi);
                viewHolder.tvNewsShare.setTypeface(MainActivity.typefaceSolaimanLipi);

                // Both branches set the logo and the title colour. A recycled holder would
                // otherwise keep the previous row's styling, with even positions yellow and odd
                // positions the other style.
                if (position % 2 == 0) {
                    viewHolder.ivNewsLogo.setImageResource(R.drawable.news_yellow);
                    viewHolder.tvNewsTitle.setTextColor(Color.parseColor("#E6A44A"));
                } else {
                    viewHolder.ivNewsLogo.setImageResource(R.drawable.news);
                    viewHolder.tvNewsTitle.setTextColor(Color.parseColor("#C2FFDD"));
                }
                // The like, comment and share icons count as pressed only when the flag string is
                // exactly "1". Each flag sets both its states so that recycled icons get reset.
                if (newsItemsList.get(position).isLiked.matches("1")) {
                    viewHolder.ivNewsLike.setImageResource(R.drawable.like_pressed);
                } else {
                    viewHolder.ivNewsLike.setImageResource(R.drawable.like_normal);
                }
                if (newsItemsList.get(position).isCommented.matches("1")) {
                    viewHolder.ivNewsComment.setImageResource(R.drawable.comment_pressed);
                } else {
                    viewHolder.ivNewsComment.setImageResource(R.drawable.comment_normal);
                }
                if (newsItemsList.get(position).isShared.matches("1")) {
                    viewHolder.ivNewsShare.setImageResource(R.drawable.share_pressed);
                } else {
                    viewHolder.ivNewsShare.setImageResource(R.drawable.share_normal);
                }

                viewHolder.tvNewsTitle.setText(newsItemsList.get(position).news_title);

                // The date-time text is split on '*' in pairs with a newline between them, so
                // "A*B" becomes "A\nB". If there are no tokens, the text from the previous bind is
                // kept.
                StringTokenizer tokenizer = new StringTokenizer(newsItemsList.get(position).news_date_time, "*");
                counter = 0;
                while (tokenizer.hasMoreTokens()) {
                    if (counter == 0) {
                        date_time = tokenizer.nextToken() + "\n";
                        counter++;
                    } else {
                        date_time += tokenizer.nextToken();
                        counter = 0;
                    }

                }
                viewHolder.tvNewsDateTime.setText(date_time);

                // The details text is rendered from HTML markup.
                viewHolder.tvNewsDetails.setText(Html.fromHtml(newsItemsList.get(position).news_details));
                viewHolder.tvNewsLike.setText(newsItemsList.get(position).news_like);
                viewHolder.tvNewsComment.setText(newsItemsList.get(position).news_comment);
                viewHolder.tvNewsShare.setText(newsItemsList.get(position).news_share);
                // A new listener is attached on each bind, and it reports the position captured at
                // that bind.
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPositionListener.onPositionClicked(position);
                    }
                });


                break;
        }

    }

    /**
     * This caches the row's widget lookups once per created view, so binds only set values.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvNewsTitle, tvNewsDateTime, tvNewsDetails, tvNewsLike, tvNewsComment, tvNewsShare;
        LinearLayout layout;
        ImageView ivNewsLogo, ivNewsLike, ivNewsComment, ivNewsShare;

        MenuItemViewHolder(View view) {
            super(view);

            tvNewsTitle = (TextView) view.findViewById(R.id.tvNewsTitle);
            tvNewsDateTime = (TextView) view.findViewById(R.id.tvNewsDateTime);
            tvNewsDetails = (TextView) view.findViewById(R.id.tvNewsDetails);
            tvNewsLike = (TextView) view.findViewById(R.id.tvNewsLike);
            tvNewsComment = (TextView) view.findViewById(R.id.tvNewsComment);
            tvNewsShare = (TextView) view.findViewById(R.id.tvNewsShare);
            // The row's LinearLayout is the tap target that reports the position.
            layout = (LinearLayout) view.findViewById(R.id.layout);
            ivNewsLogo = (ImageView) view.findViewById(R.id.ivNewsLogo);
            ivNewsLike = (ImageView) view.findViewById(R.id.ivNewsLike);
            ivNewsComment = (ImageView) view.findViewById(R.id.ivNewsComment);
            ivNewsShare = (ImageView) view.findViewById(R.id.ivNewsShare);
        }
    }

    /**
     * This holds the ad view of the native express layout. It is created only for a viewType other
     * than 0.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdView adView1;

        NativeExpressAdViewHolder(View view) {
            super(view);
            adView1 = (NativeExpressAdView) view.findViewById(R.id.adView1);
        }
    }

}
