/*
 * Shows one news item loaded from the server by news_id and lets the user like it, comment on it
 * and share it to Facebook. onCreateView reads user_id from preferences, starts getNewsDetails (or
 * shows a connectivity alert) and then wires the views. getNewsDetails fills static view fields
 * and rebuilds the expandable comment list from the JSON reply. The like, comment and share
 * requests each POST to their own endpoint and, on success, call getNewsDetails again so counts
 * and icons refresh. Users who are not logged in are sent to a sign-in fragment pushed onto
 * MainActivity's fragment stack.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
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
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.NewsCommentAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ListViewHeight;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.CommentChildItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.CommentHeaderItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.entities.Feed;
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

public class NewsDetailsFragment extends Fragment {

    /**
     * Root layout inflated in onCreateView and passed to initializeView for the view lookups.
     */
    View view;
    /**
     * Static copy of the hosting activity, set in onCreateView, because the static getNewsDetails
     * cannot call getActivity but needs a context for the progress dialog and the adapter.
     */
    public static Context context;

    /**
     * Replaced with a new list on each successful details response, so comments from an earlier
     * load never carry over.
     */
    public static List<CommentHeaderItems> headerList;
    public static NewsCommentAdapter adapter;
    public static CommentHeaderItems header;
    public static CommentChildItems childItem;
    /**
     * Static view references are overwritten each time initializeView runs, and getNewsDetails
     * writes the server data into whichever views were assigned last.
     */
    public static ImageView iv_detailsNewsLogo, iv_detailsNewsLike, iv_detailsNewsComment, iv_detailsNewsShare;
    public static TextView tv_detailsNewsTitle, tv_detailsNewsDateTime, tv_detailsNewsDetails, tv_detailsNewsLike,
                    tv_detailsNewsComment, tv_detailsNewsShare, tvPostNewsComment;
    EditText etNewsComment;
    /**
     * isLoggedIn is read from preferences once per onCreateView and gates every like, comment and
     * share click; isFromNews is set to true just before the sign-in fragment is shown.
     */
    public static boolean isLoggedIn, isFromNews = false;
    /**
     * Alternates between 0 and 1 while the news date string is split, choosing whether a token
     * starts the text or is appended to it.
     */
    public static int counter = 0;
    /**
     * isLiked holds the server's is_liked flag as "1" or "0"; the like handler only posts while it
     * is "0". news_id is not assigned anywhere in this class, so its value when onCreateView runs
     * decides which item is requested.
     */
    public static String date_time = "",user_id = "", news_id, total_comment, isLiked = "0";
    LinearLayout linearLayoutLike, linearLayoutComment, linearLayoutShare;

    /**
     * Text captured from the comment box at click time and sent as news_comments by
     * postNewsComment.
     */
    String comment = "";

    NativeExpressAdView adView1 ;
    ScrollView scrollView ;

    /**
     * Static so that the static getNewsDetails can set its adapter and expand its groups.
     */
    public static ExpandableListView lvNewsComments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_news_details, container, false);

        context = getActivity();
        // An empty string is used when no user_id is stored, and it is sent to the server as is.
        user_id = MainActivity.myPrefs.getString("user_id","");
        // The request is started before initializeView assigns the views; this works because
        // Volley delivers the response later on the main thread, after this method has returned.
        if (ConnectionDetector.isInternetAvailable(getActivity())) {
            getNewsDetails();
        } else {
            ConnectionDetector.internetConnectivityAlert(getActivity());
        }
        initializeView(view);

        // Read after the views are wired; the click handlers only consult it when tapped, so the
        // order does not matter for them.
        isLoggedIn = MainActivity.myPrefs.getBoolean("login_status",false);

        return view;
    }

    /**
     * Only defers to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Runs on every resume, so the action bar title and the screen-view hit are sent each time the
     * fragment comes back into view, not only on creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setTitle("খবর");
        MainActivity.mTitle = "খবর";
        MainActivity.mTracker.setScreenName("News Details");
        MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels requests queued with the place_tag tag, which covers the like, comment and share
        // requests here; getNewsDetails is queued through the one-argument overload without that
        // tag.
        AppController.getInstance().cancelPendingRequests("place_tag");
    }

    /**
     * Looks up every view, applies MainActivity's shared typeface to the text views, and attaches
     * the like, share and comment click handlers along with the scroll view's focus handling.
     */
    private void initializeView(View view) {

        scrollView = (ScrollView) view.findViewById(R.id.scrollNewsDetails);

        tv_detailsNewsTitle = (TextView) view.findViewById(R.id.tv_detailsNewsTitle);
        tv_detailsNewsTitle.setTypeface(MainActivity.typefaceSolaimanLipi);

        tv_detailsNewsDateTime = (TextView) view.findViewById(R.id.tv_detailsNewsDateTime);
        tv_detailsNewsDateTime.setTypeface(MainActivity.typefaceSolaimanLipi);

        tv_detailsNewsDetails = (TextView) view.findViewById(R.id.tv_detailsNewsDetails);
        tv_detailsNewsDetails.setTypeface(MainActivity.typefaceSolaimanLipi);

        tv_detailsNewsLike = (TextView) view.findViewById(R.id.tv_detailsNewsLike);
        tv_detailsNewsLike.setTypeface(MainActivity.typefaceSolaimanLipi);

        tv_detailsNewsComment = (TextView) view.findViewById(R.id.tv_detailsNewsComment);
        tv_detailsNewsComment.setTypeface(MainActivity.typefaceSolaimanLipi);

        tv_detailsNewsShare = (TextView) view.findViewById(R.id.tv_detailsNewsShare);
        tv_detailsNewsShare.setTypeface(MainActivity.typefaceSolaimanLipi);

        iv_detailsNewsLogo = (ImageView) view.findViewById(R.id.iv_detailsNewsLogo);
        iv_detailsNewsLike = (ImageView) view.findViewById(R.id.iv_detailsNewsLike);

        linearLayoutLike = (LinearLayout) view.findViewById(R.id.linLayoutLike);
        // Checks run in a fixed order: connectivity first, then login, then the current like
        // state, so an offline tap always shows the connectivity alert regardless of login.
        linearLayoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionDetector.isInternetAvailable(getActivity())){
                    if (isLoggedIn){
                        // After a successful like, the refresh in getNewsDetails sets isLiked to
                        // "1", so a later tap shows the already-liked toast instead of posting
                        // again.
                        if (isLiked.matches("0")) {
                            // Plays MainActivity's shared media player as feedback before the
                            // request is sent.
                            MainActivity.mp.start();
                            postNewsLike();
                        } else {
                            Toast.makeText(getActivity(),"আপনি আগেই পোস্টটি লাইক করেছেন",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The current top of fragmentStack is paused by hand and hidden rather
                        // than removed, so its state is kept while the sign-in fragment is added
                        // on top of it and pushed onto the stack.
                        CricketAddaSignInFragment sign_in_frag = new CricketAddaSignInFragment();
                        if (sign_in_frag != null){
                            isFromNews = true;
                            FragmentTransaction fragt = MainActivity.fragmentManager.beginTransaction();
                            fragt.add(R.id.frame_container, sign_in_frag);
                            // The explicit onPause call runs this fragment's onPause when it is on
                            // top, which cancels any pending place_tag requests.
                            MainActivity.fragmentStack.lastElement().onPause();
                            fragt.hide(MainActivity.fragmentStack.lastElement());
                            MainActivity.fragmentStack.push(sign_in_frag);
                            fragt.commit();
                        }
                    }

                } else {
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }
            }
        });

        iv_detailsNewsComment = (ImageView) view.findViewById(R.id.iv_detailsNewsComment);
        linearLayoutComment = (LinearLayout) view.findViewById(R.id.linLayoutComment);

        iv_detailsNewsShare = (ImageView) view.findViewById(R.id.iv_detailsNewsShare);
        linearLayoutShare = (LinearLayout) view.findViewById(R.id.linLayoutShare);
        // The share handler follows the same connectivity-then-login order as the like handler;
        // sharing needs both an app login and a Facebook session.
        linearLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isInternetAvailable(getActivity())){
                    if (isLoggedIn){
                        Log.e("Button","clicked");
                        // With an existing Facebook session the share dialog opens at once;
                        // otherwise signinWithFacebook logs in first, and its onLogin callback
                        // opens the same dialog.
                        if (MainActivity.simpleFacebook.isLogin()){
                            postNewsOnFacebook();
                        } else {
                            signinWithFacebook();
                        }
                    } else {
                        // Same sign-in navigation as the like handler: the top fragment is paused
                        // and hidden, the sign-in fragment is added and pushed, and isFromNews is
                        // set to true.
                        CricketAddaSignInFragment sign_in_frag = new CricketAddaSignInFragment();
                        if (sign_in_frag != null){
                            isFromNews = true;
                            FragmentTransaction fragt = MainActivity.fragmentManager.beginTransaction();
                            fragt.add(R.id.frame_container, sign_in_frag);
                            MainActivity.fragmentStack.lastElement().onPause();
                            fragt.hide(MainActivity.fragmentStack.lastElement());
                            MainActivity.fragmentStack.push(sign_in_frag);
                            fragt.commit();
                        }
                    }

                } else {
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }
            }
        });

        etNewsComment = (EditText) view.findViewById(R.id.etNewsComment);
        etNewsComment.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvPostNewsComment = (TextView) view.findViewById(R.id.tvPostNewsComment);
        tvPostNewsComment.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvPostNewsComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isInternetAvailable(getActivity())){
                    // Stored in the field so the request body carries the text as it was at click
                    // time; text made only of spaces is not empty and is posted.
                    comment = etNewsComment.getText().toString();
                    if (!comment.isEmpty()){
                        if (isLoggedIn){
                            // The button is dimmed and made unclickable until postNewsComment's
                            // response or error listener restores it, which blocks duplicate posts
                            // while a request is pending.
                            tvPostNewsComment.setAlpha(0.4f);
                            tvPostNewsComment.setClickable(false);
                            postNewsComment();
                        } else {
                            // A logged-out user with non-empty text is sent to sign-in; the typed
                            // comment stays in the box and is not posted.
                            CricketAddaSignInFragment sign_in_frag = new CricketAddaSignInFragment();
                            if (sign_in_frag != null){
                                isFromNews = true;
                                FragmentTransaction fragt = MainActivity.fragmentManager.beginTransaction();
                                fragt.add(R.id.frame_container, sign_in_frag);
                                MainActivity.fragmentStack.lastElement().onPause();
                                fragt.hide(MainActivity.fragmentStack.lastElement());
                                MainActivity.fragmentStack.push(sign_in_frag);
                                fragt.commit();
                            }
                        }
                    } else {
                        // Empty input shows a dismissible alert and sends nothing.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("কমেন্ট সতর্কতা!");
                        builder.setMessage("দয়া করে আগে কিছু লিখুন");

                        builder.setCancelable(true);
                        builder.setPositiveButton("ঠিক আছে", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }
            }
        });

        lvNewsComments = (ExpandableListView) view.findViewById(R.id.lvNewsComments);
        // Keeps the embedded comment list from taking focus, so it does not pull the scroll view's
        // position when its content changes.
        lvNewsComments.setFocusable(false);


        // The parity of the tapped list position picks the style: an even position such as 4 gives
        // the yellow logo and #E6A44A title colour, while an odd position such as 3 gives the
        // other logo and #C2FFDD.
        if (CricketBangladeshFlags.LIST_CLICK_POSITION % 2 == 0) {
            iv_detailsNewsLogo.setImageResource(R.drawable.news_yellow);
            tv_detailsNewsTitle.setTextColor(Color.parseColor("#E6A44A"));
        } else {
            iv_detailsNewsLogo.setImageResource(R.drawable.news);
            tv_detailsNewsTitle.setTextColor(Color.parseColor("#C2FFDD"));
        }

        // The scroll view takes focus ahead of its children and requests it on every touch, which
        // moves focus off the comment box when the user touches the content.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                // Returning false leaves the touch unconsumed, so scrolling still works normally.
                return false;
            }
        });
    }


    /**
     * Static, so the like, comment and share listeners can call it to reload the whole page; it
     * relies on context and the static views having been set by onCreateView and initializeView.
     */
    public static void getNewsDetails() {


        // If the progress dialog is already showing, it is dismissed and shown again, so a single
        // dialog is shown for the current context.
        if (ConnectionDetector.ballDialog.isShowing()) {
            ConnectionDetector.dismiss_dialog();
            ConnectionDetector.show_dialog(context);
        } else {
            ConnectionDetector.show_dialog(context);
        }

        Log.e("NewsDetails", "getNewsDetails() News ID: " + news_id);
        String url = "http://cricket-api.example:3000/newsdetails";

        // The request is sent as form parameters: security_code, user_id (possibly empty) and
        // news_id.
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("security_code", "YOUR_SECURITY_CODE");
        stringMap.put("user_id", user_id);
        stringMap.put("news_id", news_id);

        CustomRequest jsonObjectRequest = new CustomRequest
                (Request.Method.POST, url, stringMap, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("JSON Response", "" + response);
                        try {
                            String success = response.getString("success");

                            // String.matches needs the whole value to equal "1"; any other value
                            // only dismisses the dialog and leaves the views unchanged.
                            if (success.matches("1")) {

                                headerList = new ArrayList<CommentHeaderItems>();

                                JSONObject json_result = response.getJSONObject("results");

                                tv_detailsNewsTitle.setText(json_result.getString("news_title"));

                                String date_str = json_result.getString("insert_date");

                                // "date*time" becomes "date\ntime"
                                StringTokenizer st = new StringTokenizer(date_str, "*");
                                // The split also handles odd input: "A*B*C" gives "A\n", then
                                // "A\nB", then counter is back at 0 so "C" overwrites it as "C\n".
                                // Input with no asterisk becomes "A\n".
                                counter = 0;
                                while (st.hasMoreTokens()) {
                                    if (counter == 0) {
                                        date_time = st.nextToken() + "\n";
                                        counter++;
                                    } else {
                                        date_time +=  st.nextToken();
                                        counter = 0;
                                    }
                                }

                                tv_detailsNewsDateTime.setText(date_time);

                                // news_details is rendered as HTML markup, not shown as plain
                                // text.
                                tv_detailsNewsDetails.setText(Html.fromHtml(json_result.getString("news_details")));
                                tv_detailsNewsLike.setText(json_result.getString("total_likes"));

                                total_comment = json_result.getString("total_comments");
                                tv_detailsNewsComment.setText(total_comment);

                                tv_detailsNewsShare.setText(json_result.getString("total_shares"));
                                // is_liked drives both the like icon and the isLiked field that
                                // the like handler checks, so both change together on every
                                // refresh.
                                if (json_result.getString("is_liked").matches("1")){
                                    iv_detailsNewsLike.setImageResource(R.drawable.like_pressed);
                                    isLiked = "1";
                                } else {
                                    iv_detailsNewsLike.setImageResource(R.drawable.like_normal);
                                    isLiked = "0";
                                }
                                if (json_result.getString("is_commented").matches("1")){
                                    iv_detailsNewsComment.setImageResource(R.drawable.comment_pressed);
                                } else {
                                    iv_detailsNewsComment.setImageResource(R.drawable.comment_normal);
                                }

                                if (json_result.getString("is_shared").matches("1")){
                                    iv_detailsNewsShare.setImageResource(R.drawable.share_pressed);
                                } else {
                                    iv_detailsNewsShare.setImageResource(R.drawable.share_normal);
                                }

                                Log.e("Total comments: ", "" + total_comment);
                                // total_comments is compared with the Bengali-script digit zero,
                                // so the comments array is read whenever the count string is
                                // anything other than that single character.
                                if (!total_comment.matches("০")) {
                                    JSONArray commentsArray = json_result.getJSONArray("comments");
                                    for (int i = 0; i < commentsArray.length(); i++) {
                                        JSONObject comments = commentsArray.getJSONObject(i);
                                        Log.e("comments: ", "" + commentsArray);

                                        header = new CommentHeaderItems();
                                        header.comment_id = comments.getString("id");
                                        header.user_name = comments.getString("user_name");

                                        // The first token becomes comments_time and every later
                                        // token overwrites comment_date; "T*D" gives time T and
                                        // date D, while a value without an asterisk leaves
                                        // comment_date as CommentHeaderItems initialises it.
                                        StringTokenizer datetokens = new StringTokenizer(comments.getString("user_comments_date"), "*");
                                        int count = 0;
                                        while (datetokens.hasMoreTokens()) {
                                            if (count == 0) {
                                                header.comments_time = datetokens.nextToken();
                                                count++;
                                            } else {
                                                header.comment_date = datetokens.nextToken();
                                            }
                                        }

                                        header.image_url = comments.getString("user_avatar");
                                        header.comment_desc = comments.getString("user_comments");

                                        header.comment_total_like = comments.getString("total_like");
                                        header.comment_total_dislike = comments.getString("total_dislike");

                                        header.comment_is_liked = comments.getString("is_liked");
                                        header.comment_is_disliked = comments.getString("is_disliked");

                                        // Here the count is compared with the ASCII "0"; replies
                                        // are read only otherwise, and each one is appended to the
                                        // header's childList, which CommentHeaderItems must
                                        // already have created.
                                        if (!comments.getString("total_sub_comments").matches("0")) {
                                            JSONArray sub_comments = comments.getJSONArray("user_sub_comments");
                                            for (int j = 0; j < sub_comments.length(); j++) {
                                                JSONObject sub = sub_comments.getJSONObject(j);

                                                childItem = new CommentChildItems();

                                                childItem.sub_com_id = sub.getString("id");
                                                childItem.sub_com_user_name = sub.getString("user_name");
                                                childItem.sub_com_date_time = sub.getString("user_sub_comments_date");
                                                childItem.sub_com_image = sub.getString("user_avatar");
                                                childItem.sub_com_desc = sub.getString("sub_comments");

                                                header.childList.add(childItem);
                                            }
                                        }
                                        headerList.add(header);
                                    }
                                }
                                // The dialog is dismissed before the adapter is built, so the list
                                // is rebuilt while no progress dialog is showing.
                                ConnectionDetector.dismiss_dialog();

                                // A new adapter is created on each refresh, and every group is
                                // expanded so the replies show without a tap.
                                adapter = new NewsCommentAdapter(context, headerList);
                                lvNewsComments.setAdapter(adapter);
                                for (int i = 0; i < headerList.size(); i++) {
                                    lvNewsComments.expandGroup(i);
                                }

                                // Runs after the groups are expanded, so the expanded rows are in
                                // place when the list height is set for display inside the scroll
                                // view.
                                ListViewHeight.setExpandableListViewHeight(lvNewsComments);

                            } else {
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
                        // Network failures only dismiss the dialog, leaving whatever the views
                        // showed before.
                        ConnectionDetector.dismiss_dialog();
                    }
                });

        // A 5000 ms first timeout with 3 retries and a backoff multiplier of 2 gives up to four
        // attempts with timeouts of 5000, 15000, 45000 and 135000 ms, since Volley adds the
        // current timeout times the multiplier after each try.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    } /* end of getNewsDetails() */


    /**
     * Sends the like for news_id by user_id; on success it shows a toast and reloads through
     * getNewsDetails, which turns the icon to pressed and sets isLiked to "1".
     */
    private void postNewsLike() {

        Log.e("Like", "post like");
        String url = "http://cricket-api.example:3000/newslike";

        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("security_code", "YOUR_SECURITY_CODE");
        stringMap.put("user_id", user_id);
        stringMap.put("news_id", news_id);

        CustomRequest jsonObjectRequest = new CustomRequest
                (Request.Method.POST, url, stringMap, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("JSON Response", "" + response);
                        try {
                            String success = response.getString("success");

                            if (success.matches("1")) {
                                Toast.makeText(getActivity(),"আপনি খবরটি পছন্দ করেছেন",Toast.LENGTH_SHORT).show();
                                getNewsDetails();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged, so isLiked stays "0" and the user can tap again.
                        Log.e("place_tag", error.toString());
                        Log.e("place_tag", "" + error.getMessage());
                        Log.e("place_tag", String.valueOf(error.getCause()));
                    }
                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2f));
        // Tagged place_tag, so onPause cancels it if it is still pending.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "place_tag");

    } /* end of postNewsLike() */


    /**
     * Posts the captured comment text; both the response and the error listener re-enable the post
     * button.
     */
    private void postNewsComment() {

        String url = "http://cricket-api.example:3000/postnewscomments";

        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("security_code", "YOUR_SECURITY_CODE");
        stringMap.put("user_id", user_id);
        stringMap.put("news_id", news_id);
        stringMap.put("news_comments", comment);

        CustomRequest jsonObjectRequest = new CustomRequest
                (Request.Method.POST, url, stringMap, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("JSON Response", "" + response);
                        try {
                            String success = response.getString("success");

                            if (success.matches("1")) {
                                // getString throws when msg is absent, which skips the toast, the
                                // refresh and the clearing of the box, though the button is still
                                // re-enabled below.
                                response.getString("msg");
                                Toast.makeText(getActivity(),"আপনার মন্তব্যটি প্রকাশিত হয়েছে",Toast.LENGTH_SHORT).show();
                                // The reload rebuilds headerList and the adapter, so the new
                                // comment appears with the server's count and date.
                                getNewsDetails();
                                etNewsComment.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the button comes back on success, on a
                        // non-"1" result and on a parse error alike.
                        tvPostNewsComment.setAlpha(1.0f);
                        tvPostNewsComment.setClickable(true);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("place_tag", error.toString());
                        // On a network error the typed text is kept in the box so it can be posted
                        // again.
                        tvPostNewsComment.setAlpha(1.0f);
                        tvPostNewsComment.setClickable(true);
                    }
                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "place_tag");

    } /* end of postNewsComment() */


    /**
     * Starts a Facebook login through MainActivity's shared simpleFacebook instance; only a
     * successful login goes on to the share dialog.
     */
    private void signinWithFacebook(){

        OnLoginListener onLoginListener = new OnLoginListener() {
            @Override
            public void onLogin(String accessToken, List<Permission> acceptedPermissions,
                                List<Permission> declinedPermissions) {
                Log.e("Login", "Login Successful");
                Log.e("Permission List",""+acceptedPermissions);
                // The share dialog opens directly from the login callback, so the user does not
                // have to tap share a second time.
                postNewsOnFacebook();
            }

            @Override
            public void onCancel() {
                // user canceled the dialog
            }

            @Override
            public void onFail(String reason) {
                // failed to login
                Log.e("Login", "Failed" + reason);
            }

            @Override
            public void onException(Throwable throwable) {
                // exception from facebook
                Log.e("Exception",""+throwable);
            }
        };

        MainActivity.simpleFacebook.login(onLoginListener);
    }

    // Posting text and title to facebook wall
    private void postNewsOnFacebook() {

        // Builds a dialog with a caption box; Share publishes a feed made of the optional caption
        // plus the title and body text currently shown in the views, and Don't Share only closes
        // the dialog.
        final Dialog shareDialog = new Dialog(getActivity(),R.style.CustomDialog);
        shareDialog.setContentView(R.layout.dialog_share);

        TextView tvShareTitle = (TextView) shareDialog.findViewById(R.id.tvShareTitle);
        TextView tvShare = (TextView) shareDialog.findViewById(R.id.tvShare);
        TextView tvDontShare = (TextView) shareDialog.findViewById(R.id.tvDontShare);
        final EditText etShare = (EditText) shareDialog.findViewById(R.id.etShareCaption);

        tvShareTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvShare.setTypeface(MainActivity.typefaceSolaimanLipi);
        tvDontShare.setTypeface(MainActivity.typefaceSolaimanLipi);
        etShare.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress dialog shown here is dismissed by the onComplete, onException and
                // onFail callbacks below; onThinking leaves it showing.
                shareDialog.dismiss();
                ConnectionDetector.show_dialog(getActivity());

                // Taking proper feed from whether the sharing text is set or not by the user
                // and then creating the complete feed for posting
                Feed feed = null;

                    // matches("") is true only for an empty caption, so any typed text, even
                    // spaces, takes the caption branch, which puts the caption, then a blank line,
                    // then the title and body.
                    if (!etShare.getText().toString().matches("")) {
                        String news_caption = etShare.getText().toString();

                        feed = new Feed.Builder()
                                .setMessage(news_caption + "\n\n" +
                                        tv_detailsNewsTitle.getText().toString() +
                                        "\n" + tv_detailsNewsDetails.getText().toString())
                                        .setLink("https://play.google.com/store/apps/details?id=com.example.cricketscores")
                                        .build();


                    } else {
                        // Without a caption the message starts with a newline followed by the
                        // title and the body text.
                        feed = new Feed.Builder()
                                .setMessage("\n" + tv_detailsNewsTitle.getText().toString() +
                                        "\n" + tv_detailsNewsDetails.getText().toString())
                                        .setLink("https://play.google.com/store/apps/details?id=com.example.cricketscores")
                                        .build();
                    }


                // Logic to post a feed and setup onPublishListener
                OnPublishListener onPublishListener = new OnPublishListener() {
                    @Override
                    public void onComplete(String response) {
                        super.onComplete(response);
                        ConnectionDetector.dismiss_dialog();
                        // The share is recorded on the server only after Facebook reports the
                        // publish as complete, so a failed publish never changes the share count.
                        updateShareData();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        ConnectionDetector.dismiss_dialog();
                    }


                    @Override
                    public void onFail(String reason) {
                        super.onFail(reason);
                        ConnectionDetector.dismiss_dialog();
                    }

                    @Override
                    public void onThinking() {
                        super.onThinking();
                    }
                };

                // Publishing goes through MainActivity's shared simpleFacebook instance, which the
                // share handler has already confirmed is logged in.
                MainActivity.simpleFacebook.publish(feed, onPublishListener);
            }
        });

        tvDontShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        // The dialog is built again on each call, so the caption box always starts empty.
        shareDialog.show();
    }


    /**
     * Records the share for news_id and user_id on the server; on success it shows a toast and
     * reloads through getNewsDetails, which refreshes the share count and icon.
     */
    private void updateShareData() {

        String url = "http://cricket-api.example:3000/newsshare";

        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("security_code", "YOUR_SECURITY_CODE");
        stringMap.put("user_id", user_id);
        stringMap.put("news_id", news_id);

        CustomRequest jsonObjectRequest = new CustomRequest
                (Request.Method.POST, url, stringMap, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("JSON Response", "" + response);
                        try {
                            String success = response.getString("success");

                            if (success.matches("1")) {
                                // As in postNewsComment, a missing msg throws and skips the toast
                                // and the reload.
                                response.getString("msg");
                                Toast.makeText(getActivity(),"খবরটি শেয়ার হয়েছে",Toast.LENGTH_SHORT).show();
                                getNewsDetails();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; the Facebook post already exists, but the
                        // server's share count stays unchanged.
                        Log.e("place_tag", error.toString());
                    }
                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "place_tag");

    } /* end of updateShareData() */

}
