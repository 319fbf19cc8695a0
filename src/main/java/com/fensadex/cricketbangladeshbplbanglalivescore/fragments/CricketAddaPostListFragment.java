/*
 * Shows a paged feed of user posts fetched from a server with Volley, lets the user publish a new
 * post with an optional image, and opens a details screen when a post is tapped. Becoming visible
 * resets the offset to 0 and calls getPostList in reload mode. Scrolling to the list's end
 * advances the offset by 10 and calls it in normal mode, which appends to the shared
 * postListItemsArrayList and rebuilds the adapter. publishPost sends either text alone or a
 * multipart upload, depending on whether the static fileName is empty, and on success reloads the
 * feed from offset 0. A shared progress dialog in ConnectionDetector is shown before each request
 * and dismissed in its callbacks, and every request is queued under the "place_tag" tag so a new
 * page fetch can cancel pending ones.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.costum.android.widget.LoadMoreListView;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.PostListAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.PostListItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.MultipartRequest;
import com.google.android.gms.analytics.HitBuilders;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CricketAddaPostListFragment extends Fragment {

    /**
     * Backing list for the adapter. setUserVisibleHint clears it, a reload response replaces it
     * and each normal response appends to it, so list positions match adapter positions in
     * goToPostDetailsPage.
     */
    ArrayList<PostListItems> postListItemsArrayList = new ArrayList<>();
    PostListAdapter adapter;
    LoadMoreListView lvPost;
    TextView tvPost;
    /**
     * Public static, so the attachment label can be reached without an instance of this fragment.
     * publishPost empties it after a successful post, and its text being empty is half of the
     * check for an empty post.
     */
    public static TextView tvAttachment;
    EditText etPost;
    ImageView ivAttachment;
    /**
     * Reused holder for the item being parsed; each loop pass assigns a new object before adding
     * it to the list.
     */
    PostListItems postListItems;
    LinearLayout linLayoutPost;

    /**
     * Offset sent to the server as off_set, stepped in tens: 0 for the first page, 10 for the
     * second, 20 for the third.
     */
    int pageCounter = 0;
    /**
     * True once a response suggests no further page exists; load-more then only ends its footer
     * spinner without sending a request.
     */
    boolean isPageCompleted = false;

    /**
     * Public static pair describing the chosen image. publishPost takes the multipart path only
     * when fileName is non-empty, uploads the file at attachedFileLocation, and resets fileName to
     * empty after a successful upload.
     */
    public static String fileName = "";
    public static String attachedFileLocation = "";

    static int postListClick;

    /**
     * Text captured from etPost at click time; the text-only request sends this value.
     */
    String post = "";

    private boolean adPermission = false;

    /**
     * Inflates the layout, wires the views, and attaches the load-more and item-click listeners;
     * loading the data starts from setUserVisibleHint, not here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cricketadda_post_list, container, false);

        initializeView(view);

        // Places the cursor after any text already in the field.
        etPost.setSelection(etPost.length());

        lvPost.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the last page is known, this just closes the footer spinner so the list
                // stops waiting.
                if (isPageCompleted) {
                    lvPost.onLoadMoreComplete();
                } else {
                    // Cancels queued requests under the shared tag so an older page fetch cannot
                    // land after this one. The offset then advances by one page of 10, for example
                    // from 10 to 20.
                    AppController.getInstance().cancelPendingRequests("place_tag");
                    pageCounter = pageCounter + 10;
                    getPostList(pageCounter, "normal");

                }
            }
        });

        lvPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes postListItemsArrayList directly.
                goToPostDetailsPage(position);
            }
        });

        return view;
    }

    /**
     * Binds the views, applies the typeface held in MainActivity, and sets the post and attachment
     * click handlers.
     */
    private void initializeView(View view) {
        etPost = (EditText) view.findViewById(R.id.etPost);
        etPost.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvPost = (TextView) view.findViewById(R.id.tvPost);
        tvPost.setTypeface(MainActivity.typefaceSolaimanLipi);

        tvAttachment = (TextView) view.findViewById(R.id.tvAttachment);

        linLayoutPost = (LinearLayout) view.findViewById(R.id.linLayoutPost);
        linLayoutPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the only action is to show the connectivity alert.
                if (ConnectionDetector.isInternetAvailable(getActivity())) {

                    // A post needs text or an attachment label; only when both are empty strings
                    // does it show an alert instead of publishing.
                    if (etPost.getText().toString().matches("") && tvAttachment.getText().toString().matches("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("পোস্ট সতর্কতা !");
                        builder.setMessage("দয়া করে কিছু লিখুন অথবা ছবি আপলোড করুন...");
                        builder.setCancelable(true);
                        builder.setNegativeButton("ঠিক আছে", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        post = etPost.getText().toString();

                        // Dims and disables the post button so a second tap cannot send a
                        // duplicate while the request runs. The success, failure and error
                        // callbacks in publishPost restore it.
                        linLayoutPost.setAlpha(0.4f);
                        linLayoutPost.setClickable(false);

                        publishPost();
                    }
                } else {
                    ConnectionDetector.internetConnectivityAlert(getActivity());
                }
            }
        });

        lvPost = (LoadMoreListView) view.findViewById(R.id.lvPost);

        ivAttachment = (ImageView) view.findViewById(R.id.ivAttachment);
        ivAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers two sources for an image, each an action that closes the dialog after
                // starting its intent.
                final Dialog attachmentDialog = new Dialog(getActivity(), R.style.CustomDialog);
                attachmentDialog.setContentView(R.layout.dialog_attachment);

                TextView tvAttachmentTitle = (TextView) attachmentDialog.findViewById(R.id.tvAttachmentTitle);
                TextView tvAttachmentUpload = (TextView) attachmentDialog.findViewById(R.id.tvAttachmentUpload);
                TextView tvAttachmentCapture = (TextView) attachmentDialog.findViewById(R.id.tvAttachmentCapture);
                ImageView ivAttachmentUpload = (ImageView) attachmentDialog.findViewById(R.id.ivAttachmentUpload);
                ImageView ivAttachmentCapture = (ImageView) attachmentDialog.findViewById(R.id.ivAttachmentCapture);

                tvAttachmentTitle.setTypeface(MainActivity.typefaceSolaimanLipi);
                tvAttachmentUpload.setTypeface(MainActivity.typefaceSolaimanLipi);
                tvAttachmentCapture.setTypeface(MainActivity.typefaceSolaimanLipi);

                ivAttachmentUpload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        // Started from the host activity, so the picked image arrives with request
                        // code 2 in the activity's onActivityResult rather than in this
                        // fragment's.
                        getActivity().startActivityForResult(intent, 2);
                        attachmentDialog.dismiss();
                    }
                });

                ivAttachmentCapture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Camera capture uses request code 3 and is likewise delivered to the
                        // activity's onActivityResult.
                        getActivity().startActivityForResult(intent, 3);
                        attachmentDialog.dismiss();
                    }
                });

                attachmentDialog.show();
            }
        });
    }

    /**
     * Reports a "Post List" screen view to the analytics tracker each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.mTracker.setScreenName("Post List");
        MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (ConnectionDetector.isInternetAvailable(getActivity())) {
                if (postListItemsArrayList.size() > 0) {
                    // Cleared before the reload so stale rows are not shown while it loads.
                    postListItemsArrayList.clear();
                }
                AppController.getInstance().cancelPendingRequests("place_tag");
                pageCounter = 0;
                getPostList(pageCounter, "reload");
            } else {
                ConnectionDetector.internetConnectivityAlert(getActivity());
            }
        }
    }

    /**
     * Fetches one page of posts starting at pageCounter. Type "reload" replaces the list, while
     * "normal" appends to it and keeps the scroll near the new rows. The parameter shadows the
     * field, so the error handler writes the field through CricketAddaPostListFragment.this.
     */
    private void getPostList(final int pageCounter, final String type) {
        // If the shared progress dialog is already up, it is dismissed and shown again for this
        // activity, so only one instance stays visible.
        if (ConnectionDetector.ballDialog.isShowing()) {
            ConnectionDetector.dismiss_dialog();
            ConnectionDetector.show_dialog(getActivity());
        } else {
            ConnectionDetector.show_dialog(getActivity());
        }

        String url = "http://api.example:3000/postlist";

        // Falls back to an empty string when no user id is stored.
        final String userId = MainActivity.myPrefs.getString("user_id", "");

        Map<String, String> params = new HashMap<>();
        params.put("security_code", "SECURITY_CODE_PLACEHOLDER");
        params.put("user_id", userId);
        params.put("off_set", String.valueOf(pageCounter));

        CustomRequest postListRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Post List Response", "" + response);
                try {
                    // The success flag arrives as a string; any value other than "1" is treated as
                    // no more data and ends paging.
                    if (response.getString("success").matches("1")) {
                        if (type.matches("reload")) {
                            // A reload response starts a fresh list, so the rows from before the
                            // post or revisit are dropped.
                            postListItemsArrayList = new ArrayList<>();
                        }

                        JSONArray results = response.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject postObject = results.getJSONObject(i);
                            postListItems = new PostListItems();

                            // getString throws JSONException when a key is absent, which aborts
                            // the rest of the page and dismisses the dialog in the catch below.
                            postListItems.user_id = postObject.getString("user_id");
                            postListItems.user_name = postObject.getString("user_name");
                            postListItems.user_avatar = postObject.getString("user_avatar");

                            postListItems.post_id = postObject.getString("post_id");
                            postListItems.post_date_time = postObject.getString("insert_date");
                            postListItems.post_desc = postObject.getString("post_text");
                            postListItems.post_image = postObject.getString("post_image");

                            postListItems.post_like = postObject.getString("total_likes");
                            postListItems.post_comment = postObject.getString("total_comments");
                            postListItems.post_share = postObject.getString("total_shares");
                            postListItems.post_dislike = postObject.getString("total_dislikes");

                            postListItems.isDisliked = postObject.getString("is_disliked");
                            postListItems.isLiked = postObject.getString("is_liked");
                            postListItems.isCommented = postObject.getString("is_commented");
                            postListItems.isShared = postObject.getString("is_shared");

                            postListItemsArrayList.add(postListItems);
                        }

                        // A full page means more may follow. With 10 or 20 results paging stays
                        // on; with 7 or 0 results the feed is marked complete.
                        if (results.length() % 10 == 0 && results.length() != 0) {
                            isPageCompleted = false;
                        } else {
                            isPageCompleted = true;
                        }

                        // A new adapter is built over the whole list on every response, which
                        // resets the list's scroll position.
                        adapter = new PostListAdapter(getActivity(), postListItemsArrayList);
                        lvPost.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        lvPost.onLoadMoreComplete();
                        if (type.matches("normal")) {
                            // Restores the position after the new adapter is set. With offset 10,
                            // row 11 is selected, which is the second row of the newly appended
                            // page.
                            lvPost.setSelection(pageCounter + 1);
                            lvPost.requestFocus();
                        }
                        ConnectionDetector.dismiss_dialog();
                    } else {
                        isPageCompleted = true;
                        lvPost.onLoadMoreComplete();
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
                if (type.matches("normal")) { // the next load-more asks this page again
                    CricketAddaPostListFragment.this.pageCounter = pageCounter - 10;
                }
                lvPost.onLoadMoreComplete();
                ConnectionDetector.dismiss_dialog();
            }
        });
        // The first attempt waits 5000 ms, and up to 3 retries follow. Volley adds twice the
        // current timeout on each retry, so the waits are 5, 15, then 45 seconds.
        postListRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2.0f));
        AppController.getInstance().addToRequestQueue(postListRequest, "place_tag");
    }

    /**
     * Sends the composed post as a plain form request when no image was chosen and as a multipart
     * upload otherwise. On success it clears the inputs and reloads the feed from offset 0.
     */
    private void publishPost() {
        if (ConnectionDetector.ballDialog.isShowing()) {
            ConnectionDetector.dismiss_dialog();
            ConnectionDetector.show_dialog(getActivity());
        } else {
            ConnectionDetector.show_dialog(getActivity());
        }

        String userId = MainActivity.myPrefs.getString("user_id", "");

        if (fileName.isEmpty()) { //without attachment
            Log.e("Image", "No Image");

            String url = "http://api.example:3000/publishpost";

            Map<String, String> params = new HashMap<>();
            params.put("security_code", "SECURITY_CODE_PLACEHOLDER");
            Log.e("ID", userId);
            params.put("user_id", userId);
            Log.e("Post", post);
            params.put("post_details", post);

            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("JSON Response", "" + response);

                    try {
                        if (response.getString("success").matches("1")) {
                            String msg = response.getString("msg");
                            Toast.makeText(getActivity(), "পোস্টটি সফলভাবে প্রকাশিত হয়েছে", Toast.LENGTH_SHORT).show();

                            // The reload's own response dismisses the progress dialog, which is
                            // why this branch does not dismiss it directly.
                            pageCounter = 0;
                            getPostList(pageCounter, "reload");

                            etPost.setText("");
                            tvAttachment.setText("");

                            linLayoutPost.setAlpha(1.0f);
                            linLayoutPost.setClickable(true);
                        } else {
                            // When the server refuses the post, its msg is shown to the user.
                            Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_LONG).show();
                            ConnectionDetector.dismiss_dialog();
                            linLayoutPost.setAlpha(1.0f);
                            linLayoutPost.setClickable(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("place_tag", error.toString());
                    ConnectionDetector.dismiss_dialog();
                    linLayoutPost.setAlpha(1.0f);
                    linLayoutPost.setClickable(true);
                }
            });
            customRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2.0f));
            AppController.getInstance().addToRequestQueue(customRequest, "place_tag");

        } else {
            Log.e("Image", "With Image");

            String url = "http://api.example:3000/publishpost";

            String detailsText = "";
            if (etPost.getText().toString().matches("")) {
                detailsText = "";
            } else {
                detailsText = etPost.getText().toString();
            }

            try {
                // Only the multipart text is form-encoded, so "a b" becomes "a+b"; if encoding
                // fails, the raw text is sent.
                detailsText = URLEncoder.encode(detailsText, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> params = new HashMap<>();
            params.put("request_type", "post");
            params.put("security_code", "SECURITY_CODE_PLACEHOLDER");
            params.put("user_id", userId);
            params.put("post_details", detailsText);

            // Sends the file at attachedFileLocation together with the fields above.
            MultipartRequest request = new MultipartRequest(url, attachedFileLocation, Response.class,
                    params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Registration Response", "" + response);

                    try {
                        String success = response.getString("success");
                        String msg = response.getString("msg");

                        if (success.matches("1")) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            // Dismissed here, then shown again by the reload that follows.
                            ConnectionDetector.dismiss_dialog();

                            pageCounter = 0;
                            getPostList(pageCounter, "reload");

                            tvAttachment.setText("");
                            // Resetting fileName sends the next post down the text-only path
                            // unless a new image is attached.
                            fileName = "";
                            etPost.setText("");

                            linLayoutPost.setAlpha(1.0f);
                            linLayoutPost.setClickable(true);

                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            ConnectionDetector.dismiss_dialog();
                            linLayoutPost.setAlpha(1.0f);
                            linLayoutPost.setClickable(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ConnectionDetector.dismiss_dialog();
                    linLayoutPost.setAlpha(1.0f);
                    linLayoutPost.setClickable(true);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2.0f));
            AppController.getInstance().addToRequestQueue(request, "place_tag");
        }
    }

    /**
     * Opens the details screen for the tapped row. It stores the row position and post id in
     * static fields, adds the details fragment over this one, and pushes it on MainActivity's
     * fragment stack.
     */
    private void goToPostDetailsPage(final int position) {
        Fragment fragment = new CricketAddaPostDetailsFragment();
        if (fragment != null) {
            CricketBangladeshFlags.LIST_CLICK_POSITION = position;
            CricketAddaPostDetailsFragment.post_id = postListItemsArrayList.get(position).post_id;

            FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
            transaction.add(R.id.frame_container, fragment);
            // The current top fragment is paused and hidden rather than removed, so its views and
            // list stay in memory.
            MainActivity.fragmentStack.lastElement().onPause();
            transaction.hide(MainActivity.fragmentStack.lastElement());
            MainActivity.fragmentStack.push(fragment);
            // Commits even if the activity state has already been saved, where a plain commit
            // would throw.
            transaction.commitAllowingStateLoss();
        }
    }
}
