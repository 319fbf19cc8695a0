/*
 * Shows the home screen: a paged strip of match cards that moves forward on its own timer, and a
 * news list that opens a details screen when a row is tapped. Each time the fragment resumes, it
 * first draws the home response cached in preferences. It then requests a fresh copy from the home
 * endpoint. If the device is online and not yet registered, it also sends the Firebase messaging
 * token to the registration endpoint. Responses and ids pass through static state on MainActivity,
 * and setHomePageData is the one parser that fills both the match pager and the news adapter,
 * whether the text comes from the cache or the network.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fragments;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.NewsListAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.NewsListAdapterNewHome;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.ViewPagerAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.AppData;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.GetPositionListener;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.NewsItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.ViewPagerItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class HomeFragment extends Fragment implements GetPositionListener {
    /**
     * Registration endpoint. On success, the id it returns becomes app_user_id.
     */
    private static final String INITIAL_INFO_URL = "http://scores.example:3000/initialinfo";
    /**
     * Home endpoint. Its response carries both match_results and news_results, which
     * setHomePageData reads.
     */
    private static final String HOME_URL = "http://scores.example:3000/home";
    ViewPagerAdapter viewPageAdapter;
    /**
     * Index of the page the auto-advance timer shows next. The page listener sets it one past the
     * selected page, so the timer carries on from wherever the user swiped.
     */
    int pageCount = 0;
    public ViewPager vpMatchSchedule;
    ListView listNewsTitles;
    CirclePageIndicator circlePageIndicator;
    LinearLayout linLayoutHome;
    NewsListAdapter newsListAdapter;
    ViewPagerItems viewpagerItems;
    ArrayList<ViewPagerItems> viewpagerItemsList;
    NewsItems newsItems;
    /**
     * This list is handed to the RecyclerView adapter when the adapter is built, and clicks read
     * from it by position. For that reason it is cleared and refilled before each parse, never
     * replaced.
     */
    ArrayList<NewsItems> newsItemsList = new ArrayList<>();
    /**
     * Number of match pages from the last successful parse. It stays 0 until data arrives, and
     * while it is 0 every timer call shows page 0.
     */
    int viewPagerItemsSize;
    public static int interval = 3;
    RelativeLayout layout;
    String user_id;
    /**
     * The running eight-second timer. A new one is created each cycle, and onPause cancels
     * whichever one is current.
     */
    CountDownTimer apiTimer;
    TextView tvNewsTitleBar;
    String[] PERMISSIONS = {
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.GET_ACCOUNTS
    };
    RecyclerView mRecyclerView;
    NewsListAdapterNewHome newsListAdapterNew;

    public HomeFragment() {
    }

    /**
     * Builds the views only. No data is loaded here, so the adapter starts with the empty
     * newsItemsList and is refilled later, when onResume leads to setHomePageData.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Passing this fragment as the listener lets the adapter report row taps through
        // onPositionClicked.
        newsListAdapterNew = new NewsListAdapterNewHome(getActivity(), newsItemsList, HomeFragment.this);
        mRecyclerView.setAdapter(newsListAdapterNew);


        // This must run before the typeface and listener calls below, because it assigns
        // tvNewsTitleBar, vpMatchSchedule and listNewsTitles.
        initializeView(rootView);
        tvNewsTitleBar.setTypeface(MainActivity.typefaceSolaimanLipi);
        // Holds an empty string when no user id was saved, and that value is sent as-is with the
        // home request.
        user_id = MainActivity.myPrefs.getString("user_id", "");

        vpMatchSchedule.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, if the user selects page 2, pageCount becomes 3, so the next timer
                // call moves on to page 3.
                pageCount = position + 1;
            }
        });

        // Taps on this ListView go through goToNewsDetailsPage. Taps on RecyclerView rows arrive
        // through onPositionClicked, which repeats the same steps.
        listNewsTitles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                goToNewsDetailsPage(position);
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the cached render, network fetch, new timer and
        // analytics screen hit all happen each time.
        super.onResume();

        getActivity().getActionBar().setTitle("হোম");
        MainActivity.mTitle = "হোম";
        Log.e("onResume","হোম");

        // Ads and token registration are tried only when online. Once a registration succeeds, the
        // server_reg_status flag is set to true, and later resumes skip registration.
        if (ConnectionDetector.isInternetAvailable(getActivity())) {
            MobileAds.initialize(getActivity(), MainActivity.App_id);
            if (!MainActivity.gcmPrefs.getBoolean("server_reg_status", false)) {
                startGCMRegistration();
            }
        } else {
            ConnectionDetector.internetConnectivityAlert(getActivity());
        }


        MainActivity.app_user_id = MainActivity.gcmPrefs.getString("app_user_id", "");
        // The cache is read before the request is queued. The cached copy is drawn right away
        // below; the network response arrives later through Volley's callback, then clears the
        // list and parses again over the cached data.
        String cachedHomeData = MainActivity.appDataPrefs.getString("home_data", "");
        if (ConnectionDetector.isInternetAvailable(getActivity())) {
            getHomePageData();
        } else {
            ConnectionDetector.internetConnectivityAlert(getActivity());
        }
        // matches("") is true only for an empty string, so any stored text gets parsed.
        if (!cachedHomeData.matches("")) {
            Log.e("HomeFragment", "STORED DATA: " + cachedHomeData);
            newsItemsList.clear();
            setHomePageData(cachedHomeData);
        } else {
            Log.e("HomeFragment", "No Data Available For Home Page!");
        }

        // Starts the auto-advance chain. Each timer's onFinish calls back into this method, so the
        // chain keeps going until onPause cancels the current timer.
        callTimerToChangePage();
        MainActivity.mTracker.setScreenName("Home");
        MainActivity.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Registers with the server only when the token saved through AppData is unusable and the
     * current Firebase token differs from it. A token counts as unusable if it is null, empty, the
     * text "null", or five characters or shorter.
     */
    @SuppressWarnings("ConstantConditions")
    private void startGCMRegistration() {

        final String readingToken = AppData.getData(AppData.deviceToken, getActivity());
        Log.e(" home token", " d " + AppData.getData(AppData.deviceToken, getActivity()) + "\n " + AppData.getData(AppData.issubmited, getActivity()));
        FirebaseMessaging.getInstance().subscribeToTopic("test");
        // Concatenating with "" turns a null token into the text "null", which the checks below
        // treat as a missing token.
        String FCM_token = "" + FirebaseInstanceId.getInstance().getToken();

        if (readingToken == null || readingToken.equals("null") || readingToken.equals("") || readingToken.length() <= 5) {
            // If the first read gave no usable token, this subscribes again and reads the token
            // once more. If the token is still unusable, the check below stops registration.
            if (FCM_token == null || FCM_token.equals("") || FCM_token.equals("null") || FCM_token.length() <= 5) {
                FirebaseMessaging.getInstance().subscribeToTopic("test");
                FCM_token = "" + FirebaseInstanceId.getInstance().getToken();
            }

            Log.e("DeviceToken matck", FCM_token + "  f " + "\n" + readingToken);

            if (!FCM_token.equals(readingToken) && FCM_token != null && !FCM_token.equals("") && !FCM_token.equals("null")) {
                Log.e("DeviceToken matck", "not");
                try {
                    // Any exception thrown while building or queuing the request is logged and
                    // swallowed. server_reg_status then stays false, so the next resume tries
                    // again.
                    sendRegistrationToServer(FCM_token);
                } catch (Exception e) {
                    Log.e("google play service ", "alert uninstall" + e);
                }
            }
        }
    }


    /**
     * Posts device and user details together with the token. When success is 1, it saves the token
     * through AppData, sets server_reg_status, and stores the returned id both in the gcm
     * preferences and in MainActivity.app_user_id.
     */
    private void sendRegistrationToServer(final String token) {

        Map<String, String> params = new HashMap<>();

        params.put("security_code", "YOUR_SECURITY_CODE");
        params.put("email", MainActivity.app_user_email);
        params.put("device_id", MainActivity.macAddress);
        params.put("device_token", token);
        params.put("device_type", CricketBangladeshFlags.DEVICE_TYPE);
        params.put("user_ip", MainActivity.app_user_ip);
        params.put("application_version", MainActivity.version_code);

        Log.e("params 2 ", "" + params.keySet());
        CustomRequest registrationRequest = new CustomRequest(Request.Method.POST,
                INITIAL_INFO_URL,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("INIT INFO JSON", "" + response);

                        try {
                            int success = response.getInt("success");
                            if (success == 1) {
                                Log.e("Status", "Login");

                                AppData.saveData(AppData.deviceToken, token, getActivity());

                                MainActivity.gcmEditor.putBoolean("server_reg_status", true);
                                // A response with success 1 but no id throws JSONException at this
                                // line, after the token was saved but before commit. In that case
                                // the flag is never persisted.
                                MainActivity.gcmEditor.putString("app_user_id", response.getString("id"));
                                MainActivity.gcmEditor.commit();
                                MainActivity.app_user_id = response.getString("id");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("place_tag", error.toString());
                    }
                });

        // The timeout starts at 5000 ms, with up to 3 retries. Volley adds the current timeout
        // times 2.0 on each retry, so attempts wait about 5 s, 15 s, 45 s and 135 s.
        registrationRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                3,
                2.0f));


        // Tagging the request with place_tag lets onPause cancel it.
        AppController.getInstance().addToRequestQueue(registrationRequest, "place_tag");
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume always runs callTimerToChangePage, so apiTimer has been assigned by the time
        // onPause follows a resume. The home request is not tagged, so this cancellation leaves it
        // running.
        apiTimer.cancel();
        AppController.getInstance().cancelPendingRequests("place_tag");
    }

    /**
     * Worked example with 3 match pages and pageCount starting at 0: successive calls show pages
     * 0, 1 and 2. pageCount then reaches 3, so the next call resets to page 0. With no data (size
     * 0), every call shows page 0.
     */
    private void callTimerToChangePage() {
        if (pageCount < viewPagerItemsSize)
            vpMatchSchedule.setCurrentItem(pageCount++);
        else {
            pageCount = 0;
            vpMatchSchedule.setCurrentItem(pageCount);
        }
        // Runs 8000 ms in total with a 1000 ms tick. Only onFinish does anything, so each page
        // stays up for about eight seconds.
        apiTimer = new CountDownTimer(8000, 1000)
        {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                callTimerToChangePage();
            }
        }.start();
    }

    private void initializeView(View view) {
        linLayoutHome = (LinearLayout) view.findViewById(R.id.linLayoutHome);
        vpMatchSchedule = (ViewPager) view.findViewById(R.id.vpMatchSchedule);
        circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicatorMachSchedule);
        listNewsTitles = (ListView) view.findViewById(R.id.listNewsTitles);
        tvNewsTitleBar = (TextView) view.findViewById(R.id.tvNewsTitleBar);
    }

    /**
     * Shows the loading dialog, restarting it if one is already showing, then posts user_id to the
     * home endpoint. The dialog is dismissed on a network error, on a null response, or at the end
     * of setHomePageData.
     */
    private void getHomePageData() {

        // ballDialog is read here before show_dialog is first called, so it must already exist
        // when this method runs.
        if (ConnectionDetector.ballDialog.isShowing()) {
            ConnectionDetector.dismiss_dialog();
            ConnectionDetector.show_dialog(getActivity());
        } else {

            ConnectionDetector.show_dialog(getActivity());
        }

        Map<String, String> params = new HashMap<>();
        params.put("security_code", "YOUR_SECURITY_CODE");
        params.put("user_id", user_id);

        final CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, HOME_URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.w("HomeFragment", "onResponse() called with: response = " + response);
                        if (response != null) {
                            // The response is written to the cache before parsing, so even a
                            // response whose success is not 1 replaces the stored copy that the
                            // next resume will draw.
                            MainActivity.appDataEditor.putString("home_data", String.valueOf(response));
                            MainActivity.appDataEditor.commit();
                            newsItemsList.clear();
                            setHomePageData(String.valueOf(response));
                        } else {
                            ConnectionDetector.dismiss_dialog();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectionDetector.dismiss_dialog();

            }
        });
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                3,
                2.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Parses home JSON text that comes from the cache or the network. A missing key makes
     * getString or getJSONArray throw JSONException; parsing stops at that point and the dialog is
     * dismissed.
     */
    private void setHomePageData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String success = jsonObject.getString("success");

            // matches("1") needs the whole value to be exactly 1, so any other text, such as "01",
            // falls to the else branch.
            if (success.matches("1")) {
                JSONArray jsonMatchArray = jsonObject.getJSONArray("match_results");
                // Stored for callTimerToChangePage, which wraps back to page 0 once pageCount
                // reaches this count.
                viewPagerItemsSize = jsonMatchArray.length();
                JSONObject jsonObjectMatch;
                // A fresh list and a fresh adapter are built for every parse, so pages never build
                // up from earlier responses.
                viewpagerItemsList = new ArrayList<>();
                for (int i = 0; i < jsonMatchArray.length(); i++) {
                    jsonObjectMatch = jsonMatchArray.getJSONObject(i);
                    viewpagerItems = new ViewPagerItems();

                    viewpagerItems.match_id = jsonObjectMatch.getString("id");
                    viewpagerItems.team_names = jsonObjectMatch.getString("match_title");
                    viewpagerItems.match_type = jsonObjectMatch.getString("match_type");
                    viewpagerItems.match_desc = jsonObjectMatch.getString("match_details");
                    viewpagerItems.match_venue = jsonObjectMatch.getString("venue");
                    viewpagerItems.match_status = jsonObjectMatch.getString("match_status");
                    viewpagerItemsList.add(viewpagerItems);
                }
                viewPageAdapter = new ViewPagerAdapter(getActivity(), viewpagerItemsList);
                vpMatchSchedule.setAdapter(viewPageAdapter);
                // The indicator is bound again to the pager after each new adapter is set.
                circlePageIndicator.setViewPager(vpMatchSchedule);

                JSONArray jsonNewsArray = jsonObject.getJSONArray("news_results");
                JSONObject jsonObjectNews;
                // News rows are appended to newsItemsList. Both callers clear the list first, so a
                // reparse does not duplicate rows.
                for (int i = 0; i < jsonNewsArray.length(); i++) {
                    jsonObjectNews = jsonNewsArray.getJSONObject(i);
                    newsItems = new NewsItems();
                    newsItems.news_id = jsonObjectNews.getString("id");
                    newsItems.news_title = jsonObjectNews.getString("news_title");
                    newsItems.news_date_time = jsonObjectNews.getString("insert_date");
                    newsItems.news_details = jsonObjectNews.getString("news_details");
                    newsItems.news_like = jsonObjectNews.getString("total_likes");
                    newsItems.news_comment = jsonObjectNews.getString("total_comments");
                    newsItems.news_share = jsonObjectNews.getString("total_shares");
                    newsItems.isLiked = jsonObjectNews.getString("is_liked");
                    newsItems.isCommented = jsonObjectNews.getString("is_commented");
                    newsItems.isShared = jsonObjectNews.getString("is_shared");
                    newsItemsList.add(newsItems);
                    Log.e("newsItems", "" + newsItemsList.size() + "  " + new Gson().toJson(newsItems)+"\n");
                }
                Log.e("newsItemsList 1", "" + newsItemsList.size() + "  " + jsonNewsArray.length() );
                Log.e("newsItemsList", "" + new Gson().toJson(newsItemsList));

                // Passes the refilled shared list to the RecyclerView adapter once all rows are
                // added.
                newsListAdapterNew.SetValue(newsItemsList);
                Log.e("newsItemsList 2 ", "" + newsItemsList.size() + "  " + jsonNewsArray.length() );

                ConnectionDetector.dismiss_dialog();
            } else {
                ConnectionDetector.dismiss_dialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ConnectionDetector.dismiss_dialog();

        }
    }

    /**
     * Stores the chosen news id in a static field, then adds a NewsDetailsFragment into
     * frame_container. It pauses and hides the fragment currently on top of
     * MainActivity.fragmentStack, then pushes the new fragment. position indexes newsItemsList, so
     * it must be below the list's current size.
     */
    private void goToNewsDetailsPage(int position) {
        Fragment fragment = new NewsDetailsFragment();
        if (fragment != null) {
            CricketBangladeshFlags.LIST_CLICK_POSITION = position;
            NewsDetailsFragment.news_id = newsItemsList.get(CricketBangladeshFlags.LIST_CLICK_POSITION).news_id;
            FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame_container, fragment);

            // Hiding a fragment does not pause it, so onPause is called directly. When the top
            // fragment is this one, that call cancels the page timer and the tagged registration
            // request.
            MainActivity.fragmentStack.lastElement().onPause();
            fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());

            MainActivity.fragmentStack.push(fragment);
            // commitAllowingStateLoss commits even after the activity's state has been saved. If
            // that state is later restored, this change can be lost.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Repeats the steps of goToNewsDetailsPage for taps that the RecyclerView adapter reports.
     */
    @Override
    public void onPositionClicked(int position) {
        Fragment fragment = new NewsDetailsFragment();
        if (fragment != null) {
            CricketBangladeshFlags.LIST_CLICK_POSITION = position;
            NewsDetailsFragment.news_id = newsItemsList.get(CricketBangladeshFlags.LIST_CLICK_POSITION).news_id;
            FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame_container, fragment);

            MainActivity.fragmentStack.lastElement().onPause();
            fragmentTransaction.hide(MainActivity.fragmentStack.lastElement());

            MainActivity.fragmentStack.push(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

}
