package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook helper library (a sign-in service, not rebuilt): it keeps a logged-in
 * flag, answers login with onLogin and each publish with onComplete and a new id, on the main thread.
 */
public class SimpleFacebook {
    private static SimpleFacebook instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String accessToken;
    private final List<Object> published = new ArrayList<>();

    public static synchronized SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    public boolean isLogin() {
        return accessToken != null;
    }

    public void login(final OnLoginListener listener) {
        // No dialog: login succeeds at once, unlike the library's Facebook login.
        accessToken = UUID.randomUUID().toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLogin(accessToken, Arrays.asList(Permission.PUBLIC_PROFILE, Permission.PUBLISH_ACTION),
                        new ArrayList<Permission>());
            }
        });
    }

    public void getProfile(final OnProfileListener listener) {
        // Id and name come from the token's hash and picture is empty, not from Facebook.
        final String id = String.valueOf(Math.abs((long) accessToken.hashCode()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new Profile(id, "Facebook " + id, ""));
            }
        });
    }

    public void publish(Feed feed, OnPublishListener listener) {
        complete(feed, listener);
    }

    public void publish(Photo photo, boolean album, OnPublishListener listener) {
        complete(photo, listener);
    }

    private void complete(Object item, final OnPublishListener listener) {
        published.add(item);
        // Post id is the token, an underscore and the publish count, not one Facebook assigns.
        final String id = accessToken + "_" + published.size();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onThinking();
                listener.onComplete(id);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
