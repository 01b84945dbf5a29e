/*
 * Clips the drawn picture to a circle. onSizeChanged rebuilds a circular path centred in the view
 * whenever the size changes, and onDraw clips the canvas to that path before the ImageView draws,
 * so the circle always follows the view's current size.
 */
package com.seltaza.igas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for head portraits: the picture is cut to the largest circle that fits the view.
 */
public class CircleHeaderImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleHeaderImageView(Context context) {
        super(context);
        init();
    }

    public CircleHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Fills the circle whatever the picture's aspect ratio.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radius is half the shorter side, so a 200x120 view gets a circle of radius 60
        // centred at (100, 60) that touches the top and bottom edges.
        float radius = Math.min(w, h) / 2f;
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the draw keeps the clip from reaching anything drawn on this
        // canvas after the picture.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
