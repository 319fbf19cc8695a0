/*
 * Runs three account flows as Volley POST requests: email-and-password login, native sign-up with
 * an image upload, and social sign-up. Each flow shows ConnectionDetector's busy dialog, builds
 * form parameters partly from static fields on MainActivity and the sign-in or sign-up fragments,
 * and queues the request on AppController under the tag "place_tag". When the response's success
 * field is "1", it commits the login details through MainActivity.editor, refreshes the navigation
 * header through setHeaderView and swaps the visible fragment. Otherwise it toasts the server's
 * message. Each callback path, including JSON and network errors, dismisses the busy dialog.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;
import com.fensadex.cricketbangladeshbplbanglalivescore.R;
import com.fensadex.cricketbangladeshbplbanglalivescore.flags.CricketBangladeshFlags;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaPostFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaSignInFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.CricketAddaSignUpFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.fragments.NewsDetailsFragment;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.AppController;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.CustomRequest;
import com.fensadex.cricketbangladeshbplbanglalivescore.volley.MultipartRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginRegistration {
    /**
     * Holds the success value from whichever callback ran last. It is shared static state, so each
     * response overwrites the value left by the one before.
     */
    public static String status;
    public static void getUserNativeLogin(final Context con, final String email, final String password) {
        // The busy dialog opens before the request is built, so ConnectionDetector.ballDialog must
        // already exist. Every callback below closes it.
        ConnectionDetector.show_dialog(con);

        Map<String, String> map = new HashMap<String, String>();
        map.put("security_code", "YOUR_SECURITY_CODE");
        map.put("email", email);
        map.put("password", password);
        // gcm_id is read from MainActivity.app_user_id when the call is made, so that field should
        // be set before login runs.
        map.put("gcm_id", MainActivity.app_user_id);


        Log.e("email:", "" + email);
        Log.e("GCM ID", "" + MainActivity.app_user_id);


        String tag_string_req = "place_tag";

        CustomRequest req = new CustomRequest(Request.Method.POST,
                "http://api.example:3000/login", map, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.e("Login Response", "" + response);

                try {
                    // getString throws JSONException when a key is absent. The catch below then
                    // only closes the dialog, with no message to the user.
                    status = response.getString("success");
                    String msg = response.getString("msg");

                    // matches treats its argument as a regular expression, but "1" accepts only
                    // the exact string "1". Any other value goes to the failure branch.
                    if (status.matches("1")) {
                        String userId = response.getString("id");
                        String userName = response.getString("user_name");
                        String userAvaterImage = response.getString("user_avatar");
                        ConnectionDetector.dismiss_dialog();
                        // All five login entries are committed together. setHeaderView then reads
                        // three of them back through MainActivity.myPrefs, which only works if
                        // editor and myPrefs refer to the same preferences file.
                        MainActivity.editor.putBoolean("login_status", true);
                        MainActivity.editor.putString("login_type", CricketBangladeshFlags.NATIVE);
                        MainActivity.editor.putString("user_id", userId);
                        MainActivity.editor.putString("user_name", userName);
                        MainActivity.editor.putString("user_image_url", userAvaterImage);
                        MainActivity.editor.commit();

                        MainActivity.ivProfilePic.setVisibility(View.VISIBLE);
                        MainActivity.tvUserName.setVisibility(View.VISIBLE);
                        setHeaderView(con);

                        ConnectionDetector.dismiss_dialog();
                        // When sign-in was reached from a news article, a new NewsDetailsFragment
                        // is added over the current top instead of going to the post screen.
                        if (NewsDetailsFragment.isFromNews) {
                            NewsDetailsFragment newsDetailsFragment = new NewsDetailsFragment();
                            if (newsDetailsFragment != null) {
                                FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
                                transaction.add(R.id.frame_container,newsDetailsFragment);
                                // hide keeps the outgoing fragment attached, so its onPause is
                                // invoked by hand before it is hidden.
                                MainActivity.fragmentStack.lastElement().onPause();
                                transaction.hide(MainActivity.fragmentStack.lastElement());
                                // Two entries are popped before the new fragment is pushed, so the
                                // stack must hold at least two here. Example: a stack of four ends
                                // with three.
                                MainActivity.fragmentStack.pop();
                                MainActivity.fragmentStack.pop();
                                MainActivity.fragmentStack.push(newsDetailsFragment);
                                transaction.commit();
                            }
                        } else {
                            // Otherwise the whole stack is cleared and CricketAddaPostFragment
                            // becomes its only entry, replacing whatever the container held.
                            Fragment fragment = new CricketAddaPostFragment();
                            if (fragment != null) {
                                MainActivity.fragmentStack.clear();
                                MainActivity.fragmentStack.push(fragment);
                                MainActivity.fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                            }
                        }
                    } else {
                        // On a server-side failure, the server's msg text is shown as it is.
                        ConnectionDetector.dismiss_dialog();
                        Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ConnectionDetector.dismiss_dialog();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("place_tag", error.toString());
                ConnectionDetector.dismiss_dialog();
            }
        });

        // Volley retry policy: a 5000 ms initial timeout, up to 3 retries and a backoff multiplier
        // of 2. Each retry adds twice the current timeout, so the attempts wait about 5 s, 15 s,
        // 45 s and 135 s.
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));
        AppController.getInstance().addToRequestQueue(req, tag_string_req);

    }


    /**
     * Native sign-up that reads its input from static fields on CricketAddaSignUpFragment, which
     * must be filled before the call. The file at imageFileLocation is sent with the form as a
     * multipart upload.
     */
    public static void getNativeRegistration(final Context con) {

        ConnectionDetector.show_dialog(con);

        Log.e("place_tag", CricketAddaSignUpFragment.user_name);
        String encodedUserName = CricketAddaSignUpFragment.user_name;
        String encodedPassword = CricketAddaSignUpFragment.password;
        try {
            // Only the user name and password are URL-encoded as UTF-8; for example, a space in
            // the name becomes "+". The email is sent unencoded. If encoding throws, the raw
            // values are kept and the request still goes out.
            encodedUserName = URLEncoder.encode(encodedUserName, "UTF-8");
            encodedPassword = URLEncoder.encode(encodedPassword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String tag_string_req = "place_tag";
        final Map<String, String> parameters = new HashMap<String, String>();
        // request_type marks this request as a registration. social_id and avatar_social are empty
        // for native accounts, and social_type carries the native flag.
        parameters.put("request_type", "registration");
        parameters.put("security_code", "YOUR_SECURITY_CODE");
        parameters.put("device_type", CricketBangladeshFlags.DEVICE_TYPE);
        parameters.put("user_name", encodedUserName);
        parameters.put("user_email", CricketAddaSignUpFragment.user_email);
        parameters.put("social_type", CricketBangladeshFlags.NATIVE);
        parameters.put("social_id", "");
        parameters.put("password", encodedPassword);
        parameters.put("avatar_social", "");
        parameters.put("user_ip", MainActivity.app_user_ip);
        parameters.put("gcm_id", MainActivity.app_user_id);

        MultipartRequest multipartRequest = new MultipartRequest("http://api.example:3000/registration", CricketAddaSignUpFragment.imageFileLocation,
                Response.class, parameters, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {

                Log.e("Registration Response", "" + response);

                try {
                    status = response.getString("success");
                    String msg = response.getString("msg");

                    if (status.matches("1")) {
                        String userId = response.getString("id");
                        String userName = response.getString("user_name");
                        String userAvaterImage = response.getString("user_avatar");
                        ConnectionDetector.dismiss_dialog();
                        // On success this flow toasts a fixed message, not the server's msg as the
                        // social flow does.
                        Toast.makeText(con, "নিবন্ধন সফল হয়েছে", Toast.LENGTH_LONG).show();
                        MainActivity.editor.putBoolean("login_status", true);
                        MainActivity.editor.putString("login_type", CricketBangladeshFlags.NATIVE);
                        MainActivity.editor.putString("user_id", userId);
                        MainActivity.editor.putString("user_name", userName);
                        MainActivity.editor.putString("user_image_url", userAvaterImage);
                        MainActivity.editor.commit();

                        MainActivity.ivProfilePic.setVisibility(View.VISIBLE);
                        MainActivity.tvUserName.setVisibility(View.VISIBLE);
                        setHeaderView(con);

                        ConnectionDetector.dismiss_dialog();

                        // This is the same news-return branch as in login, except that three
                        // entries are popped before the push, so the stack needs at least three
                        // here. Example: five entries end as three.
                        if (NewsDetailsFragment.isFromNews) {
                            NewsDetailsFragment newsDetailsFragment = new NewsDetailsFragment();
                            if (newsDetailsFragment != null) {
                                FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
                                transaction.add(R.id.frame_container,newsDetailsFragment);
                                MainActivity.fragmentStack.lastElement().onPause();
                                transaction.hide(MainActivity.fragmentStack.lastElement());
                                MainActivity.fragmentStack.pop();
                                MainActivity.fragmentStack.pop();
                                MainActivity.fragmentStack.pop();
                                MainActivity.fragmentStack.push(newsDetailsFragment);
                                transaction.commit();
                            }
                        } else {
                            Fragment fragment = new CricketAddaPostFragment();
                            if (fragment != null) {
                                MainActivity.fragmentStack.clear();
                                MainActivity.fragmentStack.push(fragment);
                                MainActivity.fragmentManager.beginTransaction().replace(R.id.frame_container,fragment).commit();
                            }
                        }
                    } else {
                        ConnectionDetector.dismiss_dialog();
                        Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ConnectionDetector.dismiss_dialog();
                }

            }
        }, new Response.ErrorListener() {

            // A network error only closes the dialog. Nothing is logged or shown to the user.
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectionDetector.dismiss_dialog();
            }
        }
        );

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000,3,2));
        AppController.getInstance().addToRequestQueue(multipartRequest, tag_string_req);
    }

    /**
     * Social sign-up posts to the same registration endpoint as native sign-up, but as a plain
     * form with no image. The name, id and avatar come from static fields on
     * CricketAddaSignInFragment, and the email and password are sent empty.
     */
    public static void getSocialRegistration(final Context con,final String socialType) {

        ConnectionDetector.show_dialog(con);

        Map<String, String> map = new HashMap<String, String>();
        map.put("security_code", "YOUR_SECURITY_CODE");
        map.put("device_type", CricketBangladeshFlags.DEVICE_TYPE);
        map.put("user_name", CricketAddaSignInFragment.social_name);
        map.put("user_email", "");
        map.put("social_type", socialType);
        map.put("social_id", CricketAddaSignInFragment.social_id);
        map.put("password", "");
        map.put("avatar_social", CricketAddaSignInFragment.social_avatar);
        map.put("user_ip", MainActivity.app_user_ip);
        map.put("gcm_id", MainActivity.app_user_id);

        Log.e("social id",CricketAddaSignInFragment.social_id);
        Log.e("social name",CricketAddaSignInFragment.social_name);
        Log.e("social avatar",CricketAddaSignInFragment.social_avatar);
        Log.e("type",socialType);

        String tag_string_req = "place_tag";

        CustomRequest req = new CustomRequest(Request.Method.POST,
                "http://api.example:3000/registration", map, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.e("Registration Response", "" + response);

                try {
                    status = response.getString("success");
                    String msg = response.getString("msg");

                    if (status.matches("1")) {
                        String userId = response.getString("id");
                        String userName = response.getString("user_name");
                        String userAvaterImage = response.getString("user_avatar");
                        ConnectionDetector.dismiss_dialog();
                        // The toast is wrapped so that an exception from showing it does not skip
                        // the saves and navigation that follow.
                        try {
                            Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                            MainActivity.editor.putBoolean("login_status", true);
                            // login_type stores the socialType argument here, where the other two
                            // flows store the native flag.
                            MainActivity.editor.putString("login_type", socialType);
                            MainActivity.editor.putString("user_id", userId);
                            MainActivity.editor.putString("user_name", userName);
                            MainActivity.editor.putString("user_image_url", userAvaterImage);
                            MainActivity.editor.commit();


                        MainActivity.ivProfilePic.setVisibility(View.VISIBLE);
                        MainActivity.tvUserName.setVisibility(View.VISIBLE);
                        setHeaderView(con);

                        ConnectionDetector.dismiss_dialog();

                        if (NewsDetailsFragment.isFromNews) {
                            NewsDetailsFragment newsDetailsFragment = new NewsDetailsFragment();
                            if (newsDetailsFragment != null) {
                                FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
                                transaction.add(R.id.frame_container,newsDetailsFragment);
                                MainActivity.fragmentStack.lastElement().onPause();
                                transaction.hide(MainActivity.fragmentStack.lastElement());
                                // Two entries are popped here, as in the login flow, so the stack
                                // needs at least two.
                                MainActivity.fragmentStack.pop();
                                MainActivity.fragmentStack.pop();
                                MainActivity.fragmentStack.push(newsDetailsFragment);
                                transaction.commit();
                            }
                        } else {
                            Fragment fragment = new CricketAddaPostFragment();
                            if (fragment != null) {
                                MainActivity.fragmentStack.clear();
                                MainActivity.fragmentStack.push(fragment);
                                MainActivity.fragmentManager.beginTransaction().replace(R.id.frame_container,fragment).commit();
                            }
                        }
                    } else {
                        ConnectionDetector.dismiss_dialog();
                        Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ConnectionDetector.dismiss_dialog();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("place_tag", error.toString());
                ConnectionDetector.dismiss_dialog();
            }
        });

        req.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2));
        AppController.getInstance().addToRequestQueue(req, tag_string_req);

    }

    /**
     * Refreshes the navigation header. It reads the user id, name and image URL back from
     * MainActivity.myPrefs into MainActivity's static fields, then loads the avatar and sets the
     * name text.
     */
    private static void setHeaderView(Context con){

        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();

        MainActivity.ivProfilePic.setVisibility(View.VISIBLE);
        MainActivity.tvUserName.setVisibility(View.VISIBLE);

        MainActivity.user_id = MainActivity.myPrefs.getString("user_id", "");
        MainActivity.user_name = MainActivity.myPrefs.getString("user_name", "");
        MainActivity.user_image_url = MainActivity.myPrefs.getString("user_image_url", "");

        // The ImageLoader listener shows R.drawable.user until the bitmap arrives and shows the
        // system alert icon if loading fails.
        mImageLoader.get(MainActivity.user_image_url,
                ImageLoader.getImageListener(MainActivity.ivProfilePic, R.drawable.user, android.R.drawable.ic_dialog_alert));

        MainActivity.tvUserName.setText(MainActivity.user_name);
    }
}
