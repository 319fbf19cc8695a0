/*
 * Binds a list of comments and their replies to an expandable list. Each group row shows one
 * comment with avatar, name, time, text and like and dislike counts. Each child row shows one
 * reply, and the last child row of a group also carries a box for writing a new reply. Like,
 * dislike and reply actions POST to the server through Volley, and successful responses are
 * written back into the shared headerList entries. Several fields are shared by all rows:
 * newsCommentIsDisliked must be set before newsPostCommentLike runs, sub_com_description must be
 * filled before postSubComment runs, and the child-row view fields must be looked up before
 * setSubCommentData writes into them.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaSignInFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.NewsDetailsFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.CommentChildItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.CommentHeaderItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.roundedimage.RoundedImageView;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentAdapter extends BaseExpandableListAdapter {

    Context context;
    /**
     * Held by reference, so updates from server responses change the caller's list in place.
     */
    List<CommentHeaderItems> headerList;
    ImageLoader imageLoader;

    // TO container avater
    String image_url;

    // To contain user name
    String user_name;

    // To contain date-time
    String date_time;

    /**
     * These child-row fields are reassigned on every getChildView call, so they always point at
     * the row bound most recently, not at any particular reply.
     */
    TextView tvSubComment;
    EditText etSubComment;

    // Sub comment avatar
    RoundedImageView ivImageView;
    TextView tvSubName;
    TextView tvSubCommentDateTime;
    TextView tvPostSubComment;
    LinearLayout layoutPost;
    LinearLayout layoutComment;

    // To Contain Sub comment description
    String sub_com_description = "";
    /**
     * Toggles between 0 and 1 while splitting a reply's date-time string, marking whether the next
     * token is the first or second part.
     */
    int counter = 0;
    /**
     * "0" sends a like and "1" sends a dislike. A click handler sets it just before calling
     * newsPostCommentLike, which reads it.
     */
    String newsCommentIsDisliked = "0";

    public NewsCommentAdapter(Context context, List<CommentHeaderItems> headerList) {
        this.context = context;
        this.headerList = headerList;

        // The shared ImageLoader from AppController loads every avatar in both group and child
        // rows.
        imageLoader = AppController.getInstance().getImageLoader();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return headerList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // An empty reply list still reports one child, so the group always has a row to hold the
        // reply box. For example, 0 replies gives 1 placeholder row, while 3 replies give 3 rows
        // with the box on the third.
        if (headerList.get(groupPosition).childList.size() == 0) {
            return 1;
        } else {
            return headerList.get(groupPosition).childList.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Rows read headerList by position directly, so neither getGroup nor getChild is used to
        // fetch row data.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position is used as the id, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    /**
     * Uses a view holder: views and click listeners are set up once when a row is inflated. After
     * that, each bind only refreshes the text, the images and holder.groupPosition.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        final NewsCommentViewHolder holder;
        if (view == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.adapter_comment_header, null);
            holder = new NewsCommentViewHolder();
            holder.ivImage = (RoundedImageView) view.findViewById(R.id.ivHeaderPic);
            holder.tvName = (TextView) view.findViewById(R.id.tvHeaderName);
            holder.tvName.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvCommentDateTime = (TextView) view.findViewById(R.id.tvCommentDateTime);
            holder.tvCommentDateTime.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvComment = (TextView) view.findViewById(R.id.tvComment);
            holder.tvComment.setTypeface(MainActivity.typefaceSolaimanLipi);

            holder.tvNewsCommentLike = (TextView) view.findViewById(R.id.tvNewsCommentLike);
            holder.tvNewsCommentLike.setTypeface(MainActivity.typefaceSolaimanLipi);
            holder.tvNewsCommentDislike = (TextView) view.findViewById(R.id.tvNewsCommentDislike);
            holder.tvNewsCommentDislike.setTypeface(MainActivity.typefaceSolaimanLipi);

            holder.ivNewsCommentLike = (ImageView) view.findViewById(R.id.ivNewsCommentLike);
            holder.ivNewsCommentDislike = (ImageView) view.findViewById(R.id.ivNewsCommentDislike);


            holder.linLayoutNewsCommentLike = (LinearLayout) view.findViewById(R.id.linLayoutNewsCommentLike);
            holder.linLayoutNewsCommentLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are created once per inflated view, so they read
                    // holder.groupPosition at click time to act on the comment the recycled row
                    // currently shows.
                    if (ConnectionDetector.isInternetAvailable(context)) {
                        if (NewsDetailsFragment.isLoggedIn) {
                            // A comment already liked only shows a toast and sends no request. A
                            // comment that is disliked can still be liked, which sends is_dislike
                            // "0".
                            if (headerList.get(holder.groupPosition).comment_is_liked.matches("1")) {
                                Toast.makeText(context, "\u0986\u09AA\u09A8\u09BF \u09AA\u09CB\u09B8\u09CD\u099F\u099F\u09BF  \u0986\u0997\u09C7\u0987 \u09AA\u099B\u09A8\u09CD\u09A6 \u0995\u09B0\u09C7\u099B\u09C7\u09A8", Toast.LENGTH_SHORT).show();

                            } else {

                                final String commentId = headerList.get(holder.groupPosition).comment_id;
                                // Set before the call because newsPostCommentLike reads this field
                                // instead of taking a parameter.
                                newsCommentIsDisliked = "0";
                                MainActivity.mp.start();
                                newsPostCommentLike(commentId, holder.groupPosition);
                            }

                        } else {

                            // A logged-out user gets the sign-in fragment added over the current
                            // one. The current top of MainActivity.fragmentStack is paused and
                            // hidden before the push, because once the new fragment is pushed,
                            // lastElement would return it.
                            CricketAddaSignInFragment cricketAddaSignInFragment = new CricketAddaSignInFragment();

                            if (cricketAddaSignInFragment != null) {
                                NewsDetailsFragment.isFromNews = true;
                                FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.frame_container, cricketAddaSignInFragment);
                                MainActivity.fragmentStack.lastElement().onPause();
                                fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                                MainActivity.fragmentStack.push(cricketAddaSignInFragment);
                                fragmentTransaction.commit();
                            }
                        }
                    } else {
                        // No connection means no request is sent; only the connectivity alert is
                        // shown.
                        ConnectionDetector.internetConnectivityAlert(context);
                    }
                }


            });

            holder.linLayoutNewsCommentDislike = (LinearLayout) view.findViewById(R.id.linLayoutNewsCommentDislike);
            holder.linLayoutNewsCommentDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConnectionDetector.isInternetAvailable(context)) {

                        if (NewsDetailsFragment.isLoggedIn) {
                            // Mirrors the like branch: a comment already disliked only shows a
                            // toast, and no request is sent.
                            if (headerList.get(holder.groupPosition).comment_is_disliked.matches("1")) {
                                Toast.makeText(context, "\u0986\u09AA\u09A8\u09BF \u09AA\u09CB\u09B8\u09CD\u099F\u099F\u09BF \u0986\u0997\u09C7\u0987 \u0985\u09AA\u099B\u09A8\u09CD\u09A6 \u0995\u09B0\u09C7\u099B\u09C7\u09A8\u0964", Toast.LENGTH_SHORT).show();
                            } else {
                                String commentId = headerList.get(holder.groupPosition).comment_id;
                                // Marks this as a dislike for newsPostCommentLike. Unlike the like
                                // branch, MainActivity.mp is not started here.
                                newsCommentIsDisliked = "1";
                                newsPostCommentLike(commentId, holder.groupPosition);
                            }
                        } else {

                            CricketAddaSignInFragment cricketAddaSignInFragment = new CricketAddaSignInFragment();

                            if (cricketAddaSignInFragment != null) {
                                NewsDetailsFragment.isFromNews = true;
                                FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.frame_container, cricketAddaSignInFragment);
                                MainActivity.fragmentStack.lastElement().onPause();
                                fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                                MainActivity.fragmentStack.push(cricketAddaSignInFragment);
                                fragmentTransaction.commit();
                            }
                        }

                    } else {
                        ConnectionDetector.internetConnectivityAlert(context);
                    }
                }
            });

            view.setTag(holder);

        } else {
            holder = (NewsCommentViewHolder) view.getTag();
        }
        // Updated on every bind, both fresh and recycled, so the listeners attached at inflation
        // target the right comment.
        holder.groupPosition = groupPosition;

        // Setting Avatar Image
        String image_url = headerList.get(groupPosition).image_url;
        Log.e("Avater URL", " " + image_url);
        // The user drawable serves as both the placeholder while loading and the image shown on
        // error.
        imageLoader.get(image_url, ImageLoader.getImageListener(holder.ivImage,
                R.drawable.user, R.drawable.user));


        holder.tvName.setText(headerList.get(groupPosition).user_name);
        // Time and date go on two lines. This writes the shared date_time field, which
        // setSubCommentData also overwrites.
        date_time = headerList.get(groupPosition).comments_time + "\n" + headerList.get(groupPosition).comment_date;
        holder.tvCommentDateTime.setText(date_time);
        holder.tvNewsCommentLike.setText(headerList.get(groupPosition).comment_total_like);
        holder.tvNewsCommentDislike.setText(headerList.get(groupPosition).comment_total_dislike);

        // The liked flag is checked first, so if both flags were "1", only the like icon would
        // show as pressed.
        if (headerList.get(groupPosition).comment_is_liked.matches("1")) {
            holder.ivNewsCommentLike.setImageResource(R.drawable.like_pressed);
            holder.ivNewsCommentDislike.setImageResource(R.drawable.dislike_normal);
        } else if (headerList.get(groupPosition).comment_is_disliked.matches("1")) {
            holder.ivNewsCommentLike.setImageResource(R.drawable.like_normal);
            holder.ivNewsCommentDislike.setImageResource(R.drawable.dislike_pressed);
        } else {
            holder.ivNewsCommentLike.setImageResource(R.drawable.like_normal);
            holder.ivNewsCommentDislike.setImageResource(R.drawable.dislike_normal);
        }

        holder.tvComment.setText(headerList.get(groupPosition).comment_desc);

        return view;
    }

    /**
     * Shows a progress dialog and POSTs the vote. On success it copies the server's totals and
     * sets the two flags, then refreshes the list. The dialog is dismissed on success, on a
     * non-success reply, on a JSON parse failure and on a network error.
     */
    private void newsPostCommentLike(final String commentId, final int position) {

        ConnectionDetector.show_dialog(context);

        // Falls back to an empty user id if the preference was never stored.
        String userId = MainActivity.myPrefs.getString("user_id", "");

        Log.e("NewsCommentAdapter", "User id: " + userId + " Comment Id: " + commentId + " Is Disliked: " + newsCommentIsDisliked);
        Map<String, String> mapJsonRequest = new HashMap<String, String>();
        mapJsonRequest.put("security_code", "YOUR_SECURITY_CODE");
        mapJsonRequest.put("user_id", userId);
        mapJsonRequest.put("comment_id", commentId);
        mapJsonRequest.put("is_dislike", newsCommentIsDisliked);
        // Copied so the response handler uses the value that was actually sent, even if another
        // tap changes the field before the reply arrives.
        final String isDisliked = newsCommentIsDisliked;


        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, "http://cricket-api.example:3000/newscommentlike", mapJsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.e("NewsCommentLike", response.toString());
                try {

                    // Only a "success" value of "1" changes any data. A missing key makes
                    // getString throw JSONException, which the catch below handles by dismissing
                    // the dialog.
                    if (response.getString("success").matches("1")) {

                        // The counts come from the server rather than being incremented locally,
                        // so the displayed totals match the server's.
                        headerList.get(position).comment_total_dislike = response.getString("total_dislike");
                        headerList.get(position).comment_total_like = response.getString("total_like");

                        // Keeps the two flags mutually exclusive: a like clears the dislike, and a
                        // dislike clears the like.
                        switch (isDisliked) {
                            case "0":
                                Toast.makeText(context, "\u0986\u09AA\u09A8\u09BF \u09AA\u09CB\u09B8\u09CD\u099F\u099F\u09BF \u09AA\u099B\u09A8\u09CD\u09A6 \u0995\u09B0\u09C7\u099B\u09C7\u09A8", Toast.LENGTH_SHORT).show();
                                headerList.get(position).comment_is_liked = "1";
                                headerList.get(position).comment_is_disliked = "0";

                                break;
                            case "1":
                                Toast.makeText(context, "\u0986\u09AA\u09A8\u09BF \u09AA\u09CB\u09B8\u09CD\u099F\u099F\u09BF \u0985\u09AA\u099B\u09A8\u09CD\u09A6 \u0995\u09B0\u09C7\u099B\u09C7\u09A8\u0964", Toast.LENGTH_SHORT).show();
                                headerList.get(position).comment_is_liked = "0";
                                headerList.get(position).comment_is_disliked = "1";

                                break;
                        }

                        // Rebinds the group rows, so getGroupView re-runs the icon selection with
                        // the new flags and counts.
                        notifyDataSetChanged();
                    }

                    ConnectionDetector.dismiss_dialog();

                } catch (JSONException e) {
                    e.printStackTrace();

                    ConnectionDetector.dismiss_dialog();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("VolleyError_1", error.toString());

                ConnectionDetector.dismiss_dialog();

            }
        });

        // Queued with the request's default retry policy, unlike postSubComment, which sets its
        // own.
        AppController.getInstance().addToRequestQueue(jsonRequest);

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.adapter_comment_child, null);
        }

        // A recycled row comes back for another reply, so its views are looked up on every bind
        ivImageView = (RoundedImageView) view.findViewById(R.id.ivChildPic);
        tvSubName = (TextView) view.findViewById(R.id.tvChildName);
        tvSubName.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvSubCommentDateTime = (TextView) view.findViewById(R.id.tvSubCommentDateTime);
        tvSubCommentDateTime.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvSubComment = (TextView) view.findViewById(R.id.tvSubcommentDetails);
        tvSubComment.setTypeface(MainActivity.typefaceSolaimanLipi);

        layoutPost = (LinearLayout) view.findViewById(R.id.layoutPost);
        layoutComment = (LinearLayout) view.findViewById(R.id.layoutComment);
        etSubComment = (EditText) view.findViewById(R.id.etSubComment);
        etSubComment.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvPostSubComment = (TextView) view.findViewById(R.id.tvPostSubComment);
        tvPostSubComment.setTypeface(MainActivity.typefaceSolaimanLipi);
        // Final locals capture this row's views. The fields will be overwritten by the next
        // getChildView call, so the click listener must use these locals to read the right box and
        // disable the right button.
        final TextView tvPostRow = tvPostSubComment;
        final EditText etSubRow = etSubComment;

        // Only the last child of a group shows the reply box.
        if (isLastChild) {

            Log.e("Last", "last child");
            layoutPost.setVisibility(View.VISIBLE);

            // This is the placeholder row that getChildrenCount adds for a comment with no
            // replies. It has no reply to show, and childList.get(0) would throw on the empty
            // list, so the reply area is hidden.
            if (childPosition == 0 && headerList.get(groupPosition).childList.size() == 0) {
                layoutComment.setVisibility(View.GONE);

            } else {
                layoutComment.setVisibility(View.VISIBLE);
                // Relies on the view fields having been assigned above for this row.
                setSubCommentData(groupPosition, childPosition);
            }


        } else {
            layoutPost.setVisibility(View.GONE);
            setSubCommentData(groupPosition, childPosition);
        }

        // The watcher from the earlier bind is kept in the EditText's tag and removed here, so a
        // recycled box does not keep extra watchers from every bind.
        etSubComment.removeTextChangedListener((TextWatcher) etSubComment.getTag());
        TextWatcher subCommentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                Log.e("SUB COMMENT", "Position: " + groupPosition + " Child Position: " + childPosition + "TEXT: " + s.toString());
                // One field is shared by all rows, so typing in any reply box overwrites it.
                sub_com_description = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etSubComment.addTextChangedListener(subCommentWatcher);
        etSubComment.setTag(subCommentWatcher);

        // setOnClickListener replaces the listener from the earlier bind, so only this bind's
        // positions and views are used.
        tvPostSubComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isInternetAvailable(context)) {

                    // Re-read from this row's box at click time, so the text sent is from the box
                    // whose button was tapped, not the box typed in last.
                    sub_com_description = etSubRow.getText().toString();
                    // matches("") is true only for an empty string, so text made only of spaces is
                    // still posted.
                    if (!sub_com_description.matches("")) {

                        if (NewsDetailsFragment.isLoggedIn) {

                            // Dimmed and disabled to block double posts. Every response path in
                            // postSubComment restores an alpha of 1.0 and makes the button
                            // clickable again.
                            tvPostRow.setAlpha((float) 0.4);
                            tvPostRow.setClickable(false);
                            postSubComment(groupPosition, childPosition, tvPostRow, etSubRow);

                        } else {

                            CricketAddaSignInFragment cricketAddaSignInFragment = new CricketAddaSignInFragment();

                            if (cricketAddaSignInFragment != null) {
                                NewsDetailsFragment.isFromNews = true;
                                FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.frame_container, cricketAddaSignInFragment);
                                MainActivity.fragmentStack.lastElement().onPause();
                                fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                                MainActivity.fragmentStack.push(cricketAddaSignInFragment);
                                fragmentTransaction.commit();
                            }
                        }

                    } else {

                        // Empty input shows a dialog with a single button that only dismisses it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("\u0995\u09AE\u09C7\u09A8\u09CD\u099F \u09B8\u09A4\u09B0\u09CD\u0995\u09A4\u09BE!");
                        builder.setMessage("\u09A6\u09DF\u09BE \u0995\u09B0\u09C7 \u0986\u0997\u09C7 \u0995\u09BF\u099B\u09C1 \u09B2\u09BF\u0996\u09C1\u09A8");
                        builder.setCancelable(true);
                        builder.setPositiveButton("\u09A0\u09BF\u0995 \u0986\u099B\u09C7",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                } else {
                    ConnectionDetector.internetConnectivityAlert(context);
                }
            }
        });
        return view;
    }

    /**
     * Writes into the view fields assigned by the latest getChildView call, so it must only be
     * called after those lookups. It also makes the reply area visible.
     */
    private void setSubCommentData(int groupPosition, int childPosition) {
        layoutComment.setVisibility(View.VISIBLE);
        String sub_com_image = headerList.get(groupPosition).childList.get(childPosition).sub_com_image;
        imageLoader.get(sub_com_image, ImageLoader.getImageListener(ivImageView,
                R.drawable.user, R.drawable.user));
        tvSubName.setText(headerList.get(groupPosition).childList.get(childPosition).sub_com_user_name);

        // Date and time are separated by '*'; show them on two lines
        StringTokenizer dateTime = new StringTokenizer(headerList.get(groupPosition).childList.get(childPosition).sub_com_date_time, "*");
        // Only two tokens are expected. Tracing "A*B": "A" gives "A\n" with counter 1, then "B" is
        // appended to give "A\nB". A third token would start over, so "A*B*C" gives "C\n". A
        // string with no tokens leaves date_time at whatever value it last held.
        counter = 0;
        while (dateTime.hasMoreTokens()) {
            if (counter == 0) {
                date_time = dateTime.nextToken() + "\n";
                counter++;
                continue;
            }
            date_time += dateTime.nextToken();
            counter = 0;
        }

        tvSubCommentDateTime.setText(date_time);
        tvSubComment.setText(headerList.get(groupPosition).childList.get(childPosition).sub_com_desc);


    }

    /**
     * Sends the shared sub_com_description, not the passed EditText's text. The user id comes from
     * NewsDetailsFragment.user_id, while likes read it from preferences. On success the new reply
     * is built from the server's response and appended to the group.
     */
    private void postSubComment(final int groupPosition, int childPosition, final TextView tvPostSubComment, final EditText etSubComment) {

        ConnectionDetector.show_dialog(context);
        Log.e("Group Position", "" + groupPosition);
        Log.e("Child Position", "" + childPosition);

        Map<String, String> mapJsonRequest = new HashMap<String, String>();
        mapJsonRequest.put("security_code", "YOUR_SECURITY_CODE");
        mapJsonRequest.put("user_id", NewsDetailsFragment.user_id);
        mapJsonRequest.put("news_comments_id", headerList.get(groupPosition).comment_id);
        Log.e("COMMENT ID: ", "Comment id: " + headerList.get(groupPosition).comment_id + " GroupID: " + groupPosition);
        // Filled from this row's box by the click handler just before this method is called.
        mapJsonRequest.put("sub_comments", sub_com_description);
        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, "http://cricket-api.example:3000/postnewssubcomments", mapJsonRequest, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.e("Response", "" + response);
                try {

                    if (response.getString("success").matches("1")) {

                        // Every field of the new reply comes from the response, so the row shows
                        // what the server stored.
                        CommentChildItems commentChildItems = new CommentChildItems();
                        commentChildItems.sub_com_user_name = response.getString("user_name");
                        commentChildItems.sub_com_image = response.getString("user_avatar");
                        commentChildItems.sub_com_desc = response.getString("sub_comments");
                        commentChildItems.sub_com_date_time = response.getString("insert_date");

                        // Appended to the group's reply list. No notifyDataSetChanged is called
                        // here; getNewsDetails is called below instead.
                        headerList.get(groupPosition).childList.add(commentChildItems);

                        // Clearing the box also fires the watcher, which empties the shared text;
                        // it is then reset explicitly as well.
                        etSubComment.setText("");
                        sub_com_description = "";
                        ConnectionDetector.dismiss_dialog();

                        Toast.makeText(context, "\u0986\u09AA\u09A8\u09BE\u09B0 \u09AA\u09CD\u09B0\u09A4\u09CD\u09AF\u09C1\u09A4\u09CD\u09A4\u09B0\u099F\u09BF \u09AA\u09CD\u09B0\u0995\u09BE\u09B6\u09BF\u09A4 \u09B9\u09DF\u09C7\u099B\u09C7", Toast.LENGTH_SHORT).show();
                        NewsDetailsFragment.getNewsDetails();
                        tvPostSubComment.setAlpha((float) 1.0);
                        tvPostSubComment.setClickable(true);

                    } else {

                        ConnectionDetector.dismiss_dialog();
                        tvPostSubComment.setAlpha((float) 1.0);
                        tvPostSubComment.setClickable(true);

                    }
                } catch (Exception ex) {

                    ConnectionDetector.dismiss_dialog();
                    tvPostSubComment.setAlpha((float) 1.0);
                    tvPostSubComment.setClickable(true);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                ConnectionDetector.dismiss_dialog();
                tvPostSubComment.setAlpha((float) 1.0);
                tvPostSubComment.setClickable(true);

            }
        });

        // With a 5000 ms timeout, 1 retry and a backoff multiplier of 1, Volley's retry waits up
        // to 5000 + 5000 × 1 = 10000 ms.
        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jsonRequest.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonRequest, "place_tag");

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches one group row's views, so inflation-time lookups are not repeated on each bind.
     */
    private class NewsCommentViewHolder {
        RoundedImageView ivImage;
        TextView tvName;
        TextView tvCommentDateTime;
        TextView tvComment;
        TextView tvNewsCommentLike;
        TextView tvNewsCommentDislike;
        ImageView ivNewsCommentLike;
        ImageView ivNewsCommentDislike;
        LinearLayout linLayoutNewsCommentLike;
        LinearLayout linLayoutNewsCommentDislike;
        /**
         * The position this row currently shows, read by the like and dislike click listeners.
         */
        int groupPosition;

    }
}
