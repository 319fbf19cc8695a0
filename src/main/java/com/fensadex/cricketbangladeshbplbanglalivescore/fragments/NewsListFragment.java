/*
 * Shows a paged news list fetched by POST from a news endpoint. onResume loads page 0, and pulling
 * up at the bottom of the SwipyRefreshLayout or reaching the end of the LoadMoreListView asks for
 * the next page. counter holds the item offset in steps of ten, and getNewsListData turns it into
 * the off_set page number. setNewsData parses the JSON reply, appends the items to newsItemsList
 * and hands that list to the RecyclerView adapter, and the size of each reply decides through
 * isPageCompleted whether paging goes on. Tapping an item opens NewsDetailsFragment on top of
 * MainActivity's shared fragment stack, passing the item through static fields.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.costum.android.widget.LoadMoreListView;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.NewsListAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.NewsListAdapterNew;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.GetPositionListener;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.NewsItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomStringRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GetPositionListener so the RecyclerView adapter, which is given this fragment in
 * onCreateView, can report a tapped row through onPositionClicked.
 */
public class NewsListFragment extends Fragment implements GetPositionListener {
	LoadMoreListView listNewsTitles;
	ArrayList<NewsItems> newsItemsList = new ArrayList<NewsItems>();
	NewsListAdapter newsListAdapter;
	String user_id, offset;
	SwipyRefreshLayout swipyrefreshlayout;
	/**
	 * Offset of the first item of the last requested page: 0, 10, 20 and so on. getNewsListData
	 * divides it by 10 for off_set, and the error listener steps it back by 10.
	 */
	int counter = 0;
	/**
	 * Becomes true once a reply has zero items, a count not divisible by 10, or a success value
	 * other than "1". Both load-more paths then stop without a request, and onResume does not
	 * reset it.
	 */
	boolean isPageCompleted = false;
	LinearLayout linearLayoutNewsList;
	NewsItems newsItems;
	int total = 0;
	// news List view
	RecyclerView mRecyclerView;
	NewsListAdapterNew newsListAdapterNew;


	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_news, container, false);
		((MainActivity) getActivity()).setTitle(getActivity().getResources().getString(R.string.news));
		linearLayoutNewsList = (LinearLayout) rootView.findViewById(R.id.linLayoutNewsList);

		//recylerview
		mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);

		// use a linear layout manager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

		mRecyclerView.setHasFixedSize(true);

		// use a linear layout manager
		mRecyclerView.setLayoutManager(mLayoutManager);

		//for adapter view add proper values
		newsListAdapterNew = new NewsListAdapterNew(getActivity(),newsItemsList,NewsListFragment.this);
		// set adapter
		mRecyclerView.setAdapter(newsListAdapterNew);



		listNewsTitles = (LoadMoreListView) rootView.findViewById(R.id.listNewsTitlesList);
		// Falls back to an empty string when no id is stored, and is sent unchanged with every
		// request.
		user_id = MainActivity.myPrefs.getString("user_id", "");

		swipyrefreshlayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
		swipyrefreshlayout.setProgressBackgroundColor(android.R.color.transparent);
		// Only a pull from the bottom is enabled, and the listener below also ignores TOP.
		swipyrefreshlayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

		swipyrefreshlayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				Log.d("MainActivity", "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
				// Without a connection the spinner is just stopped and counter is left unchanged.
				if (ConnectionDetector.isInternetAvailable(getActivity())) {
					if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
						if (!isPageCompleted) {
							// Cancelling the tagged requests first drops an earlier page request
							// still in flight before counter moves on, e.g. from 10 to 20, which
							// getNewsListData sends as off_set 2.
							AppController.getInstance().cancelPendingRequests("place_tag");
							counter += 10;
							getNewsListData(counter);

						} else {
							swipyrefreshlayout.setRefreshing(false);
						}
					}
				} else {
					swipyrefreshlayout.setRefreshing(false);
				}

			}
		});

		// Same paging rule as the bottom pull but with no connection check; once paging is
		// finished it only calls onLoadMoreComplete to end the load-more state.
		listNewsTitles.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (!isPageCompleted) {
					AppController.getInstance().cancelPendingRequests("place_tag");
					counter += 10;
					getNewsListData(counter);
				} else {
					listNewsTitles.onLoadMoreComplete();
				}

			}
		});

		listNewsTitles.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				goToNewsDetailsPage(position);
			}
		});
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Stores the clicked position and the item's news_id in static fields, adds a new
	 * NewsDetailsFragment, then pauses and hides the current top of MainActivity.fragmentStack
	 * rather than removing it, and pushes the new fragment before committing.
	 * commitAllowingStateLoss lets the commit go through even after the activity has saved its
	 * state. position must be a valid index into newsItemsList.
	 */
	private void goToNewsDetailsPage(int position) {
		Fragment fragment = new NewsDetailsFragment();
		if (fragment != null) {
			CricketBangladeshFlags.LIST_CLICK_POSITION = position;
			NewsDetailsFragment.news_id = newsItemsList.get(position).news_id;
			FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.frame_container, fragment);
			MainActivity.fragmentStack.lastElement().onPause();
			fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
			MainActivity.fragmentStack.push(fragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		MobileAds.initialize(getActivity(), MainActivity.App_id);

		Log.e("News List", "on back();");
		Log.e("onResume", "new list");
		if (ConnectionDetector.isInternetAvailable(getActivity())) {
			total = 0;
			counter = 0;
			getNewsListData(counter);
		} else {
			ConnectionDetector.internetConnectivityAlert(getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// With the tagged requests cancelled, no page reply is delivered to the listeners while
		// the fragment is paused.
		AppController.getInstance().cancelPendingRequests("place_tag");

	}

	/**
	 * The parameter shadows the field: the listeners below capture this value, so a reply is
	 * handled with the counter it was requested for even if the field has moved on.
	 */
	private void getNewsListData(final int counter) {
		ConnectionDetector.show_dialog(getActivity());

		swipyrefreshlayout.setRefreshing(true);
		// Integer division maps the item offset to a page number, e.g. counter 30 gives "3".
		offset = String.valueOf(counter / 10);
		Map<String, String> params = new HashMap<String, String>();
		params.put("security_code", "YOUR_SECURITY_CODE");
		params.put("user_id", user_id);
		params.put("off_set", offset);
		Log.e("off_set", offset + "  " + counter);

		try {
			CustomStringRequest customStringRequest = new CustomStringRequest(Request.Method.POST,
					"http://scores.example:3000/newslist", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					if (response != null) {
						Log.e("News Response", "" + response);
						// Only the first page replaces the list and is cached in shared
						// preferences under news_data; later pages are appended to what is already
						// there.
						if (counter == 0) {
							newsItemsList.clear();
							MainActivity.appDataEditor.putString("news_data", response);
							MainActivity.appDataEditor.commit();
						}
						setNewsData(response);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// The captured counter is used below, not the field: a failed request for
					// counter 20 sets the field to 10, and a failed page 0 sets it to -10, which
					// the next increment of 10 brings back to 0.
					ConnectionDetector.dismiss_dialog();
					listNewsTitles.onLoadMoreComplete();
					// the next pull asks for the failed page again
					NewsListFragment.this.counter = counter - 10;
				}
			});
			// Up to three retries, starting with a 5000 ms timeout that grows by the backoff
			// multiplier 2.0 on each retry.
			customStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2.0f));

			AppController.getInstance().addToRequestQueue(customStringRequest, "place_tag");

		} catch (Exception e) {
			Log.e("Error", e.getMessage().toString());

		} finally {
			Log.e("F", "No idea");
			// The finally block runs as soon as the request is queued, not when the reply arrives,
			// so the spinner started above is cleared at once.
			swipyrefreshlayout.setRefreshing(false);
		}

	}

	private void setNewsData(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// matches takes a regular expression, which here requires the whole value to be
			// exactly "1".
			if (jsonObject.getString("success").matches("1")) {
				JSONArray newsListArray = jsonObject.getJSONArray("results");
				int size = newsListArray.length() / HomeFragment.interval;
					// Size before appending, i.e. the position of the first item this reply adds.
					total = newsItemsList.size();
					Log.e("total", "" + total);
					for (int i = 0; i < newsListArray.length(); i++) {
						JSONObject newsListObject = newsListArray.getJSONObject(i);
						newsItems = new NewsItems();
						newsItems.news_id = newsListObject.getString("id");
						newsItems.news_title = newsListObject.getString("news_title");
						newsItems.news_date_time = newsListObject.getString("insert_date");
						newsItems.news_details = newsListObject.getString("news_details");
						newsItems.news_like = newsListObject.getString("total_likes");
						newsItems.news_comment = newsListObject.getString("total_comments");
						newsItems.news_share = newsListObject.getString("total_shares");
						newsItems.isLiked = newsListObject.getString("is_liked");
						newsItems.isCommented = newsListObject.getString("is_commented");
						newsItems.isShared = newsListObject.getString("is_shared");
						// A new NewsItems is created for each entry, so the list holds separate
						// objects even though the newsItems field is reused.
						newsItemsList.add(newsItems);
					}
				Log.e("newsItemsList 1", newsItemsList.size() + "  " + newsListArray.length());
				Log.e("newsItemsList",""+new Gson().toJson(newsItemsList));

				newsListAdapterNew.SetValue(newsItemsList);

				// A reply with a nonzero multiple of 10 items, such as 10, leaves paging open; any
				// other count, such as 7 or 0, ends it.
				if ((newsListArray.length() % 10 == 0) && newsListArray.length() != 0) {
					isPageCompleted = false;
				} else {
					isPageCompleted = true;
				}
				ConnectionDetector.dismiss_dialog();

				listNewsTitles.onLoadMoreComplete();
				Log.e("NewsListFragment", "News Size()" + newsItemsList.size());
				// Scrolls the list view to row counter, the first row of the page just added, e.g.
				// row 20 after off_set 2.
				listNewsTitles.setSelection(counter);
				listNewsTitles.requestFocus();
			} else {
				isPageCompleted = true;
				listNewsTitles.onLoadMoreComplete();
				ConnectionDetector.dismiss_dialog();

			}

		} catch (JSONException e) {
			e.printStackTrace();
			ConnectionDetector.dismiss_dialog();
		}

	}

	@Override
	public void onPositionClicked(int position) {
		Fragment fragment = new NewsDetailsFragment();
		if (fragment != null) {
			CricketBangladeshFlags.LIST_CLICK_POSITION = position;
			NewsDetailsFragment.news_id = newsItemsList.get(position).news_id;
			FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.frame_container, fragment);
			MainActivity.fragmentStack.lastElement().onPause();
			fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());
			MainActivity.fragmentStack.push(fragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
}
