// Stand-in for com.huasco.progressbarwidthnumber.HorizontalProgressBarWithNumber (a private module,
// not served here). A determinate ProgressBar drawn as a line: the reached part, the percentage as
// text where it ends, then the unreached part.
package com.huasco.progressbarwidthnumber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class HorizontalProgressBarWithNumber extends ProgressBar {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mTextColor = 0xFFFC00D1;
    protected int mReachedBarColor = 0xFFFC00D1;
    protected int mUnReachedBarColor = 0xFFD3D6DA;
    protected float mTextSize;
    protected float mReachedBarHeight;
    protected float mUnReachedBarHeight;
    protected float mTextOffset;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        mReachedBarHeight = dp(2);
        mUnReachedBarHeight = dp(2);
        mTextOffset = dp(10);
        mPaint.setTextSize(mTextSize);
    }

    protected float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected String progressText() {
        int max = getMax();
        return (max <= 0 ? 0 : getProgress() * 100 / max) + "%";
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float textHeight = mPaint.descent() - mPaint.ascent();
        int wanted = (int) (getPaddingTop() + getPaddingBottom()
                + Math.max(Math.max(mReachedBarHeight, mUnReachedBarHeight), textHeight));
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float length = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        String text = progressText();
        float textWidth = mPaint.measureText(text);
        int max = getMax();
        float ratio = max <= 0 ? 0 : getProgress() * 1f / max;

        float reachedEnd = ratio * length;
        boolean noRoomLeft = reachedEnd + textWidth > length;
        if (noRoomLeft) {
            reachedEnd = length - textWidth;
        }
        float barEnd = reachedEnd - mTextOffset / 2;
        if (barEnd > 0) {
            mPaint.setColor(mReachedBarColor);
            mPaint.setStrokeWidth(mReachedBarHeight);
            canvas.drawLine(left, centerY, left + barEnd, centerY, mPaint);
        }
        mPaint.setColor(mTextColor);
        float textY = centerY - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(text, left + reachedEnd, textY, mPaint);
        if (!noRoomLeft) {
            float start = reachedEnd + mTextOffset / 2 + textWidth;
            mPaint.setColor(mUnReachedBarColor);
            mPaint.setStrokeWidth(mUnReachedBarHeight);
            canvas.drawLine(left + start, centerY, left + length, centerY, mPaint);
        }
    }
}
