/*
 * Binds a list of PostListItems to feed rows for a ListView. Each row shows the poster's avatar
 * and name, a two-line date and time, optional text and image, four counters, and pressed or
 * normal icons for like, dislike, comment and share. Images are fetched through the Volley
 * ImageLoader from the AppController singleton, with the user drawable as both placeholder and
 * error image. getView reads the caller's list by position on every bind, so the caller can change
 * that list and notify the adapter without building a new one. The fields date_time and counter
 * are scratch state shared by every getView call for the date split.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.PostListItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.roundedimage.RoundedImageView;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class PostListAdapter extends BaseAdapter {

    Context context;
    ArrayList<PostListItems> postListItemsArrayList;
    /**
     * Shared Volley loader from the AppController singleton, so every row's request goes through
     * the same loader.
     */
    ImageLoader imageLoader;
    /**
     * Both are scratch for the date split in getView: counter is reset at the start of each split,
     * but date_time is only assigned when a token is read.
     */
    String date_time;
    int counter = 0;

    public PostListAdapter(Context context, ArrayList<PostListItems> postListItemsArrayList) {
        this.context = context;
        this.postListItemsArrayList = postListItemsArrayList;

        imageLoader = AppController.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return postListItemsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids follow positions rather than posts.
        return position;
    }

    /**
     * Rows are not recycled (IGNORE_ITEM_VIEW_TYPE), so a row is never handed to another position,
     * and the one type ListView reads at setAdapter holds however many posts are added later.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * Holds a row's child views in the row's tag, so a bind can skip the findViewById lookups.
     */
    public class ViewHolder {
        RoundedImageView ivProfilePic;
        TextView tvUserName;
        TextView tvDateTime;
        TextView tvPostDesc;
        TextView tvLike;
        TextView tvPostDislike;
        TextView tvComment;
        TextView tvShare;
        ImageView ivPostImage;
        ImageView ivLike;
        ImageView ivPostDislike;
        ImageView ivComment;
        ImageView ivShare;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_post_list, null);
            viewHolder = new ViewHolder();

            viewHolder.ivProfilePic = convertView.findViewById(R.id.ivProfilePic);
            viewHolder.tvUserName = convertView.findViewById(R.id.tvProfileName);
            viewHolder.tvDateTime = convertView.findViewById(R.id.tvPostDateTime);
            viewHolder.tvPostDesc = convertView.findViewById(R.id.tvPostDesc);
            viewHolder.tvLike = convertView.findViewById(R.id.tvPostLike);
            viewHolder.tvComment = convertView.findViewById(R.id.tvPostComment);
            viewHolder.tvShare = convertView.findViewById(R.id.tvPostShare);
            viewHolder.ivPostImage = convertView.findViewById(R.id.ivPostImage);
            viewHolder.ivLike = convertView.findViewById(R.id.ivPostLike);
            viewHolder.tvPostDislike = convertView.findViewById(R.id.tvPostDislike);
            viewHolder.ivPostDislike = convertView.findViewById(R.id.ivPostDislike);
            viewHolder.ivComment = convertView.findViewById(R.id.ivPostComment);
            viewHolder.ivShare = convertView.findViewById(R.id.ivPostShare);

            // The MainActivity font is set only when a row is inflated; a row whose holder comes
            // back from the tag keeps it.
            viewHolder.tvUserName.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvDateTime.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvPostDesc.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvLike.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvComment.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvShare.setTypeface(MainActivity.typefaceSolaimanLipi);
            viewHolder.tvPostDislike.setTypeface(MainActivity.typefaceSolaimanLipi);

            // The tag is how the else branch below gets the holder back.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Avatar request; the user drawable shows while loading and on failure.
        imageLoader.get(postListItemsArrayList.get(position).user_avatar, ImageLoader.getImageListener(viewHolder.ivProfilePic, R.drawable.user, R.drawable.user));

        // Alternates the name colour by row: even positions (0, 2, ...) use the first colour, odd
        // ones the second.
        if (position % 2 == 0) {
            viewHolder.tvUserName.setTextColor(Color.parseColor("#E6A44A"));
        } else {
            viewHolder.tvUserName.setTextColor(Color.parseColor("#C2FFDD"));
        }

        viewHolder.tvUserName.setText(postListItemsArrayList.get(position).user_name);

        // date and time are separated by '*' and shown on two lines
        StringTokenizer dateTimeToken = new StringTokenizer(postListItemsArrayList.get(position).post_date_time, "*");
        // Reset before each row so the split starts on a date token. Example: "Mon 5*9:30 PM"
        // gives "Mon 5\n9:30 PM", and a single token "Mon 5" gives "Mon 5\n". With three tokens,
        // "a*b*c" ends as "c\n", because the third token starts a new pair. With no token at all,
        // date_time keeps the text set for the previously bound row.
        counter = 0;
        while (dateTimeToken.hasMoreTokens()) {
            if (counter == 0) {
                date_time = dateTimeToken.nextToken() + "\n";
                counter++;
            } else {
                date_time = date_time + dateTimeToken.nextToken();
                counter = 0;
            }
        }

        viewHolder.tvDateTime.setText(date_time);

        // Description and image are set to GONE when their string is empty, so a text-only or
        // image-only post leaves no blank area. Each branch sets visibility explicitly, so the
        // result never depends on the view's earlier state.
        if (!postListItemsArrayList.get(position).post_desc.isEmpty()) {
            viewHolder.tvPostDesc.setVisibility(View.VISIBLE);
            viewHolder.tvPostDesc.setText(postListItemsArrayList.get(position).post_desc);
        } else {
            viewHolder.tvPostDesc.setVisibility(View.GONE);
        }

        if (!postListItemsArrayList.get(position).post_image.isEmpty()) {
            viewHolder.ivPostImage.setVisibility(View.VISIBLE);
            // The post image uses the same user drawable as its placeholder and error image.
            imageLoader.get(postListItemsArrayList.get(position).post_image, ImageLoader.getImageListener(viewHolder.ivPostImage, R.drawable.user, R.drawable.user));
        } else {
            viewHolder.ivPostImage.setVisibility(View.GONE);
        }

        viewHolder.tvLike.setText(postListItemsArrayList.get(position).post_like);
        viewHolder.tvPostDislike.setText(postListItemsArrayList.get(position).post_dislike);
        viewHolder.tvComment.setText(postListItemsArrayList.get(position).post_comment);
        viewHolder.tvShare.setText(postListItemsArrayList.get(position).post_share);

        // matches("1") is a full regex match, so only the exact string 1 counts. Like is checked
        // first: if both isLiked and isDisliked are 1, the row shows liked and not disliked.
        if (postListItemsArrayList.get(position).isLiked.matches("1")) {
            viewHolder.ivLike.setImageResource(R.drawable.like_pressed);
            viewHolder.ivPostDislike.setImageResource(R.drawable.dislike_normal);
        } else if (postListItemsArrayList.get(position).isDisliked.matches("1")) {
            viewHolder.ivLike.setImageResource(R.drawable.like_normal);
            viewHolder.ivPostDislike.setImageResource(R.drawable.dislike_pressed);
        } else {
            viewHolder.ivLike.setImageResource(R.drawable.like_normal);
            viewHolder.ivPostDislike.setImageResource(R.drawable.dislike_normal);
        }

        // The comment and share icons each depend only on their own flag.
        if (postListItemsArrayList.get(position).isCommented.matches("1")) {
            viewHolder.ivComment.setImageResource(R.drawable.comment_pressed);
        } else {
            viewHolder.ivComment.setImageResource(R.drawable.comment_normal);
        }

        if (postListItemsArrayList.get(position).isShared.matches("1")) {
            viewHolder.ivShare.setImageResource(R.drawable.share_pressed);
        } else {
            viewHolder.ivShare.setImageResource(R.drawable.share_normal);
        }

        return convertView;
    }
}
