package com.seltaza.igas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.seltaza.igas.R;

/**
 * A row of page dots under the service-menu pager. The caller sizes the view (one cell per page)
 * and calls setCount once, then setIndex on each page change; the dot of the current page is
 * drawn in the theme colour, the others in grey.
 */
public class IndicationDotList extends View {

    private int count;
    private int index;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicationDotList(Context context) {
        super(context);
        init();
    }

    public IndicationDotList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicationDotList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(getResources().getColor(R.color.divider_line_gray));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(getResources().getColor(R.color.app_color_theme));
    }

    /**
     * Sets the number of dots and moves the selection back to the first one.
     */
    public void setCount(int count) {
        // A negative count is treated as zero dots.
        this.count = count < 0 ? 0 : count;
        // The index is reset so that one left over from a larger count cannot point past the new
        // last dot.
        this.index = 0;
        invalidate();
    }

    /**
     * Marks the dot at index as the current page; an index outside 0..count-1 is ignored.
     */
    public void setIndex(int index) {
        // Because count starts at 0, any setIndex call made before setCount is ignored.
        if (index < 0 || index >= count) {
            return;
        }
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Each dot sits in the middle of an equal cell; its diameter is the view height, but never
        // more than half a cell, so neighbouring dots keep a gap.
        float cell = width / (float) count;
        // For example, width 120 and count 4 give cell 30; with height 20, radius = min(10, 7.5) =
        // 7.5. The dots are then 15 px wide with 15 px between them.
        float radius = Math.min(height / 2f, cell / 4f);
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            // Only the dot at index uses selectedPaint.
            canvas.drawCircle(cx, cy, radius, i == index ? selectedPaint : normalPaint);
        }
    }
}
