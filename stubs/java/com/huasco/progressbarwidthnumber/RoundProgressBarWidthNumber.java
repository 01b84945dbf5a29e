// Stand-in for com.huasco.progressbarwidthnumber.RoundProgressBarWidthNumber (a private module, not
// served here). The same progress drawn as a ring: the unreached circle, the reached arc from the
// top, clockwise, and the percentage in the middle.
package com.huasco.progressbarwidthnumber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {

    private float mRadius;

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = dp(30);
        mReachedBarHeight = dp(3);
        mUnReachedBarHeight = dp(3);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float stroke = Math.max(mReachedBarHeight, mUnReachedBarHeight);
        int diameter = (int) (mRadius * 2 + stroke);
        int width = resolveSize(diameter + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int size = Math.min(width, height);
        // The ring fits the smaller side.
        mRadius = (size - Math.max(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom()) - stroke) / 2f;
        setMeasuredDimension(size, size);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int max = getMax();
        float sweep = max <= 0 ? 0 : getProgress() * 360f / max;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mUnReachedBarColor);
        mPaint.setStrokeWidth(mUnReachedBarHeight);
        canvas.drawCircle(cx, cy, mRadius, mPaint);
        mPaint.setColor(mReachedBarColor);
        mPaint.setStrokeWidth(mReachedBarHeight);
        RectF oval = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        canvas.drawArc(oval, -90, sweep, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextColor);
        String text = progressText();
        canvas.drawText(text, cx - mPaint.measureText(text) / 2, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
