/*
 * Drives the news section end to end: the list loads ten items per request and fetches more when
 * pulled up at the bottom, an item's details show counts, comments and replies, and likes,
 * comments, replies, votes and shares change what the backend keeps. Every request URL queued on
 * the Volley queue is recorded in sent, so tests count calls per path with sent(path). openNews
 * starts the activity and installs that listener, so each test calls it first; it also sets
 * activity and can sign user 1 in. The row, count, text and click helpers all read the fragment on
 * top of MainActivity.fragmentStack.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.NewsListAdapter;
import com.fensadex.cricketbangladeshbplbanglalivescore.adapter.NewsListAdapterNew;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaSignInFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.NewsDetailsFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.model.NewsItems;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News: the list with paging at the bottom, a news item with its comments and replies, and the
 * actions on it, against the backend stand-in (news 101-125, newest first; 101 is liked by users
 * 1-3 and has a comment by user 2, liked by user 1 and answered by user 1, and one by user 3).
 */
public class NewsTest extends AppTest {

    /**
     * Set by openNews for each test.
     */
    MainActivity activity;
    /**
     * URLs of every request queued after openNews, in order and for every path.
     */
    final List<String> sent = new ArrayList<>();

    @Test
    public void listPagesAtTheBottomAndOpensAnItem() {
        RecyclerView list = openNews(false);
        assertEquals("শ্রীলঙ্কার বিপক্ষে ১৬৫ রানের লড়াকু সংগ্রহ বাংলাদেশের", title(list, 0));

        // Reaching 20 rows means one more page of ten was fetched; item 12 lies in that second
        // page.
        pullUp(list, 20);
        openItem(list, 12);
        assertEquals("নতুন ব্যাটিং কোচ পেল বাংলাদেশ", text(R.id.tv_detailsNewsTitle));

        activity.onBackPressed(); // the list reloads from its first page
        // Three /newslist requests: the first page, the second page and the reload after Back,
        // which brings the list back to ten rows.
        waitFor("the list again", () -> list.isShown() && sent("/newslist") == 3
                && !ConnectionDetector.ballDialog.isShowing() && list.getAdapter().getItemCount() == 10);
        assertEquals("শ্রীলঙ্কার বিপক্ষে ১৬৫ রানের লড়াকু সংগ্রহ বাংলাদেশের", title(list, 0));
    }

    @Test
    public void pagingStopsAtTheEndOfTheNews() {
        RecyclerView list = openNews(false);
        // The pull to 25 brings only the last five items; a further pull must send no request, so
        // the count stays at three and the spinner stops.
        pullUp(list, 20);
        pullUp(list, 25);
        assertEquals("নতুন মৌসুমে জাতীয় লিগের পর্দা উঠছে", title(list, 24));

        pullUp(list, 25);
        assertEquals(3, sent("/newslist"));
        assertFalse(((SwipyRefreshLayout) list.getParent()).isRefreshing());
    }

    @Test
    public void itemShowsItsCommentsAndReplies() {
        openItem(openNews(false), 0);
        View details = top().getView();
        // News 101's counts: three likes, two comments and one share.
        assertEquals("৩", text(R.id.tv_detailsNewsLike));
        assertEquals("২", text(R.id.tv_detailsNewsComment));
        assertEquals("১", text(R.id.tv_detailsNewsShare));
        assertTrue(shows(details, "হৃদয় দারুণ খেলেছে!"));
        assertTrue(shows(details, "সুমাইয়া আক্তার"));
        assertTrue(shows(details, "একদম ঠিক, শেষ ওভারগুলো চমৎকার।"));
        assertTrue(shows(details, "আরও ২০ রান হলে ভালো হতো।"));
        assertEquals("১", count(0, R.id.tvNewsCommentLike));
    }

    @Test
    public void actionsChangeWhatTheServerKeeps() {
        openItem(openNews(true), 3); // news 104: no likes, comments or shares
        click(R.id.linLayoutLike);
        // A signed-in like updates the count once the server answers.
        waitFor("the like", () -> text(R.id.tv_detailsNewsLike).equals("১"));

        // An empty comment is stopped on the device with an alert, and no request is sent.
        click(R.id.tvPostNewsComment);
        assertEquals("দয়া করে আগে কিছু লিখুন", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, sent("/postnewscomments"));
        EditText comment = (EditText) top().getView().findViewById(R.id.etNewsComment);
        comment.setText(" "); // the server refuses a blank comment
        click(R.id.tvPostNewsComment);
        // The blank comment is sent once and refused, and the post button must take taps again
        // afterwards.
        waitFor("the post button after the refusal", () -> sent("/postnewscomments") == 1 && postable(top().getView()));
        comment.setText("দারুণ খবর");
        click(R.id.tvPostNewsComment);
        // After a successful post, the comment count reads one and the new text shows.
        waitFor("the comment", () -> text(R.id.tv_detailsNewsComment).equals("১") && shows(top().getView(), "দারুণ খবর"));

        ((EditText) row(0, 0).findViewById(R.id.etSubComment)).setText("ধন্যবাদ");
        // The reply is followed by a reload of the item, so /newsdetails must be sent more often
        // than the count taken before the tap.
        int reloads = sent("/newsdetails");
        row(0, 0).findViewById(R.id.tvPostSubComment).performClick();
        waitFor("the reply and the reload after it", () -> sent("/newsdetails") > reloads
                && !ConnectionDetector.ballDialog.isShowing() && shows(top().getView(), "ধন্যবাদ"));

        // Share opens a dialog whose share button raises the share count to one.
        click(R.id.linLayoutShare);
        waitFor("the share dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvShare) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShare).performClick();
        waitFor("the share", () -> text(R.id.tv_detailsNewsShare).equals("১"));
    }

    @Test
    public void guestIsSentToSignInAndComesBackToTheItem() {
        RecyclerView list = openNews(false);
        openItem(list, 0);
        // The list was opened signed out, so Like pushes the sign-in screen instead of sending a
        // request.
        click(R.id.linLayoutLike);
        idle();
        assertTrue(top() instanceof CricketAddaSignInFragment);

        View signIn = top().getView();
        ((EditText) signIn.findViewById(R.id.etSignInEmail)).setText("rakib@example.com");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("123456");
        // Signing in returns to the same news item, not to the list.
        signIn.findViewById(R.id.tvSignIn).performClick();
        waitFor("the news item again", () -> top() instanceof NewsDetailsFragment
                && text(R.id.tv_detailsNewsTitle).equals("শ্রীলঙ্কার বিপক্ষে ১৬৫ রানের লড়াকু সংগ্রহ বাংলাদেশের"));
        click(R.id.linLayoutLike); // user 1 liked news 101 already
        assertEquals("আপনি আগেই পোস্টটি লাইক করেছেন", ShadowToast.getTextOfLatestToast());
        // The repeated like is refused on the device with a toast, and no /newslike request is
        // sent.
        assertEquals(0, sent("/newslike"));

        // Back from the item leads to the news list, not to the sign-in screen.
        activity.onBackPressed();
        idle();
        assertTrue(list.isShown());
    }

    @Test
    public void aCommentVoteIsOneLikeOrOneDislike() {
        openItem(openNews(true), 0);
        row(0, -1).findViewById(R.id.linLayoutNewsCommentLike).performClick(); // user 1 liked it already
        // No request is sent for the repeated like.
        assertEquals(0, sent("/newscommentlike"));

        // Disliking the same comment moves the vote: its dislikes become one and its likes drop to
        // zero.
        row(0, -1).findViewById(R.id.linLayoutNewsCommentDislike).performClick();
        waitFor("the dislike", () -> count(0, R.id.tvNewsCommentDislike).equals("১"));
        assertEquals("০", count(0, R.id.tvNewsCommentLike));

        // Liking the second comment leaves its existing dislike and the first comment's dislike as
        // they were.
        row(1, -1).findViewById(R.id.linLayoutNewsCommentLike).performClick();
        waitFor("the like", () -> count(1, R.id.tvNewsCommentLike).equals("১"));
        assertEquals("১", count(1, R.id.tvNewsCommentDislike));
        assertEquals("১", count(0, R.id.tvNewsCommentDislike));

        // the first comment's row, reused for the second as when scrolled, votes for the second
        View reused = NewsDetailsFragment.adapter.getGroupView(1, true, row(0, -1), null);
        reused.findViewById(R.id.linLayoutNewsCommentDislike).performClick();
        // The reused row must act on group 1, not on the group it was first bound to, so only the
        // second comment's dislikes grow to two.
        waitFor("the dislike through the reused row", () -> count(1, R.id.tvNewsCommentDislike).equals("২"));
        assertEquals("১", count(0, R.id.tvNewsCommentDislike));
    }

    @Test
    public void aReplyIsPostedFromItsOwnRow() {
        openItem(openNews(true), 0); // each of its two comments has a reply row with a post button
        View first = row(0, 0);
        ((EditText) first.findViewById(R.id.etSubComment)).setText("ঠিক বলেছেন");
        first.findViewById(R.id.tvPostSubComment).performClick();
        // The tapped row's post button stops taking taps while its request runs, but the other
        // comment's reply button stays usable.
        assertFalse(postable(first));
        assertTrue(postable(row(1, 0)));
        // Two /newsdetails requests: the first open and the reload after the reply.
        waitFor("the reply", () -> sent("/newsdetails") == 2 && !ConnectionDetector.ballDialog.isShowing()
                && shows(top().getView(), "ঠিক বলেছেন"));
    }

    @Test
    public void aFailedRequestCanBeMadeAgain() {
        RecyclerView list = openNews(true);
        // With the server stopped, the pull to 10 rows only waits for the failed request's dialog
        // to close, since the list already holds ten.
        BackendServer.stop();
        pullUp(list, 10); // the second page fails, and its loading dialog goes
        BackendServer.startOnce();
        // After BackendServer.startOnce() the same pull succeeds and the list reaches 20.
        pullUp(list, 20);

        openItem(list, 3);
        BackendServer.stop();
        ((EditText) top().getView().findViewById(R.id.etNewsComment)).setText("দারুণ খবর");
        click(R.id.tvPostNewsComment);
        // A failed comment post must leave the post button usable.
        waitFor("the post button after the failure", () -> postable(top().getView()));
    }

    @Test
    public void aDateWithoutItsTimeKeepsToItsOwnRow() {
        RecyclerView list = openNews(false);
        // Three dates: the first and the last with '*' between day and time, the middle one
        // without.
        ArrayList<NewsItems> news = new ArrayList<>();
        for (String date : new String[] {"১৬ ডিসেম্বর*১৮:০০", "আজ", "১৭ ডিসেম্বর*২০:৪১"}) {
            NewsItems item = new NewsItems();
            item.news_date_time = date;
            news.add(item);
        }
        ((NewsListAdapterNew) list.getAdapter()).SetValue(news);
        list.scrollToPosition(2);
        idle();
        assertEquals("১৭ ডিসেম্বর\n২০:৪১", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.tvNewsDateTime));

        NewsListAdapter rows = new NewsListAdapter(activity, news); // its row 0 is an ad
        // Row 1 is drawn before row 2, so anything its time-less date left behind would show in
        // row 2.
        rows.getView(1, null, list);
        assertEquals("১৭ ডিসেম্বর\n২০:৪১", text(rows.getView(2, null, list), R.id.tvNewsDateTime));
    }

    // ---------------------------------------------------------------- helpers

    private RecyclerView openNews(boolean signedIn) {
        activity = startMain();
        if (signedIn) {
            MainActivity.editor.putBoolean("login_status", true).putString("user_id", "1").commit();
        }
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.add(request.getUrl());
            }
        });
        ((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, 3, 3);
        idle();
        RecyclerView list = (RecyclerView) top().getView().findViewById(R.id.recycler_view);
        waitFor("the first page of news", () -> list.getAdapter().getItemCount() == 10);
        return list;
    }

    /** Scrolls to the last row, drags up at the bottom until the list holds rows rows. */
    private void pullUp(RecyclerView list, int rows) {
        // Starting from the last row lets the layout take the upward drag as a pull at the bottom.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        SwipyRefreshLayout swipy = (SwipyRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The gesture starts 10 px above the bottom and moves up 60 px in each of ten steps, 600
        // px in all, with the finger lifted at 120 ms.
        float x = swipy.getWidth() / 2f, y = swipy.getHeight() - 10;
        swipy.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            swipy.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        swipy.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        // The spinner reports the pull when its view animation ends, which Robolectric doesn't draw.
        try {
            // onAnimationEnd is protected on View, so it is invoked reflectively on every child of
            // the layout, the spinner among them.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < swipy.getChildCount(); i++) {
                end.invoke(swipy.getChildAt(i));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Done when the count equals rows and the loading dialog is gone; for a failing request,
        // rows must equal the current count.
        waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows && !ConnectionDetector.ballDialog.isShowing());
    }

    private void openItem(RecyclerView list, int position) {
        // Scrolling then idling creates the holder at position before it is clicked.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        // Waits for the pushed details fragment to fill in its title.
        waitFor("the news item", () -> top() instanceof NewsDetailsFragment && !text(R.id.tv_detailsNewsTitle).isEmpty());
    }

    private static String title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvNewsTitle)).getText().toString();
    }

    private static Fragment top() {
        return MainActivity.fragmentStack.lastElement();
    }

    private static String text(int id) {
        return text(top().getView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the comment or reply post button under root takes a tap. */
    private static boolean postable(View root) {
        View post = root.findViewById(R.id.tvPostNewsComment);
        // The details screen has the main comment button, while a reply row has its own, so the
        // first one found under root is checked.
        return (post != null ? post : root.findViewById(R.id.tvPostSubComment)).isClickable();
    }

    private static void click(int id) {
        top().getView().findViewById(id).performClick();
    }

    /** A comment's row (child -1) or one of its reply rows. */
    private static View row(int group, int child) {
        ExpandableListView comments = (ExpandableListView) top().getView().findViewById(R.id.lvNewsComments);
        // Packed positions turn a group or child into the flat list index; subtracting the first
        // visible position gives the on-screen child, so an off-screen row yields null.
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        return comments.getChildAt(comments.getFlatListPosition(packed) - comments.getFirstVisiblePosition());
    }

    private static String count(int group, int id) {
        return ((TextView) row(group, -1).findViewById(id)).getText().toString();
    }

    private int sent(String path) {
        int n = 0;
        for (String url : sent) {
            // Matching is by suffix, so any host or prefix before the path counts, while a query
            // string after it would not.
            n += url.endsWith(path) ? 1 : 0;
        }
        return n;
    }
}
