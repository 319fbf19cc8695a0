/*
 * Checks that unpaid users see the ad banner and can start a purchase, and that a bought plan
 * removes the banner and shows that plan as chosen; it also checks the follow-team alert options.
 * Drawer rows are opened by position through openSection. markPurchased writes into the billing
 * library's private purchase cache by reflection. A later startMain then reads that cache as if
 * the store had reported the purchase. The tests read static state on MainActivity (fragmentStack,
 * adView, billingProcessor) and the RemoveAdFragment.isThreeMonths flag.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.FollowTeamFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.RemoveAdFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.AdPermission;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Remove ads: the banner shows while unpaid and a plan is offered; once a plan is bought (arranged
 * here, among the tests, in the billing library's purchase cache) the banner is gone and the plan shows.
 * Follow team: its alert options show.
 */
public class RemoveAdTest extends AppTest {

    /**
     * The row position is passed as the item id as well.
     */
    private static void openSection(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, position, position);
        // Lets the fragment transaction finish, so callers can read fragmentStack.lastElement()
        // straight after this returns.
        idle();
    }

    /** Test-only: records a bought product in the billing library's own cache, as a store purchase would. */
    private static void markPurchased(String productId) throws Exception {
        // Relies on the library's private field name; the lookup throws NoSuchFieldException if
        // that name differs.
        Field cache = BillingProcessor.class.getDeclaredField("cachedProducts");
        cache.setAccessible(true);
        // Reads the cache of the current MainActivity.billingProcessor, so the app must have been
        // started once before this is called.
        Object cachedProducts = cache.get(MainActivity.billingProcessor);
        Method put = cachedProducts.getClass().getDeclaredMethod("put", String.class, String.class, String.class);
        put.setAccessible(true);
        // Stores a purchase record whose JSON holds only the productId key, with the same id as
        // the cache key.
        put.invoke(cachedProducts, productId, "{\"productId\":\"" + productId + "\"}", "");
    }

    @Test
    public void unpaidShowsTheBannerAndStartsAPurchase() {
        MainActivity main = startMain();
        assertTrue(AdPermission.isAdPermit());
        LinearLayout adLayout = (LinearLayout) main.findViewById(R.id.linLayoutAd);
        assertSame(MainActivity.adView, adLayout.getChildAt(0));
        assertTrue(MainActivity.adView.isShown());

        // Row 10 opens the remove-ad screen, which starts with the one-week plan checked.
        openSection(main, 10);
        View screen = MainActivity.fragmentStack.lastElement().getView();
        assertTrue(((RadioButton) screen.findViewById(R.id.rbOneWeekAd)).isChecked());
        ((RadioButton) screen.findViewById(R.id.rbSixMonthAd)).performClick();
        // Clears the flag first, so the assertion after the click proves the subscribe click set
        // it, not an earlier test.
        RemoveAdFragment.isThreeMonths = false;
        ((Button) screen.findViewById(R.id.btnSubscribe)).performClick();
        assertTrue(RemoveAdFragment.isThreeMonths);
        // The click only starts a purchase; nothing completes it, so the three-month product is
        // still not bought.
        assertFalse(MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.threemonthsremovead"));
    }

    @Test
    public void boughtPlanHidesTheBannerAndShowsThePlan() throws Exception {
        // This first start creates the billing processor that markPurchased writes into; the
        // second start then sees the purchase.
        startMain();
        markPurchased("com.dream71.cricketbangladesh.onemonthremovead");

        MainActivity main = startMain();
        assertFalse(AdPermission.isAdPermit());
        // No child views means the banner was never added to its layout.
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.linLayoutAd)).getChildCount());

        openSection(main, 10);
        View screen = MainActivity.fragmentStack.lastElement().getView();
        assertTrue(((RadioButton) screen.findViewById(R.id.rbOneMonthAd)).isChecked());
        // The subscribe button cannot be clicked while a plan is already bought.
        assertFalse(screen.findViewById(R.id.btnSubscribe).isClickable());
    }

    @Test
    public void followTeamShowsItsAlertOptions() {
        MainActivity main = startMain();
        // Row 8 of the drawer opens the follow-team screen.
        openSection(main, 8);
        assertTrue(MainActivity.fragmentStack.lastElement() instanceof FollowTeamFragment);
        View screen = MainActivity.fragmentStack.lastElement().getView();
        assertTrue(screen.findViewById(R.id.cbFollowTeamMatchRemainder).isShown());
        assertTrue(screen.findViewById(R.id.tvFollowTeamMatchRemainder).isShown());
        // The third-wicket checkbox is only checked for its type, not for whether it is shown.
        assertTrue(screen.findViewById(R.id.cbTeamWicket3) instanceof CheckBox);
    }
}
