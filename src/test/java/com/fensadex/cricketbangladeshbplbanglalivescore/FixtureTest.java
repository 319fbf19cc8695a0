/*
 * Drives MainActivity through its drawer into three sections and checks what the seeded data
 * draws: the series list with one series' match and point-table pages, the BPL fixture list, and
 * the team list with each team's players. Each test opens a section through open(), then waits or
 * idles for the asynchronous loads before reading row texts through texts(). Detail screens are
 * read from the last element of MainActivity.fragmentStack, so every assertion there depends on
 * the preceding tap having pushed the expected fragment.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.PlayerFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.SeriesDetailsFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Series fixtures with their matches and point table, the BPL fixture and the BPL teams with their
 * players.
 */
public class FixtureTest extends AppTest {

    /**
     * Taps the drawer row at the given section with a null view, passing the position as both
     * position and id, then idles so the fragment transaction and its first load run before the
     * caller looks up views. The numbers used below are drawer indexes: 7 is the series fixture, 6
     * the BPL fixture and 4 the teams, in the order NavigationTest checks.
     */
    private MainActivity open(int section) {
        MainActivity main = startMain();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, section, section);
        idle();
        return main;
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, read through
     * Robolectric's shadow, so a row's picture can be compared with an R.drawable constant; the id
     * must name an ImageView inside row.
     */
    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void seriesOpensItsMatchesAndPointTable() {
        MainActivity main = open(7);
        ListView series = (ListView) main.findViewById(R.id.listSeriesFixture);
        waitFor("the series list", () -> series.getChildCount() == 2);
        // Date, title, host, teams and the match count of each format.
        List<String> row = texts(series.getChildAt(0));
        // Index 0 is the date, so subList(1, 4) takes the title, host and teams; index 4 holds the
        // per-format match counts, checked only at its start and end.
        assertEquals(Arrays.asList("ত্রিদেশীয় টি-টোয়েন্টি সিরিজ", "বাংলাদেশ", "বাংলাদেশ, শ্রীলঙ্কা, জিম্বাবুয়ে"), row.subList(1, 4));
        assertTrue(row.get(4).startsWith("টি২০(২), ") && row.get(4).endsWith("(০), টেস্ট (০)"));

        series.performItemClick(series.getChildAt(0), 0, 0);
        idle();
        // The tap pushes the series details on top of fragmentStack; its view holds a ViewPager
        // whose first page lists the matches and whose second page holds the point table.
        View details = MainActivity.fragmentStack.lastElement().getView();
        ListView matches = (ListView) details.findViewById(R.id.listMatchFixture);
        waitFor("the series' matches", () -> matches.getChildCount() == 2);
        assertTrue(texts(matches.getChildAt(0)).contains("বাংলাদেশ ৪৫ রানে জয়ী"));
        assertTrue(texts(matches.getChildAt(1)).contains("৩য় ম্যাচ: বাংলাদেশ বনাম শ্রীলঙ্কা"));

        ((ViewPager) details.findViewById(R.id.vpSeriesDetails)).setCurrentItem(1);
        // Page 1 must be current for the table to be laid out; child 0 is the group header and
        // child 1 the first team's row, whose cells are compared as strings in column order.
        ExpandableListView table = (ExpandableListView) details.findViewById(R.id.elvPointTable);
        waitFor("the point table", () -> table.getChildCount() == 4);
        assertEquals("লিগ পর্ব", texts(table.getChildAt(0)).get(0));
        assertEquals(Arrays.asList("বাংলাদেশ", "১", "১", "০", "০", "০", "২", "+২.২৫০"), texts(table.getChildAt(1)));

        // Back pops the details so the series list is current again before its second row is
        // tapped.
        main.onBackPressed();
        idle();
        series.performItemClick(series.getChildAt(1), 1, 1);
        idle();
        assertTrue(MainActivity.fragmentStack.lastElement() instanceof SeriesDetailsFragment);
        View other = MainActivity.fragmentStack.lastElement().getView();
        // The second series' pager has a single page, so no point-table page is offered for it.
        assertEquals(1, ((ViewPager) other.findViewById(R.id.vpSeriesDetails)).getAdapter().getCount());
        // An upcoming match shows its start time, and neither scores nor a result.
        ListView otherMatches = (ListView) other.findViewById(R.id.listMatchFixture);
        waitFor("the other series' matches", () -> otherMatches.getChildCount() == 2);
        List<String> upcoming = texts(otherMatches.getChildAt(1));
        // The upcoming row has exactly six texts, with the start-time line at index 5.
        assertEquals(6, upcoming.size());
        assertEquals("খেলা শুরু বাংলাদেশ সময় দুপুর ২টা ৩০ মিনিটে", upcoming.get(5));
    }

    @Test
    public void bplFixtureShowsLeagueAndPlayOffs() {
        MainActivity main = open(6);
        RecyclerView fixture = (RecyclerView) main.findViewById(R.id.rvBPLFixture);
        idle();
        // The whole season sits in the adapter at once; only the first and the last rows are
        // inspected.
        assertEquals(47, fixture.getAdapter().getItemCount());
        View first = fixture.getChildAt(0);
        List<String> row = texts(first);
        // Row texts in order: date, time, first team (checked by prefix), versus, second team and
        // venue.
        assertEquals(Arrays.asList("তারিখঃ ০৫ জানুয়ারি ২০১৯", "দুপুরঃ 2:00"), row.subList(0, 2));
        assertTrue(row.get(2).startsWith("কুমিল্লা"));
        assertEquals(Arrays.asList("বনাম", "সিলেট সিক্সার্স", "ভেন্যুঃ মিরপুর, ঢাকা"), row.subList(3, 6));
        assertEquals(R.drawable.comillavictorians, image(first, R.id.firstTeamImg));

        // Scrolling to position 46, the last of the 47 items, puts that row on screen as the last
        // child, where the play-off sides are named by the qualifier results.
        fixture.scrollToPosition(46);
        idle();
        List<String> last = texts(fixture.getChildAt(fixture.getChildCount() - 1));
        assertTrue(last.containsAll(Arrays.asList("প্রথম কোয়ালিফায়ার জয়ী", "দ্বিতীয় কোয়ালিফায়ার জয়ী", "ফাইনাল (রিজার্ভ ডে)")));
    }

    @Test
    public void teamOpensItsOwnPlayers() {
        MainActivity main = open(4);
        RecyclerView teams = (RecyclerView) main.findViewById(R.id.rvTeam);
        idle();
        // Row 1 and row 0 open lists with different first players, which shows each team opens its
        // own players.
        assertEquals(7, teams.getAdapter().getItemCount());
        assertTrue(texts(teams.getChildAt(1)).get(0).startsWith("কুমিল্লা"));

        // The click pushes a PlayerFragment and puts the team name in the action bar title.
        teams.getChildAt(1).performClick();
        idle();
        assertTrue(MainActivity.fragmentStack.lastElement() instanceof PlayerFragment);
        assertTrue(main.getActionBar().getTitle().toString().startsWith("কুমিল্লা"));
        RecyclerView players = (RecyclerView) MainActivity.fragmentStack.lastElement().getView().findViewById(R.id.listView);
        idle();
        assertEquals(22, players.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Tamim Iqbal"), texts(players.getChildAt(0)));
        assertEquals(R.drawable.tamim_iqbal, image(players.getChildAt(0), R.id.playerImage));

        // After Back the team list is current again; tapping row 0 must show that team's first
        // player, not row 1's.
        main.onBackPressed();
        idle();
        teams.getChildAt(0).performClick();
        idle();
        // Looked up again because the new PlayerFragment has its own view and list.
        players = (RecyclerView) MainActivity.fragmentStack.lastElement().getView().findViewById(R.id.listView);
        idle();
        assertEquals(Arrays.asList("Shommo Sarkar"), texts(players.getChildAt(0)));
        assertEquals(R.drawable.shommo, image(players.getChildAt(0), R.id.playerImage));
    }
}
