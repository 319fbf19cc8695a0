/*
 * Binds a list of NewsItems into RecyclerView news rows and reports row taps to a
 * GetPositionListener as positions. getItemViewType returns the position itself, so each position
 * has its own view type. A holder is reused only for the position it was created for.
 * onCreateViewHolder ignores the type and always inflates the news layout. onBindViewHolder then
 * sets every widget from the item at that position. SetValue swaps the list and rebinds, and
 * date_time and counter are scratch state shared across binds.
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
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class NewsListAdapterNewHome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;



    /**
     * The list is held by reference and sized on each layout pass by getItemCount.
     */
    ArrayList<NewsItems> newsItemsList;
    GetPositionListener getPositionListener;
    String date_time = "";
    int counter = 0;
    private final Context mContext;


    public NewsListAdapterNewHome(Context context, ArrayList<NewsItems> list, GetPositionListener getPositionListener) {
        this.mContext = context;
        this.newsItemsList = list;
        this.getPositionListener = getPositionListener;


    }

    /**
     * This replaces the list and calls notifyDataSetChanged, so all visible rows are rebound from
     * the new list.
     */
    public void SetValue(ArrayList<NewsItems> newsItemsList) {
        this.newsItemsList = newsItemsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type equals the position, so row 3 has type 3. A holder created for row 3 goes back
        // only into type 3's pool, so no holder is shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return newsItemsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is not used here. Every holder gets the news layout, attached by
        // RecyclerView rather than by the inflater.
        View viewItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_news_list, parent, false);

        return new MenuItemViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Log.e("item", "call" + position);
        // The cast always succeeds because onCreateViewHolder only creates MenuItemViewHolder.
        MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;
        NewsItems newsItem = newsItemsList.get(position);
        Log.e("position   ", position + "");


        // The Bangla typeface is applied to all six text views on each bind.
        viewHolder.tvNewsTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        viewHolder.tvNewsDateTime.setTypeface(MainActivity.typefaceSolaimanLipi);
        viewHolder.tvNewsDetails.setTypeface(MainActivity.typefaceSolaimanLipi);
        viewHolder.tvNewsLike.setTypeface(MainActivity.typefaceSolaimanLipi);
        viewHolder.tvNewsComment.setTypeface(MainActivity.typefaceSolaimanLipi);
        viewHolder.tvNewsShare.setTypeface(MainActivity.typefaceSolaimanLipi);

        // Parity picks the styling: even positions get the yellow logo and an #E6A44A title, and
        // odd positions the other logo and a #C2FFDD title.
        if (position % 2 == 0) {
            viewHolder.ivNewsLogo.setImageResource(R.drawable.news_yellow);
            viewHolder.tvNewsTitle.setTextColor(Color.parseColor("#E6A44A"));
        } else {
            viewHolder.ivNewsLogo.setImageResource(R.drawable.news);
            viewHolder.tvNewsTitle.setTextColor(Color.parseColor("#C2FFDD"));
        }
        // A flag counts as set only when its string is exactly "1". Otherwise the normal icon is
        // shown.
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

        // The '*'-separated date-time is joined in pairs with a newline, so "A*B" shows as "A\nB".
        // An odd third token restarts the text, and an empty value keeps the previous bind's text.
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

        // The details are parsed as HTML before display.
        viewHolder.tvNewsDetails.setText(Html.fromHtml(newsItemsList.get(position).news_details));
        viewHolder.tvNewsLike.setText(newsItemsList.get(position).news_like);
        viewHolder.tvNewsComment.setText(newsItemsList.get(position).news_comment);
        viewHolder.tvNewsShare.setText(newsItemsList.get(position).news_share);
        // The listener passes on the position captured when this row was bound.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPositionListener.onPositionClicked(position);
            }
        });



    }

    /**
     * This holds the news-row widgets found once when the holder is created.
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
            layout = (LinearLayout) view.findViewById(R.id.layout);
            ivNewsLogo = (ImageView) view.findViewById(R.id.ivNewsLogo);
            ivNewsLike = (ImageView) view.findViewById(R.id.ivNewsLike);
            ivNewsComment = (ImageView) view.findViewById(R.id.ivNewsComment);
            ivNewsShare = (ImageView) view.findViewById(R.id.ivNewsShare);
        }
    }

    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdView adView1;

        NativeExpressAdViewHolder(View view) {
            super(view);
            adView1 = (NativeExpressAdView) view.findViewById(R.id.adView1);
        }
    }

}
