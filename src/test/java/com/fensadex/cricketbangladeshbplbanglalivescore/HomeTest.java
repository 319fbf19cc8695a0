/*
 * Checks MainActivity's home screen against the BackendServer: the match slider and the news load,
 * the device registers only once across two launches, the cached home_data preference feeds the
 * screen when offline, and slider and news texts break their '*'-joined parts onto separate lines.
 * waitForHome is the shared readiness check used by most tests. Tests read and write
 * MainActivity's static preferences directly, so what one launch stores is what the next one
 * reads.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.ViewPagerAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.ViewPagerItems;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home: the slider and the news from /home, the device registered once through /initialinfo, and the
 * cached home_data shown without a connection.
 */
public class HomeTest extends AppTest {

    /**
     * Counts the devices the BackendServer has stored by reading its private static devices map
     * through reflection; get(null) works because the field is static.
     */
    private static int registeredDevices() throws Exception {
        Field devices = BackendServer.class.getDeclaredField("devices");
        devices.setAccessible(true);
        return ((Map<?, ?>) devices.get(null)).size();
    }

    private static void waitForHome(MainActivity main) {
        ViewPager slider = (ViewPager) main.findViewById(R.id.vpMatchSchedule);
        // Ready only when the slider has all four pages and the decor view shows a known headline,
        // so both the match part and the news part of the home data have been drawn.
        waitFor("Home's matches and news", () -> slider.getAdapter() != null && slider.getAdapter().getCount() == 4
                && shows(main.getWindow().getDecorView(), "শ্রীলঙ্কার বিপক্ষে ১৬৫ রানের"));
    }

    @Test
    public void registersTheDeviceOnce() throws Exception {
        MainActivity main = startMain();
        // Registration runs asynchronously; server_reg_status in gcmPrefs turns true once it
        // succeeds, and the stored app_user_id must then be non-empty and equal to the static one.
        waitFor("the device registration", () -> MainActivity.gcmPrefs.getBoolean("server_reg_status", false));
        String deviceId = MainActivity.gcmPrefs.getString("app_user_id", "");
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, MainActivity.app_user_id);
        waitForHome(main);

        // A second launch, with the flag already set, must not register again: the server still
        // holds one device and the id is unchanged.
        MainActivity again = startMain();
        waitForHome(again);
        assertEquals(1, registeredDevices());
        assertEquals(deviceId, MainActivity.app_user_id);
    }

    @Test
    public void showsCachedHomeWithoutConnection() {
        waitForHome(startMain());
        // The first launch stores the home response under home_data, which the offline launch
        // later reads.
        assertTrue(MainActivity.appDataPrefs.getString("home_data", "").contains("match_results"));

        // The activity is only created here, so every network shadow can be marked disconnected
        // before start and resume trigger the home load.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // After the reset the offline launch must still reach the same four pages and headline,
        // drawn from home_data, and it shows an alert dialog for the missing connection.
        BackendServer.reset();
        waitForHome(controller.start().resume().visible().get());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Each '*'-separated part of a slider page's description shows on a line of its own. */
    @Test
    public void sliderShowsEachPartOfTheDescription() {
        MainActivity main = startMain();
        // Three descriptions with two separators, none and one; each expected text is the input
        // with every '*' replaced by a newline.
        String[] descriptions = {"বাংলাদেশ ১৬৫/৬*শ্রীলঙ্কা ৯৬/৩*শ্রীলঙ্কার দরকার ৭০ রান", "খেলা শুরু দুপুর ২টায়", "ভারত ২৮৫*বাংলাদেশ ২৩৩"};
        ArrayList<ViewPagerItems> items = new ArrayList<>();
        for (String description : descriptions) {
            ViewPagerItems item = new ViewPagerItems();
            item.match_desc = description;
            items.add(item);
        }
        // Pages are instantiated straight into a detached FrameLayout, so the adapter's page
        // inflation is tested without the activity's ViewPager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(main, items);
        FrameLayout container = new FrameLayout(main);
        for (int i = 0; i < descriptions.length; i++) {
            View page = (View) adapter.instantiateItem(container, i);
            assertEquals(descriptions[i].replace('*', '\n'), ((TextView) page.findViewById(R.id.tvMatchDesc)).getText().toString());
        }
    }

    @Test
    public void aNewsDateWithoutItsTimeKeepsToItsOwnRow() {
        waitForHome(startMain());
        JsonObject home = JsonParser.parseString(MainActivity.appDataPrefs.getString("home_data", "")).getAsJsonObject();
        JsonArray news = home.getAsJsonArray("news_results");
        // Only the first news item's date is replaced by a value without '*', and the edited JSON
        // is committed back to home_data.
        news.get(0).getAsJsonObject().addProperty("insert_date", "আজ");
        MainActivity.appDataEditor.putString("home_data", home.toString()).commit();
        BackendServer.stop(); // Home shows the cached news

        // The next launch draws the edited cache; row 1 must still show its own date with '*'
        // turned into a newline, whatever row 0 holds.
        MainActivity main = startMain();
        waitForHome(main);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Scrolling and idling bind the holder for position 1 before it is looked up.
        rows.scrollToPosition(1);
        idle();
        TextView second = (TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvNewsDateTime);
        assertEquals(news.get(1).getAsJsonObject().get("insert_date").getAsString().replace('*', '\n'), second.getText().toString());
    }
}
