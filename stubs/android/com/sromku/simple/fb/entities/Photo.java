package com.sromku.simple.fb.entities;

import android.graphics.Bitmap;

/** Stand-in for the Facebook helper library's photo post. */
public class Photo {
    private Bitmap image;
    private String name;
    private Privacy privacy;

    public static class Builder {
        private final Photo photo = new Photo();

        public Builder setImage(Bitmap image) {
            photo.image = image;
            return this;
        }

        public Builder setName(String name) {
            photo.name = name;
            return this;
        }

        public Builder setPrivacy(Privacy privacy) {
            photo.privacy = privacy;
            return this;
        }

        public Photo build() {
            return photo;
        }
    }
}
