// Stand-in for QMUI's com.qmuiteam.qmui.widget.QMUITopBar (the QMUI Android UI library is not served
// here in a support-library version). Only the members the app calls: a title bar with a centred
// title, a row of views on the left (the back button) and a row of buttons on the right.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QMUITopBar extends FrameLayout {

    private static final int DEFAULT_BACKGROUND = 0xFF2D8CF0;
    private static final int DEFAULT_HEIGHT_DP = 56;
    private static final int ITEM_WIDTH_DP = 48;

    private final LinearLayout mLeftViews;
    private final LinearLayout mRightViews;
    private final TextView mTitleView;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The bar's background, height, title colour and title size are fixed values in this stub, and
     * the attrs are used only by FrameLayout itself. QMUI instead takes these from its topbar
     * theme attributes, which this stub never reads.
     */
    public QMUITopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout that gives the bar no background gets the usual coloured one.
        if (getBackground() == null) {
            setBackgroundColor(DEFAULT_BACKGROUND);
        }

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mLeftViews = new LinearLayout(context);
        mLeftViews.setOrientation(LinearLayout.HORIZONTAL);
        mLeftViews.setGravity(Gravity.CENTER_VERTICAL);
        addView(mLeftViews, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));

        mRightViews = new LinearLayout(context);
        mRightViews.setOrientation(LinearLayout.HORIZONTAL);
        mRightViews.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRightViews, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    /** Sets the centred title; null clears it. */
    public TextView setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return mTitleView;
    }

    /** Adds the back arrow as the left-most view and returns it, for the caller's click listener. */
    public ImageButton addLeftBackImageButton() {
        ImageButton back = createImageButton();
        // The back arrow is drawn in code here. QMUI instead shows its back icon drawable from its
        // resources.
        back.setImageDrawable(new BackArrowDrawable(dp(2)));
        back.setContentDescription("back");
        mLeftViews.addView(back, new LinearLayout.LayoutParams(dp(ITEM_WIDTH_DP), LinearLayout.LayoutParams.MATCH_PARENT));
        return back;
    }

    /** Adds a text button on the right (left of the ones already there) with the given view id. */
    public Button addRightTextButton(String text, int viewId) {
        Button button = new Button(getContext());
        button.setId(viewId);
        button.setText(text);
        button.setAllCaps(false);
        button.setBackground(null);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setGravity(Gravity.CENTER);
        mRightViews.addView(button, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }

    public Button addRightTextButton(int stringResId, int viewId) {
        return addRightTextButton(getResources().getString(stringResId), viewId);
    }

    /** Adds an image button on the right showing the drawable, with the given view id. */
    public ImageButton addRightImageButton(int drawableResId, int viewId) {
        ImageButton button = createImageButton();
        button.setId(viewId);
        button.setImageResource(drawableResId);
        mRightViews.addView(button, 0, new LinearLayout.LayoutParams(dp(ITEM_WIDTH_DP), LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }

    public void removeAllLeftViews() {
        mLeftViews.removeAllViews();
    }

    public void removeAllRightViews() {
        mRightViews.removeAllViews();
    }

    private ImageButton createImageButton() {
        ImageButton button = new ImageButton(getContext());
        button.setBackground(null);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = dp(DEFAULT_HEIGHT_DP);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The title stays centred on the bar and must not run under the side views.
        int side = Math.max(mLeftViews.getMeasuredWidth(), mRightViews.getMeasuredWidth());
        int room = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - 2 * side;
        if (room > 0 && mTitleView.getMeasuredWidth() > room) {
            mTitleView.measure(MeasureSpec.makeMeasureSpec(room, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mTitleView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    /** A white "<" drawn with lines, the back arrow of the bar. */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BackArrowDrawable(int strokeWidth) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            size = strokeWidth * 10;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float h = b.height() * 0.5f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            Path path = new Path();
            path.moveTo(cx + h / 4, cy - h / 2);
            path.lineTo(cx - h / 4, cy);
            path.lineTo(cx + h / 4, cy + h / 2);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
