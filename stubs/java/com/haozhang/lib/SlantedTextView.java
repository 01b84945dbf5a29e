// Stand-in for com.haozhang.lib.SlantedTextView (android-slanted-textview, not served here). A view
// that draws a coloured slanted label in one corner with its text along the slant: a band across
// the corner, or the whole corner triangle, as the mode says. The setters chain.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {

    public static final int MODE_LEFT = 0;
    public static final int MODE_RIGHT = 1;
    public static final int MODE_LEFT_BOTTOM = 2;
    public static final int MODE_RIGHT_BOTTOM = 3;
    public static final int MODE_LEFT_TRIANGLE = 4;
    public static final int MODE_RIGHT_TRIANGLE = 5;
    public static final int MODE_LEFT_BOTTOM_TRIANGLE = 6;
    public static final int MODE_RIGHT_BOTTOM_TRIANGLE = 7;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mSlantedLength = 40;
    private int mMode = MODE_LEFT;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.TRANSPARENT);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public SlantedTextView setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
        return this;
    }

    public SlantedTextView setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
        return this;
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        mPaint.setColor(color);
        invalidate();
        return this;
    }

    /** Text size in pixels. */
    public SlantedTextView setTextSize(int size) {
        mTextPaint.setTextSize(size);
        invalidate();
        return this;
    }

    /** Width of the band, in pixels, measured along the view's edges. */
    public SlantedTextView setSlantedLength(int length) {
        mSlantedLength = length;
        invalidate();
        return this;
    }

    /** One of the MODE_ constants: the corner, and band or triangle. */
    public SlantedTextView setMode(int mode) {
        mMode = mode;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        boolean right = mMode == MODE_RIGHT || mMode == MODE_RIGHT_BOTTOM
                || mMode == MODE_RIGHT_TRIANGLE || mMode == MODE_RIGHT_BOTTOM_TRIANGLE;
        boolean bottom = mMode == MODE_LEFT_BOTTOM || mMode == MODE_RIGHT_BOTTOM
                || mMode == MODE_LEFT_BOTTOM_TRIANGLE || mMode == MODE_RIGHT_BOTTOM_TRIANGLE;
        boolean triangle = mMode >= MODE_LEFT_TRIANGLE;
        float l = Math.min(mSlantedLength, Math.min(w, h));

        // Worked out for the top-left corner, then mirrored to the mode's corner.
        float[] pts = triangle
                ? new float[]{0, 0, w, 0, 0, h}
                : new float[]{w - l, 0, w, 0, 0, h, 0, h - l};
        Path path = new Path();
        for (int i = 0; i < pts.length; i += 2) {
            float x = right ? w - pts[i] : pts[i];
            float y = bottom ? h - pts[i + 1] : pts[i + 1];
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, mPaint);

        // The text runs along the middle of the band next to the slanted edge.
        float cx = (w - l / 2) / 2;
        float cy = (h - l / 2) / 2;
        if (right) {
            cx = w - cx;
        }
        if (bottom) {
            cy = h - cy;
        }
        float angle = (float) Math.toDegrees(Math.atan2(h, w));
        angle = right == bottom ? -angle : angle;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
        canvas.restore();
    }
}
