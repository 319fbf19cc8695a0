/*
 * Clips the ImageView's drawing to a circle: each onDraw rebuilds one reused path as the largest
 * circle centred in the view, clips the canvas to it, and only then lets the ImageView draw.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.roundedimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture inside a circle, for user avatars.
 */
public class RoundedImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 100 by 60 view the radius is 30, so the circle touches the top and bottom edges
        // and leaves bands at both sides undrawn.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
