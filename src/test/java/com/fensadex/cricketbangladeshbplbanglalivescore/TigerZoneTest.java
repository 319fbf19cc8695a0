/*
 * Opens Tiger zone from the drawer and checks the player list, a player's avatar loaded from the
 * server, and scrolling. It then opens the first player's profile with its batting and bowling
 * rows. A second test reseeds the player data as empty and expects an adapter with no rows.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.TigerZoneProfileFragment;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Tiger zone: the players from /tigerzone with their served avatars; a player opens the profile with
 * batting and bowling rows from /playerdetails.
 */
public class TigerZoneTest extends AppTest {

    @Test
    public void playerOpensTheirProfile() {
        MainActivity main = startMain();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 5, 5);
        idle();
        ListView tigers = (ListView) main.findViewById(R.id.listTigerZone);
        waitFor("the players", () -> tigers.getChildCount() > 0);
        // The adapter holds five players even if fewer rows are laid out as child views.
        assertEquals(5, tigers.getAdapter().getCount());
        assertEquals(Arrays.asList("সাকিব আল হাসান", "অলরাউন্ডার"), texts(tigers.getChildAt(0)).subList(0, 2));
        ImageView avatar = (ImageView) tigers.getChildAt(0).findViewById(R.id.ivTigerZonePlayerIcon1stView);
        // The avatar counts as loaded only when it is a bitmap 96 pixels wide; any other drawable
        // or width keeps the wait going.
        waitFor("the served avatar", () -> {
            Drawable d = avatar.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 96;
        });
        // After scrolling, child 0 is the second player, because child indexes count from the
        // first row on screen.
        tigers.setSelection(1);
        idle();
        assertEquals(Arrays.asList("মুশফিকুর রহিম", "ব্যাটসম্যান, উইকেটরক্ষক"), texts(tigers.getChildAt(0)).subList(0, 2));

        // The position here is the adapter position, so this opens the first player even after the
        // scroll.
        tigers.performItemClick(null, 0, 0);
        idle();
        assertTrue(MainActivity.fragmentStack.lastElement() instanceof TigerZoneProfileFragment);
        View profile = MainActivity.fragmentStack.lastElement().getView();
        ListView batting = (ListView) profile.findViewById(R.id.listTigerBatProfile);
        ListView bowling = (ListView) profile.findViewById(R.id.listTigerBowlProfile);
        // Each list must show exactly three rows before any of them is read.
        waitFor("the profile", () -> batting.getChildCount() == 3 && bowling.getChildCount() == 3);
        assertTrue(shows(profile, "সাকিব আল হাসান"));
        // Test: matches, innings, runs, best, average, fifties, hundreds.
        assertEquals(Arrays.asList("টেস্ট", "৭১", "১৩০", "৪৬০৯", "২১৭", "৩৭.৭৮", "৩১", "৫"), texts(batting.getChildAt(0)));
        // Test: matches, innings, economy, average, wickets, best.
        assertEquals(Arrays.asList("টেস্ট", "৭১", "১২৪", "২.৯৯", "৩১.৭২", "২৪৬", "৭/৩৬"), texts(bowling.getChildAt(0)));
    }

    @Test
    public void noPlayersShowsAnEmptyList() throws Exception {
        // The seed is emptied before the app starts, so the first load already finds no players.
        reseedWithEmpty("tigers");
        MainActivity main = startMain();
        main.displayView(5);
        idle();
        ListView tigers = (ListView) main.findViewById(R.id.listTigerZone);
        // A non-null adapter marks the load as done; its count then shows that the list is empty.
        waitFor("the empty list", () -> tigers.getAdapter() != null);
        assertEquals(0, tigers.getAdapter().getCount());
    }
}
