package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.PlayerRankingFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.TeamRankingOnedayFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.TeamRankingTestFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rankings: the drawer's Ranking section opens player rankings by role with T20/Test/ODI tabs
 * (/rankplayer) and team rankings by format (/rankteam).
 */
public class RankingTest extends AppTest {

    private MainActivity openRanking() {
        MainActivity main = startMain();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 1, 1);
        idle();
        return main;
    }

    /** The texts of the first row of the list with the given id on the top screen (its shown tab if it has tabs). */
    private static List<String> firstRow(int listId) {
        ListView[] list = new ListView[1];
        waitFor("ranking rows", () -> {
            Fragment top = MainActivity.fragmentStack.lastElement();
            View view = top.getView();
            for (Fragment tab : top.getChildFragmentManager().getFragments()) {
                if (tab.getUserVisibleHint()) {
                    view = tab.getView();
                }
            }
            list[0] = (ListView) view.findViewById(listId);
            return list[0].getChildCount() > 0;
        });
        return texts(list[0].getChildAt(0));
    }

    @Test
    public void playerRankingsFollowRoleAndFormat() {
        MainActivity main = openRanking();
        main.findViewById(R.id.ivRankingBatsman).performClick();
        idle();
        assertTrue(MainActivity.fragmentStack.lastElement() instanceof PlayerRankingFragment);
        // The pager opens on Test: batsmen, best rating first: rank, name, matches, rating.
        assertEquals(Arrays.asList("১", "জো রুট", "১৫০", "৮৯৫"), firstRow(R.id.listPlayerRanking));

        ((ViewPager) main.findViewById(R.id.vpPlayerRankingSwipePager)).setCurrentItem(0);
        idle();
        assertEquals("ট্রাভিস হেড", firstRow(R.id.listPlayerRanking).get(1));

        main.onBackPressed();
        idle();
        main.findViewById(R.id.ivRankingBowler).performClick();
        idle();
        assertEquals("জসপ্রীত বুমরাহ", firstRow(R.id.listPlayerRanking).get(1));
    }

    @Test
    public void teamRankingsFollowFormat() {
        MainActivity main = openRanking();
        main.findViewById(R.id.tvRankingTest).performClick();
        idle();
        assertTrue(MainActivity.fragmentStack.lastElement() instanceof TeamRankingTestFragment);
        // Test: Australia first, with matches, points and rating.
        assertEquals(Arrays.asList("অস্ট্রেলিয়া", "২৮", "৩৫৩৪", "১২৬"), firstRow(R.id.listTeamRanking));

        main.onBackPressed();
        idle();
        main.findViewById(R.id.tvRankingOneday).performClick();
        idle();
        assertTrue(MainActivity.fragmentStack.lastElement() instanceof TeamRankingOnedayFragment);
        assertEquals(Arrays.asList("ভারত", "৪০", "৪৮২০", "১২১"), firstRow(R.id.listTeamRanking));
        assertEquals("ওয়ানডে দল র‍্যাংকিং", main.getActionBar().getTitle());
    }
}
