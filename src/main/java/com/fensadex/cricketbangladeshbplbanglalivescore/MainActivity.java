/*
 * Runs the app's navigation and holds the state that every screen reads. A drawer lists eleven
 * sections, and displayView swaps the chosen one into frame_container and resets fragmentStack so
 * that section is its only entry. Deeper screens add a fragment over the current one, hide that
 * one and push onto fragmentStack. onBackPressed undoes one such push at a time, and once only the
 * root is left it falls back to the default back behaviour. onCreate fills the public static
 * fields (preferences, typeface, tracker, ad view, billing, dialog, device info) before it shows
 * any fragment, because fragments and helpers read those fields. Activity results for request
 * codes 2 and 3 are saved as an image attachment; other results go to billing first, and then to
 * Facebook only if billing does not handle them.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.android.volley.toolbox.ImageLoader;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.BPLFixtureFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaPostFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaPostListFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaSignInFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.FollowTeamFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.HomeFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.LiveScoreMatchListFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.NewsDetailsFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.NewsListFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.RankingFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.RemoveAdFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.SeriesFixtureFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.TeamFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.TigerZoneFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.AdPermission;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.NavDrawerItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.sromku.simple.fb.SimpleFacebook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Stack;

/**
 * The hub: the drawer of sections, the hand-kept fragment stack in frame_container, and the shared
 * state every screen reads. A drawer position is also the display_position a push names.
 */
public class MainActivity extends FragmentActivity implements BillingProcessor.IBillingHandler {

    /**
     * Set in onCreate; fragments use it to build their own push transactions onto frame_container.
     */
    public static FragmentManager fragmentManager;
    /**
     * Mirrors what frame_container shows, with the visible fragment last and the section root at
     * index 0. It is static so that fragments can push onto it, which is why onCreate clears it
     * for each new activity instance.
     */
    public static Stack<Fragment> fragmentStack = new Stack<>();
    /**
     * Four preference files opened in onCreate, each paired with one shared editor below; edits
     * made through an editor are not stored until a caller commits or applies them.
     */
    public static SharedPreferences myPrefs, gcmPrefs, appDataPrefs, settingsPrefs;
    public static SharedPreferences.Editor editor, gcmEditor, appDataEditor, settingsEditor;
    public static Typeface typefaceSolaimanLipi;
    public static Tracker mTracker;
    public static AdView adView;
    public static BillingProcessor billingProcessor;
    public static SimpleFacebook simpleFacebook;
    public static Context mContext;
    /**
     * Notification sound, created once in onCreate for other screens to play.
     */
    public static MediaPlayer mp;
    /**
     * One shared pulse that fades from full to 30% opacity over 700 ms, then reverses, and repeats
     * without end.
     */
    public static Animation animation;
    public static CharSequence mTitle;
    public static int loadAd = 0;
    /**
     * Used together with ispush: if ispush is true when onCreate runs, the activity opens at this
     * section instead of section 0.
     */
    public static int display_position = 0;
    public static boolean ispush = false;
    public static ImageView ivProfilePic;
    public static TextView tvUserName;
    /**
     * Filled by onCreate and readDeviceInfo; each stays empty if its read fails.
     */
    public static String app_user_id = "", app_user_ip = "", app_user_email = "", macAddress = "", version_code = "";
    public static String App_id = "YOUR_ADMOB_APP_ID";
    /**
     * The signed-in user's details. They are loaded from myPrefs only when the login flag is set,
     * otherwise they stay empty.
     */
    public static String user_id = "", user_name = "", user_image_url = "";

    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    /**
     * Index i in SECTION_TITLES, in SECTION_ICONS and in displayView's case i all name the same
     * section. The two arrays must stay the same length, because initializeDrawer reads both by
     * one index.
     */
    private static final String[] SECTION_TITLES = {"হোম", "র‍্যাংকিং", "লাইভ স্কোর", "সংবাদ", "বিপিএল দল",
            "টাইগার জোন", "বিপিএল ফিক্সচার", "ফিক্সচার", "দল অনুসরণ", "ক্রিকেট আড্ডা", "বিজ্ঞাপন সরান"};
    private static final int[] SECTION_ICONS = {R.drawable.icon, R.drawable.stamp, R.drawable.ball, R.drawable.news,
            R.drawable.team_bg, R.drawable.bat, R.drawable.win, R.drawable.page_selector_icon, R.drawable.like_normal,
            R.drawable.comment_normal, R.drawable.share_normal};

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private LinearLayout linLayoutDrawer;
    /**
     * Filled once per activity instance by initializeDrawer, one item per section.
     */
    private ArrayList<NavDrawerItems> navDrawerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_main);

        fragmentManager = getSupportFragmentManager();
        // A previous instance's fragments may still be in the static stack, so it is emptied
        // before this activity's fragments are pushed.
        fragmentStack.clear();
        myPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = myPrefs.edit();
        gcmPrefs = getSharedPreferences("GcmPrefs", MODE_PRIVATE);
        gcmEditor = gcmPrefs.edit();
        appDataPrefs = getSharedPreferences("AppData", MODE_PRIVATE);
        appDataEditor = appDataPrefs.edit();
        settingsPrefs = getSharedPreferences("Settings", MODE_PRIVATE);
        settingsEditor = settingsPrefs.edit();
        // Empty if no user id was ever stored in gcmPrefs.
        app_user_id = gcmPrefs.getString(CricketBangladeshFlags.TAG_APP_USER_ID, "");

        typefaceSolaimanLipi = Typeface.createFromAsset(getAssets(), "fonts/SolaimanLipi.ttf");
        mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        mp = MediaPlayer.create(this, R.raw.notification);
        animation = new AlphaAnimation(1.0f, 0.3f);
        animation.setDuration(700);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        // The shared loading dialog is bound to this activity. It is not cancelable, so back
        // cannot dismiss it while a request runs.
        ConnectionDetector.ballDialog = new Dialog(this, R.style.CustomDialog);
        ConnectionDetector.ballDialog.setCancelable(false);
        readDeviceInfo();

        // This activity is the billing handler, so the four callbacks at the end of the class
        // receive its events.
        billingProcessor = new BillingProcessor(this, LICENSE_KEY, this);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        // The ad view always exists, but it is attached and loaded only when AdPermission allows.
        // onProductPurchased hides it either way.
        if (AdPermission.isAdPermit()) {
            ((LinearLayout) findViewById(R.id.linLayoutAd)).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }

        // Must run before displayView, which uses mDrawerList and mDrawerLayout.
        initializeDrawer();
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The flag is cleared before use, so the pushed section opens only once; any later
        // onCreate starts at Home.
        if (ispush) {
            ispush = false;
            displayView(display_position);
        } else {
            displayView(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on each resume with this activity; the sign-in screen and onActivityResult
        // use this field.
        simpleFacebook = SimpleFacebook.getInstance(this);
    }

    /**
     * Everything runs in one try block, so the first failure skips the remaining reads and only
     * logs.
     */
    private void readDeviceInfo() {
        try {
            version_code = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Appending "" turns a null MAC into the text "null".
            macAddress = wifiInfo.getMacAddress() + "";
            int ip = wifiInfo.getIpAddress();
            app_user_ip = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            // Takes the first account name that contains "@"; if there is none, app_user_email
            // keeps its old value.
            for (Account account : AccountManager.get(this).getAccounts()) {
                if (account.name.contains("@")) {
                    app_user_email = account.name;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("MainActivity", "device info " + e);
        }
    }

    private void initializeDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        linLayoutDrawer = (LinearLayout) findViewById(R.id.linLayoutDrawer);
        ivProfilePic = (ImageView) findViewById(R.id.ivProfilePic);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUserName.setTypeface(typefaceSolaimanLipi);

        // Signed out: the profile picture and name are hidden and the user fields stay as they
        // were.
        if (myPrefs.getBoolean(CricketBangladeshFlags.TAG_LOGIN_STATUS, false)) {
            user_id = myPrefs.getString("user_id", "");
            user_name = myPrefs.getString("user_name", "");
            user_image_url = myPrefs.getString("user_image_url", "");
            tvUserName.setText(user_name);
            // Shows the user drawable both while the image loads and if loading fails.
            AppController.getInstance().getImageLoader().get(user_image_url,
                    ImageLoader.getImageListener(ivProfilePic, R.drawable.user, R.drawable.user));
        } else {
            ivProfilePic.setVisibility(View.GONE);
            tvUserName.setVisibility(View.GONE);
        }

        for (int i = 0; i < SECTION_TITLES.length; i++) {
            NavDrawerItems item = new NavDrawerItems();
            item.title = SECTION_TITLES[i];
            item.icon = SECTION_ICONS[i];
            navDrawerItems.add(item);
        }
        // Rows are reused through convertView; icon, typeface and title are set again on every
        // bind, so a reused row never keeps stale content.
        mDrawerList.setAdapter(new ArrayAdapter<NavDrawerItems>(this, R.layout.drawer_list_item, navDrawerItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.ivDrawerIcon)).setImageResource(getItem(position).icon);
                TextView tvTitle = (TextView) convertView.findViewById(R.id.tvDrawerTitle);
                tvTitle.setTypeface(typefaceSolaimanLipi);
                tvTitle.setText(getItem(position).title);
                return convertView;
            }
        });
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A drawer position is the section index that displayView expects.
                displayView(position);
            }
        });
    }

    /**
     * Makes the section at position the root of the fragment stack.
     */
    public void displayView(int position) {
        // Any position outside 0..10 leaves fragment null, so nothing changes.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new RankingFragment();
                break;
            case 2:
                fragment = new LiveScoreMatchListFragment();
                break;
            case 3:
                fragment = new NewsListFragment();
                break;
            case 4:
                fragment = new TeamFragment();
                break;
            case 5:
                fragment = new TigerZoneFragment();
                break;
            case 6:
                fragment = new BPLFixtureFragment();
                break;
            case 7:
                fragment = new SeriesFixtureFragment();
                break;
            case 8:
                fragment = new FollowTeamFragment();
                break;
            case 9:
                // Chosen at tap time, so signing in changes this section's root on the next
                // selection.
                if (myPrefs.getBoolean(CricketBangladeshFlags.TAG_LOGIN_STATUS, false)) {
                    fragment = new CricketAddaPostFragment();
                } else {
                    fragment = new CricketAddaSignInFragment();
                }
                break;
            case 10:
                fragment = new RemoveAdFragment();
                break;
            default:
                break;
        }

        if (fragment != null) {
            NewsDetailsFragment.isFromNews = false;
            // replace below removes every fragment in frame_container, including hidden pushed
            // ones, so the stack is reset to match.
            fragmentStack.clear();
            fragmentStack.push(fragment);
            // Allows the switch even after state is saved, accepting that it may be lost on
            // restore. The commit runs later, so a fragment that calls setTitle in its
            // onCreateView overrides the title set below.
            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
            mDrawerList.setItemChecked(position, true);
            setTitle(SECTION_TITLES[position]);
            mDrawerLayout.closeDrawer(linLayoutDrawer);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer open or closed.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(linLayoutDrawer)) {
                mDrawerLayout.closeDrawer(linLayoutDrawer);
            } else {
                mDrawerLayout.openDrawer(linLayoutDrawer);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(linLayoutDrawer);
        } else if (fragmentStack.size() > 1) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragmentStack.pop());
            transaction.show(fragmentStack.lastElement());
            transaction.commitNow();
            fragmentStack.lastElement().onResume();
        } else {
            // Only the section root is left, so the default handling runs.
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2 and 3 carry a post attachment image. The saved file's name and path go into
        // CricketAddaPostListFragment's static fields and its label; if saving fails, nothing
        // changes.
        if ((requestCode == 2 || requestCode == 3) && resultCode == RESULT_OK && data != null) {
            File file = saveImage(this, data);
            if (file != null) {
                CricketAddaPostListFragment.fileName = file.getName();
                CricketAddaPostListFragment.attachedFileLocation = file.getAbsolutePath();
                CricketAddaPostListFragment.tvAttachment.setText(file.getName());
            }
        } else if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            simpleFacebook.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Saves the image a picker (data.getData()) or the camera (the "data" bitmap) returned into
     * IMAGE_DIRECTORY, for an upload; null when it can't be read.
     */
    public static File saveImage(Context context, Intent data) {
        try {
            File dir = new File(CricketBangladeshFlags.IMAGE_DIRECTORY);
            dir.mkdirs();
            // Named by the current time in milliseconds, so the name changes from save to save.
            File file = new File(dir, "image_" + System.currentTimeMillis() + ".png");
            OutputStream out = new FileOutputStream(file);
            // A content URI is copied byte for byte, so the file keeps the source's format despite
            // the .png name. Without one, the camera's "data" bitmap is encoded as PNG, where
            // quality 100 has no effect since PNG is lossless.
            if (data.getData() != null) {
                InputStream in = context.getContentResolver().openInputStream(data.getData());
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
            } else {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.close();
            return file;
        } catch (Exception e) {
            Log.e("MainActivity", "image " + e);
            return null;
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Any completed purchase hides the banner, whatever the productId.
        adView.setVisibility(View.GONE);
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("MainActivity", "billing error " + errorCode);
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    protected void onDestroy() {
        if (billingProcessor != null) {
            // Releases the billing connection before the activity is destroyed.
            billingProcessor.release();
        }
        super.onDestroy();
    }
}
