/*
 * Robolectric tests of the account flows, run through the real MainActivity against the backend
 * server that AppTest starts and resets before each test. The flows are email sign-in, a rejected
 * password, social sign-in and sign-up with a picked avatar. Each test opens a screen from the
 * drawer list, types into fields and taps, then waits with waitFor until the asynchronous Volley
 * answer shows in the drawer header, the shared preferences or the fragment stack. The helpers
 * read the top fragment from MainActivity.fragmentStack and the header from MainActivity's static
 * views.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaPostFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaSignInFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaSignUpFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.NewsDetailsFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.helper.ConnectionDetector;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts: sign in and Facebook sign-in from Cricket Adda (drawer 9), which land there, and sign up
 * with an avatar from a news item, which goes back to it; each shows the user in the drawer header.
 * A wrong password stays signed out.
 */
public class AccountTest extends AppTest {

    /**
     * Set by openSignIn or startMain at the start of each test; the helpers and the later checks
     * read it from here.
     */
    MainActivity activity;

    @Test
    public void signInShowsTheUserAndLandsOnCricketAdda() {
        View signIn = openSignIn();
        type(signIn, R.id.etSignInEmail, "rakib@example.com");
        type(signIn, R.id.etSignInPassword, "123456");
        signIn.findViewById(R.id.tvSignIn).performClick();

        // A successful sign-in must end on the post screen with the user in the header, and the
        // prefs must hold the id and avatar URL the server returned.
        landsOnCricketAdda("রাকিব হাসান");
        assertEquals("1", MainActivity.myPrefs.getString("user_id", ""));
        assertEquals("http://api.example:3000/images/u1.png", MainActivity.myPrefs.getString("user_image_url", ""));

        ListView posts = (ListView) activity.findViewById(R.id.lvPost);
        // The post list fills asynchronously, so a click before it has a row would select nothing.
        waitFor("the posts", () -> posts.getCount() > 0);
        posts.performItemClick(null, 0, 0);
        idle();
        assertFalse(posts.isShown()); // the post opens over Cricket Adda
        // One back press must pop only the opened post and show the list again.
        activity.onBackPressed();
        idle();
        assertTrue(posts.isShown());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOut() {
        View signIn = openSignIn();
        // The check below expects no loading dialog after a locally refused tap, so Home's dialog
        // must have closed first or it would still be showing.
        waitFor("Home's loading dialog to close", () -> !ConnectionDetector.ballDialog.isShowing());
        type(signIn, R.id.etSignInEmail, "rakib@example.com");
        signIn.findViewById(R.id.tvSignIn).performClick();
        // With the password field empty the app answers with this toast alone, and the loading
        // dialog stays closed.
        assertEquals("ইমেইল ও পাসওয়ার্ড লিখুন", ShadowToast.getTextOfLatestToast());
        assertFalse(ConnectionDetector.ballDialog.isShowing());

        type(signIn, R.id.etSignInPassword, "654321");
        signIn.findViewById(R.id.tvSignIn).performClick();
        // The wrong password goes to the server, and only the toast with its message marks the
        // answer, so the test waits on that text.
        waitFor("the server's answer", () -> "ইমেইল অথবা পাসওয়ার্ড সঠিক নয়".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the login flag stays false, the sign-in form stays on screen and the
        // header name stays hidden.
        assertFalse(MainActivity.myPrefs.getBoolean("login_status", false));
        assertTrue(signIn.isShown());
        assertEquals(View.GONE, MainActivity.tvUserName.getVisibility());
    }

    @Test
    public void facebookSignInRegistersTheProfile() {
        // The social sign-in button needs no typed fields; the test waits on the login flag that a
        // finished sign-in stores.
        openSignIn().findViewById(R.id.tvFacebookSignIn).performClick();
        waitFor("the sign-in", () -> MainActivity.myPrefs.getBoolean("login_status", false));
        // The expected name is whatever the sign-in fragment stored in its static social_name, not
        // a fixed string.
        landsOnCricketAdda(CricketAddaSignInFragment.social_name);
        // The profile id must have been filled, and the prefs must record login_type "1" for this
        // kind of sign-in.
        assertFalse(CricketAddaSignInFragment.social_id.isEmpty());
        assertEquals("1", MainActivity.myPrefs.getString("login_type", ""));
    }

    @Test
    public void signUpFromANewsItemShowsTheAvatarAndGoesBackToTheItem() throws IOException {
        activity = startMain();
        ((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, 3, 3);
        idle();
        RecyclerView news = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor("the news", () -> news.getAdapter().getItemCount() > 0);
        // The item at adapter position 1 is opened; its details must show the title checked at the
        // end of the test.
        news.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        top().getView().findViewById(R.id.linLayoutLike).performClick(); // a guest is sent to sign in
        idle();
        // The sign-in screen links to sign-up; after signing up, the stack must be back on the
        // news item.
        top().getView().findViewById(R.id.tvGoToSignUp).performClick();
        idle();
        assertTrue(top() instanceof CricketAddaSignUpFragment);
        View signUp = top().getView();
        type(signUp, R.id.etSignUpName, "নাদিয়া ইসলাম");
        type(signUp, R.id.etSignUpEmail, "nadia@example.com");
        type(signUp, R.id.etSignUpPassword, "abc 123");

        // Tapping the avatar must start a pick activity for a result. The test answers it itself:
        // the content resolver serves the PNG bytes for a media URI and the result carries that
        // URI, so the app reads the image as if chosen from the gallery.
        signUp.findViewById(R.id.ivSignUpAvatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] image = Files.readAllBytes(Paths.get("stubs/server/images/u2.png"));
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Map<String, String> headers = new HashMap<>();
        // Registered before the sign-up tap, the listener copies the headers of each request as it
        // is queued, so the check after the click sees what the request sent as headers.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                try {
                    headers.putAll(request.getHeaders());
                } catch (AuthFailureError e) {
                    // The listener lambda cannot throw the checked AuthFailureError, so it is
                    // rethrown unchecked and fails the test.
                    throw new RuntimeException(e);
                }
            }
        });
        signUp.findViewById(R.id.tvSignUp).performClick();
        assertFalse(headers.containsKey("password")); // the form goes in the body alone

        showsTheUser("নাদিয়া ইসলাম");
        // An avatar uploaded at sign-up is served from the uploads path, while the users already
        // on the server have theirs under images.
        assertTrue(MainActivity.myPrefs.getString("user_image_url", "").startsWith("http://api.example:3000/uploads/"));
        assertTrue(top() instanceof NewsDetailsFragment);
        // After the return the item's title loads asynchronously, so the test waits for the exact
        // headline rather than reading it at once.
        waitFor("the news item", () -> ((TextView) top().getView().findViewById(R.id.tv_detailsNewsTitle)).getText()
                .toString().equals("টেস্টে ভারতের বিপক্ষে ঘুরে দাঁড়ানোর চেষ্টায় টাইগাররা"));
        activity.onBackPressed();
        idle();
        // A single back press from the item shows the news list, so neither sign-in nor sign-up is
        // left above it.
        assertTrue(news.isShown());
    }

    // ---------------------------------------------------------------- helpers

    private View openSignIn() {
        // Starts a fresh activity and opens drawer row 9, which for a guest must be the sign-in
        // screen; returns that screen's root view for typing.
        activity = startMain();
        ((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, 9, 9);
        idle();
        assertTrue(top() instanceof CricketAddaSignInFragment);
        return top().getView();
    }

    private void landsOnCricketAdda(String name) {
        showsTheUser(name);
        // The check reads the fragment in the frame container, so it is the displayed screen, not
        // just the top of fragmentStack, that must be the post screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CricketAddaPostFragment);
    }

    /** The drawer header shows the user and the avatar the server serves (64 px; the placeholder is 48). */
    private void showsTheUser(String name) {
        // The avatar arrives after the name, so the test waits for it; a drawable that is not a
        // BitmapDrawable fails the check through the short-circuit instead of throwing on the
        // cast.
        waitFor("the avatar", () -> MainActivity.ivProfilePic.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) MainActivity.ivProfilePic.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(name, MainActivity.tvUserName.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.tvUserName.getVisibility());
        // The name must be both shown in the header and stored in the prefs under user_name.
        assertEquals(name, MainActivity.myPrefs.getString("user_name", ""));
    }

    private static Fragment top() {
        // Reads MainActivity's own static stack, so the result is whatever the app last pushed
        // there.
        return MainActivity.fragmentStack.lastElement();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
