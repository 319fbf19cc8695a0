/*
 * Builds ListView rows for a news feed, inflating a fresh view on every getView call. When the
 * position divides evenly by HomeFragment.interval, the row is a native express ad row: it
 * initializes MobileAds and loads an ad request into it. Every other position becomes a news row
 * filled from the NewsItems at that same index, so the item at an ad position is not shown. The
 * fields date_time and counter are scratch state shared by all news-row calls and are reset or
 * overwritten on each one.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.HomeFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.NewsItems;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class NewsListAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference, so getCount sees later changes to it once the list
     * view refreshes.
     */
    ArrayList<NewsItems> newsItemsList;
    Context context;
    /**
     * Together with counter, this holds the result of the date-time split in getView and keeps the
     * last news row's text between calls.
     */
    String date_time = "";
    int counter = 0;

    public NewsListAdapter(Context context, ArrayList<NewsItems> list) {
        this.context = context;
        this.newsItemsList = list;
    }

    @Override
    public int getCount() {
        return newsItemsList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned, so callers must index newsItemsList by position themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids follow positions rather than the items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View viewNative = null;
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        // The position is tested against the interval first: with an interval of 5, positions 0, 5
        // and 10 become ads and only the other positions show news.
        if (position % HomeFragment.interval == 0) {
            ViewHolderNative viewHoldernative;
            Log.e("viewHoldernative", "call" + position);
            // convertView is never reused, so every call inflates a new ad view.
            viewNative = inflater.inflate(R.layout.native_express, null);
            viewHoldernative = new ViewHolderNative();

            viewHoldernative.adView1 = (NativeExpressAdView) viewNative.findViewById(R.id.adView1);
            // MobileAds is initialized on each ad-row build, before its ad is loaded.
            MobileAds.initialize(context, MainActivity.App_id);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("A835B80E6BDF355957ED6EB15740DCC1").build();
            viewHoldernative.adView1.loadAd(adRequest);
            return viewNative;
        } else {
            ViewHolder viewHolder;


            view = inflater.inflate(R.layout.adapter_news_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tvNewsTitle = (TextView) view.findViewById(R.id.tvNewsTitle);
            viewHolder.tvNewsDateTime = (TextView) view.findViewById(R.id.tvNewsDateTime);
            viewHolder.tvNewsDetails = (TextView) view.findViewById(R.id.tvNewsDetails);
            viewHolder.tvNewsLike = (TextView) view.findViewById(R.id.tvNewsLike);
            viewHolder.tvNewsComment = (TextView) view.findViewById(R.id.tvNewsComment);
            viewHolder.tvNewsShare = (TextView) view.findViewById(R.id.tvNewsShare);
            viewHolder.ivNewsLogo = (ImageView) view.findViewById(R.id.ivNewsLogo);
            viewHolder.ivNewsLike = (ImageView) view.findViewById(R.id.ivNewsLike);
            viewHolder.ivNewsComment = (ImageView) view.findViewById(R.id.ivNewsComment);
            viewHolder.ivNewsShare = (ImageView) view.findViewById(R.id.ivNewsShare);
            viewHolder.adView1 = (NativeExpressAdView) view.findViewById(R.id.adView1);
            // The tag is stored, but getView never reads it back because it does not reuse views.
            view.setTag(viewHolder);


            viewHolder.tvNewsTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvNewsDateTime.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvNewsDetails.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvNewsLike.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvNewsComment.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvNewsShare.setTypeface(MainActivity.typefaceSolaimanLipi);

            // Rows alternate by parity: even positions get the yellow logo and an #E6A44A title,
            // and odd positions get the other logo and a #C2FFDD title.
            if (position % 2 == 0) {
                viewHolder.ivNewsLogo.setImageResource(R.drawable.news_yellow);
                viewHolder.tvNewsTitle.setTextColor(Color.parseColor("#E6A44A"));
            } else {
                viewHolder.ivNewsLogo.setImageResource(R.drawable.news);
                viewHolder.tvNewsTitle.setTextColor(Color.parseColor("#C2FFDD"));
            }
            // matches() needs the whole string to equal "1", so values such as "01" or " 1" show
            // the normal icon.
            if (newsItemsList.get(position).isLiked.matches("1")) {
                Log.e("News-Like", "isLiked" + newsItemsList.get(position).isLiked);
                viewHolder.ivNewsLike.setImageResource(R.drawable.like_pressed);
            } else {
                Log.e("News-Like", "isUnLiked" + newsItemsList.get(position).isLiked);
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

            // Tokens split on '*' are taken in pairs, and the first of each pair is followed by a
            // newline. "A*B" gives "A\nB". A third token starts over, so "A*B*C" gives "C\n". A
            // string with no tokens leaves date_time as the previous news row set it.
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

            // The details are parsed as HTML, so markup in news_details renders as styled text.
            viewHolder.tvNewsDetails.setText(Html.fromHtml(newsItemsList.get(position).news_details));
            viewHolder.tvNewsLike.setText(newsItemsList.get(position).news_like);
            viewHolder.tvNewsComment.setText(newsItemsList.get(position).news_comment);
            viewHolder.tvNewsShare.setText(newsItemsList.get(position).news_share);

        }
        return view;
    }

    /**
     * This holds the news-row widgets found once at inflation.
     */
    public class ViewHolder {
        TextView tvNewsTitle, tvNewsDateTime, tvNewsDetails, tvNewsLike, tvNewsComment, tvNewsShare;
        ImageView ivNewsLogo, ivNewsLike, ivNewsComment, ivNewsShare;
        NativeExpressAdView adView1;

    }

    /**
     * This holds the ad view of an ad row.
     */
    public class ViewHolderNative {
        LinearLayout view;
        NativeExpressAdView adView1;
    }
}
