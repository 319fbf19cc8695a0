/*
 * Robolectric tests of the Cricket Adda screens as a signed-in user. They cover paging of the post
 * list and the two ranked tabs; likes, dislikes, comments, replies and shares on a post's details;
 * publishing text, gallery and camera posts; and failures that must hand the tapped button back.
 * openAdda writes the login prefs straight into MainActivity's editor instead of signing in.
 * showTab switches the ViewPager, finds the child fragment of the requested type and returns its
 * list once an adapter is set. Rows and counts are read back through adapters and views, and
 * waitFor covers every asynchronous request.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaImagePreviewFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaPostDetailsFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaPostListFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaSignInFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaTopPostListFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaTopPostThisWeekFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cricket Adda as user 1 of the seed: the post list with paging and the top tabs, a post's details
 * with its actions, and publishing text and image posts, against the backend stand-in.
 */
public class CricketAddaTest extends AppTest {

    /**
     * Descriptions of posts already on the server, named by id; the order checks compare each
     * row's rendered text against them.
     */
    static final String P201 = "আজ শ্রীলঙ্কাকে হারাবেই টাইগাররা!", P202 = "মিরপুরে আজকের গ্যালারি",
            P203 = "মুশফিকের ব্যাটিং দেখে মন ভরে গেল।", P209 = "বিপিএলে এবার কোন দলকে সমর্থন করছেন?",
            P211 = "গত বছরের সেরা ম্যাচ কোনটি ছিল?", P212 = "নতুন মৌসুমের অপেক্ষায় আছি।";

    /**
     * Set by startMain in each test and read by every helper below.
     */
    MainActivity activity;

    /** Starts the app with user 1 signed in (the prefs UserLoginRegistration writes) and opens Cricket Adda. */
    ListView openAdda() {
        activity = startMain();
        // commit writes the prefs synchronously, so displayView(9) on the next line already sees a
        // signed-in user and opens the posts rather than sign-in.
        MainActivity.editor.putBoolean("login_status", true).putString("user_id", "1").putString("user_name", "রাকিব হাসান")
                .putString("user_image_url", "http://api.example:3000/images/u1.png").commit();
        activity.displayView(9);
        idle();
        // Tab 0 holds the main post list.
        return showTab(0, CricketAddaPostListFragment.class, R.id.lvPost);
    }

    ListView showTab(int tab, Class<? extends Fragment> type, int listId) {
        ((ViewPager) activity.findViewById(R.id.vpCricketAdda)).setCurrentItem(tab, false);
        idle();
        ListView list = null;
        // Searches the child fragments of the top screen; the last one of the requested type
        // supplies the list.
        for (Fragment f : MainActivity.fragmentStack.peek().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                list = (ListView) f.getView().findViewById(listId);
            }
        }
        // Copied into an effectively final local so the lambda below can read it.
        ListView shown = list;
        // Waits until the tab's list has an adapter; counting rows before then would have nothing
        // to read.
        waitFor("tab " + tab, () -> shown.getAdapter() != null);
        return shown;
    }

    /** The texts of a post list's posts, row by row. */
    static List<String> posts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through getView with no recycled view, so rows outside the
            // laid-out area are read too.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvPostDesc)).getText().toString());
        }
        return out;
    }

    View details() {
        // findViewById gives null while no post details are on screen, which is why the waits
        // check for null before reading.
        return activity.findViewById(R.id.scrollPostDetails);
    }

    String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The comment list's shown rows holding the view id: comment headers or reply boxes. */
    List<View> rows(int id) {
        // Only the laid-out children of the comment list are scanned, so the result is in
        // on-screen order and leaves out rows scrolled away.
        ViewGroup comments = (ViewGroup) details().findViewById(R.id.lvPostComments);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < comments.getChildCount(); i++) {
            View view = comments.getChildAt(i).findViewById(id);
            // A row can contain the id but keep it hidden, such as a reply box not shown, and
            // those rows are skipped.
            if (view != null && view.isShown()) {
                out.add(comments.getChildAt(i));
            }
        }
        return out;
    }

    @Test
    public void postListPagesToItsEndAndTopTabsRankByLikes() throws InterruptedException {
        activity = startMain();
        activity.displayView(9);
        idle();
        // Without the login prefs, drawer item 9 opens sign-in first.
        assertTrue("a guest signs in first", MainActivity.fragmentStack.peek() instanceof CricketAddaSignInFragment);

        ListView lvPost = openAdda();
        // The first page holds 10 rows, and P201 is at the top.
        assertEquals(10, lvPost.getAdapter().getCount());
        assertEquals(P201, posts(lvPost).get(0));
        // Selecting the last row, index 9, loads the next page; it adds 2 rows, 12 in total, with
        // P212 last.
        lvPost.setSelection(9);
        waitFor("the second page", () -> lvPost.getAdapter().getCount() == 12);
        assertEquals(P212, posts(lvPost).get(11));
        // Selecting the last row ten more times, idling and sleeping each time, must not load a
        // third page: the count stays 12 and only two responses are logged under "Post List
        // Response".
        for (int i = 0; i < 10; i++) {
            lvPost.setSelection(11);
            idle();
            Thread.sleep(20);
        }
        assertEquals(12, lvPost.getAdapter().getCount());
        assertEquals("two pages, none asked past the end", 2, ShadowLog.getLogsForTag("Post List Response").size());

        List<String> top = posts(showTab(1, CricketAddaTopPostListFragment.class, R.id.lvTopPost));
        // Only the first six rows of the all-time tab are compared, in this order; the weekly tab
        // must rank its four and leave out P211 and P212.
        assertEquals(Arrays.asList(P201, P203, P209, P211, P212, P202), top.subList(0, 6));
        List<String> week = posts(showTab(2, CricketAddaTopPostThisWeekFragment.class, R.id.lvTopPost));
        assertEquals(Arrays.asList(P201, P203, P209, P202), week.subList(0, 4));
        assertFalse(week.contains(P211) || week.contains(P212));

        // Going back to tab 0 shows the list reloaded from its first page, 10 rows rather than the
        // 12 paged in before.
        ListView again = showTab(0, CricketAddaPostListFragment.class, R.id.lvPost);
        assertEquals("the first page again", 10, again.getAdapter().getCount());
        assertEquals(P201, posts(again).get(0));
    }

    @Test
    public void loadMoreAfterANetworkErrorAsksForThatPageAgain() {
        ListView lvPost = openAdda();
        // With the server stopped the second-page request fails, and the test detects the failure
        // through a log under the place_tag tag.
        BackendServer.stop();
        lvPost.setSelection(9);
        waitFor("the second page to fail", () -> !ShadowLog.getLogsForTag("place_tag").isEmpty());
        // After a restart, scrolling to the top and back to row 9 must ask for page two again, so
        // the list reaches 12 rows ending with P212.
        BackendServer.startOnce();
        lvPost.setSelection(0);
        idle();
        lvPost.setSelection(9);
        waitFor("the second page", () -> lvPost.getAdapter().getCount() == 12);
        assertEquals(P212, posts(lvPost).get(11));
    }

    @Test
    public void topTabsWithNoPostsYetAreEmpty() throws Exception {
        // Reseeds with an empty posts list before the app starts, so both ranked tabs must load
        // with zero rows.
        reseedWithEmpty("posts");
        activity = startMain();
        // The login flag and user id alone are enough to open the posts screen here.
        MainActivity.editor.putBoolean("login_status", true).putString("user_id", "1").commit();
        activity.displayView(9);
        idle();
        assertEquals(0, showTab(1, CricketAddaTopPostListFragment.class, R.id.lvTopPost).getAdapter().getCount());
        assertEquals(0, showTab(2, CricketAddaTopPostThisWeekFragment.class, R.id.lvTopPost).getAdapter().getCount());
    }

    @Test
    public void postDetailsLikeDislikeCommentReplyCommentVotesShare() {
        openAdda().performItemClick(null, 0, 0);
        waitFor("post 201", () -> details() != null && shown(details(), R.id.tvPostDetailsPostDesc).equals(P201));
        // Counts are shown in Bengali digits: post 201 starts with 2 likes and 0 dislikes.
        assertEquals("২", shown(details(), R.id.tvPostDetailsLike));
        assertEquals("০", shown(details(), R.id.tvPostDetailsDislike));

        details().findViewById(R.id.linLayoutPostLike).performClick();
        // The like sound starts at once on the tap, before the server answers.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MainActivity.mp).getState());
        waitFor("the like", () -> shown(details(), R.id.tvPostDetailsLike).equals("৩"));
        // Pausing the sound lets the check after the dislike show that a dislike does not start it
        // again.
        MainActivity.mp.pause();
        details().findViewById(R.id.linLayoutPostDislike).performClick();
        waitFor("the dislike", () -> shown(details(), R.id.tvPostDetailsDislike).equals("১"));
        // The dislike also takes the likes from 3 back to 2.
        assertEquals("the dislike replaced the like", "২", shown(details(), R.id.tvPostDetailsLike));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(MainActivity.mp).getState());

        ((EditText) details().findViewById(R.id.etPostComment)).setText("দারুণ খেলা");
        details().findViewById(R.id.tvPostComment).performClick();
        // The comment count goes from 1 to 2, and the new comment becomes the first header row.
        waitFor("the comment", () -> shown(details(), R.id.tvPostDetailsComment).equals("২"));
        assertEquals("দারুণ খেলা", shown(rows(R.id.linLayoutNewsCommentLike).get(0), R.id.tvComment));

        // With the new comment listed first, reply box 1 sits under the older comment.
        View underOlder = rows(R.id.layoutPost).get(1);
        ((EditText) underOlder.findViewById(R.id.etSubComment)).setText("একমত");
        underOlder.findViewById(R.id.tvPostSubComment).performClick();
        waitFor("the reply", () -> rows(R.id.layoutComment).size() == 2);
        assertEquals("একমত", shown(rows(R.id.layoutComment).get(1), R.id.tvSubcommentDetails));

        // The user's own comment, the first header, gets a like with the sound; the older one gets
        // a dislike, which must leave its likes at 0 and the sound paused.
        View mine = rows(R.id.linLayoutNewsCommentLike).get(0);
        mine.findViewById(R.id.linLayoutNewsCommentLike).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MainActivity.mp).getState());
        waitFor("the comment like", () -> shown(rows(R.id.linLayoutNewsCommentLike).get(0), R.id.tvNewsCommentLike).equals("১"));
        MainActivity.mp.pause();
        rows(R.id.linLayoutNewsCommentLike).get(1).findViewById(R.id.linLayoutNewsCommentDislike).performClick();
        waitFor("the comment dislike", () -> shown(rows(R.id.linLayoutNewsCommentLike).get(1), R.id.tvNewsCommentDislike).equals("১"));
        assertEquals("০", shown(rows(R.id.linLayoutNewsCommentLike).get(1), R.id.tvNewsCommentLike));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(MainActivity.mp).getState());

        // Sharing opens a dialog whose tvShare button sends the share, after which the post's
        // share count shows 1.
        details().findViewById(R.id.linLayoutPostShare).performClick();
        waitFor("the share dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tvShare) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShare).performClick();
        waitFor("the share", () -> shown(details(), R.id.tvPostDetailsShare).equals("১"));
    }

    @Test
    public void commentRowsActOnTheirOwnComment() {
        openAdda().performItemClick(null, 0, 0);
        waitFor("post 201", () -> details() != null && shown(details(), R.id.tvPostDetailsPostDesc).equals(P201));
        // Two comments are added, taking the count from 1 to 2 and then 3; each is awaited before
        // the next so the exact count check holds.
        for (String count : new String[] {"২", "৩"}) {
            ((EditText) details().findViewById(R.id.etPostComment)).setText("মন্তব্য " + count);
            details().findViewById(R.id.tvPostComment).performClick();
            waitFor("comment " + count, () -> shown(details(), R.id.tvPostDetailsComment).equals(count));
        }

        // Reply boxes follow the comments newest first, so box 0 is under the last comment added
        // and box 2 under the oldest.
        List<View> replyBoxes = rows(R.id.layoutPost);
        ((EditText) replyBoxes.get(0).findViewById(R.id.etSubComment)).setText("একমত");
        // Sending from a different box than the one typed in must be refused with the empty-text
        // alert, so each box reads only its own field.
        replyBoxes.get(2).findViewById(R.id.tvPostSubComment).performClick();
        assertEquals("the reply typed under another comment is not sent", "দয়া করে আগে কিছু লিখুন",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        replyBoxes.get(0).findViewById(R.id.tvPostSubComment).performClick();
        waitFor("the reply under the newest comment", () -> rows(R.id.layoutComment).size() == 2);
        assertEquals("একমত", shown(rows(R.id.layoutComment).get(0), R.id.tvSubcommentDetails));

        // Folding the newest comment's replies hands its header views to other comments.
        ExpandableListView comments = (ExpandableListView) details().findViewById(R.id.lvPostComments);
        // Clicking group 0 folds the newest comment's replies, and the list rebinds its header
        // views; the like on header 1 must still land on the comment shown there, the first one
        // added.
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        idle();
        rows(R.id.linLayoutNewsCommentLike).get(1).findViewById(R.id.linLayoutNewsCommentLike).performClick();
        waitFor("the like", () -> shown(rows(R.id.linLayoutNewsCommentLike).get(1), R.id.tvNewsCommentLike).equals("১"));
        assertEquals("মন্তব্য ২", shown(rows(R.id.linLayoutNewsCommentLike).get(1), R.id.tvComment));
    }

    /**
     * Opens the attachment dialog, taps the given source, answers the activity it started with
     * RESULT_OK and the given data, and expects the attachment label to end in .png.
     */
    void attach(int source, Intent result) {
        activity.findViewById(R.id.ivAttachment).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
        assertTrue(shown(activity.getWindow().getDecorView(), R.id.tvAttachment).endsWith(".png"));
    }

    @Test
    public void publishTextGalleryAndCameraPosts() throws Exception {
        ListView lvPost = openAdda();
        View post = activity.findViewById(R.id.linLayoutPost);
        post.performClick();
        assertEquals("দয়া করে কিছু লিখুন অথবা ছবি আপলোড করুন...",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue("an empty post is not sent", post.isClickable());

        EditText etPost = (EditText) activity.findViewById(R.id.etPost);
        etPost.setText("আজ মিরপুরে যাচ্ছি");
        post.performClick();
        // A new post goes to the top of the list, so each publish is checked at row 0.
        waitFor("the text post first", () -> posts(lvPost).get(0).equals("আজ মিরপুরে যাচ্ছি"));

        byte[] png = Files.readAllBytes(Paths.get("stubs/server/images/u1.png"));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The gallery path reads the PNG through the content resolver for this URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        attach(R.id.ivAttachmentUpload, new Intent().setData(picked));
        etPost.setText("গ্যালারির ছবি");
        post.performClick();
        waitFor("the gallery post first", () -> posts(lvPost).get(0).equals("গ্যালারির ছবি"));

        // The camera path returns a 48 by 32 bitmap in the data extra, and no text is typed for
        // it.
        attach(R.id.ivAttachmentCapture, new Intent().putExtra("data", Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888)));
        post.performClick();
        // The camera post has no text, so the wait is on the gallery post moving to row 1; row 0
        // must then show an image and hide the description.
        waitFor("the camera post first", () -> posts(lvPost).get(1).equals("গ্যালারির ছবি"));
        View cameraPost = lvPost.getAdapter().getView(0, null, lvPost);
        assertEquals(View.VISIBLE, cameraPost.findViewById(R.id.ivPostImage).getVisibility());
        assertEquals(View.GONE, cameraPost.findViewById(R.id.tvPostDesc).getVisibility());

        lvPost.performItemClick(null, 1, 1);
        waitFor("the gallery post's details", () -> details() != null && shown(details(), R.id.tvPostDetailsPostDesc).equals("গ্যালারির ছবি"));
        // The details fragment keeps the image URL in a static field; fetching it must return
        // exactly the bytes that were uploaded.
        try (InputStream served = new URL(CricketAddaPostDetailsFragment.post_image_url).openStream()) {
            assertArrayEquals(png, served.readAllBytes());
        }
        details().findViewById(R.id.ivPostDetailsImage).performClick();
        idle();
        assertTrue(MainActivity.fragmentStack.peek() instanceof CricketAddaImagePreviewFragment);
        ImageView preview = (ImageView) activity.findViewById(R.id.ivImagePreview);
        // Waits for a bitmap 64 pixels wide; a drawable that is not a BitmapDrawable fails the
        // check without throwing on the cast.
        waitFor("the image", () -> preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 64);
    }

    /** Taps a post or comment button whose request is refused or fails; the button comes back. */
    static void failsAndGivesBack(View button) {
        // The button must turn unclickable on the tap, while the request is under way.
        button.performClick();
        assertFalse("sent", button.isClickable());
        // When the request fails or is refused, the button must be clickable again at full alpha,
        // with the loading dialog closed.
        waitFor("the button back", () -> button.isClickable() && button.getAlpha() == 1f && !ConnectionDetector.ballDialog.isShowing());
    }

    /** Publishing and commenting, refused by the server (an unknown user) or failing (no server). */
    @Test
    public void failedPostsAndCommentsGiveTheirButtonBack() throws Exception {
        ListView lvPost = openAdda();
        View post = activity.findViewById(R.id.linLayoutPost);
        EditText etPost = (EditText) activity.findViewById(R.id.etPost);
        etPost.setText("আজ মিরপুরে যাচ্ছি");
        // User id 99 is unknown to the server, so the server refuses the post and the app shows
        // this toast.
        MainActivity.editor.putString("user_id", "99").commit();
        failsAndGivesBack(post);
        assertEquals("অনুগ্রহ করে আগে লগইন করুন", ShadowToast.getTextOfLatestToast());
        // With the server stopped the request fails outright, and the same button must come back.
        BackendServer.stop();
        failsAndGivesBack(post);
        BackendServer.startOnce();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/server/images/u1.png"))));
        // Both failures are repeated with an image attached, which posts through the upload path.
        attach(R.id.ivAttachmentUpload, new Intent().setData(picked));
        failsAndGivesBack(post);
        BackendServer.stop();
        failsAndGivesBack(post);
        // After four failed sends the typed text is still in the field.
        assertEquals("the post is kept", "আজ মিরপুরে যাচ্ছি", etPost.getText().toString());

        BackendServer.startOnce();
        lvPost.performItemClick(null, 0, 0);
        waitFor("post 201", () -> details() != null && shown(details(), R.id.tvPostDetailsPostDesc).equals(P201));
        ((EditText) details().findViewById(R.id.etPostComment)).setText("দারুণ খেলা");
        // Commenting is checked the same way: first refused for the unknown user, then failing
        // with no server.
        failsAndGivesBack(details().findViewById(R.id.tvPostComment));
        BackendServer.stop();
        failsAndGivesBack(details().findViewById(R.id.tvPostComment));
    }
}
