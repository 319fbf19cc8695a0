/*
 * Backs an expandable list where each group row is a comment and its child rows are its replies,
 * with a reply box under the last child. getGroupView binds a comment's avatar, name, time, text
 * and vote counts, and its like and dislike taps call postCommentLike, which posts the vote with
 * Volley and, on success, writes the returned totals and flags into the shared list and redraws.
 * getChildView points adapter-wide view fields at the row being bound, then setSubCommentData
 * fills them, so those fields must be set before it runs. Tapping the post button sends the typed
 * reply through postSubComment, which appends the returned reply to the group's childList and asks
 * the details fragment to reload.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaPostDetailsFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.CommentChildItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.CommentHeaderItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.roundedimage.RoundedImageView;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentAdapter extends BaseExpandableListAdapter {

	Context context;
	ImageLoader imageLoader;
	/**
	 * Vote kind for the next postCommentLike call, where "0" is a like and "1" a dislike. A click
	 * listener sets it just before the request, and the response switch reads whatever value it
	 * holds when the response arrives, not when the request was sent.
	 */
	String postCommentIsDisliked="0";
	
	/**
	 * The constructor keeps the caller's list object, so the vote and reply callbacks below change
	 * the caller's data in place.
	 */
	ArrayList<CommentHeaderItems> commentHeaderItemsArrayList;

	public PostCommentAdapter(Context context,
			ArrayList<CommentHeaderItems> commentHeaderItemsArrayList) {
		this.context = context;
		this.commentHeaderItemsArrayList = commentHeaderItemsArrayList;
		imageLoader = AppController.getInstance().getImageLoader();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	@Override
	public int getGroupCount() {
		return commentHeaderItemsArrayList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// a group without replies still shows one child row holding the reply box
		if(commentHeaderItemsArrayList.get(groupPosition).childList.size() == 0) {
			return 1;
		} else {
			// For example, a comment with 3 replies gives 3 rows, and the reply box is drawn
			// inside the last of them (childPosition 2) rather than as an extra row.
			return commentHeaderItemsArrayList.get(groupPosition).childList.size();
		}
		
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Group data is read straight from commentHeaderItemsArrayList by position, so callers of
		// getGroup get null.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; hasStableIds returns false, so the list does not rely on them
		// across data changes.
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

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final PostCommentHolder holder;
		// Listeners are attached only when a row is inflated, so they read holder.groupPosition at
		// click time instead of capturing this call's groupPosition, which would go stale once the
		// view is recycled.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_comment_header,
					null);

			holder = new PostCommentHolder();

			/* Initialize comment like and its properties */
			holder.linLayoutCommentLike = (LinearLayout) convertView
					.findViewById(R.id.linLayoutNewsCommentLike);
			holder.linLayoutCommentLike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if (ConnectionDetector.isInternetAvailable(context)) {
						// matches("1") is a whole-string regex match, so only the exact flag "1"
						// counts as already liked.
						if (commentHeaderItemsArrayList.get(holder.groupPosition).comment_is_liked.matches("1")) {
							Toast.makeText(context, "আপনি কমেন্ট টি আগেই পছন্দ করেছেন", Toast.LENGTH_SHORT).show();


						} else {

							postCommentIsDisliked = "0";
							// The sound from MainActivity plays only on the like path; the dislike
							// listener below sends its vote silently.
							MainActivity.mp.start();
							String comment_id = commentHeaderItemsArrayList.get(holder.groupPosition).comment_id;
							postCommentLike(comment_id, holder.groupPosition);
						}

					} else {
						ConnectionDetector.internetConnectivityAlert(context);
					}
				}
			});

			/* Initialize comment dislike and its properties */
			holder.linLayoutCommentDislike = (LinearLayout) convertView
					.findViewById(R.id.linLayoutNewsCommentDislike);
			holder.linLayoutCommentDislike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ConnectionDetector.isInternetAvailable(context)) {
						if (commentHeaderItemsArrayList.get(holder.groupPosition).comment_is_disliked.matches("1")) {
							Toast.makeText(context, "আপনি কমেন্ট টি আগেই অপছন্দ করেছেন", Toast.LENGTH_SHORT).show();
						} else {

							postCommentIsDisliked = "1";
							String comment_id = commentHeaderItemsArrayList.get(holder.groupPosition).comment_id;
							postCommentLike(comment_id, holder.groupPosition);

						}
					} else {
						ConnectionDetector.internetConnectivityAlert(context);
					}
				}
			});

			holder.tvCommentLike = (TextView) convertView.findViewById(R.id.tvNewsCommentLike);
			holder.tvCommentLike.setTypeface(MainActivity.typefaceSolaimanLipi);
			holder.tvCommentDislike = (TextView) convertView.findViewById(R.id.tvNewsCommentDislike);
			holder.tvCommentDislike.setTypeface(MainActivity.typefaceSolaimanLipi);

			holder.ivCommentLike = (ImageView) convertView.findViewById(R.id.ivNewsCommentLike);
			holder.ivCommentDislike = (ImageView) convertView.findViewById(R.id.ivNewsCommentDislike);
			holder.ivImage = (RoundedImageView) convertView.findViewById(R.id.ivHeaderPic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvHeaderName);
			holder.tvName.setTypeface(MainActivity.typefaceSolaimanLipi);
			holder.tvCommentDateTime = (TextView) convertView.findViewById(R.id.tvCommentDateTime);
			holder.tvCommentDateTime.setTypeface(MainActivity.typefaceSolaimanLipi);
			holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
			holder.tvComment.setTypeface(MainActivity.typefaceSolaimanLipi);

			convertView.setTag(holder);
		} else {
			holder = (PostCommentHolder) convertView.getTag();
		}
		// Set on every bind, new or recycled, so the click listeners created at inflate time act
		// on the comment now shown in this row.
		holder.groupPosition = groupPosition;

		String comment_image_url = commentHeaderItemsArrayList.get(groupPosition).image_url;
		// The avatar loads asynchronously, with the user drawable shown both while loading and on
		// error.
		imageLoader.get(comment_image_url, ImageLoader.getImageListener(holder.ivImage,R.drawable.user, R.drawable.user));
		holder.tvName.setText(commentHeaderItemsArrayList.get(groupPosition).user_name);

		holder.tvCommentDateTime.setText(commentHeaderItemsArrayList.get(groupPosition).comments_time + "\n"+ commentHeaderItemsArrayList.get(groupPosition).comment_date);
		holder.tvComment.setText(commentHeaderItemsArrayList.get(groupPosition).comment_desc);
		holder.tvCommentLike.setText(commentHeaderItemsArrayList.get(groupPosition).comment_total_like);
		holder.tvCommentDislike.setText(commentHeaderItemsArrayList.get(groupPosition).comment_total_dislike);

		// The like flag is tested first, so if both flags were "1" only the like icon would show
		// pressed.
		if (commentHeaderItemsArrayList.get(groupPosition).comment_is_liked.matches("1")) {
			holder.ivCommentLike.setImageResource(R.drawable.like_pressed);
			holder.ivCommentDislike.setImageResource(R.drawable.dislike_normal);
		} else if (commentHeaderItemsArrayList.get(groupPosition).comment_is_disliked.matches("1")) {

			holder.ivCommentLike.setImageResource(R.drawable.like_normal);
			holder.ivCommentDislike.setImageResource(R.drawable.dislike_pressed);
		} else {
			holder.ivCommentLike.setImageResource(R.drawable.like_normal);
			holder.ivCommentDislike.setImageResource(R.drawable.dislike_normal);
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View rowview, ViewGroup parent) {

		// Child rows keep no holder, so every view is looked up again on each bind.
		if (rowview == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowview = inflater.inflate(R.layout.adapter_comment_child, null);
		}

		// These are adapter fields, not locals; they refer to the row being bound only until the
		// next getChildView call, and setSubCommentData writes through them.
		ivImageView = (RoundedImageView) rowview.findViewById(R.id.ivChildPic);
		tvSubName = (TextView) rowview.findViewById(R.id.tvChildName);
		tvSubName.setTypeface(MainActivity.typefaceSolaimanLipi);

		tvSubCommentDateTime = (TextView) rowview.findViewById(R.id.tvSubCommentDateTime);
		tvSubCommentDateTime.setTypeface(MainActivity.typefaceSolaimanLipi);
		tvSubComment = (TextView) rowview.findViewById(R.id.tvSubcommentDetails);
		tvSubComment.setTypeface(MainActivity.typefaceSolaimanLipi);

		layoutPost = (LinearLayout) rowview.findViewById(R.id.layoutPost);
		layoutComment = (LinearLayout) rowview.findViewById(R.id.layoutComment);
		etSubComment = (EditText) rowview.findViewById(R.id.etSubComment);
		etSubComment.setTypeface(MainActivity.typefaceSolaimanLipi);
		tvPostSubComment = (TextView) rowview.findViewById(R.id.tvPostSubComment);
		tvPostSubComment.setTypeface(MainActivity.typefaceSolaimanLipi);

		// Example: 0 replies gives one row, child 0, which is last and a placeholder, so it shows
		// only the reply box. With 2 replies, child 0 shows a reply alone, and child 1 shows a
		// reply plus the box.
		if (isLastChild) {
			layoutPost.setVisibility(View.VISIBLE);
			if (childPosition == 0 && commentHeaderItemsArrayList.get(groupPosition).childList.size() == 0) {
				layoutComment.setVisibility(View.GONE);
			} else {
				setSubCommentData(groupPosition, childPosition);
			}
		} else {
			layoutPost.setVisibility(View.GONE);
			setSubCommentData(groupPosition, childPosition);
		}

		// The EditText's tag holds the watcher added at its previous bind, so removing it first
		// stops a recycled box from piling up one watcher per bind.
		etSubComment.removeTextChangedListener((TextWatcher) etSubComment.getTag());
		TextWatcher subCommentWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				Log.e("SUB COMMENT", "Position: " + groupPosition + " Child Position: " + childPosition + "TEXT: " + s.toString());
				// Mirrors the typed text into the shared field; the post click below reads the box
				// again anyway.
				sub_com_description = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		etSubComment.setTag(subCommentWatcher);
		etSubComment.addTextChangedListener(subCommentWatcher);

		// Tagging the button with its own EditText lets the click read the box of the row that was
		// tapped, since etSubComment may by then point at another row.
		tvPostSubComment.setTag(etSubComment);
		tvPostSubComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ConnectionDetector.isInternetAvailable(context)) {
					sub_com_description = ((EditText) v.getTag()).getText().toString();

					// Only a truly empty string is refused; text made only of spaces passes this
					// check and is posted.
					if (!sub_com_description.matches("")) {

						// Dimming and disabling the button blocks double posts; each callback path
						// in postSubComment sets alpha back to 1 and makes it clickable again.
						v.setAlpha((float) .4);
						v.setClickable(false);

						postSubComment(groupPosition, childPosition, (TextView) v, (EditText) v.getTag());
					} else {
						// Empty input opens a cancelable dialog whose single button just dismisses
						// it; nothing is sent.
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("কমেন্ট সতর্কতা!");
						builder.setMessage("দয়া করে আগে কিছু লিখুন");
						builder.setCancelable(true);
						builder.setPositiveButton("ঠিক আছে", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,int i) {
								dialogInterface.dismiss();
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


		return rowview;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches one group row's views, found once at inflate time; only groupPosition changes on
	 * rebinding.
	 */
	private class PostCommentHolder {

		public TextView tvName;
		public TextView tvCommentDateTime;
		public TextView tvComment;
		public TextView tvCommentLike;
		public TextView tvCommentDislike;
		public RoundedImageView ivImage;
		public ImageView ivCommentLike;
		public ImageView ivCommentDislike;
		public LinearLayout linLayoutCommentLike;
		public LinearLayout linLayoutCommentDislike;
		public int groupPosition;

	}

	/**
	 * Views of the most recently bound child row, shared by getChildView and setSubCommentData.
	 */
	RoundedImageView ivImageView;
	TextView tvSubName,tvSubCommentDateTime,tvSubComment,tvPostSubComment;
	EditText etSubComment;
	LinearLayout layoutPost,layoutComment;
	String sub_com_description="";
	/**
	 * Toggles between 0 and 1 in setSubCommentData's tokenizer loop, choosing whether a token
	 * starts a new first line or is appended as the second.
	 */
	int counter=0;
	String image_url,user_name,date_time;
	

	private void postCommentLike(final String comment_id, final int pos) {

        // Each path below dismisses this progress dialog: after a success or non-success response,
        // in the JSON catch, and in the error listener.
        ConnectionDetector.show_dialog(context);

        // User id comes from MainActivity's preferences and falls back to "" when missing;
        // postSubComment instead takes it from CricketAddaPostDetailsFragment.user_id.
        String userId = MainActivity.myPrefs.getString("user_id", "");
        Log.e("PostCommentAdapter", "User id: "+userId + " Comment Id: " + comment_id + " Is Disliked: " + postCommentIsDisliked);
        Map<String, String> params = new HashMap<>();
        params.put("security_code", "YOUR_SECURITY_CODE");
        params.put("user_id", userId);
        params.put("post_comment_id", comment_id);
        params.put("is_dislike", postCommentIsDisliked);

        String postCommentLikeUrl = "http://api.example:3000/postcommentlike";

        CustomRequest customRequest = new CustomRequest(Request.Method.POST, postCommentLikeUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("PostCommentLike", response.toString());

                try {

                    // getString throws JSONException when a key is absent; that skips the updates
                    // and lands in the catch, so a reply without "success" changes nothing.
                    String success = response.getString("success");
                    if(success.matches("1")) {
                        commentHeaderItemsArrayList.get(pos).comment_total_like = response.getString("total_like");
                        commentHeaderItemsArrayList.get(pos).comment_total_dislike = response.getString("total_dislike");

                        // Both flags are set so exactly one is "1" after a successful vote. For
                        // example, if the comment was liked and the user dislikes it, liked
                        // becomes "0" and disliked "1", and the icons swap on redraw.
                        switch (postCommentIsDisliked) {
                            case "0":
                                Toast.makeText(context, "আপনি কমেন্ট টি পছন্দ করেছেন", Toast.LENGTH_SHORT).show();
                                commentHeaderItemsArrayList.get(pos).comment_is_liked = "1";
                                commentHeaderItemsArrayList.get(pos).comment_is_disliked = "0";
                                break;
                            case "1":
                                Toast.makeText(context, "আপনি কমেন্ট টি অপছন্দ করেছেন।", Toast.LENGTH_SHORT).show();
                                commentHeaderItemsArrayList.get(pos).comment_is_liked = "0";
                                commentHeaderItemsArrayList.get(pos).comment_is_disliked = "1";
                                break;
                            default:
                                break;
                        }

                        // Makes the list call getGroupView again, which reads the new totals and
                        // flags; it runs only when success is "1".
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

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Precondition: getChildView has just pointed the adapter view fields at this row, and
     * childPosition is below the group's childList size.
     */
    private void setSubCommentData(int groupPosition, int childPosition) {
		layoutComment.setVisibility(View.VISIBLE);

		String image_url = commentHeaderItemsArrayList.get(groupPosition).childList
				.get(childPosition).sub_com_image;
		imageLoader.get(image_url, ImageLoader.getImageListener(ivImageView,
				R.drawable.user, R.drawable.user));

		tvSubName.setText(commentHeaderItemsArrayList.get(groupPosition).childList
				.get(childPosition).sub_com_user_name);
		tvSubName.setTypeface(MainActivity.typefaceSolaimanLipi);

		// date and time arrive separated by '*'; show them on two lines
		StringTokenizer st = new StringTokenizer(commentHeaderItemsArrayList
				.get(groupPosition).childList.get(childPosition).sub_com_date_time, "*");
		// Example: "A*B" gives date_time "A\nB". A single token "A" gives "A\n", and "A*B*C" ends
		// as "C\n" because the third token starts a new first line. A value with no tokens leaves
		// date_time as the previous row set it.
		counter = 0;
		while (st.hasMoreTokens()) {

			if (counter == 0) {
				date_time = st.nextToken() + "\n";
				counter++;
			} else {
				date_time = date_time + st.nextToken();
				counter = 0;
			}
		}

		tvSubCommentDateTime.setText(date_time);

		tvSubComment.setText(commentHeaderItemsArrayList.get(groupPosition).childList
				.get(childPosition).sub_com_desc);
		tvSubComment.setTypeface(MainActivity.typefaceSolaimanLipi);
	}

	/**
	 * Sends sub_com_description, which the post click has just refreshed from the tapped row's
	 * EditText, as the reply for the group's comment id.
	 */
	private void postSubComment(final int groupPosition, int childPosition, final TextView tvPostSubComment, final EditText etSubComment) {
        ConnectionDetector.show_dialog(context);

        Map<String, String> params = new HashMap<>();
        params.put("security_code", "YOUR_SECURITY_CODE");
        params.put("user_id", CricketAddaPostDetailsFragment.user_id);
        params.put("post_comments_id", commentHeaderItemsArrayList.get(groupPosition).comment_id);
        params.put("sub_comments", sub_com_description);

        String postSubCommentUrl = "http://api.example:3000/postfanzonesubcomments";

        CustomRequest customRequest = new CustomRequest(Request.Method.POST, postSubCommentUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response", response+"");

                try {
                    String success = response.getString("success");

                    if (success.matches("1")) {

                        // The new reply is built only from response fields, so what is appended is
                        // what the server returned, not the local text.
                        CommentChildItems commentChildItems = new CommentChildItems();

                        commentChildItems.sub_com_user_name = response.getString("user_name");
                        commentChildItems.sub_com_image = response.getString("user_avatar");
                        commentChildItems.sub_com_desc = response.getString("sub_comments");
                        commentChildItems.sub_com_date_time = response.getString("insert_date");

                        // The append is not followed by notifyDataSetChanged here; the refresh
                        // comes from CricketAddaPostDetailsFragment.getPostDetails below.
                        commentHeaderItemsArrayList.get(groupPosition).childList.add(commentChildItems);

                        // Clearing the box fires its watcher, which also sets sub_com_description
                        // to "", the same value assigned on the next line.
                        etSubComment.setText("");
                        sub_com_description = "";

                        ConnectionDetector.dismiss_dialog();
                        Toast.makeText(context, "আপনার প্রত্যুত্তরটি প্রকাশিত হয়েছে", Toast.LENGTH_SHORT).show();
                        CricketAddaPostDetailsFragment.getPostDetails();

                        tvPostSubComment.setAlpha((float) 1.0);
                        tvPostSubComment.setClickable(true);

                    } else {
                        ConnectionDetector.dismiss_dialog();
                        tvPostSubComment.setAlpha((float) 1.0);
                        tvPostSubComment.setClickable(true);
                    }

                } catch (Exception e) {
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

        // Volley's DefaultRetryPolicy with a 5000 ms timeout, one retry and multiplier 1.0 grows
        // the timeout by itself on retry, so the second attempt waits 10000 ms.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        // Unlike the vote request, this one is queued with a tag.
        AppController.getInstance().addToRequestQueue(customRequest, "place_tag");

    }
}
