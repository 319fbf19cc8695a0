package com.sromku.simple.fb.entities;

/** Stand-in for the Facebook helper library's privacy setting. */
public class Privacy {
    /**
     * The library's PrivacySettings also offers FRIENDS_OF_FRIENDS and CUSTOM; this stub has only
     * these three.
     */
    public enum PrivacySettings {
        EVERYONE, ALL_FRIENDS, SELF
    }

    private PrivacySettings settings;

    public static class Builder {
        private final Privacy privacy = new Privacy();

        public Builder setPrivacySettings(PrivacySettings settings) {
            privacy.settings = settings;
            return this;
        }

        public Privacy build() {
            return privacy;
        }
    }
}
