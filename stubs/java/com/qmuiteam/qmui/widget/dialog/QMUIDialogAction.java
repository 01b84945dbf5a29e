// Stand-in for QMUI's com.qmuiteam.qmui.widget.dialog.QMUIDialogAction (QMUI is not served here in a
// support-library version). One button of a QMUIDialog: its text, optional icon, kind (positive,
// neutral or negative) and the listener called with the dialog and the action's index when tapped.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

public class QMUIDialogAction {

    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    private final Context mContext;
    private final int mIconRes;
    private final CharSequence mStr;
    private final int mActionProp;
    private final ActionListener mOnClickListener;

    public QMUIDialogAction(Context context, int iconResId, CharSequence str, int actionProp, ActionListener onClickListener) {
        mContext = context;
        mIconRes = iconResId;
        mStr = str;
        mActionProp = actionProp;
        mOnClickListener = onClickListener;
    }

    /** Builds the button shown in the dialog's action row; a tap calls the listener with (dialog, index). */
    Button buildActionView(final QMUIDialog dialog, final int index) {
        Button button = new Button(mContext);
        button.setText(mStr);
        button.setAllCaps(false);
        button.setBackground(null);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        switch (mActionProp) {
            case ACTION_PROP_POSITIVE:
                button.setTextColor(0xFF2D8CF0);
                break;
            case ACTION_PROP_NEGATIVE:
                button.setTextColor(0xFF888888);
                break;
            default:
                button.setTextColor(Color.DKGRAY);
                break;
        }
        if (mIconRes != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(mIconRes, 0, 0, 0);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(dialog, index);
                }
            }
        });
        return button;
    }
}
