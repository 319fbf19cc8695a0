/*
 * Runs the splash screen until it starts the next activity and checks that its progress bar is
 * full by then. It then builds MainActivity from that same intent and waits for Home's match
 * slider and a news line from the server. At the end it prints the action bar title and every text
 * under frame_container.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start: the splash fills its progress bar, then opens MainActivity on Home with the server's
 * matches and news. Run alone, it prints where the app got to.
 */
public class StartTest extends AppTest {

    @Test
    public void splashFillsThenOpensHome() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ProgressBar progressBar = (ProgressBar) splash.get().findViewById(R.id.progressBar);
        // Peeking leaves the started intent queued, so getNextStartedActivity below can still take
        // it.
        waitFor("the splash to open MainActivity", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        assertEquals(progressBar.getMax(), progressBar.getProgress());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so MainActivity gets whatever extras the splash put on
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager slider = (ViewPager) main.findViewById(R.id.vpMatchSchedule);
        // Both conditions must hold in the same check, so the wait covers the slider's matches and
        // the news text together.
        waitFor("Home's matches and news", () -> slider.getAdapter() != null && slider.getAdapter().getCount() > 0
                && shows(main.getWindow().getDecorView(), "শ্রীলঙ্কার বিপক্ষে ১৬৫ রানের"));
        assertEquals("হোম", main.getActionBar().getTitle());
        assertTrue(shows(main.getWindow().getDecorView(), "বাংলাদেশ বনাম শ্রীলঙ্কা"));

        System.out.println("Title: " + main.getActionBar().getTitle());
        for (String text : texts(main.findViewById(R.id.frame_container))) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }
}
