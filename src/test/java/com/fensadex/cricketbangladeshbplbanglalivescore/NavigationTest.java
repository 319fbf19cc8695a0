/*
 * Checks how MainActivity stacks fragments: each drawer row leaves one root fragment of a known
 * class, opening a news item hides Home beneath it and Back shows Home again, Back on the root
 * finishes the activity, and the static push flags choose the first section at launch.
 * MainActivity.fragmentStack is read directly as the record of what is open.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.BPLFixtureFragment;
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

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Navigation: each drawer section opens as the root, Back returns to the screen below, and a push's
 * display_position opens its section.
 */
public class NavigationTest extends AppTest {

    @Test
    public void drawerOpensEachSection() {
        MainActivity main = startMain();
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // The array's order must match the drawer's rows; its length is checked against the
        // adapter count, so an added or removed drawer row fails the test.
        Class<?>[] sections = {HomeFragment.class, RankingFragment.class, LiveScoreMatchListFragment.class,
                NewsListFragment.class, TeamFragment.class, TigerZoneFragment.class, BPLFixtureFragment.class,
                SeriesFixtureFragment.class, FollowTeamFragment.class, CricketAddaSignInFragment.class,
                RemoveAdFragment.class};
        assertEquals(sections.length, drawer.getAdapter().getCount());
        for (int position = 0; position < sections.length; position++) {
            drawer.performItemClick(null, position, position);
            idle();
            // Each tap leaves a stack of exactly one, so sections never pile on top of each other.
            assertEquals(1, MainActivity.fragmentStack.size());
            assertEquals(sections[position], MainActivity.fragmentStack.lastElement().getClass());
            assertTrue(MainActivity.fragmentStack.lastElement().isVisible());
        }
    }

    @Test
    public void backReturnsToTheScreenBelow() {
        MainActivity main = startMain();
        RecyclerView news = (RecyclerView) main.findViewById(R.id.recycler_view);
        waitFor("Home's news", () -> news.getChildCount() > 0);
        // The click goes to the row's layout child, which opens the news item.
        news.getChildAt(0).findViewById(R.id.layout).performClick();
        idle();
        assertTrue(MainActivity.fragmentStack.lastElement() instanceof NewsDetailsFragment);
        HomeFragment home = (HomeFragment) MainActivity.fragmentStack.firstElement();
        // Home stays on the stack, hidden rather than removed.
        assertTrue(home.isHidden());

        main.onBackPressed();
        idle();
        assertEquals(1, MainActivity.fragmentStack.size());
        assertFalse(home.isHidden());
        // The fragment manager also holds only Home, so the details fragment was removed, not just
        // hidden.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());

        // Back with only the root left finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushOpensItsSection() {
        // ispush and display_position are statics set before launch; position 3 is the news list
        // section, and the launch clears ispush afterwards.
        MainActivity.ispush = true;
        MainActivity.display_position = 3;
        startMain();
        assertTrue(MainActivity.fragmentStack.lastElement() instanceof NewsListFragment);
        assertFalse(MainActivity.ispush);
    }
}
