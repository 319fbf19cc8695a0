/*
 * Feeds data messages to the messaging service and checks the notifications it posts and where
 * tapping them leads. receive starts the service, hands it a message whose data map has the type
 * as its key and the text as its value, and returns every notification posted so far. Receiving a
 * message sets MainActivity.ispush. The next startMain opens the matching section and clears that
 * flag, so each receive must come before the startMain it is checked with.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fensadex.cricketbangladeshbplbanglalivescore.AppTest;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.SplashActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaSignInFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.LiveScoreMatchListFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.NewsListFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.SeriesFixtureFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: a data message becomes a notification unless its type is switched off in "Settings";
 * tapping it opens SplashActivity, and MainActivity then opens the section of display_position.
 */
public class PushTest extends AppTest {

    /**
     * The list is cumulative within a test, not just this message's notification.
     */
    private static List<Notification> receive(String type, String text) {
        MyFirebaseMEssagingService service = Robolectric.setupService(MyFirebaseMEssagingService.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap(type, text)));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void newsPushOpensTheNewsSectionWhenTapped() {
        List<Notification> posted = receive("news", "নতুন খবর");
        assertEquals(1, posted.size());
        // Reads the intent wrapped in the notification's PendingIntent.
        Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        // The flag is already set on receipt, before any tap.
        assertTrue(MainActivity.ispush);

        startMain();
        assertTrue(MainActivity.fragmentStack.lastElement() instanceof NewsListFragment);
        assertFalse(MainActivity.ispush);
    }

    @Test
    public void eachTypeOpensItsSection() {
        String[] types = {"update", "live_score", "top_post", "post_like", "post_comment", "post_subcomment", "other"};
        // sections[i] is the screen expected for types[i]: the four post types all open the
        // sign-in screen, and "other" opens news.
        Class<?>[] sections = {SeriesFixtureFragment.class, LiveScoreMatchListFragment.class,
                CricketAddaSignInFragment.class, CricketAddaSignInFragment.class, CricketAddaSignInFragment.class,
                CricketAddaSignInFragment.class, NewsListFragment.class};
        for (int i = 0; i < types.length; i++) {
            // Notifications accumulate, so after type i the count is i + 1; the type is the
            // assertion message.
            assertEquals(types[i], i + 1, receive(types[i], "বার্তা").size());
            startMain();
            assertEquals(types[i], sections[i], MainActivity.fragmentStack.lastElement().getClass());
        }
    }

    @Test
    public void switchedOffTypeOrEmptyMessagePostsNothing() {
        // commit writes synchronously, so the service sees both switches off on the next message.
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit()
                .putBoolean("isNews", false).putBoolean("isLiveScore", false).commit();
        assertEquals(0, receive("news", "নতুন খবর").size());
        assertEquals(0, receive("live_score", "স্কোর").size());

        MyFirebaseMEssagingService service = Robolectric.setupService(MyFirebaseMEssagingService.class);
        // An empty data map posts nothing: the following update message brings the total to one,
        // not two.
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap()));
        assertEquals(1, receive("update", "নতুন সংস্করণ").size());
    }
}
