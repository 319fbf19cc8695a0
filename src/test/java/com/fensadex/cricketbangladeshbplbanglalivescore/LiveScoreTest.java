/*
 * Exercises the live-score section: the match list, the single-match screen whose ViewPager holds
 * details, scorecard, ball-by-ball and squad tabs, the notification raised for a new ball, score
 * sharing, and the screens once the backend stops. A match is opened either from the list through
 * openFromList or from Home's slider; page() then swipes to a tab and waits for a text, and
 * tabView() finds that tab among the child fragments of the fragment on top of
 * MainActivity.fragmentStack. The static LiveScoreSingleMatchFragment.match_id tells which match
 * is open.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.LiveScoreBangladeshSquadFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.LiveScoreSingleMatchBallByBallFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.LiveScoreSingleMatchDetailsFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.LiveScoreSingleMatchFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.LiveScoreSingleMatchScoreFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live score: the match list (seeded matches 1001 live T20, 1002 finished, 1003 upcoming, 1004 live Test),
 * one match's tabs, and the ball-by-ball alerts and score sharing.
 */
public class LiveScoreTest extends AppTest {

    @Test
    public void matchListShowsMatchesAndOpensOneWithTheOverlayOnce() {
        MainActivity activity = startMain();
        ((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, 2, 2);
        idle();
        ListView list = (ListView) activity.findViewById(R.id.listLiveScore);
        // The list gets its adapter only after the matches arrive, so a non-null adapter means all
        // four are in.
        waitFor("the live matches", () -> list.getAdapter() != null);
        assertEquals("লাইভ স্কোর", activity.getActionBar().getTitle());
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(shows(list, "বাংলাদেশ ১৬৫/৬ (২০.০ ওভার)") && shows(list, "শ্রীলঙ্কা ৯৬/৩ (১২.৩ ওভার)"));
        assertTrue(shows(list, "জিম্বাবুয়ে ১২৩/৮ (২০.০ ওভার)"));
        // setSelection scrolls row 2 into view; its child is found by subtracting the first
        // visible position, because a ListView keeps views only for rows on screen.
        list.setSelection(2);
        idle();
        View upcoming = list.getChildAt(2 - list.getFirstVisiblePosition());
        assertTrue(shows(upcoming, "খেলা শুরু বাংলাদেশ সময় দুপুর ২টা ৩০ মিনিটে") && shows(upcoming, "ভারত"));
        // The upcoming match's second-innings score view is not shown.
        assertFalse(upcoming.findViewById(R.id.tvSoceSecondInnings).isShown());

        // Tapping a match first shows an overlay dialog holding the gif view; tapping its
        // transparent area dismisses it before the match opens.
        list.performItemClick(null, 3, 3);
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing() && overlay.findViewById(R.id.gif_view) != null);
        overlay.findViewById(R.id.transparent).performClick();
        assertFalse(overlay.isShowing());
        idle();
        page(0, LiveScoreSingleMatchDetailsFragment.class, "আকাশ দীপ (ভারত)");

        // Back returns to the list; opening row 0 afterwards must not show the overlay again,
        // checked by counting every shown dialog that has the gif view.
        activity.onBackPressed();
        idle();
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("1001", LiveScoreSingleMatchFragment.match_id);
        page(0, LiveScoreSingleMatchDetailsFragment.class, "৩য় ম্যাচ: বাংলাদেশ বনাম শ্রীলঙ্কা");
        int overlays = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            overlays += d.findViewById(R.id.gif_view) != null ? 1 : 0;
        }
        assertEquals(1, overlays);
    }

    /** Home's slider opens the Test match 1004: details, three innings, ball by ball, squad. */
    @Test
    public void sliderOpensMatchWithItsTabs() {
        MainActivity activity = startMain();
        ViewPager slider = (ViewPager) activity.findViewById(R.id.vpMatchSchedule);
        waitFor("Home's matches", () -> slider.getAdapter() != null && slider.getAdapter().getCount() == 4);
        slider.setCurrentItem(3);
        idle();
        // A ViewPager keeps only pages near the current item as children, so the Test match's page
        // is found by its title text instead of by index 3.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (shows(slider.getChildAt(i), "টেস্ট: ভারত বনাম বাংলাদেশ")) {
                slider.getChildAt(i).findViewById(R.id.linlayoutViewPager).performClick();
            }
        }
        idle();
        assertEquals("1004", LiveScoreSingleMatchFragment.match_id);
        View details = page(0, LiveScoreSingleMatchDetailsFragment.class, "রিচার্ড ইলিংওয়ার্থ, ক্রিস গ্যাফানি");
        assertTrue(shows(details, "আকাশ দীপ (ভারত)") && shows(details, "টসে জিতে বাংলাদেশের ব্যাটিং"));
        // The result view stays hidden while the Test match is still in play.
        assertFalse(details.findViewById(R.id.tvSingleMatchDetailslResult).isShown());

        // Scorecard: innings 1-3 with their batting and bowling rows; out batsmen show how, the rest "not out".
        View score = page(1, LiveScoreSingleMatchScoreFragment.class, "নট আউট");
        // Three innings have been played, so blocks 1 and 3 are shown and block 4 stays hidden.
        View innings1 = score.findViewById(R.id.linLayoutSingleMatchScoreInnings1);
        View innings3 = score.findViewById(R.id.linLayoutSingleMatchScoreInnings3);
        assertTrue(innings1.isShown() && innings3.isShown());
        assertFalse(score.findViewById(R.id.linLayoutSingleMatchScoreInnings4).isShown());
        assertTrue(shows(innings1, "ক জয়সওয়াল ব অশ্বিন") && shows(innings1, "উইকেটঃ ১০"));
        assertTrue(shows(innings3, "ব জাদেজা") && shows(innings3, "নট আউট") && shows(innings3, "উইকেটঃ ৫"));
        assertEquals(5, ((ListView) score.findViewById(R.id.listSingleMatchScoreBowlingInnings1)).getAdapter().getCount());

        View balls = page(2, LiveScoreSingleMatchBallByBallFragment.class, "৫২ নং ওভার");
        // The ball-by-ball tab lists two batsmen.
        assertEquals(2, ((ListView) balls.findViewById(R.id.listSingleMatchScoreBatting)).getAdapter().getCount());
        assertTrue(shows(balls, "নট আউট"));

        // The fourth tab is found by a text from its bowler rows and lists a squad of 15.
        ListView squad = (ListView) page(3, LiveScoreBangladeshSquadFragment.class, "বলার").findViewById(R.id.listTeamSquad);
        assertEquals(15, squad.getAdapter().getCount());
    }

    /** A six on the last ball alerts once with sound and vibration, a tap leads to live score; the score image is shared. */
    @Test
    public void ballByBallAlertsOncePerBallAndSharesTheScore() {
        // setup() runs create, start, resume and visible; the controller is kept so the activity
        // can later be paused and restarted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Row 0 is match 1001; by the time its ball-by-ball tab shows over 13, exactly one
        // notification has been posted.
        openFromList(activity, 0);
        View balls = page(2, LiveScoreSingleMatchBallByBallFragment.class, "১৩ নং ওভার");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification alert = notifications.get(0);
        assertEquals("৬ রান", shadowOf(alert).getContentText());
        // The alert's sound is the app's raw notification resource, and its vibration pattern has
        // five entries.
        assertEquals(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.notification), alert.sound);
        assertEquals(5, alert.vibrate.length);
        // The tap intent targets SplashActivity, so a tap on the alert starts the app through its
        // launch screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(alert.contentIntent).getSavedIntent().getComponent().getClassName());

        // After leaving the app and coming back, the 30 s refresh brings the same ball again: no second alert.
        controller.pause().stop().restart().resume();
        manager.cancelAll();
        TextView over = (TextView) balls.findViewById(R.id.tv2ndLastOver);
        over.setText("");
        // Advancing the main looper by 30 seconds fires the periodic refresh, which brings the
        // same last ball, so no notification may be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("the refresh", () -> over.getText().length() > 0);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The share icon opens a dialog whose share button raises the toast checked below.
        balls.findViewById(R.id.ivShareScore).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tvShare).performClick();
        idle();
        assertEquals("\u09b8\u09cd\u0995\u09cb\u09b0 \u09b6\u09c7\u09df\u09be\u09b0 \u09b9\u09df\u09c7\u099b\u09c7...", ShadowToast.getTextOfLatestToast());

        // A MainActivity built after this flow starts on the live-score section, as its action bar
        // title shows.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("লাইভ স্কোর", opened.getActionBar().getTitle());
    }

    @Test
    public void wicketAlertsWithoutSoundOrVibrationWhenSwitchedOff() {
        MainActivity activity = startMain();
        // The sound and vibration switches are written to the settings preferences before the
        // match opens, so the alert is built without them.
        MainActivity.settingsEditor.putBoolean("isSound", false).putBoolean("isVibration", false).commit();
        openFromList(activity, 3);
        // Row 3 is the Test match whose latest ball is a wicket.
        page(2, LiveScoreSingleMatchBallByBallFragment.class, "৫২ নং ওভার");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alert = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("উইকেট", shadowOf(alert).getContentText());
        assertNull(alert.sound);
        assertNull(alert.vibrate);
    }

    @Test
    public void upcomingMatchShowsNoInningsNoOversAndNoAlert() {
        MainActivity activity = startMain();
        // Row 2 is the upcoming match.
        openFromList(activity, 2);
        View details = page(0, LiveScoreSingleMatchDetailsFragment.class, "নীতিন মেনন");
        assertTrue(shows(details.findViewById(R.id.tvSingleMatchDetails2ndTeamScore), "এখনো ব্যাটে নামেনি"));
        View score = page(1, LiveScoreSingleMatchScoreFragment.class, "চেন্নাই");
        // No ball has been bowled, so no innings block or ball-by-ball block shows, the last-over
        // strip has no children and nothing is notified.
        assertFalse(score.findViewById(R.id.linLayoutSingleMatchScoreInnings1).isShown());
        View balls = page(2, LiveScoreSingleMatchBallByBallFragment.class, "চেন্নাই");
        assertFalse(balls.findViewById(R.id.linLayoutBallByBall).isShown());
        assertEquals(0, ((LinearLayout) balls.findViewById(R.id.linLayout2ndLastOverBalls)).getChildCount());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /** With the backend gone, each failed request closes the loading dialog and draws no other match. */
    @Test
    public void failedRequestsCloseTheLoadingDialogAndShowNoOtherMatch() {
        MainActivity activity = startMain();
        openFromList(activity, 0);
        page(0, LiveScoreSingleMatchDetailsFragment.class, "৩য় ম্যাচ: বাংলাদেশ বনাম শ্রীলঙ্কা");
        page(1, LiveScoreSingleMatchScoreFragment.class, "৩য় ম্যাচ: বাংলাদেশ বনাম শ্রীলঙ্কা");
        activity.onBackPressed();
        idle();
        // Match 1001's tabs were drawn first; after the server stops, opening row 2 must show none
        // of that match's text, and each tab's loading dialog must close after its request fails.
        BackendServer.stop();
        ((ListView) activity.findViewById(R.id.listLiveScore)).performItemClick(null, 2, 2);
        idle();
        List<Class<? extends Fragment>> tabs = List.of(LiveScoreSingleMatchDetailsFragment.class,
                LiveScoreSingleMatchScoreFragment.class, LiveScoreSingleMatchBallByBallFragment.class);
        for (Class<? extends Fragment> type : tabs) {
            ((ViewPager) MainActivity.fragmentStack.peek().getView().findViewById(R.id.vpSingleMatch)).setCurrentItem(tabs.indexOf(type));
            waitFor(type.getSimpleName() + "'s dialog to close", () -> tabView(type) != null && !ConnectionDetector.ballDialog.isShowing());
            assertFalse(shows(tabView(type), "বাংলাদেশ বনাম শ্রীলঙ্কা"));
        }

        // Reopening the live list also fails, and its dialog must close as well.
        activity.displayView(2);
        waitFor("the match list's dialog to close", () -> MainActivity.fragmentStack.peek().getView() != null
                && !ConnectionDetector.ballDialog.isShowing());
    }

    /** Opens the live-score section and taps the match in row. */
    private static void openFromList(MainActivity activity, int row) {
        // displayView(2) opens the same section as drawer row 2.
        activity.displayView(2);
        idle();
        ListView list = (ListView) activity.findViewById(R.id.listLiveScore);
        waitFor("the live matches", () -> list.getAdapter() != null);
        list.performItemClick(null, row, row);
        idle();
    }

    /** Swipes the open match to page and waits until its tab shows text. */
    private static View page(int page, Class<? extends Fragment> type, String text) {
        ((ViewPager) MainActivity.fragmentStack.peek().getView().findViewById(R.id.vpSingleMatch)).setCurrentItem(page);
        // tabView may return null until the pager has created that tab's fragment, so the
        // condition is retried until it exists and shows the text.
        waitFor("tab " + page, () -> tabView(type) != null && shows(tabView(type), text));
        return tabView(type);
    }

    private static View tabView(Class<? extends Fragment> type) {
        // Searches the child fragments of the open match's fragment and returns the view of the
        // first one of the given class, or null when none has been added yet.
        for (Fragment f : MainActivity.fragmentStack.peek().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }
}
