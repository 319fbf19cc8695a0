package com.sromku.simple.fb.entities;

/** Stand-in for the Facebook helper library's wall post. */
public class Feed {
    private String message;
    private String link;

    public static class Builder {
        private final Feed feed = new Feed();

        public Builder setMessage(String message) {
            feed.message = message;
            return this;
        }

        public Builder setLink(String link) {
            feed.link = link;
            return this;
        }

        public Feed build() {
            return feed;
        }
    }
}
