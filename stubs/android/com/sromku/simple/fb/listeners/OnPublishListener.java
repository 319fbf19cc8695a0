package com.sromku.simple.fb.listeners;

/** Stand-in for the Facebook helper library's publish callback. */
public class OnPublishListener {
    public void onComplete(String id) {
    }

    public void onException(Throwable throwable) {
    }

    public void onFail(String reason) {
    }

    public void onThinking() {
    }
}
