/*
 * Clips the picture to a rounded rectangle that covers the whole view. init converts the 8 dp
 * corner to pixels once, onSizeChanged rebuilds the path for each new size, and onDraw clips to
 * that path around the ImageView's own drawing.
 */
package com.seltaza.igas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is drawn with rounded corners (8 dp), as used for the photo of a
 * service point on the map.
 */
public class RoundCornerImageView extends ImageView {

    private static final float CORNER_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // At a density of 2.0 the corners get a radius of 16 pixels.
        radius = CORNER_DP * getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        // Reset first so the rectangle for the old size is not kept next to the new one.
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count removes the clip before anything else draws on this canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
