/*
 * Shows one fan post with its comment thread, and lets the user like, dislike, comment on and
 * share it to Facebook. Each time the fragment resumes with a connection, getPostDetails posts the
 * user and post ids to the server. It then fills the header views, the like and dislike state, and
 * an ExpandableListView of comments with their replies. Like, comment and share actions each send
 * their own POST tagged "place_tag", so onPause can cancel them, and comment and share reload the
 * whole post afterwards. Views and post data sit in static fields so the static getPostDetails can
 * reach them, and post_id must be set before the fragment resumes.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.PostCommentAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ListViewHeight;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.CommentChildItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.CommentHeaderItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.roundedimage.RoundedImageView;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.entities.Privacy;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost all state is static, so every instance of this fragment shares it; a later instance that
 * inflates its own view repoints the static view fields that the response handlers write into.
 */
public class CricketAddaPostDetailsFragment extends Fragment{

    /**
     * Scratch holders for parsing: each loop iteration creates a fresh header or child before
     * adding it, so no list entry shares an object with another.
     */
    public  static CommentChildItems childItem;
    public  static CommentHeaderItems header;
    /**
     * Replaced by a new list on every successful details response and handed to a new
     * PostCommentAdapter.
     */
    public  static ArrayList<CommentHeaderItems> headerList;
    public static ExpandableListView lvPostComments;
    public static PostCommentAdapter adapter;

    /**
     * Set from getActivity() in onCreateView; the static getPostDetails uses it for the progress
     * dialog and the adapter, so it must run after a view has been created.
     */
    public static Context context;
    LinearLayout linearLayoutLike, linearLayoutShare, linearLayoutComment, linLayoutPostDislike;

    ScrollView scrollView;
    /**
     * Static so the static response handler in getPostDetails can write to them; they point at the
     * views of the most recently inflated layout.
     */
    public static RoundedImageView ivPostDetailsProfilePic;
    public static TextView tvPostDetailsProfileName, tvPostDetailsDateTime, tvPostDetailsPostDesc, tvPostDetailsLike,
            tvPostDetailsDislike, tvPostDetailsComment, tvPostDetailsShare;
    public static ImageView ivPostDetailsImage, ivPostDetailsLike, ivPostDetailsDislike, ivPostDetailsComment, ivPostDetailsShare;
    /**
     * Shared Volley loader, assigned in onCreateView and again in sharePostWithImage.
     */
    public static ImageLoader imageLoader;

    /**
     * Snapshot of the comment box taken when send is tapped; postComment sends this value, not the
     * live EditText text.
     */
    String comment = "";
    EditText etPostComment;
    public static TextView tvPostComment;

    /**
     * isLiked and isDisliked hold "0" or "1" as last reported by the server, and isDisliked also
     * serves as the is_dislike parameter postLike sends. post_id is read but never assigned in
     * this class. The post_* fields come from the last details response and feed the share text.
     */
    public static String post_id, isLiked = "0", isDisliked = "0", user_id, post_user = "", post_desc = "", post_image_url = "", date_time = "", post_time = "";
    public static String post_date = "", total_comment;

    /**
     * Toggle for the date tokenizer in getPostDetails: 0 means the next token is the time, 1 means
     * it is the date; reset to 0 before each parse.
     */
    public static int counter = 0;

     /**
      * Bitmap of the post image, filled asynchronously by the image listener in sharePostWithImage
      * and read when the user confirms the share.
      */
     Bitmap post_image;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_cricketadda_post_details, container, false);
        // Must come before any call to getPostDetails, which reads this static context.
        context = getActivity();
        initializeView(view);

        // Falls back to an empty string when no user id is stored, and that value is still sent in
        // every request.
        user_id = MainActivity.myPrefs.getString("user_id", "");

        imageLoader = AppController.getInstance().getImageLoader();

        // Tapping the post image opens a preview fragment on top of this one instead of replacing
        // it.
        ivPostDetailsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new CricketAddaImagePreviewFragment();
                if (fragment != null) {
                    MainActivity.loadAd = 0;
                    FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.frame_container, fragment);
                    // hide() does not change a fragment's lifecycle state, so the top fragment's
                    // onPause is called by hand; for this fragment that cancels its pending
                    // "place_tag" requests.
                    MainActivity.fragmentStack.lastElement().onPause();
                    fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
                    // Keeps the top of MainActivity.fragmentStack equal to the fragment that is
                    // now visible.
                    MainActivity.fragmentStack.push(fragment);
                    fragmentTransaction.commit();
                }
            }
        });
        return  view;
    }

    /**
     * Creates a fresh smart-banner AdView in MainActivity.adView, replacing any previous one, and
     * loads a request that registers two test devices; the view is not attached to any layout
     * here.
     */
    private void loadBannerAd() {
        MainActivity.adView = new AdView(getActivity());
        MainActivity.adView.setAdSize(AdSize.SMART_BANNER);
        MainActivity.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C20B8FE0B124B9D8A842671E0D86AE6C")
                .build();
        MainActivity.adView.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        // Details reload on every resume, so counts and comments are fetched again each time the
        // fragment returns to the foreground.
        super.onResume();
        // Without a connection only the alert is shown, and the views keep whatever they last
        // displayed.
        if (ConnectionDetector.isInternetAvailable(getActivity())) {
            //connected to the network
            getPostDetails();
        } else {
            //notify user you are not online
            ConnectionDetector.internetConnectivityAlert(getActivity());
        }
        // The screen-view hit is sent on every resume, whether or not the details load.
        MainActivity.mTracker.setScreenName("Post Details");
        MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every request in this class uses the tag "place_tag", so this cancels any pending
        // details, like, comment or share-count request, along with any other queued request
        // carrying that tag.
        AppController.getInstance().cancelPendingRequests("place_tag");
    }

    /**
     * Binds the views, applies the SolaimanLipi typeface, and wires the like, dislike, share and
     * comment handlers; it runs before any data arrives.
     */
    private void initializeView(View view){

        scrollView = (ScrollView) view.findViewById(R.id.scrollPostDetails);
        tvPostDetailsProfileName = (TextView) view.findViewById(R.id.tvPostDetailsProfileName);
        tvPostDetailsProfileName.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvPostDetailsDateTime = (TextView) view.findViewById(R.id.tvPostDetailsDateTime);
        tvPostDetailsDateTime.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvPostDetailsPostDesc = (TextView) view.findViewById(R.id.tvPostDetailsPostDesc);
        tvPostDetailsPostDesc.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvPostDetailsLike = (TextView) view.findViewById(R.id.tvPostDetailsLike);
        tvPostDetailsLike.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvPostDetailsDislike = (TextView) view.findViewById(R.id.tvPostDetailsDislike);
        tvPostDetailsDislike.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvPostDetailsComment = (TextView) view.findViewById(R.id.tvPostDetailsComment);
        tvPostDetailsComment.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvPostDetailsShare = (TextView) view.findViewById(R.id.tvPostDetailsShare);
        tvPostDetailsShare.setTypeface(MainActivity.typefaceSolaimanLipi);

        ivPostDetailsProfilePic = (RoundedImageView) view.findViewById(R.id.ivPostDetailsProfilePic);
        ivPostDetailsImage = (ImageView) view.findViewById(R.id.ivPostDetailsImage);
        ivPostDetailsLike = (ImageView) view.findViewById(R.id.ivPostDetailsLike);
        ivPostDetailsDislike = (ImageView) view.findViewById(R.id.ivPostDetailsDislike);

        linearLayoutLike = (LinearLayout) view.findViewById(R.id.linLayoutPostLike);
        // Like is sent only while isLiked is "0". isDisliked is forced to "0" so postLike sends
        // is_dislike=0, the like action, and the server's reply sets the final state.
        linearLayoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isInternetAvailable(getActivity())) {
                    //connected to the network
                    if(isLiked.matches("0")){
                        isDisliked = "0";
                        // Plays MainActivity's shared media player before the request; this
                        // happens on like only, not on dislike.
                        MainActivity.mp.start();
                        postLike();
                    }else{
                        Toast.makeText(getActivity(), "আপনি আগেই পোস্টটি লাইক করেছেন", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    //notify user you are not online
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }
            }
        });

        linLayoutPostDislike = (LinearLayout) view.findViewById(R.id.linLayoutPostDislike);
        // Dislike is sent only while isDisliked is "0"; setting it to "1" before postLike makes
        // the request carry is_dislike=1.
        linLayoutPostDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isInternetAvailable(getActivity())) {
                    //connected to the network
                    if(isDisliked.matches("0")){
                        isDisliked= "1";
                        postLike();
                    }else{
                        Toast.makeText(getActivity(), "আপনি পোস্টটি আগেই অপছন্দ করেছেন।", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //notify user you are not online
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }
            }
        });

        ivPostDetailsComment = (ImageView) view.findViewById(R.id.ivPostDetailsComment);
        linearLayoutComment = (LinearLayout) view.findViewById(R.id.linLayoutPostComment);

        ivPostDetailsShare = (ImageView) view.findViewById(R.id.ivPostDetailsShare);
        linearLayoutShare = (LinearLayout) view.findViewById(R.id.linLayoutPostShare);
        linearLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing needs a Facebook session: when logged in it shares at once, otherwise it
                // logs in first and shares from the login callback.
                if (ConnectionDetector.isInternetAvailable(getActivity())) {
                    //connected to the network
                    if(MainActivity.simpleFacebook.isLogin()){
                        sharePostOnFacebook();
                    }else{
                        signinWithFacebook();
                    }
                } else {
                    //notify user you are not online
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }
            }
        });

        etPostComment = (EditText) view.findViewById(R.id.etPostComment);
        etPostComment.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvPostComment = (TextView)  view.findViewById(R.id.tvPostComment);
        tvPostComment.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvPostComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isInternetAvailable(getActivity())) {
                    //connected to the network

                    comment = etPostComment.getText().toString();

                    // Empty text shows a dismissible alert instead of sending. Text made only of
                    // spaces is not empty, so it is sent.
                    if(!comment.isEmpty()){
                        // The send button is dimmed to 40% and made unclickable so a second tap
                        // cannot post the comment twice; postComment's callbacks restore it.
                        tvPostComment.setAlpha(0.40f);
                        tvPostComment.setClickable(false);
                        postComment();
                    }else{
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        // Setting Dialog Title
                        alertDialog.setTitle("কমেন্ট সতর্কতা!");
                        // Setting Dialog Message
                        alertDialog.setMessage("দয়া করে আগে কিছু লিখুন");
                        // Setting Pop up Cancelable true
                        alertDialog.setCancelable(true);

                        // Setting Positive Button
                        alertDialog.setPositiveButton("ঠিক আছে",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        // Showing Alert Message
                        alertDialog.create().show();
                    }
                } else {
                    //notify user you are not online
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }
            }
        });

        lvPostComments = (ExpandableListView) view.findViewById(R.id.lvPostComments);
        // The list itself is not focusable, and focus handling is left to the scroll view
        // configured below.
        lvPostComments.setFocusable(false);

        // The author name colour alternates with the parity of the tapped list position: position
        // 4 gives the first colour and position 3 the second.
        if(CricketBangladeshFlags.LIST_CLICK_POSITION % 2 == 0){
            tvPostDetailsProfileName.setTextColor(Color.parseColor("#E6A44A"));
        }else{
            tvPostDetailsProfileName.setTextColor(Color.parseColor("#C2FFDD"));
        }

        // The scroll view may take focus before its children and grabs focus on every touch, which
        // moves focus off the comment EditText when the user touches the page. Returning false
        // lets the touch go on to normal scrolling.
        scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

    }


    /**
     * Static, so it touches only static fields and can be called without an instance. It posts
     * user_id and post_id and rebuilds the whole screen from "results". A progress dialog is shown
     * first and dismissed on the success, non-success, JSON-error and network-error paths.
     */
    public static void getPostDetails() {


        ConnectionDetector.show_dialog(context);

        Log.e("POST DETAILS", "userId: " + user_id + " post_id: " + post_id);

        Map<String, String> params = new HashMap<String, String>();
        params.put("security_code", "YOUR_SECURITY_CODE");
        params.put("user_id", user_id);
        params.put("post_id", post_id);

        CustomRequest postRequest = new CustomRequest(Request.Method.POST, "http://api.example:3000/postdetails", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("JSON Response", "" + response);
                        try {
                            // matches does a full regular-expression match, so only the exact
                            // string "1" passes; "01" or " 1" takes the non-success branch.
                            if (response.getString("success").matches("1")) {

                                // A new list on each load, so comments from an earlier load are
                                // dropped rather than appended to.
                                headerList = new ArrayList<CommentHeaderItems>();
                                JSONObject resultObject = response.getJSONObject("results");
                                // The avatar loads asynchronously, with the user drawable shown as
                                // the default and on error.
                                imageLoader.get(resultObject.getString("user_avatar"), ImageLoader.getImageListener(ivPostDetailsProfilePic,
                                        R.drawable.user, R.drawable.user));

                                post_user = resultObject.getString("user_name");
                                tvPostDetailsProfileName.setText(resultObject.getString("user_name"));

                                // "insert_date" holds time and date separated by "*": for "a*b"
                                // the loop sets post_time to "a" and post_date to "b". The counter
                                // alternates, so "a*b*c" ends with post_time "c" and post_date
                                // "b", and a single token leaves post_date at its previous value.
                                StringTokenizer dateToken = new StringTokenizer(resultObject.getString("insert_date"), "*");
                                counter = 0;
                                while (dateToken.hasMoreTokens()) {
                                    if (counter == 0) {
                                        post_time = dateToken.nextToken();
                                        counter++;
                                    } else {
                                        post_date = dateToken.nextToken();
                                        counter = 0;
                                    }
                                }


                                tvPostDetailsDateTime.setText(post_time + "\n" + post_date);

                                post_desc = resultObject.getString("post_text");
                                // An empty description hides the text view entirely instead of
                                // leaving a blank gap.
                                if (!post_desc.matches("")) {
                                    tvPostDetailsPostDesc.setVisibility(View.VISIBLE);
                                    tvPostDetailsPostDesc.setText(post_desc);
                                } else {
                                    tvPostDetailsPostDesc.setVisibility(View.GONE);
                                }

                                post_image_url = resultObject.getString("post_image");
                                // An empty image URL hides the image view; otherwise the user
                                // drawable serves as placeholder and error image while the post
                                // image loads.
                                if (!post_image_url.matches("")) {
                                    ivPostDetailsImage.setVisibility(View.VISIBLE);
                                    imageLoader.get(post_image_url, ImageLoader.getImageListener(ivPostDetailsImage,
                                            R.drawable.user, R.drawable.user));
                                } else {
                                    ivPostDetailsImage.setVisibility(View.GONE);
                                }

                                // Counts are shown as the raw strings from the server and are
                                // never parsed as numbers.
                                tvPostDetailsLike.setText(resultObject.getString("total_likes"));
                                tvPostDetailsDislike.setText(resultObject.getString("total_dislikes"));

                                // Kept in a field because the comment-parsing branch below tests
                                // it.
                                total_comment = resultObject.getString("total_comments");
                                tvPostDetailsComment.setText(total_comment);


                                tvPostDetailsShare.setText(resultObject.getString("total_shares"));
                                // is_liked is checked first, so if the server sets both flags to
                                // "1" the post shows as liked. The final else only clears the
                                // flags and leaves both icons unchanged.
                                if(resultObject.getString("is_liked").matches("1")){
                                    ivPostDetailsLike.setImageResource(R.drawable.like_pressed);
                                    ivPostDetailsDislike.setImageResource(R.drawable.dislike_normal);
                                    isLiked = "1";
                                    isDisliked = "0";
                                }else if(resultObject.getString("is_disliked").matches("1")){
                                    ivPostDetailsLike.setImageResource(R.drawable.like_normal);
                                    ivPostDetailsDislike.setImageResource(R.drawable.dislike_pressed);
                                    isLiked = "0";
                                    isDisliked = "1";
                                }else{
                                    isLiked = "0";
                                    isDisliked = "0";
                                }

                                // These icons only reflect the server's flags; the matching counts
                                // are set above.
                                if(resultObject.getString("is_commented").matches("1")){
                                    ivPostDetailsComment.setImageResource(R.drawable.comment_pressed);
                                }else{
                                    ivPostDetailsComment.setImageResource(R.drawable.comment_normal);
                                }

                                if(resultObject.getString("is_shared").matches("1")){
                                    ivPostDetailsShare.setImageResource(R.drawable.share_pressed);
                                }else{
                                    ivPostDetailsShare.setImageResource(R.drawable.share_normal);
                                }

                                // The comments array is read only when total_comments differs from
                                // the Bengali-digit zero string; a count sent in exactly that form
                                // skips "comments" and leaves headerList empty.
                                if(!total_comment.matches("০")){
                                    JSONArray commentData = resultObject.getJSONArray("comments");
                                    for(int j = 0; j < commentData.length(); j++){
                                        JSONObject commentObject = commentData.getJSONObject(j);
                                        header = new CommentHeaderItems();
                                        header.comment_id = commentObject.getString("id");
                                        header.user_name = commentObject.getString("user_name");

                                        // Per-comment like state and counts are stored as the
                                        // server's strings on the header item.
                                        header.comment_is_liked = commentObject.getString("is_liked");
                                        header.comment_is_disliked = commentObject.getString("is_disliked");
                                        header.comment_total_like = commentObject.getString("total_likes");
                                        header.comment_total_dislike = commentObject.getString("total_dislikes");


                                        // Unlike the post date, count is never reset here. The
                                        // first token becomes comments_time and every later token
                                        // overwrites comment_date, so "a*b*c" gives time "a" and
                                        // date "c".
                                        StringTokenizer commentDate = new StringTokenizer(commentObject.getString("user_comments_date"), "*");
                                        int count = 0;
                                        while (commentDate.hasMoreTokens()) {
                                            if (count == 0) {
                                                header.comments_time =  commentDate.nextToken();
                                                count++;
                                            } else {
                                                header.comment_date = commentDate.nextToken();
                                            }
                                        }
                                        header.image_url = commentObject.getString("user_avatar");
                                        header.comment_desc = commentObject.getString("user_comments");

                                        // Replies are read only when total_sub_comments is not
                                        // exactly "0". Each reply is appended to this comment's
                                        // childList in array order, and its date string is kept
                                        // whole, not split on "*".
                                        if (!commentObject.getString("total_sub_comments").matches("0")) {
                                            JSONArray subCommentData = commentObject.getJSONArray("user_sub_comments");
                                            for (int k = 0; k < subCommentData.length(); k++) {
                                                JSONObject subCommentObject = subCommentData.getJSONObject(k);

                                                childItem = new CommentChildItems();
                                                childItem.sub_com_id = subCommentObject.getString("id");
                                                childItem.sub_com_user_name = subCommentObject.getString("user_name");
                                                childItem.sub_com_date_time = subCommentObject.getString("user_sub_comments_date");
                                                childItem.sub_com_image = subCommentObject.getString("user_avatar");
                                                childItem.sub_com_desc = subCommentObject.getString("sub_comments");

                                                header.childList.add(childItem);
                                            }
                                        }
                                        // Comments enter the list in the server's array order.
                                        headerList.add(header);
                                    }
                                }


                                ConnectionDetector.dismiss_dialog();
                                // The adapter is rebuilt even when headerList is empty, so an
                                // earlier comment list is always replaced.
                                adapter = new PostCommentAdapter(context, headerList);
                                lvPostComments.setAdapter(adapter);


                                // Every group is expanded so replies show without a tap. Expansion
                                // comes after setAdapter, because groups exist only once the
                                // adapter is attached.
                                for (int i = 0; i < headerList.size(); i++) {
                                    lvPostComments.expandGroup(i);
                                }

                                // Called last, after every group has been expanded.
                                ListViewHeight.setExpandableListViewHeight(lvPostComments);

                                Log.e("LIKE-DISLIKE-2","Post Id: " + post_id + " isLiked: " + isLiked + " isDisliked: " + isDisliked);

                            }else{
                                // A reply whose success is not "1" only dismisses the dialog, and
                                // the views keep their previous content.
                                ConnectionDetector.dismiss_dialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ConnectionDetector.dismiss_dialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("place_tag", error.toString());
                ConnectionDetector.dismiss_dialog();
            }
        });

        // 5000 ms initial timeout, up to 3 retries, backoff multiplier 2. Volley adds timeout × 2
        // on each retry, so the four attempts get 5000, 15000, 45000 and 135000 ms. Every request
        // in this class uses the same policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));

        // Queued under "place_tag", the tag that onPause cancels.
        AppController.getInstance().addToRequestQueue(postRequest, "place_tag");
    }

    /**
     * Sends the like or dislike the caller chose through isDisliked ("0" for like, "1" for
     * dislike) and applies the counts and flags from the reply. Only is_dislike is sent, so a like
     * on an already disliked post is the same request as a first like, and the result comes from
     * the server's reply.
     */
    private void postLike() {

        ConnectionDetector.show_dialog(getActivity());

        Log.e("LIKE-DISLIKE-1","User Id: "+ user_id + " Post Id: " + post_id + " isLiked: " + isLiked + " isDisliked: " + isDisliked);
        Map<String, String> params = new HashMap<String, String>();
        params.put("security_code", "YOUR_SECURITY_CODE");
        params.put("user_id", user_id);
        params.put("post_id", post_id);
        params.put("is_dislike", isDisliked);

        CustomRequest postRequest = new CustomRequest(Request.Method.POST, "http://api.example:3000/postfanzonelike",
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.e("LIKE-DISLIKE Response", "" + response);
                try {
                    if (response.getString("success").matches("1")) {

                        // This reply uses total_like and total_dislike, singular, while the
                        // details reply uses total_likes and total_dislikes.
                        tvPostDetailsLike.setText(response.getString("total_like"));
                        tvPostDetailsDislike.setText(response.getString("total_dislike"));

                        // Same order as in getPostDetails: is_liked wins over is_disliked, and the
                        // neither case resets both flags without changing icons or showing a
                        // toast.
                        if(response.getString("is_liked").matches("1")){
                            ivPostDetailsLike.setImageResource(R.drawable.like_pressed);
                            ivPostDetailsDislike.setImageResource(R.drawable.dislike_normal);
                            isLiked = "1";
                            isDisliked = "0";
                            Toast.makeText(context, "আপনি পোস্টটি পছন্দ করেছেন", Toast.LENGTH_SHORT).show();
                        }
                        else if(response.getString("is_disliked").matches("1")){
                            ivPostDetailsLike.setImageResource(R.drawable.like_normal);
                            ivPostDetailsDislike.setImageResource(R.drawable.dislike_pressed);
                            isLiked = "0";
                            isDisliked = "1";
                            Toast.makeText(context, "আপনি পোস্টটি অপছন্দ করেছেন।", Toast.LENGTH_SHORT).show();
                        }else{
                            isLiked = "0";
                            isDisliked = "0";
                        }

                    }
                    // Dismissed whether or not success is "1"; a non-success reply changes no
                    // views.
                    ConnectionDetector.dismiss_dialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ConnectionDetector.dismiss_dialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectionDetector.dismiss_dialog();
                Log.e("place_tag", error.toString());
            }
        });

        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));

        AppController.getInstance().addToRequestQueue(postRequest, "place_tag");
    }


    /**
     * Sends the comment snapshot. On success it shows a toast, reloads the whole post with
     * getPostDetails, clears the box and re-enables the send button.
     */
    private void postComment() {

        ConnectionDetector.show_dialog(getActivity());

        Map<String, String> params = new HashMap<String, String>();
        params.put("security_code", "YOUR_SECURITY_CODE");
        params.put("user_id", user_id);
        params.put("post_id", post_id);
        params.put("post_comments", comment);

        CustomRequest postRequest = new CustomRequest(Request.Method.POST, "http://api.example:3000/postfanzonecomments", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("JSON Response", "" + response);
                        try {
                            if (response.getString("success").matches("1")) {

                                response.getString("msg");
                                Toast.makeText(getActivity(), "আপনার মন্তব্যটি প্রকাশিত হয়েছে", Toast.LENGTH_SHORT).show();
                                // The post is fetched again before the box is cleared, so the new
                                // comment appears with the server's count and date.
                                getPostDetails();
                                etPostComment.setText("");
                                tvPostComment.setAlpha(1.0f);
                                tvPostComment.setClickable(true);

                            } else {
                                // A reply whose success is not "1" only re-enables the button; the
                                // typed text stays in the box so it can be sent again.
                                tvPostComment.setAlpha(1.0f);
                                tvPostComment.setClickable(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ConnectionDetector.dismiss_dialog();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the typed comment also stays in the box and the button is
                // restored.
                ConnectionDetector.dismiss_dialog();
                tvPostComment.setAlpha(1.0f);
                tvPostComment.setClickable(true);
                Log.e("place_tag", error.toString());
            }
        });

        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));

        AppController.getInstance().addToRequestQueue(postRequest, "place_tag");
    }

    /**
     * Logs in through MainActivity.simpleFacebook and, on success, goes straight to
     * sharePostOnFacebook. Cancel does nothing and failure or exception only logs, so the user
     * must tap share again.
     */
    private void signinWithFacebook(){

        OnLoginListener onLoginListener = new OnLoginListener()
        {
            @Override
            public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions)
            {
                Log.e("Login", "Login Successful");
                Log.e("Permission List", ""+acceptedPermissions);
                sharePostOnFacebook();
            }
            @Override
            public void onCancel()
            {
                // user canceled the dialog
            }
            @Override
            public void onFail(String reason)
            {
                // failed to login
                Log.e("Login", "Failed"+reason);
            }
            @Override
            public void onException(Throwable throwable)
            {
                // exception from facebook
                Log.e("Exception", ""+throwable);
            }
        };
        MainActivity.simpleFacebook.login(onLoginListener);
    }

    /**
     * Chooses by post_image_url from the last details load: an empty URL shares a text feed, and
     * any other value shares the image as a photo.
     */
    private void sharePostOnFacebook(){
        if (post_image_url.matches("")){
            sharePostWithoutImage();
        }else {
            sharePostWithImage();
        }

    }

    /**
     * Opens the share dialog. On confirm it builds a feed whose message is the optional caption
     * followed by author name, time, date and description, sets the app's store page as the link,
     * and publishes it. Cancel only closes the dialog.
     */
    private void sharePostWithoutImage(){

        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_share);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvShareTitle);
        TextView positive = (TextView) dialog.findViewById(R.id.tvShare);
        TextView negative = (TextView) dialog.findViewById(R.id.tvDontShare);
        final EditText etText = (EditText) dialog.findViewById(R.id.etShareCaption);

        tvTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        positive.setTypeface(MainActivity.typefaceSolaimanLipi);
        negative.setTypeface(MainActivity.typefaceSolaimanLipi);
        etText.setTypeface(MainActivity.typefaceSolaimanLipi);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                ConnectionDetector.show_dialog(getActivity());

                Feed feed;
                // With caption "x", name "n", time "t", date "d" and description "p" the message
                // is "x\n\nn\nt\nd\n\np"; without a caption it is "\nn\nt\nd\n\np".
                if (!etText.getText().toString().matches("")){
                    String text = etText.getText().toString();
                    feed = new Feed.Builder()
                            .setMessage(text + "\n\n" + tvPostDetailsProfileName.getText().toString() + "\n" + post_time + "\n" + post_date + "\n\n" + tvPostDetailsPostDesc.getText().toString())
                            .setLink("https://play.google.com/store/apps/details?id=com.dream71.cricketbangladesh")
                            .build();
                }else {
                    feed = new Feed.Builder()
                            .setMessage("\n" + tvPostDetailsProfileName.getText().toString() + "\n" + post_time + "\n" + post_date + "\n\n" + tvPostDetailsPostDesc.getText().toString())
                            .setLink("https://play.google.com/store/apps/details?id=com.dream71.cricketbangladesh")
                            .build();
                }


                // set the listener
                OnPublishListener onPublishListener = new OnPublishListener()
                {
                    // The progress dialog stays up here; updateShareData's callbacks dismiss it
                    // once the share has been recorded with the server.
                    @Override
                    public void onComplete(String postId)
                    {
                        super.onComplete(postId);
                        updateShareData();
                    }

                    @Override
                    public void onException(Throwable throwable)
                    {
                        // Failure and exception dismiss the dialog without recording the share or
                        // telling the user.
                        super.onException(throwable);
                        ConnectionDetector.dismiss_dialog();
                    }

                    @Override
                    public void onFail(String reason)
                    {
                        super.onFail(reason);
                        ConnectionDetector.dismiss_dialog();
                    }

                    @Override
                    public void onThinking()
                    {
                        super.onThinking();
                    }
                };

                // do the publish action
                MainActivity.simpleFacebook.publish(feed, onPublishListener);
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts fetching the post image before showing the dialog, so the bitmap can arrive while the
     * user types a caption. On confirm it builds a photo whose name carries the caption, author,
     * time, date, description and store link, and publishes it with EVERYONE privacy.
     */
    private void sharePostWithImage(){

        imageLoader = AppController.getInstance().getImageLoader();

        // The listener can fire more than once, first with an immediate cached result; each call
        // replaces post_image with the container's bitmap. Errors are ignored and leave post_image
        // unchanged.
        imageLoader.get(post_image_url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Log.e("response","got it");
                post_image = response.getBitmap();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_share);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvShareTitle);
        TextView positive = (TextView) dialog.findViewById(R.id.tvShare);
        TextView negative = (TextView) dialog.findViewById(R.id.tvDontShare);
        final EditText etText = (EditText) dialog.findViewById(R.id.etShareCaption);

        tvTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        positive.setTypeface(MainActivity.typefaceSolaimanLipi);
        negative.setTypeface(MainActivity.typefaceSolaimanLipi);
        etText.setTypeface(MainActivity.typefaceSolaimanLipi);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ConnectionDetector.show_dialog(getActivity());

                Photo photo;
                // Here the store link is appended to the message text rather than set as a
                // separate link, and the description defaults to empty when its view's text is
                // blank.
                if(!etText.getText().toString().matches("")){
                    String text = etText.getText().toString();
                    String desc = "";
                    if (!tvPostDetailsPostDesc.getText().toString().matches("")){
                        desc = tvPostDetailsPostDesc.getText().toString();
                    }

                    String message = text + "\n\n" + tvPostDetailsProfileName.getText().toString() +
                            "\n" + post_time + "\n" + post_date + "\n\n" + desc + "\n\n" +
                            "https://play.google.com/store/apps/details?id=com.dream71.cricketbangladesh";
                    Privacy privacy = new Privacy.Builder()
                            .setPrivacySettings(Privacy.PrivacySettings.EVERYONE)
                            .build();
                    photo = new Photo.Builder()
                            .setImage(post_image)
                            .setName(message)
                            .setPrivacy(privacy)
                            .build();
                }else{

                    String desc = "";
                    if (!tvPostDetailsPostDesc.getText().toString().matches("")){
                        desc = tvPostDetailsPostDesc.getText().toString();
                    }

                    // Without a caption the message starts with one newline and then carries the
                    // same fields as above.
                    String message = "\n" + tvPostDetailsProfileName.getText().toString() + "\n" + post_time
                            + "\n" + post_date + "\n\n" + desc + "\n\n" + "https://play.google.com/store/apps/details?id=com.dream71.cricketbangladesh";
                    Privacy privacy = new Privacy.Builder()
                            .setPrivacySettings(Privacy.PrivacySettings.EVERYONE)
                            .build();
                    photo = new Photo.Builder()
                            .setImage(post_image)
                            .setName(message)
                            .setPrivacy(privacy)
                            .build();
                }


                // set the listener
                OnPublishListener onPublishListener = new OnPublishListener()
                {
                    // Unlike the feed share, this path dismisses the progress dialog before
                    // recording the share, and updateShareData dismisses again when it replies.
                    @Override
                    public void onComplete(String postId)
                    {
                        super.onComplete(postId);
                        ConnectionDetector.dismiss_dialog();
                        updateShareData();
                    }

                    @Override
                    public void onException(Throwable throwable)
                    {
                        super.onException(throwable);
                        ConnectionDetector.dismiss_dialog();
                    }

                    @Override
                    public void onFail(String reason)
                    {
                        super.onFail(reason);
                        ConnectionDetector.dismiss_dialog();
                    }

                    @Override
                    public void onThinking()
                    {
                        super.onThinking();
                    }
                };

                // do the publish action
                boolean isAlbum = false;
                MainActivity.simpleFacebook.publish(photo,isAlbum,onPublishListener);
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Records a completed Facebook share with the server. On success it shows a toast and reloads
     * the post so the share count and icon update. It runs only from the publish callbacks, and
     * both of its callbacks dismiss the progress dialog opened for publishing.
     */
    private void updateShareData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("security_code", "YOUR_SECURITY_CODE");
        params.put("user_id", user_id);
        params.put("post_id", post_id);

        CustomRequest postRequest = new CustomRequest(Request.Method.POST, "http://api.example:3000/postfanzoneshare", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("JSON Response", "" + response);
                        try {
                            // A non-success reply or a JSON error shows nothing to the user; only
                            // the dialog is dismissed.
                            if (response.getString("success").matches("1")) {

                                response.getString("msg");
                                Toast.makeText(getActivity(), "পোস্টটি শেয়ার হয়েছে", Toast.LENGTH_SHORT).show();

                                getPostDetails();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ConnectionDetector.dismiss_dialog();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectionDetector.dismiss_dialog();
                Log.e("place_tag", error.toString());
            }
        });

        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));

        AppController.getInstance().addToRequestQueue(postRequest, "place_tag");
    }



}
