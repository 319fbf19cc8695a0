/*
 * Shows the top-rated community posts from a backend and opens a post's details when a row is
 * tapped. Each time the page becomes visible, setUserVisibleHint checks connectivity and calls
 * getPostList. getPostList shows a progress dialog, POSTs the stored user id and, on success,
 * rebuilds postListItemsArrayList and binds it to the ListView through a new PostListAdapter. The
 * row click handler reads that same list to find the post id, passes it to the details fragment
 * through static fields, and pushes that fragment on MainActivity's shared fragment stack.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.PostListAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.PostListItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CricketAddaTopPostListFragment extends Fragment{
	
	ListView lvTopPostList;
	
	PostListAdapter adapter;
    /**
     * Holder reused by the parse loop. Each pass assigns a new item before adding it, so list
     * entries never share an object.
     */
    PostListItems postListItems;
	ArrayList<PostListItems> postListItemsArrayList;
	
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fragment_cricketadda_top_post, container, false);
        
        lvTopPostList = (ListView)view.findViewById(R.id.lvTopPost);
        
        // The post id and row position are written to static fields before the transaction, so the
        // details fragment can read them when it starts.
        lvTopPostList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                CricketAddaPostDetailsFragment fragment = null;
                fragment = new CricketAddaPostDetailsFragment();

                if (fragment != null) {
                    MainActivity.loadAd = 1;
                    CricketBangladeshFlags.LIST_CLICK_POSITION = position;
                    CricketAddaPostDetailsFragment.post_id = postListItemsArrayList.get(position).post_id;
                    
                    FragmentTransaction ft = MainActivity.fragmentManager.beginTransaction();
                    ft.add(R.id.frame_container, fragment);
                    
                    // The current top of the stack is paused and hidden before the push. In the
                    // other order, lastElement() would return the details fragment and hide it
                    // instead. The list stays in the container, hidden under the added fragment.
                    MainActivity.fragmentStack.lastElement().onPause();
                    ft.hide(MainActivity.fragmentStack.lastElement());
                    MainActivity.fragmentStack.push(fragment);

                    ft.commit();
                }

            }
        });
        
        return view;
    }
	
    /**
     * Runs on every resume: it resumes the shared ad view and sends a "Top Post" screen view to
     * the analytics tracker.
     */
    @Override
	public void onResume() {
		super.onResume();
		// resume AdView
		MainActivity.adView.resume();
		 
		MainActivity.mTracker.setScreenName("Top Post");
		MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}
    
	/**
	 * Only becoming visible does work. Each time, the list is fetched again, or a connectivity
	 * alert is shown if there is no connection.
	 */
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        
        if(isVisibleToUser){
    		if (ConnectionDetector.isInternetAvailable(getActivity())) {
    			
    			getPostList();
    			
    		} else {
    			ConnectionDetector.internetConnectivityAlert(getActivity());
    		}
        }
        
    }
	
	private void getPostList(){

		// A dialog that is already up is dismissed and shown again for this activity. Every exit
		// from the request below dismisses it.
		if (ConnectionDetector.ballDialog.isShowing()) {
            ConnectionDetector.dismiss_dialog();
            ConnectionDetector.show_dialog(getActivity());
        }else {
            ConnectionDetector.show_dialog(getActivity());
        }
        // If no user id is stored, it falls back to an empty string and the request is still sent.
        String user_id = MainActivity.myPrefs.getString("user_id", "");
        
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("security_code", "YOUR_SECURITY_CODE");
        postParam.put("user_id", user_id);
        
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "http://backend.example:3000/topratedpostlist", postParam, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("JSON Response", ""+response);
                try {
                	
                	String success = response.getString("success");
                	
                	// matches() treats "1" as a regular expression over the whole string, so only
                	// exactly "1" succeeds. A value such as "01" goes to the else branch, which
                	// closes the dialog and leaves the old rows on screen.
                	if(success.matches("1")){

                		JSONArray results = response.getJSONArray("results");
                		// The list is replaced, not appended to, so reloading never duplicates
                		// rows.
                		postListItemsArrayList = new ArrayList<PostListItems>();
                		for(int i = 0; i< results.length(); i++){
                			JSONObject jsonResults = results.getJSONObject(i);
                			
                			postListItems = new PostListItems();
                			
                			// getString throws JSONException on any missing key, which aborts the
                			// whole parse. Numeric values such as counts come back in string form.
                			postListItems.user_id = jsonResults.getString("user_id");
                			postListItems.user_name = jsonResults.getString("user_name");
                			postListItems.user_avatar = jsonResults.getString("user_avatar");
                			postListItems.post_id = jsonResults.getString("post_id");
                			postListItems.post_date_time = jsonResults.getString("insert_date");
                			postListItems.post_desc = jsonResults.getString("post_text");
                			postListItems.post_image = jsonResults.getString("post_image");
                			postListItems.post_like = jsonResults.getString("total_likes");
                			postListItems.post_comment = jsonResults.getString("total_comments");
                			postListItems.post_share = jsonResults.getString("total_shares");
                			postListItems.isLiked = jsonResults.getString("is_liked");
                			
                            postListItems.post_dislike= jsonResults.getString("total_dislikes");
                            postListItems.isDisliked = jsonResults.getString("is_disliked");
                            postListItems.isCommented = jsonResults.getString("is_commented");
                            postListItems.isShared = jsonResults.getString("is_shared");
                            
                            
                			postListItemsArrayList.add(postListItems);
                			
                		}
                		
                		adapter = new PostListAdapter(getActivity(), postListItemsArrayList);
                		lvTopPostList.setAdapter(adapter);
                		
                		ConnectionDetector.dismiss_dialog();
                		
                	} else {
                		ConnectionDetector.dismiss_dialog();
                	}
                	
                } catch (JSONException e) {
                    // A malformed response is only logged, and the dialog is closed.
                    e.printStackTrace();
                    ConnectionDetector.dismiss_dialog();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Called once Volley gives up after the retries set below. The previous list stays
                // as it was.
                Log.e("place_tag", error.toString());
                ConnectionDetector.dismiss_dialog();
            }
        });

        //Add the request to the RequestQueue.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
        		5000,
                3,
                2.0F));
        
        // The retry policy above starts with a 5000 ms timeout, allows 3 retries and uses a 2.0
        // multiplier. Across up to four attempts the timeout grows 5000, 15000, 45000, then 135000
        // ms.
        AppController.getInstance().addToRequestQueue(jsObjRequest, "place_tag");
		
	}

}
